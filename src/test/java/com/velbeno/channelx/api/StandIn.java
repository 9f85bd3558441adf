package com.velbeno.channelx.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prefs.store.SettingsStore;
import com.velbeno.channelx.Application;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.backend.BackendServer;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in and points the app at it through its own settings, as a fresh
 * process would see them.
 */
public final class StandIn {
    public final BackendServer server;

    public StandIn() throws Exception {
        this(new File("stubs/backend-data.json"));
    }

    public StandIn(File data) throws Exception {
        server = BackendServer.start(data);
        SettingsStore.Holder.INSTANCE.put("suoApiHost", server.url());
        SettingsStore.Holder.INSTANCE.put("suoIdHost", server.url());
        restart();
    }

    /**
     * What a new process starts with: the app's start, no services built, no account loaded.
     */
    public void restart() throws Exception {
        ((Application) RuntimeEnvironment.getApplication()).onCreate();
        ApiClients.resetApiService();
        ApiClients.resetIdApiService();
        Field account = AccountManager.class.getDeclaredField("sAccountManager");
        account.setAccessible(true);
        account.set(null, null);
        idleUntil(() -> false, 50);
    }

    /**
     * Subscribes on the main thread and runs its looper until the stream ends.
     */
    public static <T> List<T> await(Observable<T> observable) throws Throwable {
        List<T> items = new ArrayList<>();
        Throwable[] error = new Throwable[1];
        boolean[] done = new boolean[1];
        observable.subscribe(items::add, e -> {
            error[0] = e;
            done[0] = true;
        }, () -> done[0] = true);
        idleUntil(() -> done[0], 10000);
        if (error[0] != null) {
            throw error[0];
        }
        return items;
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    public static void idleUntil(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    public void stop() {
        server.stop();
    }
}
