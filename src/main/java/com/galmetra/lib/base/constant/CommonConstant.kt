/*
 * Gives the app's storage directories as path strings. Each property calls appDir on every read
 * instead of caching, so reading one also creates its directory.
 */
package com.galmetra.lib.base.constant

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils

/**
 * 公共常量
 *
 * The directories are under the app's own files directory (external when mounted, otherwise
 * internal), which needs no storage permission. Each path ends with "/" so a file name can be
 * appended directly, and the directory is created on read.
 */
object CommonConstant {

    /**
     * 根目录
     */
    val TBC_DIR: String
        get() = appDir("tbc")

    /**
     * 图片目录
     */
    val TBC_IMG_DIR: String
        get() = appDir("tbc/img")

    /**
     * 短视频目录
     */
    val TBC_SVIDEO_DIR: String
        get() = appDir("tbc/svideo")

    /**
     * Falls back to the internal files path when the external one is empty; for example, "tbc/img"
     * gives "<root>/tbc/img/".
     */
    private fun appDir(name: String): String {
        val root = PathUtils.getExternalAppFilesPath().ifEmpty { PathUtils.getInternalAppFilesPath() }
        val dir = "$root/$name/"
        FileUtils.createOrExistsDir(dir)
        return dir
    }
}
