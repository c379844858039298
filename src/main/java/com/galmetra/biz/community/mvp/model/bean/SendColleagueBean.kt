package com.galmetra.biz.community.mvp.model.bean

import java.io.Serializable

/**
 * Description : 发同事圈
 */
data class SendColleagueBean(var content: String?, var referId: String?, var publishType: String?) : Serializable
