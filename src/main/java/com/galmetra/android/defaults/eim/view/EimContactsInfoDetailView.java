/*
 * Callbacks of the contact-card presenter: show a loaded contact, then have it stored locally.
 */
package com.galmetra.android.defaults.eim.view;

import com.galmetra.android.defaults.app.mapper.UserInfo;

public interface EimContactsInfoDetailView {

    void showUserInfo(UserInfo user);

    void updateUserInfoToLocal(UserInfo user);

    void navigateToPrivateChat(String userId, String userName);
}
