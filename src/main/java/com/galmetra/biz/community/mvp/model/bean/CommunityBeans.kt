package com.galmetra.biz.community.mvp.model.bean

/** The older module's colleague-circle post: one server bean for both modules. */
typealias WorkmateCircleItem = com.galmetra.android.defaults.dis.domain.WorkmateCircleItem

/** The older module's comment / review notice bean. */
typealias ColleagueComment = com.galmetra.android.defaults.dis.domain.ColleagueComment

/** The server's paging envelope, shared with biz.task. */
typealias OpenPage<T> = com.galmetra.biz.task.mvp.model.bean.OpenPage<T>

/** A page of the colleague circle's posts. */
typealias CommunityListBean = OpenPage<WorkmateCircleItem>
