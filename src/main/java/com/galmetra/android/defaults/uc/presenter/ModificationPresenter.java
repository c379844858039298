/*
 * Runs the first-login password change for a ModificationView and reports the outcome: success
 * goes to modifyPasswordSuccess, while a refusal or an error becomes a short centred toast.
 * ModifyPasswordModel makes the request, and the subscription is kept in a CompositeDisposable.
 */
package com.galmetra.android.defaults.uc.presenter;

import android.app.Activity;

import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.uc.view.ModificationView;
import com.galmetra.biz.login.mvp.model.ModifyPasswordModel;
import com.galmetra.lib.base.net.exception.ExceptionHandle;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The older module's first-login password change. It sends the same call as biz.login's
 * first-login change (user/modifyPasswordByLoginNameWhenFirstLogin.do through ModifyPasswordModel),
 * with both passwords already AES-encoded by the screen; a refusal shows the server's message.
 */
public class ModificationPresenter {

    private final ModificationView view;
    private final ModifyPasswordModel model = new ModifyPasswordModel();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ModificationPresenter(ModificationView view) {
        this.view = view;
    }

    /**
     * A null corp code or login name is sent as an empty string through nonNull; the two passwords
     * are passed on unchanged.
     */
    public void modifyPassword(String corpCode, String loginName, String oldPwdEncoded, String newPwdEncoded) {
        disposables.add(model.resetPasswordWhenFirstLoginAndAdminReset(nonNull(corpCode), nonNull(loginName),
                oldPwdEncoded, newPwdEncoded).subscribe(response -> {
            if (response.isSuccessful()) {
                // String.valueOf turns the business result into text, so a null result arrives as
                // the four letters "null".
                view.modifyPasswordSuccess(String.valueOf(response.getBizResult()));
            } else {
                toast(response.getMsg());
            }
        }, throwable -> toast(ExceptionHandle.INSTANCE.handleMessage(throwable))));
    }

    /**
     * Shows nothing when the view is not an Activity, since the toast needs one, or when the
     * message is null or empty.
     */
    private void toast(String msg) {
        if (view instanceof Activity && msg != null && !msg.isEmpty()) {
            ActivityUtils.showCenterShortToast((Activity) view, msg);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
