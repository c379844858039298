/*
 * Serves the CC calls that other modules send to this app component: onCall picks a handler by
 * action name, and every handler answers through CC.sendCCResult with the call's id. Screen calls
 * copy the call's parameters into intent extras and answer at once. The upload call posts two
 * files Base64-encoded through a lazily made Retrofit service, saves them as one short video and
 * answers from the subscription. onCall returns true only when the answer comes later.
 */
package com.galmetra.android.component

import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity
import com.galmetra.android.defaults.ugc.ui.UgcAudioMicroMakeActivity
import com.galmetra.biz.community.mvp.model.CommunitySendModel
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import com.galmetra.lib.base.utils.CCUtils
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The "biz_community_provide" component: what biz.community asks of the app around it — the short
 * video upload of a new post, and the older module's editors a rejected post is opened again in.
 */
class BizCommunityProvideComponent : IComponent {

    /**
     * Made on the first upload, not when the component is registered.
     */
    private val apiService: CommunityProvideApiService by lazy {
        RetrofitManager.createApiService(CommunityProvideApiService::class.java)
    }

    override fun getName() = "biz_community_provide"

    override fun onCall(cc: CC): Boolean {
        return when (cc.actionName) {
            "community_upload_short_video_provide" -> uploadShortVideo(cc)
            "community_intent_discolleague_send" -> open(cc, DisColleagueSendActivity::class.java)
            "community_intent_ugcaudio_publish_send" -> open(cc, UgcAudioMicroMakeActivity::class.java)
            else -> send(cc, CCResult.errorUnsupportedActionName())
        }
    }

    /**
     * Sends the result now and returns false, telling CC that no later answer follows.
     */
    private fun send(cc: CC, result: CCResult): Boolean {
        CC.sendCCResult(cc.callId, result)
        return false
    }

    /** The screen gets the call's parameters as its extras (the pictures as a string list). */
    private fun open(cc: CC, screen: Class<*>): Boolean {
        // When the check returns true, nothing is started and no result is sent here.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return false
        val intent = Intent(cc.context, screen)
        for (key in EXTRAS) {
            // Absent keys are skipped. A list such as listOf("a.jpg", 3) arrives as the string
            // list ["a.jpg", "3"], and any other value arrives as its text, so 42 becomes "42".
            when (val value = cc.getParamItem<Any>(key)) {
                is List<*> -> intent.putStringArrayListExtra(key, ArrayList(value.map { it.toString() }))
                null -> Unit
                else -> intent.putExtra(key, value.toString())
            }
        }
        cc.context.startActivity(intent)
        return send(cc, CCResult.success())
    }

    /**
     * The cover and the video (paths of the recorder's files) are uploaded, then saved as a short
     * video; the caller gets the saved video's id.
     */
    private fun uploadShortVideo(cc: CC): Boolean {
        // Missing paths default to "", which the file checks below treat as no file.
        val coverPath = cc.getParamItem<String>("COMMUNITY_SEND_INTENT_DATA_COVER_PATH", "")
        val videoPath = cc.getParamItem<String>("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH", "")
        if (!FileUtils.isFileExists(videoPath)) {
            return send(cc, CCResult.error("no video at $videoPath"))
        }
        // A missing cover still feeds zip with "", so the post goes out without a cover; a missing
        // video has already ended the call with an error.
        val cover = if (FileUtils.isFileExists(coverPath)) upload(coverPath) else Observable.just("")
        // zip emits once both uploads have answered, pairing the video's returned value with the
        // cover's. A failure in either upload, or in the save, is answered as an error with its
        // message.
        Observable.zip(upload(videoPath), cover) { video: String, image: String -> ShortVideoBean(video, image) }
            .flatMap { CommunitySendModel().saveMicroVideo(it).compose(ResponseUtils.handleResult()) }
            .subscribe({ CC.sendCCResult(cc.callId, CCResult.successWithNoKey(it)) },
                { CC.sendCCResult(cc.callId, CCResult.error(it.message)) })
        // True because the answer is sent from the subscription.
        return true
    }

    /**
     * The whole file is read and Base64-encoded into the body as fileName and content;
     * handleResult turns the response into its String data.
     */
    private fun upload(path: String): Observable<String> =
        apiService.uploadMicroVideoFile(mapOf("fileName" to FileUtils.getFileName(path),
            "content" to EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream(path))))
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())

    private companion object {
        val EXTRAS = listOf("COMMUNITY_SEND_MESSAGE_ID", "COMMUNITY_SEND_REFER_ID", "COMMUNITY_SEND_STORE_FILE_ID",
            "COMMUNITY_SEND_PICTURES", "COMMUNITY_SEND_INTENT_DATA_STRING", "ugc_cover_path", "graphic_list")
    }
}

/** The upload the component adds; named after its method in the style of microVideo/saveMicroVideo.do. */
interface CommunityProvideApiService {
    @POST("microVideo/uploadMicroVideoFile.do")
    fun uploadMicroVideoFile(@Body map: Map<String, String>): Observable<BaseResponse<String>>
}
