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
import java.util.Map;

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
        // A test before that did not settle may have saved its account here while restart settled.
        SettingsStore.Holder.INSTANCE.put(AccountManager.class.getName(), null);
    }

    /**
     * What a new process starts with: the app's start, no services built, no account loaded. The
     * work of the process before ends first, against this stand-in.
     */
    public void restart() throws Exception {
        ((Application) RuntimeEnvironment.getApplication()).onCreate();
        ApiClients.resetApiService();
        ApiClients.resetIdApiService();
        settle();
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

    /**
     * As the feed does at start, long before anyone can log in: the visitor id is fetched, and the
     * account syncs that fetch starts have ended.
     */
    public static void fetchVisitorId() throws Exception {
        AccountManager.getInstance().getUserId();
        settle();
    }

    /**
     * Runs the main looper until no RxJava worker thread has run a task for a while, so that no
     * account sync or request under way writes into what comes next. (A playing video keeps
     * posting to the main looper; it is no such work.)
     */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 10; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy() ? 0 : quiet + 1;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("background work still runs");
            }
        }
    }

    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getName().startsWith("Rx")) {
                for (StackTraceElement frame : thread.getValue()) {
                    // An idle worker waits in its pool's queue; a running task has a FutureTask frame.
                    if (frame.getClassName().endsWith("FutureTask")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void stop() throws Exception {
        settle();
        server.stop();
    }
}
