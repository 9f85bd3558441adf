/*
 * Runs the application's start under Robolectric and checks three things it sets up. Debug
 * settings saved in SettingsStore are read back into AppConfig, ApiUrls and DeviceInfo by
 * onCreate. SettingsStore returns the caller's default for an absent key and the stored value
 * after a put, objects included. The application's ActivityStack tracks activities as they are
 * created and destroyed, with the newest last.
 */
package com.velbeno.channelx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prefs.store.SettingsStore;
import com.velbeno.channelx.api.ApiUrls;
import com.velbeno.channelx.app.DeviceInfo;
import com.velbeno.channelx.init.module.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.velbeno.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void debugSettingsSavedAreRestoredAtTheNextStart() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The application Robolectric created must also be the static instance the app code
        // reaches through getInstance.
        assertSame(app, Application.getInstance());
        SettingsStore settings = SettingsStore.Holder.INSTANCE;
        settings.put("debugMode", true);
        settings.put("suoApiHost", "http://127.0.0.1:8080");
        settings.put("deviceId", "device-7");
        settings.put("useAuditMode", true);
        settings.put("auditToken", "audit-7");
        // DEBUG is cleared first, so a true value after onCreate can only come from the saved
        // debugMode setting.
        AppConfig.DEBUG = false;

        // onCreate runs again here, so it reads the values put above.
        app.onCreate();

        assertTrue(AppConfig.DEBUG);
        assertTrue(AppConfig.testEnvironment);
        assertEquals("http://127.0.0.1:8080", ApiUrls.apiHost);
        assertEquals("device-7", DeviceInfo.deviceId);
        assertEquals("audit-7", AppConfig.auditToken);
    }

    @Test
    public void settingsStoreGivesTheDefaultUntilAKeyIsPut() {
        SettingsStore settings = SettingsStore.Holder.INSTANCE;
        // With no "style" key the supplied default 3 comes back; after put(1), the stored 1 wins
        // over the same default.
        assertEquals(Integer.valueOf(3), settings.get("style", Integer.class, 3));
        assertFalse(settings.getBoolean("needSwipeTips"));
        settings.put("style", 1);
        settings.put("needSwipeTips", true);
        assertEquals(Integer.valueOf(1), settings.get("style", Integer.class, 3));
        assertTrue(settings.getBoolean("needSwipeTips"));
        // An object value comes back by class: reading "account" as Account returns an object
        // whose level is 7.
        settings.put("account", new Account("u1", 7));
        assertEquals(7, settings.get("account", Account.class, null).level);
    }

    @Test
    public void activityStackKeepsTheLastShownActivityOnTop() {
        ActivityStack stack = ((Application) RuntimeEnvironment.getApplication()).activityStack;
        // setup() takes each activity all the way to resumed, so the second one ends up as the
        // last element of the stack.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), stack.activities.get(stack.activities.size() - 1));

        // Destroying the top activity leaves the first one last; destroying that one too empties
        // the stack.
        second.pause().stop().destroy();
        assertSame(first.get(), stack.activities.get(stack.activities.size() - 1));
        first.pause().stop().destroy();
        assertTrue(stack.isEmpty());
    }

    /**
     * Plain value with two final fields, used only to check that SettingsStore stores and returns
     * an object.
     */
    static final class Account {
        final String name;
        final int level;

        Account(String name, int level) {
            this.name = name;
            this.level = level;
        }
    }
}
