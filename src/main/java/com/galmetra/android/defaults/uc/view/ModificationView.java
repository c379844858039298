/*
 * Callback interface that a password screen implements; ModificationPresenter calls
 * modifyPasswordSuccess with the server's result as text.
 */
package com.galmetra.android.defaults.uc.view;

/** What a password screen of the older module hears back from ModificationPresenter. */
public interface ModificationView {

    void modifyPasswordSuccess(String data);

    void sendCodeSuccess(String data);
}
