/*
 * Covers biz_login's CC actions: the password screen in modify, reset and first_login modes, and
 * scan-to-login. The server holds a corp requiring lowercase and numeric with a minimum length of
 * 8, account ann with old12345, validation code 2468 and QR code q1 in WAITING. call() runs an
 * action with its callback on the main thread and waits for the result, and open() starts the
 * password screen and waits for its rules to load. Assertions read the screen's rule marks and
 * toasts, the stored password and the server's request log.
 */
package com.galmetra.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.biz.login.ui.LoginQRCodeResultActivity;
import com.galmetra.biz.login.ui.ModifyPasswordActivity;
import com.galmetra.biz.login.ui.adapter.PasswordRuleFilterAdapter;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Password change, reset by code and first-login change; scan-to-login (biz_login). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String DATA = "{"
            + "\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
            + "\"corps\": {\"demo\": {\"pwdContainContent\": \"LOWERCASE, NUMERIC\", \"pwdMinLength\": 8}},"
            + "\"accounts\": [{\"corpCode\": \"demo\", \"loginName\": \"ann\", \"password\": \"old12345\"}],"
            + "\"validateCodes\": [{\"corpCode\": \"demo\", \"loginName\": \"ann\", \"code\": \"2468\"}],"
            + "\"qrCodes\": {\"q1\": {\"state\": \"WAITING\"}}}";

    private StubServer server;
    private Activity caller;

    @After
    public void stop() {
        server.close();
        TbcSPUtils.getSP().clear();
    }

    private void start() throws Exception {
        server = Backend.start(DATA);
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        caller = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Every action receives its bundle under login_intent_pwd_data, including the QR action.
     */
    private static CCResult call(String action, Context context, Bundle data) throws InterruptedException {
        AtomicReference<CCResult> result = new AtomicReference<>();
        CC.obtainBuilder("biz_login").setActionName(action).setContext(context)
                .addParam("login_intent_pwd_data", data).build()
                .callAsyncCallbackOnMainThread((cc, r) -> result.set(r));
        Backend.await(() -> result.get() != null);
        return result.get();
    }

    /**
     * oldPwd is null for modify and reset; first_login passes the current password here and never
     * types an old one.
     */
    private ModifyPasswordActivity open(String type, String oldPwd) throws Exception {
        Bundle data = new Bundle();
        data.putString("login_intent_pwd_type", type);
        data.putString("login_intent_corp_code", "demo");
        data.putString("login_intent_login_name", "ann");
        data.putString("login_intent_old_pwd", oldPwd);
        assertTrue(call("login_intent_modify_password", caller, data).isSuccess());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        PasswordRuleFilterAdapter rules = rules(screen);
        // Three rules load: lowercase, numeric and minimum length, in that order, so "abc" marks
        // [true, false, false] and "new12345" marks all true.
        Backend.await(() -> rules.getData().size() == 3);
        return screen;
    }

    private static PasswordRuleFilterAdapter rules(Activity screen) {
        return (PasswordRuleFilterAdapter) ((RecyclerView) screen.findViewById(R.id.rvLoginPwdRule)).getAdapter();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * A mark may be null while still neutral, which is why single entries are compared with
     * Boolean.TRUE.equals.
     */
    private static List<Boolean> marks(Activity screen) {
        List<Boolean> marks = new ArrayList<>();
        for (PasswordRuleFilterAdapter.PasswordRuleFilterBean rule : rules(screen).getData()) {
            marks.add(rule.getFilter());
        }
        return marks;
    }

    private String password() {
        JsonObject account = server.data().getAsJsonArray("accounts").get(0).getAsJsonObject();
        return account.get("password").getAsString();
    }

    private void submitAndAwait(Activity screen) throws InterruptedException {
        // Clears earlier toasts and counts the requests, so the wait ends only after a new request
        // and then a finish or a fresh toast.
        ShadowToast.reset();
        int before = server.requests().size();
        screen.findViewById(R.id.btnLoginPwdSubmit).performClick();
        Backend.await(() -> server.requests().size() > before && (screen.isFinishing() || Toasts.latest() != null));
    }

    @Test
    public void changeMarksTheCorpRulesAndStoresTheNewPassword() throws Exception {
        start();
        ModifyPasswordActivity screen = open("modify", null);
        type(screen, R.id.etLoginNewPwd, "abc");
        // lowercase met; numeric and length unmet: neutral while typing (no focus here means a final mark)
        assertEquals(true, marks(screen).get(0));
        assertFalse(Boolean.TRUE.equals(marks(screen).get(1)));
        type(screen, R.id.etLoginConfirmPwd, "abc");
        type(screen, R.id.etLoginOldPwd, "old12345");
        screen.findViewById(R.id.btnLoginPwdSubmit).performClick();
        // The rule check runs on the screen, before any request is sent.
        assertEquals(screen.getString(R.string.biz_login_pwd_rule_not_met), Toasts.latest());
        // After a failed submit the unmet rules are marked false instead of neutral.
        assertEquals(java.util.Arrays.asList(true, false, false), marks(screen));

        type(screen, R.id.etLoginNewPwd, "new12345");
        type(screen, R.id.etLoginConfirmPwd, "new12345");
        assertEquals(java.util.Arrays.asList(true, true, true), marks(screen));
        submitAndAwait(screen);
        assertTrue(screen.isFinishing());
        assertEquals("new12345", password());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void wrongOrEmptyEntriesAreRefused() throws Exception {
        start();
        ModifyPasswordActivity screen = open("modify", null);
        screen.findViewById(R.id.btnLoginPwdSubmit).performClick();
        // Checks run in order: old password empty, new password empty, confirmation mismatch; only
        // then is the server asked.
        assertEquals(screen.getString(R.string.biz_login_pwd_old_empty), Toasts.latest());
        type(screen, R.id.etLoginOldPwd, "wrong");
        screen.findViewById(R.id.btnLoginPwdSubmit).performClick();
        assertEquals(screen.getString(R.string.biz_login_pwd_new_empty), Toasts.latest());
        type(screen, R.id.etLoginNewPwd, "new12345");
        type(screen, R.id.etLoginConfirmPwd, "new12346");
        screen.findViewById(R.id.btnLoginPwdSubmit).performClick();
        assertEquals(screen.getString(R.string.biz_login_pwd_not_match), Toasts.latest());

        ShadowToast.reset();
        type(screen, R.id.etLoginConfirmPwd, "new12345");
        submitAndAwait(screen);
        // "wrong" passes every screen check, so this message comes from the server, and the stored
        // password is unchanged.
        assertEquals("old password is wrong", Toasts.latest());
        assertFalse(screen.isFinishing());
        assertEquals("old12345", password());
    }

    @Test
    public void resetByCodeAndFirstLoginChangeSendTheirOwnCalls() throws Exception {
        start();
        // Reset asks for a code instead of the old password; a wrong code is refused by the
        // server, and the right one is consumed.
        ModifyPasswordActivity reset = open("reset", null);
        type(reset, R.id.etLoginNewPwd, "code1234");
        type(reset, R.id.etLoginConfirmPwd, "code1234");
        reset.findViewById(R.id.btnLoginPwdSubmit).performClick();
        assertEquals(reset.getString(R.string.biz_login_pwd_code_empty), Toasts.latest());
        ShadowToast.reset();
        type(reset, R.id.etLoginValidateCode, "1357");
        submitAndAwait(reset);
        assertEquals("verification code is wrong", Toasts.latest());
        ShadowToast.reset();
        type(reset, R.id.etLoginValidateCode, "2468");
        submitAndAwait(reset);
        assertTrue(reset.isFinishing());
        assertEquals("code1234", password());
        // Using the code removes it from validateCodes.
        assertEquals(0, server.data().getAsJsonArray("validateCodes").size());

        ModifyPasswordActivity first = open("first_login", "code1234");
        type(first, R.id.etLoginNewPwd, "first123");
        type(first, R.id.etLoginConfirmPwd, "first123");
        submitAndAwait(first);
        assertTrue(first.isFinishing());
        assertEquals("first123", password());
        // The last request is the first-login endpoint, not the normal change.
        assertTrue(server.requests().get(server.requests().size() - 1).endsWith("modifyPasswordByLoginNameWhenFirstLogin.do"));
    }

    @Test
    public void scannedCodeIsSentOnceAndConfirmingLogsTheComputerIn() throws Exception {
        start();
        Bundle data = new Bundle();
        data.putString("login_intent_qrcode_key", "q1");
        CCResult scanned = call("action_login_intent_qrcode_result", caller, data);
        assertTrue(scanned.getErrorMessage(), scanned.isSuccess());
        // The scan reports true, and the server marks q1 SCANNED by u1.
        assertEquals(true, scanned.getDataItemWithNoKey());
        // Refers to the server's live object, so the later state change shows without reading it
        // again.
        JsonObject code = server.data().getAsJsonObject("qrCodes").getAsJsonObject("q1");
        assertEquals("SCANNED", code.get("state").getAsString());
        assertEquals("u1", code.get("scannedBy").getAsString());

        LoginQRCodeResultActivity confirm = Robolectric.buildActivity(LoginQRCodeResultActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        confirm.findViewById(R.id.btnLoginQRCodeConfirm).performClick();
        Backend.await(confirm::isFinishing);
        assertEquals("CONFIRMED", code.get("state").getAsString());

        // A confirmed code is refused on a second scan with the server's message.
        CCResult again = call("action_login_intent_qrcode_result", caller, data);
        assertFalse(again.isSuccess());
        assertEquals("qr code already used", again.getErrorMessage());
        // Called with the Application instead of an Activity, the QR action fails, as does the
        // password action with an empty bundle, and neither starts a screen.
        assertFalse(call("action_login_intent_qrcode_result", RuntimeEnvironment.getApplication(), data).isSuccess());
        assertFalse(call("login_intent_modify_password", RuntimeEnvironment.getApplication(), new Bundle()).isSuccess());
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
