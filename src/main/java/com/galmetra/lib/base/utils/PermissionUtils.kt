package com.galmetra.lib.base.utils

object PermissionUtils {
    /**
     * 申请存储权限
     */
    @JvmOverloads
    fun requestStorage(onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        requestPermissions("android.permission-group.STORAGE", onGrantedMethod = onGrantedMethod, onDeniedMethod = onDeniedMethod)
    }

    /**
     * 申请相机权限和存储权限
     */
    @JvmOverloads
    fun requestCamera(onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        requestPermissions("android.permission-group.STORAGE", "android.permission-group.CAMERA", onGrantedMethod = onGrantedMethod, onDeniedMethod = onDeniedMethod)
    }

    /**
     * 申请录音权限、相机权限、存储权限
     */
    @JvmOverloads
    fun requestRecord(onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        requestPermissions(
            "android.permission-group.STORAGE",
            "android.permission-group.CAMERA",
            "android.permission-group.MICROPHONE",
            onGrantedMethod = onGrantedMethod,
            onDeniedMethod = onDeniedMethod
        )
    }

    /**
     * 统一申请权限封装
     */
    @JvmOverloads
    fun requestPermissions(vararg permissions: String, onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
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
