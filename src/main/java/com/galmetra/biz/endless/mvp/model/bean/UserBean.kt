package com.galmetra.biz.endless.mvp.model.bean

import java.io.Serializable

/**
 * A user found by the short-video search.
 */
data class UserBean(
        val userId: String?,
        val userName: String?,
        val faceUrl: String?,
        val organizeName: String?
) : Serializable
