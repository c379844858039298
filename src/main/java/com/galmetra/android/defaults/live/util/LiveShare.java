/*
 * Turns share requests into one of two routes: WeChat SDK requests, or screens of the colleague
 * circle. The WeChat methods build a media object (web page, image or mini program), wrap it in a
 * WXMediaMessage and funnel it through send, which checks for WeChat and posts the request with a
 * scene. The colleague-circle methods start a send screen instead: an image travels through shared
 * preferences, and a link travels as a serializable extra. Every route uses the one activity given
 * at construction.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sharing a link to WeChat (friend, Moments, mini program) through the WeChat SDK, or to the
 * colleague circle through its send screen.
 */
public class LiveShare {

    /**
     * Host of every share: it is the context of the WeChat API, shows the toasts and starts the
     * colleague-circle screens.
     */
    private final Activity activity;

    public LiveShare(Activity activity) {
        this.activity = activity;
    }

    /**
     * Friend-chat scene (WXSceneSession); the card carries title, desc and url through
     * sendWebPage.
     */
    public void wxFriendShare(String title, String desc, String imageUrl, String url, String resourceType) {
        sendWebPage(title, desc, url, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Moments scene (WXSceneTimeline); otherwise identical to the friend share.
     */
    public void wxCircleShare(String title, String desc, String imageUrl, String url, String resourceType) {
        sendWebPage(title, desc, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void wxFriendShare(String title, String desc, String imageUrl, String url) {
        sendWebPage(title, desc, url, SendMessageToWX.Req.WXSceneSession);
    }

    public void wxCircleShare(String title, String desc, String imageUrl, String url) {
        sendWebPage(title, desc, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Image shares send a local file path rather than image bytes, so the file must still exist
     * when WeChat reads it.
     */
    public void wxFriendShareImage(String imagePath) {
        sendImage(imagePath, SendMessageToWX.Req.WXSceneSession);
    }

    public void wxCircleShareImage(String imagePath) {
        sendImage(imagePath, SendMessageToWX.Req.WXSceneTimeline);
    }

    /** Opens the colleague circle's send screen with the picture (it reads the SP list). */
    public void tsCircleShareImage(String imagePath) {
        // The send screen gets no picture in the intent, so the path must be stored first, as a
        // one-element JSON list under the SP key; for example "img.png" is stored as ["img.png"].
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.COMMUNITY_RELEASE_IMG_JSON, GsonUtils.toJson(Collections.singletonList(imagePath)));
        // Started only after the SP write above, so the screen finds the picture when it reads the
        // list.
        activity.startActivity(new Intent(activity, DisColleagueSendActivity.class).putExtra("from_share", true));
    }

    /** Opens the colleague circle's send screen with the link. */
    public void tsCircleShare(String resId, String imageUrl, String title, String url, String desc, String resType) {
        ColleagueShare share = new ColleagueShare();
        share.setResourceId(resId);
        share.setImageUrl(imageUrl);
        share.setShareTitle(title);
        share.setShareUrl(url);
        share.setShareDescription(desc);
        share.setResourceType(resType);
        Intent intent = new Intent(activity, DisColleagueSendShareActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable compiles only because ColleagueShare is Serializable; the send screen
        // has to read the share back under the same "shareKmDetail" key.
        bundle.putSerializable("shareKmDetail", share);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void wxMiniProgramShare(String title, String desc, String imageUrl, String url, String type,
                                   String path, String miniProgramUserName) {
        // webpageUrl is the page WeChat opens when it cannot launch the mini program; userName
        // picks the mini program and path the page inside it.
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = url;
        program.userName = miniProgramUserName;
        program.path = path;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = title;
        message.description = desc;
        // Mini-program cards always go to a friend chat here; there is no Moments variant.
        send(message, SendMessageToWX.Req.WXSceneSession);
    }

    private void sendImage(String imagePath, int scene) {
        WXImageObject image = new WXImageObject();
        image.imagePath = imagePath;
        send(new WXMediaMessage(image), scene);
    }

    /**
     * Title and desc become the card's text and url its link; a null title or desc is passed
     * through as is.
     */
    private void sendWebPage(String title, String desc, String url, int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = desc;
        send(message, scene);
    }

    /** A toast says so when WeChat is not installed or the request could not be sent. */
    private void send(WXMediaMessage message, int scene) {
        // A new API object is made on each share. Checking for installation first turns a missing
        // app into a toast instead of a failed request.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "");
        if (!api.isWXAppInstalled()) {
            ActivityUtils.showShortToast(activity, R.string.share_wechat_not_installed);
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tags the request so that WeChat's response can be matched to it; the
        // millisecond time makes it differ between shares, although two shares in the same
        // millisecond would get the same tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        // False means the request was not handed to WeChat. True only means that it was handed
        // over, not that the user finished sharing.
        if (!api.sendReq(req)) {
            ActivityUtils.showShortToast(activity, R.string.share_failed);
        }
    }
}
