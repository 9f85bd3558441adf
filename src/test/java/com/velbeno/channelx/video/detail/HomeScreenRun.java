/*
 * Runs the whole app against a local BackendServer loaded from stubs/backend-data.json and records
 * what the home screen ends up showing. showTheHomeScreen points both API host settings at the
 * server, reruns SecondInitModule and resets the cached API clients, then builds WelcomeActivity
 * and feeds the intent it started into HomeActivity. It advances the main looper until
 * firstVideoPlays reports playback or 30 s pass, prints the visible view tree through the
 * recursive print, and renders the decor view into a PNG. Nothing is asserted; the outcome is only
 * printed.
 */
package com.velbeno.channelx.video.detail;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prefs.store.SettingsStore;
import com.velbeno.channelx.Application;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.backend.BackendServer;
import com.velbeno.channelx.init.module.SecondInitModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import sg.velbeno.HomeActivity;
import sg.velbeno.splash.WelcomeActivity;

/**
 * The README's start command (not part of the test suite): starts the backend stand-in, points the
 * app's host settings at it, launches the launcher activity, waits for the home feed's first video
 * to play, prints the visible views with their ids and texts and saves target/home-screen.png.
 * Run: mvn -B -o test -Dtest=HomeScreenRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenRun {

    @Test
    public void showTheHomeScreen() throws Exception {
        BackendServer backend = BackendServer.start(new File("stubs/backend-data.json"));
        System.out.println("backend stand-in at " + backend.url());
        SettingsStore.Holder.INSTANCE.put("suoApiHost", backend.url());
        SettingsStore.Holder.INSTANCE.put("suoIdHost", backend.url());
        new SecondInitModule().onApplicationCreate((Application) RuntimeEnvironment.getApplication());
        // The resets come after the host settings are written and the init module has run, so
        // clients built from here on are built while both hosts point at backend.url().
        ApiClients.resetApiService();
        ApiClients.resetIdApiService();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // getNextStartedActivity returns the intent WelcomeActivity launched during setup.
        // Robolectric does not start it by itself, so HomeActivity is built from that intent by
        // hand.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        CrossFeedsFragment feed = (CrossFeedsFragment) home.getSupportFragmentManager().findFragmentById(R.id.root);
        // Each pass advances the looper clock by 100 ms and sleeps 20 ms of real time so work on
        // other threads can finish. With a 30000 ms wall-clock deadline and at least 20 ms per
        // pass, the loop runs at most about 1500 times.
        long deadline = System.currentTimeMillis() + 30000;
        while (!firstVideoPlays(feed) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // One more second of looper time runs even after a timeout, so the dump and the picture
        // show the settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println(firstVideoPlays(feed) ? "first video playing" : "first video not playing after 30 s");

        View screen = home.getWindow().getDecorView();
        print(screen, "");
        // The bitmap takes the decor view's laid-out size; with the w360dp-h640dp-xhdpi qualifier
        // (2x density) that is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
        backend.stop();
    }

    /**
     * Walks feed page 0, then its FeedsGroupPresenter's video holder 0, then that holder's
     * VideoPresenter. It returns false while any link is still missing, so it can be polled before
     * the feed has loaded. Playing means prepared and not paused.
     */
    private static boolean firstVideoPlays(CrossFeedsFragment feed) {
        ChannelPageHolder page = feed.adapter == null ? null : feed.adapter.getViewHolder(0);
        if (page == null || page.presenter == null) {
            return false;
        }
        VideoListAdapter.VideoViewHolder holder = ((FeedsGroupPresenter) page.presenter).adapter.getViewHolder(0);
        VideoPresenter presenter = holder == null ? null : (VideoPresenter) holder.getPresenter();
        return presenter != null && presenter.player.isPrepared() && !presenter.player.isPaused();
    }

    /** Prints each view on screen that has an id or a text, indented by depth. */
    private static void print(View view, String indent) {
        Rect shown = new Rect();
        // A view that is hidden or has no on-screen rectangle returns before the recursion, so its
        // whole subtree is skipped.
        if (!view.isShown() || !view.getGlobalVisibleRect(shown)) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            // Ids with a resource entry print as "@name"; an id with no entry makes
            // getResourceEntryName throw, and it prints as "#" plus its number instead.
            try {
                id = "@" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Views with neither an id nor a text are not printed, but their children are still
        // visited, each depth adding two spaces of indent.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"") + " " + shown.toShortString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
