/*
 * Holds one user's account, organization, position and contact profile as a value whose properties
 * stay fixed, except faceInfo, which can be reassigned in place. A nested value type carries the
 * face image details that faceInfo refers to.
 */
package com.galmetra.lib.base.bean

/**
 * Only faceUrl has a default, so every other argument must be passed. The data class derives
 * equals, hashCode, toString and copy from all these properties. The two statistics fields are
 * typed Any?, so they accept any value or null.
 */
data class UserInfoBean(
    val accountStatus: String,
    val birthday: Long,
    val corpCode: String,
    val corpName: String,
    val createTime: Long,
    val email: String,
    val employeeCode: String,
    val ext1: String,
    val ext2: String,
    val frameUrl: String,
    val faceUrl: String? = "",
    val inWorkTime: Long,
    val loginName: String,
    val mobile: String,
    val nickName: String,
    val organizeId: String,
    val organizeName: String,
    val previousLoginTime: Long,
    val sex: String,
    val userId: String,
    val userName: String,
    val dutyName : String?,
    val adminRole : Boolean,
    val allowCode : String? ,
    val customBgUrl : String?,
    val customClgBgUrl : String?,
    val fchar : String ?,
    val hasRelatedWx : Boolean,
    val idCard: String,
    val officeTel: String,
    val onBoarding: String?,
    val organizeCode: String?,
    val password: String?,
    val pinyin: String?,
    val positionCode: String?,
    val positionId: String,
    val positionName: String,
    val qq: String,
    val rank: String,
    val remark: String,
    val seatCode: String?,
    val superiorEmployeeCode: String?,
    val superiorId: String,
    val superiorName: String?,
    val userStatistics: Any?,
    val userStatisticsNew: Any?,
    val wechat: String,
    val wxNickName: String,
    var  faceInfo: FaceInfoBean

    ) {
        /**
         * Declared nested rather than inner, so it holds no reference to an enclosing user and is
         * built on its own as UserInfoBean.FaceInfoBean.
         */
        data class FaceInfoBean(
            val isShoot: Boolean,
            val lastModifyTime: Long,
            val imgUrl: String,
            val precision: Double
        )
    }
