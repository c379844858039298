package com.galmetra.biz.community.mvp.model.bean

/**
 * Description : 开放同事圈信息
 */
data class OpenColleagueMessage(var content: String?, var messageId: String?,
                                var publishType: String?, var referId: String?)
