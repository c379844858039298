/*
 * Requests runtime permission groups through utilcode's PermissionUtils. The three preset helpers
 * choose which groups to ask for and all delegate to requestPermissions, which attaches a callback
 * and starts the request. The result for the whole set arrives through one of two optional
 * lambdas, and a null lambda means that result is ignored.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.constant.PermissionConstants

/**
 * Permission groups are given by utilcodex 1.31's PermissionConstants names ("STORAGE"): it would read
 * a platform group name ("android.permission-group.STORAGE") as one permission that no manifest
 * declares, and deny it.
 */
object PermissionUtils {
    /**
     * 申请存储权限
     */
    @JvmOverloads
    fun requestStorage(onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        requestPermissions(PermissionConstants.STORAGE, onGrantedMethod = onGrantedMethod, onDeniedMethod = onDeniedMethod)
    }

    /**
     * 申请相机权限和存储权限
     */
    @JvmOverloads
    fun requestCamera(onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        // Storage and camera are asked for in a single request, so the one result covers both
        // groups.
        requestPermissions(PermissionConstants.STORAGE, PermissionConstants.CAMERA, onGrantedMethod = onGrantedMethod, onDeniedMethod = onDeniedMethod)
    }

    /**
     * 申请录音权限、相机权限、存储权限
     */
    @JvmOverloads
    fun requestRecord(onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        requestPermissions(
            PermissionConstants.STORAGE,
            PermissionConstants.CAMERA,
            PermissionConstants.MICROPHONE,
            onGrantedMethod = onGrantedMethod,
            onDeniedMethod = onDeniedMethod
        )
    }

    /**
     * 统一申请权限封装
     */
    @JvmOverloads
    fun requestPermissions(vararg permissions: String, onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        // The library class is fully qualified because this object has the same simple name. The
        // callback is attached before request() so that the result is delivered to it.
        com.blankj.utilcode.util.PermissionUtils.permission(*permissions)
            .callback(object : com.blankj.utilcode.util.PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    onGrantedMethod?.invoke()
                }

                override fun onDenied() {
                    onDeniedMethod?.invoke()
                }
            }).request()
    }

}
