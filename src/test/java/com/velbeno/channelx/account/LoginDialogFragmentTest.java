/*
 * Drives LoginDialogFragment on a FragmentActivity against a local BackendServer. setUp points
 * both API hosts at the server, reruns the app start, rebuilds both services, clears the
 * AccountManager singleton and fetches a visitor id, all before showing the dialog. The tests type
 * into the dialog's views, click through click(), and wait with idleUntil, which idles the main
 * looper until a condition holds or ten seconds pass. One test covers a successful SMS login with
 * its countdown; the other covers an empty phone, the terms checkbox and a wrong code.
 */
package com.velbeno.channelx.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.prefs.store.SettingsStore;
import com.velbeno.channelx.Application;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.StandIn;
import com.velbeno.channelx.backend.BackendServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogFragmentTest {
    private BackendServer server;
    private LoginDialogFragment dialog;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(new File("stubs/backend-data.json"));
        SettingsStore.Holder.INSTANCE.put("suoApiHost", server.url());
        SettingsStore.Holder.INSTANCE.put("suoIdHost", server.url());
        ((Application) RuntimeEnvironment.getApplication()).onCreate();
        ApiClients.resetApiService();
        ApiClients.resetIdApiService();
        // The singleton field is nulled by reflection so the next getInstance cannot reuse an
        // account object from an earlier test.
        Field account = AccountManager.class.getDeclaredField("sAccountManager");
        account.setAccessible(true);
        account.set(null, null);
        StandIn.fetchVisitorId();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new LoginDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "login-dialog");
        // A condition that is true at once still idles the looper once, which runs the work posted
        // by show.
        idleUntil(() -> true);
    }

    @After
    public void tearDown() throws Exception {
        // settle lets the background account work end before the server it talks to is stopped.
        StandIn.settle();
        server.stop();
    }

    @Test
    public void phoneAndIssuedSmsCodeLogInStoreTheAccountAndClose() throws Exception {
        dialog.phoneNumberText.setText("13800000002");
        click(R.id.sendCodeView);
        // Waits until the button leaves its initial send label, that is, until the countdown has
        // started at 60.
        idleUntil(() -> !dialog.sendCodeButton.getText().toString().equals(dialog.getString(R.string.text_verify_code_send)));
        assertEquals(dialog.getString(R.string.text_verify_code_count_down, 60), dialog.sendCodeButton.getText().toString());
        assertFalse(dialog.sendCodeButton.isEnabled());
        // Advancing the main looper's clock by 2 s moves the countdown from 60 to 58, one step per
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(dialog.getString(R.string.text_verify_code_count_down, 58), dialog.sendCodeButton.getText().toString());

        dialog.verifyCodeText.setText(server.issuedCode("+86", "13800000002"));
        click(R.id.nextStepView);
        // A correct code removes the dialog, shows the success toast and stores the account under
        // AccountManager's class name with user id 1002.
        idleUntil(() -> !dialog.isAdded());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AccountManager.getInstance().hasLogin());
        AccountManager stored = SettingsStore.Holder.INSTANCE.get(AccountManager.class.getName(), AccountManager.class, null);
        assertEquals(1002, stored.userId);
        assertEquals("Bob", AccountManager.getInstance().userInfo.userName);
    }

    @Test
    public void aWrongCodeShowsTheBackendMessageAnEmptyPhoneGetsNoCodeAndNextNeedsTheTerms() throws Exception {
        // With the phone field empty, the button comes back enabled with its send label, and the
        // server has issued no code for an empty number.
        click(R.id.sendCodeView);
        idleUntil(() -> dialog.sendCodeButton.isEnabled());
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(dialog.getString(R.string.text_verify_code_send), dialog.sendCodeButton.getText().toString());
        assertNull(server.issuedCode("+86", ""));

        dialog.phoneNumberText.setText("13800000009");
        click(R.id.sendCodeView);
        idleUntil(() -> server.issuedCode("+86", "13800000009") != null);
        // The "x" prefix makes the code wrong while keeping the field non-empty.
        dialog.verifyCodeText.setText("x" + server.issuedCode("+86", "13800000009"));
        // nextStepView stays disabled while the terms box is unchecked, whatever the code field
        // holds; checking the box enables it.
        dialog.agreeUserTermView.setChecked(false);
        assertFalse(dialog.nextStepView.isEnabled());
        dialog.verifyCodeText.append("1");
        assertFalse(dialog.nextStepView.isEnabled());
        dialog.agreeUserTermView.setChecked(true);
        assertTrue(dialog.nextStepView.isEnabled());
        click(R.id.nextStepView);
        // A wrong code shows the backend's message as a toast, enables the button again, keeps the
        // dialog open and leaves no login.
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && dialog.nextStepView.isEnabled());
        assertTrue(dialog.isAdded());
        assertFalse(AccountManager.getInstance().hasLogin());
    }

    private void click(int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike StandIn.idleUntil, which returns quietly at its deadline, this one throws, so a
     * condition that never holds fails the test.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in time");
    }
}
