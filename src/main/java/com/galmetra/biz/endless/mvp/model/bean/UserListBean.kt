package com.galmetra.biz.endless.mvp.model.bean

/**
 * One page of users found by name, with the number of all matches.
 */
data class UserListBean(val total: Int, val rows: MutableList<UserBean>?)
