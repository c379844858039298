/*
 * Builds the request that creates a live, sends it through LiveService and routes the answer to
 * the view. The cover image is read from disk and put into the body as Base64, beside the user id,
 * corporation code and settings. If the file cannot be read, no request is sent. A reply without
 * an access token leads to createLiveSuccess with the live's info; any other reply goes whole to
 * startLive. The view also acts as the activity that shows toasts, progress and errors.
 */
package com.galmetra.android.defaults.live.presenter;

import android.util.Base64;

import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.live.api.LiveService;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.view.CreateLiveView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * Creates a live: the cover goes up with the live's settings; with a push token the anchor starts
 * pushing, without one the live's detail opens.
 */
public class CreateLivePresenter {

    private final CreateLiveView view;

    public CreateLivePresenter(CreateLiveView view) {
        this.view = view;
    }

    public void createSingleActivity(String coverFilePath, String userId, String corpCode, VHallActivityInfo info) {
        // The view must also be a BaseMVPActivity; any other implementation fails here with a
        // ClassCastException before anything is sent.
        BaseMVPActivity<?> activity = (BaseMVPActivity<?>) view;
        Map<String, Object> body = new HashMap<>();
        try {
            File cover = new File(coverFilePath);
            // NO_WRAP keeps the encoding on one line, so a 3-byte file becomes exactly 4
            // characters with no newline.
            body.put("cover", Base64.encodeToString(Files.readAllBytes(cover.toPath()), Base64.NO_WRAP));
            body.put("coverName", cover.getName());
        } catch (IOException e) {
            // A missing or unreadable cover shows the exception's message and ends the call
            // without a request.
            activity.showToast(e.getMessage());
            return;
        }
        body.put("userId", userId);
        body.put("corpCode", corpCode);
        // The settings object is put into the body unchanged, beside the cover and the user
        // fields.
        body.put("activity", info);
        // Progress shows only after the body is complete, so the early return above never leaves
        // it showing.
        activity.showProgress();
        // The shared RxJavaUtil transformer is applied before subscribing, so its thread and error
        // rules hold for the callbacks below.
        ServiceManager.getService(LiveService.class).createSingleActivity(body)
                .compose(RxJavaUtil.<CreateActivityInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<CreateActivityInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is converted into the app's error info for the activity to
                        // show.
                        activity.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(CreateActivityInfo result) {
                        activity.hideProgress();
                        // No access token means there is nothing to push, so the view gets only
                        // the live's info.
                        if (result != null && result.getAccessToken() == null) {
                            view.createLiveSuccess(result.getvHallActivityInfo());
                        } else {
                            view.startLive(result);
                        }
                    }
                });
    }
}
