/*
 * Covers several account screens, each built on its own: the first-login password change, the
 * welcome guide, the debug switch, the privacy popup and stored cloud settings. Only the password
 * tests start a server, which is why stop checks for null. Preferences are cleared after every
 * test. Navigation is checked through next, which reads the class of the activity a screen
 * started. Server effects are read from the stub's data and request log; local effects are read
 * from TbcSPUtils and TbcSharedpreferences.
 */
package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.els.widget.PasswordLevelView;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.uc.ui.DebugConfigActivity;
import com.galmetra.android.defaults.uc.ui.FirstModifyPwdActivity;
import com.galmetra.android.defaults.uc.ui.HelpActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.popup.PrivacyPolicyPopup;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.RecordingComponent;
import com.galmetra.testing.Toasts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** First-login password change, welcome guide, debug switch, privacy popup, cloud settings. */
@RunWith(RobolectricTestRunner.class)
public class UcScreensTest {

    private StubServer server;

    @After
    public void stop() {
        // Null for tests that run without a backend.
        if (server != null) {
            server.close();
        }
        TbcSPUtils.getSP().clear();
    }

    private static String next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Null when the screen started nothing, which lets tests assert that no navigation
        // happened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The first-login password change of ann (password init0001, corp demo, minimum length 8). */
    private FirstModifyPwdActivity firstLoginChange() throws Exception {
        // pwdMinLength 8 for corp demo sets the threshold the length checks below run against: 5
        // characters fails and 9 passes.
        server = Backend.start("{\"corps\": {\"demo\": {\"pwdMinLength\": 8}},"
                + "\"accounts\": [{\"corpCode\": \"demo\", \"loginName\": \"ann\", \"password\": \"init0001\"}]}");
        // The intent carries the current password and the login name and corp of the user making
        // the change.
        Intent intent = new Intent().putExtra(FirstModifyPwdActivity.FMP_PASSWORD, "init0001")
                .putExtra(FirstModifyPwdActivity.FMP_LOGIN_NAME, "ann").putExtra(FirstModifyPwdActivity.FMP_CROP_CODE, "demo");
        return Robolectric.buildActivity(FirstModifyPwdActivity.class, intent).setup().get();
    }

    @Test
    public void firstLoginChangeSendsTheEncodedPasswordsAndGoesToLogin() throws Exception {
        FirstModifyPwdActivity screen = firstLoginChange();
        EditText pwd = screen.findViewById(R.id.first_modify_pwd_new_deit);
        EditText confirm = screen.findViewById(R.id.first_modify_pwd_confirm_edit);
        View save = screen.findViewById(R.id.first_modify_pwd_save);
        // 5 characters is under the minimum of 8, so save stays disabled and strength reads LOW.
        pwd.setText("short");
        assertFalse(save.isEnabled());
        assertEquals(PasswordLevelView.Level.LOW, ((PasswordLevelView) screen.findViewById(R.id.first_modify_pwd_plv)).getLevel());
        // 9 letters and digits pass the length check and score MID.
        pwd.setText("newpass12");
        assertTrue(save.isEnabled());
        assertEquals(PasswordLevelView.Level.MID, ((PasswordLevelView) screen.findViewById(R.id.first_modify_pwd_plv)).getLevel());
        // A mismatching confirmation is refused on the screen before any request, so the request
        // log stays empty.
        confirm.setText("newpass13");
        save.performClick();
        assertEquals(screen.getString(R.string.me_new_password_not_match), Toasts.latest());
        assertTrue(server.requests().isEmpty());

        confirm.setText("newpass12");
        save.performClick();
        Backend.await(screen::isFinishing);
        // The account's stored password is replaced by the new one, and the screen then leaves for
        // login.
        assertEquals("newpass12", server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().get("password").getAsString());
        assertEquals(LoginActivity.class.getName(), next(screen));
    }

    @Test
    public void keyboardDoneSendsNoPasswordTheSaveButtonWouldRefuse() throws Exception {
        FirstModifyPwdActivity screen = firstLoginChange();
        EditText pwd = screen.findViewById(R.id.first_modify_pwd_new_deit);
        EditText confirm = screen.findViewById(R.id.first_modify_pwd_confirm_edit);
        pwd.setText("short");
        confirm.setText("short");
        // The Done action on the confirmation field submits the same way as the button. With the
        // too-short pair it must send nothing.
        confirm.onEditorAction(EditorInfo.IME_ACTION_DONE);
        pwd.setText("newpass12");
        confirm.setText("newpass12");
        confirm.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Backend.await(screen::isFinishing);
        // Exactly one change request in the log proves the short attempt sent nothing and the
        // valid one was sent once.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("modifyPasswordByLoginNameWhenFirstLogin")).count());
    }

