/*
 * Pairs a ColleagueComment query condition with an OpenPage paging object for one request.
 */
package com.galmetra.biz.community.mvp.model.bean

data class RequestSelfFeedBean(
        val queryCondition: ColleagueComment, val openPage: OpenPage<ColleagueComment>
)
