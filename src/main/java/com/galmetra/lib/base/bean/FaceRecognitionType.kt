/*
 * Holds the settings for one face-recognition flow: three positional flags, a supplier string and
 * a scene tag. The companion object supplies a ready instance for each scene. Callers pick a
 * preset rather than building one. Only the constructor properties are part of equals, hashCode,
 * copy and toString. The two body properties, ccCallId and identifyResult, are mutable and are
 * left out of these.
 */
package com.galmetra.lib.base.bean

import com.google.gson.annotations.Expose

/**
 * 面部识别类型 服务端活体检测，人脸校验
 */
data class FaceRecognitionType(
    val guide: Boolean,
    val failExit: Boolean,
    val isDetector: Boolean,
    val faceSupplier: String = "",
    val fromScene: String = "",
    //默认开启人脸校验
    val onlyTakePic: Boolean = false
) {
    /**
     * Gson will neither write nor read this field when it honours Expose annotations. Because the
     * presets below are single shared instances, a value set here on a preset is seen by every
     * holder of that preset.
     */
    @Expose(serialize = false, deserialize = false)
    var ccCallId: String? = null
    //识别结果
    var identifyResult: Boolean? = null

    /**
     * Each preset sets fromScene to its own property name, except FaceOnlyTakePic, which keeps the
     * default supplier and scene. Only the exam and user-record presets pass true for guide and
     * use "face++". All the others use "baidu". failExit is true only for exam and login, and
     * isDetector is false only for user record.
     */
    companion object {
        //APP 考试及测验
        val FaceRecognitionAppExam =
            FaceRecognitionType(true, true, true, "face++", "FaceRecognitionAppExam")

        //APP用户记录
        val FaceRecognitionAppUserRecord =
            FaceRecognitionType(
                true,
                false,
                false,
                "face++",
                "FaceRecognitionAppUserRecord"
            )

        //APP登录
        val FaceRecognitionAppLogin =
            FaceRecognitionType(false, true, true, "baidu", "FaceRecognitionAppLogin")

        //APP面授 人脸打卡
        val FaceRecognitionAppCoursePunch =
            FaceRecognitionType(
                false,
                false,
                true,
                "baidu",
                "FaceRecognitionAppCoursePunch"
            )

        //APP 直播 人脸签到
        val FaceRecognitionAppLiveSign =
            FaceRecognitionType(false, false, true, "baidu", "FaceRecognitionAppLiveSign")

        //APP 直播 人脸打卡
        val FaceRecognitionAppLivePunch =
            FaceRecognitionType(
                false,
                false,
                true,
                "baidu",
                "FaceRecognitionAppLivePunch"
            )


        //PC面授 人脸签到
        val FaceRecognitionPCCourseSign =
            FaceRecognitionType(
                false,
                false,
                true,
                "baidu",
                "FaceRecognitionPCCourseSign"
            )

        //PC面授 人脸打卡
        val FaceRecognitionPCCoursePunch =
            FaceRecognitionType(
                false,
                false,
                true,
                "baidu",
                "FaceRecognitionPCCoursePunch"
            )

        //PC直播 人脸签到
        val FaceRecognitionPCLiveSign =
            FaceRecognitionType(false, false, true, "baidu", "FaceRecognitionPCLiveSign")

        //PC直播 人脸打卡
        val FaceRecognitionPCLivePunch =
            FaceRecognitionType(false, false, true, "baidu", "FaceRecognitionPCLivePunch")

        //只是拍照，没有人脸识别
        val FaceOnlyTakePic =
            FaceRecognitionType(
                false, false, true, onlyTakePic = true
            )
    }
}
