// Stand-in for the OverrideCallback helper (com.parfoismeng.override.callback), written for this project from its callers.
package com.parfoismeng.override.callback

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

private val nextRequestKey = AtomicInteger()

/**
 * Starts [intent] for a result and hands the result code and data to [callback].
 * The result is lost if the activity is recreated before it arrives.
 */
fun FragmentActivity.start4Callback(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
    var launcher: ActivityResultLauncher<Intent>? = null
    launcher = activityResultRegistry.register(
        "start4Callback#" + nextRequestKey.incrementAndGet(),
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        launcher?.unregister()
        callback(result.resultCode, result.data)
    }
    launcher.launch(intent)
}
