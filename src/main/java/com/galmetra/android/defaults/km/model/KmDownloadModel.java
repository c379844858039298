/*
 * Static fire-and-forget requests around a knowledge download, each composed with
 * applySchedulersAndHandleError and subscribed at once. The permission check is the only one whose
 * result is used: its answer is posted to a handler held statically on TbcJavascriptInterface. The
 * count and coin calls only log failures.
 */
package com.galmetra.android.defaults.km.model;

import android.os.Message;

import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.km.api.KmService;

import rx.Observer;

/**
 * Knowledge download calls.
 */
public class KmDownloadModel {

    /**
     * Asks whether the item may be downloaded; the answer (Boolean, false when the call fails)
     * goes to TbcJavascriptInterface.handler as message 101.
     */
    public static void getKmInFo(String knowledgeId) {
        // getService builds the call; nothing is sent until subscribe runs.
        ServiceManager.getService(KmService.class).isAllowDownload(knowledgeId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("KmDownloadModel", e);
                        // A failed request is answered as not allowed, so the handler still gets a
                        // reply.
                        answer(false);
                    }

                    @Override
                    public void onNext(Boolean allowed) {
                        // A null value counts as not allowed.
                        answer(Boolean.TRUE.equals(allowed));
                    }
                });
    }

    private static void answer(boolean allowed) {
        // With no handler set, the answer is dropped without notice.
        if (TbcJavascriptInterface.handler != null) {
            // The boolean is boxed into the message's obj and delivered on the handler's thread.
            Message.obtain(TbcJavascriptInterface.handler, TbcJavascriptInterface.ALLOWED_DOWNLOAD_KNOWlEDGE,
                    allowed).sendToTarget();
        }
    }

    /** Counts a download of the item. */
    public static void addNumber(String knowledgeId) {
        ServiceManager.getService(KmService.class).addDownloadNumber(knowledgeId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Logged());
    }

    public static void addGuangCoin(String userId, String knowledgeId) {
        // Its Boolean result is discarded; only a failure leaves a trace in the log.
        ServiceManager.getService(KmService.class).addGuangCoin(userId, knowledgeId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Logged());
    }

    /**
     * Shared observer for requests whose result nobody reads.
     */
    private static class Logged implements Observer<Boolean> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.error("KmDownloadModel", e);
        }

        @Override
        public void onNext(Boolean done) {
        }
    }
}
