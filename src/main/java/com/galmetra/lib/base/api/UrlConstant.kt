package com.galmetra.lib.base.api

object UrlConstant {
    /**
     * These are var so the base addresses can be replaced at runtime.
     */
    var BASE_URL = "https://school.example"
    var WEB_BASE_URL = "https://school.example"

    /** Face++ (the face-compare API of biz.face FaceCameraModel): its own address. */
    var FACE_PP_BASE_URL = "https://api-cn.faceplusplus.com/facepp/"

    const val BIZ_OIM = "/biz-oim/"

}
