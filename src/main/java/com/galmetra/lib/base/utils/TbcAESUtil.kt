/*
 * Encrypts strings with AES under one fixed key and transformation, producing a hex string; decode
 * turns such a hex string back into text.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.EncryptUtils

object TbcAESUtil {

    private var transformation = "AES/ECB/PKCS5Padding"

    private val key = "YOUR_AES_KEY_16B".toByteArray()

    /**
     * AES加密
     */
    fun encode(str: String): String {
        // ECB mode takes no IV, so null is passed. String bytes use the platform default charset,
        // which is UTF-8 on Android.
        return EncryptUtils.encryptAES2HexString(str.toByteArray(), key, transformation, null)
    }

    /**
     * AES解密
     */
    fun decode(str: String): String {
        // Only hex produced with this same key and transformation decodes correctly.
        return String(EncryptUtils.decryptHexStringAES(str, key, transformation, null))
    }
}
