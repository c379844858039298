/*
 * Fetches one contact's card from the legacy contact endpoint and hands a non-null result to the
 * view twice: once to show it and once to ask it to store it. Storing is done by
 * saveUserInfoToLocalContacts, which writes the user as JSON text into the shared-preference
 * store. Errors are only logged; the view is not told of them.
 */
package com.galmetra.android.defaults.eim.presenter;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.eim.api.EimService;
import com.galmetra.android.defaults.eim.view.EimContactsInfoDetailView;
import com.galmetra.lib.base.utils.TbcSPUtils;

import rx.Observer;

/**
 * Loads a contact's card; the contacts kept on the device are JSON records in the SP store under
 * "eim_contact_" + userId.
 */
public class EimContactsInfoDetailPresenter {

    private final EimContactsInfoDetailView view;

    public EimContactsInfoDetailPresenter(EimContactsInfoDetailView view) {
        this.view = view;
    }

    /**
     * The shared transformer is applied before subscribing, so the observer below receives the
     * unwrapped UserInfo.
     */
    public void loadData(String userId) {
        ServiceManager.getService(EimService.class).getContactsInfoDetail(userId)
                .compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("EimContactsInfoDetailPresenter", e);
                    }

                    @Override
                    public void onNext(UserInfo user) {
                        // A null user makes no view calls, so the screen keeps what it showed
                        // before.
                        if (user != null) {
                            view.showUserInfo(user);
                            view.updateUserInfoToLocal(user);
                        }
                    }
                });
    }

    public void saveUserInfoToLocalContacts(UserInfo user) {
        // user must not be null; a later save for the same userId overwrites the earlier record.
        TbcSPUtils.getSP().put("eim_contact_" + user.getUserId(), GsonUtils.toJson(user));
    }
}
