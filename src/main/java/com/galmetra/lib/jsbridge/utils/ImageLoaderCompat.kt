/*
 * Lets callers use the Context extension downLoadImageFile as a call on ImageLoaderUtils with the
 * context first, forwarding url and target unchanged.
 */
package com.galmetra.lib.jsbridge.utils

import android.content.Context
import com.bumptech.glide.request.target.CustomTarget
import com.galmetra.lib.base.glide.ImageLoaderUtils
import java.io.File

/** ImageLoaderUtils' download into a file, in the (context, url, target) form the handlers call. */
fun ImageLoaderUtils.downLoadImageFile(context: Context, imgUrl: String?, target: CustomTarget<File>) {
    context.downLoadImageFile(imgUrl, target)
}
