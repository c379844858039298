/*
 * Checks the contact detail card of another user and of the signed-in user against a seeded stub
 * server. The card for u2 loads and is cached in shared preferences as JSON. It shows only the
 * contact icons whose fields are filled. Its rows call after a confirm dialog, copy QQ, open a
 * mail chooser and start a private chat. The own card (u1), and a card opened from a private chat,
 * hide the chat button, and calling without CALL_PHONE asks for that permission.
 */
package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.eim.ui.EimContactsInfoDetailActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.blankj.utilcode.util.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact detail: call, copy, e-mail, the card kept on the device, private chat. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    /**
     * Seed users: u2 has every field except an empty wechat; u1 has only a name and a mobile and
     * is the user whose own card is tested.
     */
    private static final String USERS = "\"users\": [{\"userId\": \"u2\", \"userName\": \"Bob\", \"faceUrl\": \"http://127.0.0.1/b.png\","
            + " \"mobile\": \"13800000000\", \"qq\": \"12345\", \"wechat\": \"\", \"email\": \"bob@example.com\", \"organizeName\": \"Sales\"},"
            + " {\"userId\": \"u1\", \"userName\": \"Ann\", \"mobile\": \"13900000000\"}]";

    private StubServer server;

    /**
     * Shuts the server and clears shared preferences, so the cached card and other stored state do
     * not carry into the next test.
     */
    @After
    public void stop() {
        server.close();
        TbcSPUtils.getSP().clear();
    }

    private static EimContactsInfoDetailActivity open(String userId, String name, String conversationType) throws InterruptedException {
        EimContactsInfoDetailActivity screen = Robolectric.buildActivity(EimContactsInfoDetailActivity.class, new Intent()
                .putExtra("userId", userId).putExtra("userName", name).putExtra("conversationType", conversationType)).setup().get();
        // Waits for the big name to show, which marks the user's info as loaded.
        Backend.await(() -> name.equals(Older.text(screen, R.id.contacts_info_big_username)));
        return screen;
    }

    @Test
    public void aColleaguesCardCallsCopiesMailsAndChats() throws Exception {
        server = Older.start(USERS);
        // Granted before opening, so a confirmed call goes straight to ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        EimContactsInfoDetailActivity card = open("u2", "Bob", null);
        assertEquals("Sales", Older.text(card, R.id.contacts_info_organize));
        assertEquals(View.VISIBLE, card.findViewById(R.id.contacts_info_mobile_icon).getVisibility());
        // The WeChat icon is gone because u2's wechat is empty.
        assertEquals(View.GONE, card.findViewById(R.id.contacts_info_weixin_icon).getVisibility());
        // The loaded user is stored under eim_contact_<userId> as Gson JSON.
        assertEquals("Bob", GsonUtils.fromJson(TbcSPUtils.getSP().getString("eim_contact_u2", ""), UserInfo.class).getUserName());

        card.findViewById(R.id.contacts_info_mobile_layout).performClick();
        // The confirm dialog asks 拨打 13800000000？ (call this number?); only its OK starts the
        // call.
        assertTrue(Older.dialogTexts().contains("拨打 13800000000？"));
        Older.tapInDialog(card.getString(R.string.app_ok));
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        card.findViewById(R.id.contacts_info_qq_layout).performClick();
        assertEquals("12345", ((ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("QQ已复制", Toasts.latest());
        card.findViewById(R.id.contacts_info_weixin_layout).performClick();
        // Tapping the empty WeChat row leaves the QQ number on the clipboard.
        assertEquals("12345", ((ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        card.findViewById(R.id.contacts_info_email_layout).performClick();
        // The email row starts a chooser, and the mailto intent sits inside it as EXTRA_INTENT.
        Intent mail = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:bob@example.com", mail.getDataString());

        View chat = card.findViewById(R.id.contact_info_to_chat_btn);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(chat.getGlobalVisibleRect(shown));
        // The chat button must be fully on screen and at least 40 pixels tall, so a real tap at
        // its centre lands on it.
        assertTrue(shown.height() == chat.getHeight() && shown.height() >= 40);
        View window = card.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
        // Runs the click that the touch events queued on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("rong://com.galmetra.android.defaults/conversation/private?targetId=u2&title=Bob",
                shadowOf(card).getNextStartedActivity().getDataString());
        // Starting the chat also finishes the card.
        assertTrue(card.isFinishing());
    }

    @Test
    public void ownCardAndPrivateChatHideActionsAndAMissingPermissionIsAsked() throws Exception {
        server = Older.start(USERS);
        EimContactsInfoDetailActivity own = open("u1", "Ann", null);
        assertEquals(View.GONE, own.findViewById(R.id.contact_info_to_chat_btn).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.contacts_info_mobile_icon).getVisibility());
        own.findViewById(R.id.contacts_info_mobile_layout).performClick();
        // On the user's own card the mobile row starts nothing.
        assertNull(shadowOf(own).getNextStartedActivity());

        EimContactsInfoDetailActivity fromChat = open("u2", "Bob", "private");
        assertEquals(View.GONE, fromChat.findViewById(R.id.contact_info_to_chat_btn).getVisibility());
        fromChat.findViewById(R.id.contacts_info_mobile_layout).performClick();
        // Opened from a private chat, the card hides the chat button; CALL_PHONE was not granted
        // in this test, so tapping mobile asks for it.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(fromChat).getLastRequestedPermission().requestedPermissions[0]);
    }
}
