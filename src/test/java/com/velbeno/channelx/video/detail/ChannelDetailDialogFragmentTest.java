/*
 * Tests ChannelDetailDialogFragment, the sheet about one channel, against a StandIn backend. One
 * test opens it as a user would, from the channel name in the home feed, checks its header, and
 * checks that picking a recommendation closes the sheet and puts that channel next in the feed.
 * The other tests show the sheet on a SheetHost with the first highlighted channel in its args.
 * They check that following while logged out opens the login dialog, and that following then
 * unfollowing updates the button, the like count and the backend.
 */
package com.velbeno.channelx.video.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.account.LoginDialogFragment;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.StandIn;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelInfo;
import com.velbeno.channelx.entity.ChannelListResponse;
import com.velbeno.channelx.video.detail.channel.ChannelDetailDialogFragment;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.velbeno.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailDialogFragmentTest {
    /**
     * The backend is started fresh for each test and stopped after it.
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

    /** The highlighted channels as the current user sees them: Cats, then Mountains. */
    private static ChannelDataBundle highlighted(int index) throws Exception {
        // Fetched again on each call with the current user id, so the result reflects the
        // backend's state after a follow or unfollow.
        return SheetHost.fetch(ApiClients.getApiService().getHighlightChannelList(AccountManager.getInstance().getUserId())
                .map(new ItemsExtractor<ChannelListResponse>())).channels.get(index);
    }

    private static String text(DialogFragment sheet, int id) {
        return ((TextView) sheet.getView().findViewById(id)).getText().toString();
    }

    private DialogFragment openOnHost(SheetHost host) throws Exception {
        ChannelDetailDialogFragment sheet = new ChannelDetailDialogFragment();
        // The sheet reads its channel from args, so they must be set before the host shows it.
        sheet.args.put("channel", highlighted(0));
        return host.show(sheet);
    }

    @Test
    public void theFeedsChannelNameOpensTheSheetAndAPickedRecommendationComesNextInTheFeed() throws Throwable {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CrossFeedsFragment feed = (CrossFeedsFragment) home.getSupportFragmentManager().findFragmentById(R.id.root);
        // The feed is ready once position 0 is bound and its name view shows the first channel.
        // The first load is allowed 10 seconds.
        StandIn.idleUntil(() -> feed.horizontalRecyclerView.findViewHolderForAdapterPosition(0) != null
                && ((ChannelPageHolder) feed.horizontalRecyclerView.findViewHolderForAdapterPosition(0))
                .channelNameView.getText().toString().equals("频道:Cats"), 10000);
        // The item count before the pick, so that exactly one insertion can be checked.
        int channels = feed.adapter.getItemCount();

        ((ChannelPageHolder) feed.horizontalRecyclerView.findViewHolderForAdapterPosition(0)).channelNameView.performClick();
        StandIn.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("channelDetail") != null, 5000);
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("channelDetail");
        assertEquals("Cats", text(sheet, R.id.channelNameView));
        assertEquals("创建者 Alice", text(sheet, R.id.channelCreatorView));
        // The header is built from the channel's data: the name, the creator line, and a like
        // count of 1 with a video count of 5.
        assertEquals("1 喜欢 · 5 视频", text(sheet, R.id.channelStatView));

        RecyclerView recommended = ((TipsRecyclerViewContainer) sheet.getView()
                .findViewById(R.id.recommendChannelListContainer)).getRecyclerView();
        // Waits for the second recommendation to be bound, so both rows exist before the count of
        // 2 is checked.
        StandIn.idleUntil(() -> recommended.findViewHolderForAdapterPosition(1) != null, 5000);
        assertEquals(2, recommended.getAdapter().getItemCount());
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Picking inserts one channel into the feed and dismisses the sheet. Since the channel's
        // own sheet lists it first, position 1 right after it holds the same channel again.
        StandIn.idleUntil(() -> feed.adapter.getItemCount() == channels + 1, 5000);
        assertFalse(sheet.isAdded());
        assertEquals("Cats", feed.adapter.getItem(1).getChannelInfo().getChannelName());
    }

    @Test
    public void followingLoggedOutOpensTheLoginDialog() throws Throwable {
        SheetHost host = SheetHost.start();
        DialogFragment sheet = openOnHost(host);
        sheet.getView().findViewById(R.id.followChannelView).performClick();
        // With no login, the follow click makes the host show the "login-dialog" fragment instead
        // of following.
        assertTrue(host.shown("login-dialog") instanceof LoginDialogFragment);
    }

    @Test
    public void followThenUnfollowChangesTheButtonTheCountAndTheBackend() throws Throwable {
        // This user does not follow the first channel at the start, so the button starts in its
        // unfollowed text with 1 like.
        SheetHost.login(standIn, "13800000003");
        DialogFragment sheet = openOnHost(SheetHost.start());
        TextView follow = sheet.getView().findViewById(R.id.followChannelView);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        StandIn.idleUntil(() -> follow.getText().toString().equals("已关注"), 5000);
        assertTrue(follow.isSelected());
        // One more follower raises the like count in the stat line from 1 to 2, while the video
        // count stays 5.
        assertEquals("2 喜欢 · 5 视频", text(sheet, R.id.channelStatView));
        // Re-fetched from the backend, the channel reports this user's like status as true and the
        // count as 2.
        ChannelInfo onBackend = highlighted(0).getChannelInfo();
        assertTrue(onBackend.currentLikeStatus);
        assertEquals(2, onBackend.getChannelLikeCount());

        follow.performClick();
        StandIn.idleUntil(() -> follow.getText().toString().equals("关注"), 5000);
        assertFalse(follow.isSelected());
        assertEquals("1 喜欢 · 5 视频", text(sheet, R.id.channelStatView));
        // Unfollowing brings the screen back to 1 like and the backend's status back to false.
        assertFalse(highlighted(0).getChannelInfo().currentLikeStatus);
    }
}
