/*
 * Writes raw image bytes to a file, then shrinks that file with the Luban library and keeps the
 * result under the original path and name. saveAndCompressImage is the entry point. compressImage
 * points Luban's output at the same directory, and its listener swaps the compressed output in for
 * the original file.
 */
package com.galmetra.lib.base.utils

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.orhanobut.logger.Logger
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * @desc：图片压缩
 */

object ImageCompressUtils {

    /**
     * 1、将data保存到指定目录
     * 2、调用[compressImage]压缩
     *
     * @param context 上下文
     * @param data 图片数据
     * @param filePath 文件存放目录
     * @param fileName 文件名称
     * @param notify 是否显示在系统图库相册中
     */
    fun saveAndCompressImage(context: Context, data: ByteArray, filePath: String, fileName: String, notify: Boolean = false) {
        // The path is joined by plain concatenation, so filePath must already end with a
        // separator.
        FileIOUtils.writeFileFromBytesByStream("$filePath$fileName", data)
        compressImage(context, filePath, fileName)
        if (notify) {
            FileUtils.notifySystemToScan("$filePath$fileName")
        }
    }

    /**
     * 进行图片压缩(目前只对100Kb以上的图片进行压缩)
     *
     * @see Luban
     *
     * @param context 上下文
     *
     * @param filePath 待压缩文件路径
     * @param fileName 待压缩文件名称
     */
    private fun compressImage(context: Context, filePath: String, fileName: String) {
        Luban.with(context)
            .load("$filePath$fileName")
            .ignoreBy(100)
            .setTargetDir(filePath)
            .filter { path ->
                !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Logger.t("Luban-Compress").d("--- onStart ---")
                }

                override fun onSuccess(file: File) {
                    // The output can come back under a new name; swapping it in leaves a single
                    // file at filePath plus fileName, and an output with the same name needs no
                    // move.
                    if (fileName != file.name) {
                        // 压缩成功后若与原文件名称不一致，则将原文件删除，并以原名称重命名
                        FileUtils.delete("$filePath$fileName")
                        FileUtils.rename(file, fileName)
                    }
                    Logger.t("Luban-Compress").d("--- onSuccess ---\n" +
                            "file.length() = ${FileUtils.getFileLength("$filePath$fileName")}")
                }

                // Failures are only logged, and the uncompressed file stays in place.
                override fun onError(e: Throwable) {
                    Logger.t("Luban-Compress").d("--- onError ---\n${e.message}")
                    e.printStackTrace()
                }
            }).launch()
    }
}
