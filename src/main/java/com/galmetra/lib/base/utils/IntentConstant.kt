package com.galmetra.lib.base.utils

/**
 * Intent及组件间传值的key
 */
object IntentConstant {

    /**
     * 人脸识别结果中人脸照片地址的key
     */
    const val FACE_PIC_URL = "face_pic_url"
}