    @Test
    public void welcomeGuidePagesToTheEndAndGoesToLoginOnFirstLogin() throws Exception {
        HelpActivity guide = Robolectric.buildActivity(HelpActivity.class,
                new Intent().putExtra("login_method", "login_method_firstLogin")).setup().get();
        ViewPager pager = guide.findViewById(R.id.uc_help_activity_viewpager);
        // Three guide pages; the go button shows only on the last one, at index 2.
        assertEquals(3, pager.getAdapter().getCount());
        View go = guide.findViewById(R.id.uc_help_activity_go_btn);
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(2);
        // Idled so the page change is processed before the visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertEquals(LoginActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
        // With defaults of true, these pass only if false was actually written. The guide resets
        // both the first-login flag and the privacy agreement.
        assertFalse(TbcSPUtils.getSP().getBoolean("first_login", true));
        assertFalse(TbcSPUtils.getSP().getBoolean("agreed_privacy_policy", true));

        // shown again later (no login method): the button only closes the guide
        HelpActivity again = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.uc_help_activity_viewpager)).setCurrentItem(2);
        again.findViewById(R.id.uc_help_activity_go_btn).performClick();
        assertTrue(again.isFinishing());
        assertNull(next(again));
    }

    @Test
    public void debugSwitchIsStoredAndLeavesForLogin() {
        DebugConfigActivity screen = Robolectric.buildActivity(DebugConfigActivity.class).setup().get();
        CheckBox box = screen.findViewById(R.id.debug_config_developer_radio);
        assertFalse(box.isChecked());
        // Clicking the row, not the box, toggles the switch, stores DEBUG_CONFIG and leaves for
        // login.
        screen.findViewById(R.id.debug_config_developer_layout).performClick();
        assertTrue(box.isChecked());
        assertTrue(TbcSharedpreferences.get("DEBUG_CONFIG", false));
        assertEquals(LoginActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());

        // A new instance reads the stored value back, so its box starts checked.
        DebugConfigActivity reopened = Robolectric.buildActivity(DebugConfigActivity.class).setup().get();
        assertTrue(((CheckBox) reopened.findViewById(R.id.debug_config_developer_radio)).isChecked());
    }

    @Test
    public void privacyPopupStoresTheAgreementAndOpensThePolicy() {
        // Records calls made to the biz_web component, so opening the policy can be checked
        // without opening a web screen.
        RecordingComponent web = RecordingComponent.register("biz_web");
        Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(host);
        popup.showPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        TextView tips = popup.getContentView().findViewById(R.id.tvPrivacyPolicyTips);
        String policy = host.getString(R.string.privacy_policy);
        // The tips text must start with the header prefix formatted with the app name, directly
        // followed by the policy title.
        assertTrue(tips.getText().toString().startsWith(
                host.getString(R.string.privacy_policy_header_prefix_str, host.getString(R.string.app_name)) + policy));
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.getText().length(), ClickableSpan.class);
        // Two clickable spans; the first one opens the policy.
        assertEquals(2, links.length);
        links[0].onClick(tips);
        assertEquals("web_intent_to_tbc_web_activity", web.actions.get(0));
        // The web component receives the page as a bundle under web_intent_data, with the policy
        // title and a URL to the cloud protocol page.
        Bundle page = web.calls.get(0).getParamItem("web_intent_data");
        assertEquals(policy, page.getString("web_intent_data_title"));
        assertTrue(page.getString("web_intent_data_url").contains("/web-static/assets/learnMall/xmall/cloudProtocol.html?appname="));

        popup.getContentView().findViewById(R.id.tvPrivacyPolicyDisagree).performClick();
        // With a default of false, disagreeing must leave the agreement unset or false.
        assertFalse(TbcSPUtils.getSP().getBoolean("agreed_privacy_policy", false));
        PrivacyPolicyPopup second = new PrivacyPolicyPopup(host);
        second.showPopupWindow();
        // A fresh popup is shown after disagreeing, and agreeing in it stores true.
        second.getContentView().findViewById(R.id.tvPrivacyPolicyAgree).performClick();
        assertTrue(TbcSPUtils.getSP().getBoolean("agreed_privacy_policy", false));
    }

    @Test
    public void cloudSettingsAreSavedAndReadBack() {
        // Before any save, the help URL reads empty and the flags read false.
        assertEquals("", WelcomeLocalDataSource.getHelpUrl());
        assertFalse(WelcomeLocalDataSource.getEnableSign());
        WelcomeLocalDataSource.saveCloudSetting(GsonUtils.fromJson(
                "{\"helpUrl\": \"http://h/help\", \"sign\": true, \"enabledProjection\": false, \"autoCarousel\": true,"
                        + " \"enabledColleague\": true}",
                CloudSetting.class));
        assertEquals("http://h/help", WelcomeLocalDataSource.getHelpUrl());
        assertTrue(WelcomeLocalDataSource.getEnableSign());
        // Only flags given true in the saved JSON read true; the others stay false, as these three
        // reads show.
        assertFalse(WelcomeLocalDataSource.getEnabledOnWall());
        assertFalse(WelcomeLocalDataSource.getEnableCreditLevel());
        assertTrue(WelcomeLocalDataSource.getBannerAutoScroll());
        assertFalse(WelcomeLocalDataSource.getEnableMicroListen());
        assertTrue(WelcomeLocalDataSource.getEnabledColleague());
    }
}
