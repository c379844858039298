package com.galmetra.biz.community.mvp.model.bean

import java.io.Serializable

/**
 * Description : 视频文件描述
 */
data class ShortVideoBean(var microVideoStoreFileId: String, var microVideoCover: String) :
        Serializable
