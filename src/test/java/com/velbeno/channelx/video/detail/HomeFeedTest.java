/*
 * End-to-end tests of the home feed under Robolectric. Each test starts a BackendServer from the
 * seed data, points the app's API and id hosts at it and saves a guest account. It then launches
 * WelcomeActivity and HomeActivity and drives CrossFeedsFragment, a horizontal pager of channels
 * in which each page holds a vertical pager of videos. waitUntil alternately idles the main looper
 * and sleeps until a condition holds or 15 seconds pass. waitForPlaying builds on it to wait until
 * a given channel page shows a given video whose player is prepared and not paused. The cleanup
 * destroys any live home activity before stopping the server.
 */
package com.velbeno.channelx.video.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.prefs.store.SettingsStore;
import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.backend.BackendServer;
import com.velbeno.channelx.entity.MobileLoginResponse;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.init.module.SecondInitModule;
import com.velbeno.channelx.thread.ThreadPools;
import com.velbeno.channelx.widget.PageRecyclerView;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sg.velbeno.HomeActivity;
import sg.velbeno.cache.PrefetchService;
import sg.velbeno.splash.WelcomeActivity;

/**
 * The home feed and its video pages, run as a user runs them: from the launcher, on the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private BackendServer backend;
    /**
     * The controller of the current home activity. launchHome replaces it, and cleanup destroys it
     * only if the test has not already done so.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void startTheBackendAndPointTheAppAtIt() throws Exception {
        backend = BackendServer.start(new File("stubs/backend-data.json"));
        pointAppAt(backend.url());
        // Saves a guest account, so each test starts logged out unless it saves another one.
        saveAccount("{}");
    }

    @After
    public void stopTheBackend() {
        if (home != null && !home.get().isDestroyed()) {
            home.pause().stop().destroy();
        }
        backend.stop();
    }

    @Test
    public void launcherOpensTheFeedAndBackTwiceQuits() {
        // The push id given at launch must reach the home intent inside its "push" bundle.
        Intent launch = new Intent().putExtra("push_msg_id", "7");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The welcome screen starts PrefetchService, hands off to the home activity and finishes.
        assertEquals(PrefetchService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals("7", next.getBundleExtra("push").getString("push_msg_id"));
        assertTrue(welcome.isFinishing());

        home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.root) instanceof CrossFeedsFragment);
        // recreated by the system, the screen keeps the one restored feed
        home.recreate();
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().size());
        // a configuration change restarts the screen with its own intent
        home.get().onConfigurationChanged(new Configuration(home.get().getResources().getConfiguration()));
        // The restart takes the form of a new HomeActivity start while this instance finishes.
        assertEquals(HomeActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.get().isFinishing());
        home.pause().stop().destroy();
        // Each destroy of the home activity stops PrefetchService, which is checked after both
        // destroys.
        assertEquals(PrefetchService.class.getName(), nextStoppedService());
        home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        // The first back press only shows the back-twice toast and keeps the activity. The second
        // one finishes it.
        home.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.get().getString(R.string.KS_BACK_TWICE_TO_QUIT), ShadowToast.getTextOfLatestToast());
        assertFalse(home.get().isFinishing());
        home.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.get().isFinishing());
        home.pause().stop().destroy();
        assertEquals(PrefetchService.class.getName(), nextStoppedService());
    }

    @Test
    public void guestFeedPlaysThroughTheProxyAndPagesSideways() {
        CrossFeedsFragment feed = launchHome();
        VideoPresenter first = waitForPlaying(feed, 0, 0);
        assertEquals("频道:Cats", channel(feed, 0).channelNameView.getText().toString());
        assertEquals("A cat on a sofa", ((VideoBoxView) first.view).videoTitleView.getText().toString());
        assertTrue(first.playUrl.startsWith("http://127.0.0.1:"));
        assertFalse(first.playUrl.startsWith(backend.url()));
        // highlight channels, one page of more channels, and the loading placeholder
        assertEquals(5, feed.adapter.getItemCount());

        swipe(feed.horizontalRecyclerView, 1);
        waitForPlaying(feed, 1, 0);
        // After paging to channel 1, channel 0's player is neither prepared nor preparing. Its
        // presenter, if any, must be detached.
        assertFalse("the old channel's video is torn down", first.player.isPrepared() || first.player.isPreparing());
        assertFalse(channel(feed, 0).presenter == null ? false : ((FeedsGroupPresenter) channel(feed, 0).presenter).attached);

        // Of the 5 items, position 4 is the placeholder. Once it is reached and the next page
        // loads, position 4 holds a real channel and the count is 6.
        swipe(feed.horizontalRecyclerView, 3);
        swipe(feed.horizontalRecyclerView, 4);
        // reaching the placeholder loads the next page of channels
        waitUntil(() -> feed.adapter.getItemCount() == 6);
        assertEquals("Bob's picks", feed.adapter.getItem(4).getChannelInfo().getChannelName());
    }

    @Test
    public void videosPageUpAndAnExhaustedChannelSaysSo() {
        CrossFeedsFragment feed = launchHome();
        waitForPlaying(feed, 0, 0);
        swipe(feed.horizontalRecyclerView, 1);
        VideoPresenter first = waitForPlaying(feed, 1, 0);
        PageRecyclerView videos = channel(feed, 1).pageRecyclerView;
        // Channel 1 starts with 4 video items.
        assertEquals(4, videos.getAdapter().getItemCount());

        swipe(videos, 1);
        waitForPlaying(feed, 1, 1);
        assertFalse(first.player.isPrepared() || first.player.isPreparing());
        swipe(videos, 2);
        waitForPlaying(feed, 1, 2);
        // Reaching position 3, the last item, makes the channel learn it has nothing more. Its
        // count drops to 3 and the exhausted toast shows.
        swipe(videos, 3);
        waitUntil(() -> videos.getAdapter().getItemCount() == 3);
        assertEquals(feed.getString(R.string.toast_channel_exhaust), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedChannelAlreadyInTheFeedStartsAtItsFirstVideo() {
        CrossFeedsFragment feed = launchHome();
        waitForPlaying(feed, 0, 0);
        // Channel 0 is first moved to its second video, so that the copy starting at video 0 later
        // shows it does not inherit that position.
        swipe(channel(feed, 0).pageRecyclerView, 1);
        waitForPlaying(feed, 0, 1);
        channel(feed, 0).channelNameView.performClick();
        waitUntil(() -> home.get().getSupportFragmentManager().findFragmentByTag("channelDetail") != null);
        View sheet = ((DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("channelDetail")).getView();
        RecyclerView recommended = ((TipsRecyclerViewContainer) sheet.findViewById(R.id.recommendChannelListContainer)).getRecyclerView();
        waitUntil(() -> recommended.findViewHolderForAdapterPosition(0) != null);
        // the channel's own sheet recommends it first: a second copy of it comes next in the feed
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The feed moves itself onto the inserted copy at position 1.
        waitUntil(() -> feed.horizontalRecyclerView.getCurrentPosition() == 1);
        assertEquals("Cats", feed.adapter.getItem(1).getChannelInfo().getChannelName());
        waitForPlaying(feed, 1, 0);
        // the page the copy repeats keeps its own videos: it plays the one it shows, pages down,
        // and the copy, swiped back to, plays its first video again
        swipe(feed.horizontalRecyclerView, 0);
        // The original page is read at whatever video it currently shows, instead of assuming
        // video 1.
        PageRecyclerView original = channel(feed, 0).pageRecyclerView;
        int shown = original.getCurrentPosition();
        waitForPlaying(feed, 0, shown);
        swipe(original, shown + 1);
        waitForPlaying(feed, 0, shown + 1);
        swipe(feed.horizontalRecyclerView, 1);
        waitForPlaying(feed, 1, 0);
    }

    @Test
    public void tapPausesAndResumesAndDoubleTapHidesTheOverlayForTheNextStart() {
        CrossFeedsFragment feed = launchHome();
        VideoPresenter presenter = waitForPlaying(feed, 0, 0);
        VideoBoxView page = (VideoBoxView) presenter.view;

        // Each single tap gets 400 ms of looper time before its effect is checked. The two taps
        // below come back to back and act as a double tap.
        tap(page);
        idle(Duration.ofMillis(400));
        assertTrue(presenter.player.isPaused());
        assertEquals(View.VISIBLE, page.playTriggerIconView.getVisibility());
        tap(page);
        idle(Duration.ofMillis(400));
        assertFalse(presenter.player.isPaused());

        tap(page);
        tap(page);
        idle(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, page.videoTitleView.getVisibility());
        // The hidden overlay is stored as showElements false in SettingsStore, so a fresh launch
        // also starts with the title invisible.
        assertFalse(SettingsStore.Holder.INSTANCE.get("showElements", Boolean.class, true));

        home.pause().stop().destroy();
        CrossFeedsFragment again = launchHome();
        VideoBoxView next = (VideoBoxView) waitForPlaying(again, 0, 0).view;
        assertEquals(View.INVISIBLE, next.videoTitleView.getVisibility());
    }

    @Test
    public void likeThenUnlikeChangesTheCountOnScreenAndOnTheBackend() {
        // Logs in as user 1003 by saving that login response directly.
        saveAccount("{\"userId\":1003,\"passToken\":\"pt-carol\"}");
        CrossFeedsFragment feed = launchHome();
        VideoPresenter presenter = waitForPlaying(feed, 0, 0);
        VideoBoxView page = (VideoBoxView) presenter.view;
        String id = presenter.videoInfo.getId();
        // The channel id comes from the bundle held by channel 0's presenter and is used for the
        // backend lookups.
        long channelId = ((FeedsGroupPresenter) channel(feed, 0).presenter).bundle.getChannelInfo().getChannelId();
        long before = backendLikes(channelId, id);
        String shown = page.likeCountView.getText().toString();

        page.likeTriggerView.performClick();
        waitUntil(() -> backendLikes(channelId, id) == before + 1);
        assertTrue(page.likeTriggerView.isSelected());
        assertNotSame(shown, page.likeCountView.getText().toString());

        idle(Duration.ofMillis(600));
        page.likeTriggerView.performClick();
        waitUntil(() -> backendLikes(channelId, id) == before);
        assertEquals(shown, page.likeCountView.getText().toString());
    }

    @Test
    public void leavingBeforeTheScreenReceiverIsRegisteredLeavesNoneRegistered() throws Exception {
        // the background worker is busy, so the page's receiver registration waits behind it
        CountDownLatch busy = new CountDownLatch(1);
        // Keeps a background pool thread busy until the latch opens, or for 30 seconds at most.
        ThreadPools.BACKGROUND.submit(() -> busy.await(30, TimeUnit.SECONDS));
        waitForPlaying(launchHome(), 0, 0);
        home.pause().stop().destroy();
        busy.countDown();
        // Blocks until an empty task, submitted after the release, has run. Only then are the
        // registered receivers listed.
        ThreadPools.BACKGROUND.submit(() -> null).get();
        // No FeedsGroupPresenter.ScreenReceiver may stay registered with the application once the
        // page has been destroyed.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(registered.broadcastReceiver instanceof FeedsGroupPresenter.ScreenReceiver);
        }
    }

    @Test
    public void withTheBackendDownTheFeedShowsTheNetworkTipAndItsRetryLoads() throws Exception {
        // The url is kept so that the server can be restarted on the same port.
        String url = backend.url();
        backend.stop();
        CrossFeedsFragment feed = launchHome();
        waitUntil(() -> feed.getString(R.string.network_unavailable).equals(tipText(feed)));

        BackendServer.main(new String[]{"stubs/backend-data.json", url.substring(url.lastIndexOf(':') + 1)});
        findTip(feed).performClick();
        // a second tap while the first load runs starts no second one
        findTip(feed).performClick();
        waitForPlaying(feed, 0, 0);
        swipe(feed.horizontalRecyclerView, 1);
        waitForPlaying(feed, 1, 0);
        assertEquals(5, feed.adapter.getItemCount());
    }

    // --- the host's part: launching, waiting, touching ---

    private void pointAppAt(String url) {
        // Both hosts are pointed at the server, the init module runs again, and both API clients
        // are reset so they are rebuilt against these hosts.
        SettingsStore.Holder.INSTANCE.put("suoApiHost", url);
        SettingsStore.Holder.INSTANCE.put("suoIdHost", url);
        new SecondInitModule().onApplicationCreate((com.velbeno.channelx.Application) RuntimeEnvironment.getApplication());
        ApiClients.resetApiService();
        ApiClients.resetIdApiService();
    }

    /**
     * The class name of the next service the application stopped, or null if there is none.
     */
    private static String nextStoppedService() {
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        return stopped == null ? null : stopped.getComponent().getClassName();
    }

    /**
     * Launches as the launcher does: the welcome screen's next started intent builds the home
     * activity, whose root fragment is the feed.
     */
    private CrossFeedsFragment launchHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        return (CrossFeedsFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.root);
    }

    /** Saves a login the way the app does after signing in; "{}" is a guest. */
    private static void saveAccount(String login) {
        // Parses the JSON into a MobileLoginResponse, resets the account with it and waits for the
        // reset to emit.
        await(AccountManager.getInstance().reset(new Gson().fromJson(login, MobileLoginResponse.class)));
    }

    /**
     * Subscribes, then idles and polls until the first item arrives and returns it. An observable
     * that never emits fails with the 15 second timeout.
     */
    private static <T> T await(Observable<T> observable) {
        List<T> items = new ArrayList<>();
        observable.subscribe(items::add);
        waitUntil(() -> !items.isEmpty());
        return items.get(0);
    }

    /**
     * The holder the feed adapter keeps for that channel position.
     */
    private static ChannelPageHolder channel(CrossFeedsFragment feed, int position) {
        return feed.adapter.getViewHolder(position);
    }

    private static VideoPresenter waitForPlaying(CrossFeedsFragment feed, int channel, int video) {
        waitUntil(() -> playing(feed, channel, video) != null);
        return playing(feed, channel, video);
    }

    /**
     * The presenter of the video that page's pager shows, when it is that video and its player is
     * prepared and not paused. The pager's own child is asked, not the holder its adapter
     * registered for the position, which another pager bound to the same adapter could hold.
     */
    private static VideoPresenter playing(CrossFeedsFragment feed, int channel, int video) {
        ChannelPageHolder page = channel(feed, channel);
        // Not playing yet if the page is unbound, has no presenter or shows another video.
        if (page == null || page.presenter == null || page.pageRecyclerView.getCurrentPosition() != video) {
            return null;
        }
        VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) page.pageRecyclerView.findViewHolderForAdapterPosition(video);
        VideoPresenter presenter = holder == null ? null : (VideoPresenter) holder.getPresenter();
        return presenter != null && presenter.player.isPrepared() && !presenter.player.isPaused() ? presenter : null;
    }

    /**
     * Fetches up to 20 of the channel's videos from the backend and returns the like count of the
     * one with this id. A missing id fails the test.
     */
    private static long backendLikes(long channelId, String id) {
        for (VideoInfo video : await(ApiClients.getApiService().getChannelPhotosByAll(channelId, 20, "")).data.photos) {
            if (video.getId().equals(id)) {
                return video.getLikeCount();
            }
        }
        throw new AssertionError("no video " + id);
    }

    /**
     * Returns the first visible TextView among the tips container's direct children, or null if
     * there is none.
     */
    private static View findTip(CrossFeedsFragment feed) {
        for (int i = 0; i < feed.tipsRecyclerViewContainer.getChildCount(); i++) {
            View child = feed.tipsRecyclerViewContainer.getChildAt(i);
            if (child instanceof android.widget.TextView && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    private static String tipText(CrossFeedsFragment feed) {
        View tip = findTip(feed);
        return tip == null ? null : ((android.widget.TextView) tip).getText().toString();
    }

    /**
     * Smooth-scrolls the pager and waits until it reports the target as its current position.
     */
    private static void swipe(PageRecyclerView pager, int position) {
        pager.smoothScrollToPosition(position);
        waitUntil(() -> pager.getCurrentPosition() == position);
    }

    /**
     * Sends a DOWN and then an UP at (100, 100) with 50 ms of looper time after each, so the UP's
     * event time is later than the DOWN's.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        idle(Duration.ofMillis(50));
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        idle(Duration.ofMillis(50));
    }

    /**
     * Advances the main looper's clock by the duration and runs every task that falls due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Each failed check idles 50 ms of looper time and sleeps 10 ms of real time, so server and
     * pool threads can make progress. After 15 seconds of real time it fails with "timed out".
     * That failure is an Error, so the catch below passes it through, while exceptions thrown by
     * the condition are wrapped in an AssertionError.
     */
    static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < deadline);
                idle(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
