/*
 * Exercises UserCenterActivity under Robolectric for user 1002 against a StandIn backend. It
 * covers reaching the screen from the home feed, the name and the followed and owned channel tabs,
 * unfollowing, creating, renaming and deleting a channel, changing the nickname, and logging out.
 * Each test logs in through SheetHost, opens the activity, waits for its data, and acts through
 * the app's own dialogs: a "menu" fragment with two options and an "input" fragment with a text
 * field and a next-step view. Most results are checked twice, on screen and by fetching the
 * backend's own lists through ApiClients.
 */
package com.velbeno.channelx.user;

import static com.velbeno.channelx.api.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.account.LoginDialogFragment;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.StandIn;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelListResponse;
import com.velbeno.channelx.entity.UserInfoResponse;
import com.velbeno.channelx.video.detail.SheetHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sg.velbeno.HomeActivity;

/**
 * The user center as Bob (user 1002 of the stand-in's data) uses it: he follows Cats and Cooking
 * and owns Mountains, Street music and Bob's picks.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    /**
     * The backend is started before each test and stopped after it, so changes made by one test
     * never reach another.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = SheetHost.standIn();
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    @Test
    public void theFeedsUserButtonOpensTheLoginDialogLoggedOutAndTheUserCenterLoggedIn() throws Throwable {
        // While logged out, the user button shows the login dialog and starts no activity. After
        // login, the same click starts UserCenterActivity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.userCenterView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("login-dialog") instanceof LoginDialogFragment);

        login();
        // Gives the login a simulated second on the main looper to take effect on the home screen
        // before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        home.findViewById(R.id.userCenterView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Takes the home activity through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void theNameAndFollowedChannelsShowAndUnfollowingRemovesOne() throws Throwable {
        login();
        UserCenterActivity activity = open();
        assertEquals("Bob", activity.userNameView.getText().toString());
        // The tab titles carry counts: this user follows two channels and owns three.
        assertEquals("关注的频道·2", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("我的频道·3", activity.tabLayout.getTabAt(1).getText().toString());

        // In the followed list, row 0's more-options view unfollows at once, with no menu. The
        // wait then needs both the backend and the tab's adapter down to one channel.
        rowView(activity.followedChannelsContainer.getRecyclerView(), 0, R.id.moreOptionsView).performClick();
        idleUntil(() -> followedNames().size() == 1 && activity.tabController.tabs.get(0).adapter.items.size() == 1, 5000);
        assertEquals("[Cooking]", followedNames().toString());
        assertEquals("[Cooking]", names(activity.tabController.tabs.get(0).adapter.items).toString());
        assertEquals("关注的频道·1", activity.tabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void anEmptyChannelNameIsRefusedAndANewNameCreatesAChannel() throws Throwable {
        login();
        UserCenterActivity activity = open();
        RecyclerView myChannels = activity.myChannelsContainer.getRecyclerView();

        // Child 0 of the owned list is the create row, which opens the "input" fragment.
        myChannels.getChildAt(0).performClick();
        submitText(activity, "");
        // An empty name only raises the empty-name toast; the backend still lists three owned
        // channels.
        assertEquals(activity.getString(R.string.channel_name_empty_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(3, myChannelNames().size());

        myChannels.getChildAt(0).performClick();
        submitText(activity, "Birds");
        // A new name creates a channel, which then shows on the backend and as a fourth item in
        // the owned tab's adapter.
        idleUntil(() -> myChannelNames().contains("Birds") && activity.tabController.tabs.get(1).adapter.items.size() == 4, 5000);
        assertTrue(names(activity.tabController.tabs.get(1).adapter.items).contains("Birds"));
    }

    @Test
    public void myChannelIsRenamedThenDeleted() throws Throwable {
        login();
        UserCenterActivity activity = open();
        RecyclerView myChannels = activity.myChannelsContainer.getRecyclerView();

        // Row 1 is the first channel, under the create row.
        rowView(myChannels, 1, R.id.moreOptionsView).performClick();
        // Option 0 of the channel menu renames and option 1 deletes, which is how this test uses
        // them.
        pickOption(activity, 0);
        submitText(activity, "High mountains");
        idleUntil(() -> myChannelNames().contains("High mountains"), 5000);
        // the backend may hold the new name before the app has its answer
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        // The toast is read only after one exists, since until then the latest toast text is null.
        assertEquals(activity.getString(R.string.channel_name_update_success), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> names(activity.tabController.tabs.get(1).adapter.items).contains("High mountains"), 5000);
        assertTrue(names(activity.tabController.tabs.get(1).adapter.items).contains("High mountains"));

        rowView(myChannels, 1, R.id.moreOptionsView).performClick();
        pickOption(activity, 1);
        // The tab's adapter holds only channels, while the list adds the create row above them. So
        // after deleting one of three, both the backend and the adapter hold two.
        idleUntil(() -> myChannelNames().size() == 2 && activity.tabController.tabs.get(1).adapter.items.size() == 2, 5000);
        assertFalse(myChannelNames().contains("High mountains"));
    }

    @Test
    public void theNewNicknameIsShownAndStoredOnTheBackend() throws Throwable {
        login();
        UserCenterActivity activity = open();

        activity.userNameView.performClick();
        submitText(activity, "Bobby");
        idleUntil(() -> "Bobby".equals(activity.userNameView.getText().toString()), 5000);
        // The nickname is confirmed by reading user info for the logged-in user back from the
        // backend.
        assertEquals("Bobby", SheetHost.fetch(ApiClients.getApiService().getUserInfo().map(new ItemsExtractor<UserInfoResponse>())).userInfo.userName);
    }

    @Test
    public void theLogoutButtonLogsOutAndCloses() throws Throwable {
        login();
        UserCenterActivity activity = open();

        activity.logoutView.performClick();
        // Logout is finished once the account no longer holds user 1002. By then the activity must
        // be finishing and no login remains.
        idleUntil(() -> AccountManager.getInstance().getUserId() != 1002, 5000);
        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.getInstance().hasLogin());
    }

    /**
     * Logs in with the number that belongs to user 1002.
     */
    private void login() throws Throwable {
        SheetHost.login(standIn, "13800000002");
    }

    /**
     * Ready means a shown name, at least one followed channel, and more than one owned row (the
     * create row plus at least one channel), within 5 seconds.
     */
    private static UserCenterActivity open() throws Exception {
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        idleUntil(() -> activity.userNameView.length() > 0
                && activity.tabController.tabs.get(0).adapter.getItemCount() > 0
                && activity.myChannelsContainer.getRecyclerView().getChildCount() > 1, 5000);
        return activity;
    }

    /**
     * getChildAt counts laid-out children, not adapter positions, so this is only valid for rows
     * that are on screen.
     */
    private static View rowView(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    /**
     * Waits for the "menu" fragment and for both of its option rows, clicks the chosen one and
     * runs what it posted.
     */
    private static void pickOption(UserCenterActivity activity, int option) throws Exception {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("menu") != null, 2000);
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("menu");
        RecyclerView options = menu.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> options.getChildCount() == 2, 2000);
        options.getChildAt(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the "input" fragment, types the text, presses its next-step view and runs what
     * that posts on the main looper.
     */
    private static void submitText(UserCenterActivity activity, String text) throws Exception {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("input") != null, 2000);
        Fragment input = activity.getSupportFragmentManager().findFragmentByTag("input");
        ((EditText) input.getView().findViewById(R.id.channelNameEditText)).setText(text);
        input.getView().findViewById(R.id.nextStepView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The channels Bob follows, as the backend has them.
     */
    private static List<String> followedNames() throws Exception {
        return names(SheetHost.fetch(ApiClients.getApiService().getUserLikeChannelList(false, null, 1002).map(new ItemsExtractor<ChannelListResponse>())).channels);
    }

    private static List<String> myChannelNames() throws Exception {
        // The logged-in user's own channels as the backend lists them, fetched with a null user
        // id.
        return names(SheetHost.fetch(ApiClients.getApiService().getChannelByUserId(null).map(new ItemsExtractor<ChannelListResponse>())).channels);
    }

    /**
     * Reduces channels to their names in list order, so checks can compare names or a toString
     * form such as "[Cooking]".
     */
    private static List<String> names(List<ChannelDataBundle> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelDataBundle channel : channels) {
            names.add(channel.getChannelInfo().getChannelName());
        }
        return names;
    }
}
