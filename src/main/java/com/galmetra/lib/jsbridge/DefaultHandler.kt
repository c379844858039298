/*
 * Replies to every bridge message with a fixed string, ignoring its data.
 */
package com.galmetra.lib.jsbridge

class DefaultHandler : BridgeHandler<Any, Any> {
    override fun handler(data: Any?, function: CallBackFunction<Any?>) {
        function.onCallBack("DefaultHandler response data")
    }
}
