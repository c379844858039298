/*
 * Runtime exception carrying a server message and, when one is given, its status code.
 */
package com.galmetra.lib.base.net.exception

class ApiException : RuntimeException {
    private var code: Int? = null

    constructor(msg: String) : super(msg)

    constructor(msg: String, code: Int) : super(msg) {
        this.code = code
    }
}
