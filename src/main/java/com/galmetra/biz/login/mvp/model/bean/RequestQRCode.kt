/*
 * Request body for the scan-result notification, carrying only the scanned QR code.
 */
package com.galmetra.biz.login.mvp.model.bean

data class RequestQRCode(val qrCode:String)
