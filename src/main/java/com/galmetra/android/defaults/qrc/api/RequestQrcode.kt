/*
 * Request body holding the scanned QR code number that QRCodeService sends.
 */
package com.galmetra.android.defaults.qrc.api

data class RequestQrcode(val qrCode: String)
