/*
 * Builds one request from the intent's video extras and the edited message. It sends the request
 * through the share API off the main thread and handles the answer on the main thread. On success
 * it shows a toast, sets RESULT_OK and closes. On failure it shows the error text and stays open,
 * so the user can submit again.
 */
package com.galmetra.biz.endless.ui

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.api.EndlessShareApiService
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * Shares a short video to the colleague circle with a message: opened from a video's share button
 * (answering OK, so the feed counts the share), and by biz_endless_provide to edit a share post
 * again (with its messageId and message).
 */
class EndlessShareActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun layoutId(): Int = R.layout.biz_endless_share_activity

    override fun initView() {
        findViewById<TextView>(R.id.tvEndlessShareVideoName).text = intent.getStringExtra("endless_share_videoName")
        findViewById<TextView>(R.id.tvEndlessShareDescription).text = intent.getStringExtra("endless_share_description")
        // The feed's share button passes no messageContent, so from there the field starts empty.
        findViewById<EditText>(R.id.etEndlessShareMessage).setText(intent.getStringExtra("messageContent"))
        findViewById<TextView>(R.id.tvEndlessShareClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvEndlessShareSubmit).setOnClickListener { submit() }
    }

    private fun submit() {
        // Extras the opener did not set are sent as null values; the feed's share button sets
        // neither publishType nor messageId.
        val params = mapOf(
                "videoId" to intent.getStringExtra("endless_share_videoId"),
                "videoName" to intent.getStringExtra("endless_share_videoName"),
                "videoUrl" to intent.getStringExtra("endless_share_videoUrl"),
                "resourceType" to intent.getStringExtra("endless_share_videoType"),
                "description" to intent.getStringExtra("endless_share_description"),
                "messageContent" to findViewById<EditText>(R.id.etEndlessShareMessage).text.toString(),
                "publishType" to intent.getStringExtra("publishType"),
                "messageId" to intent.getStringExtra("messageId"))
        disposables.add(RetrofitManager.createApiService(EndlessShareApiService::class.java)
                .shareVideoToColleague(params)
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
                .subscribe({
                    showToast(R.string.biz_endless_share_done)
                    // Set before finish so the result reaches the opener's onActivityResult.
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    showToast(ExceptionHandle.handleMessage(it))
                }))
    }

    override fun onDestroy() {
        // clear disposes the pending request, so its callbacks never run on a destroyed screen.
        disposables.clear()
        super.onDestroy()
    }
}
