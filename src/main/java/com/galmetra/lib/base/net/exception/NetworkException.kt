/*
 * Runtime exception that ExceptionHandle treats as a network connection failure.
 */
package com.galmetra.lib.base.net.exception

class NetworkException : RuntimeException {
    private var code: Int? = null

    constructor(message: String, code: Int) : super(message) {
        this.code = code
    }

    /**
     * The message becomes the cause's toString, for example "java.lang.Throwable: text".
     */
    constructor(message: String) : super(Throwable(message))
}
