/*
 * Drives CollectToChannelDialogFragment for video v6 as a user logged in by SMS code, with a fresh
 * StandIn for each test. setUp waits until the channel adapter holds 2 rows. The tests use row 0
 * to open the name editor for a new channel and the later rows for the user's existing channels.
 * The helpers open the "inputDialog" editor or the "menu" option sheet through SheetHost.shown and
 * tap rows once their view holders are bound. myChannelList and myChannels read the user's
 * channels back from the backend to check what the UI did.
 */
package com.velbeno.channelx.video.detail.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.StandIn;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelListResponse;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.video.detail.SheetHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectToChannelDialogFragmentTest {
    private StandIn standIn;
    private SheetHost host;
    private CollectToChannelDialogFragment sheet;

    @Before
    public void setUp() throws Throwable {
        standIn = SheetHost.standIn();
        host = SheetHost.start();
        SheetHost.login(standIn, "13800000001");
        sheet = new CollectToChannelDialogFragment();
        sheet.args.put("photoId", "v6");
        host.show(sheet);
        // Two rows means row 0 plus the one channel the user already has, which is why the
        // empty-name test expects myChannels().size() of 1.
        StandIn.idleUntil(() -> sheet.channelAdapter.getItemCount() == 2, 5000);
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    private static List<ChannelDataBundle> myChannelList() throws Exception {
        return SheetHost.fetch(ApiClients.getApiService().getChannelByUserId("")
                .map(new ItemsExtractor<ChannelListResponse>())).channels;
    }

    private static List<String> myChannels() throws Exception {
        List<String> names = new ArrayList<>();
        for (ChannelDataBundle channel : myChannelList()) {
            names.add(channel.getChannelInfo().getChannelName());
        }
        return names;
    }

    private static void tapRow(RecyclerView list, int position) throws Exception {
        // A holder exists only after the list has laid that position out, so the test polls for up
        // to 2 s before clicking its itemView.
        StandIn.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Types the name into the edit dialog the sheet opened and confirms it. */
    private void enterName(String name) throws Exception {
        DialogFragment editor = (DialogFragment) host.shown("inputDialog");
        ((TextView) editor.getView().findViewById(R.id.channelNameEditText)).setText(name);
        editor.getView().findViewById(R.id.nextStepView).performClick();
        // Waiting for the editor to close lets callers check the effect of the confirm straight
        // away.
        StandIn.idleUntil(() -> !editor.isAdded(), 2000);
    }

    /** Opens the option sheet of a channel row and picks an option (0 edit, 1 delete). */
    private void pickOption(int row, int option) throws Exception {
        RecyclerView list = sheet.dialogDataContainer.getRecyclerView();
        StandIn.idleUntil(() -> list.findViewHolderForAdapterPosition(row) != null, 2000);
        ((ChannelNameViewHolder) list.findViewHolderForAdapterPosition(row)).moreOptionsView.performClick();
        ChannelOptionDialogFragment options = (ChannelOptionDialogFragment) host.shown("menu");
        tapRow(options.recyclerView, option);
    }

    @Test
    public void aNewChannelIsCreatedAndTheVideoCollectedIntoIt() throws Throwable {
        // Creating a channel takes the adapter from 2 rows to 3, with the new channel at position
        // 2.
        tapRow(sheet.dialogDataContainer.getRecyclerView(), 0);
        enterName("Mountain cats");
        StandIn.idleUntil(() -> sheet.channelAdapter.getItemCount() == 3, 5000);
        assertEquals("Mountain cats", sheet.channelAdapter.getChannelAt(2).getChannelInfo().getChannelName());

        tapRow(sheet.dialogDataContainer.getRecyclerView(), 2);
        // Tapping the new row collects v6 and closes the sheet. On the server the new channel is
        // second in the user's list and holds exactly one video, v6.
        StandIn.idleUntil(() -> !sheet.isAdded(), 5000);
        assertEquals("已收藏到频道 Mountain cats", ShadowToast.getTextOfLatestToast());
        ChannelDataBundle created = myChannelList().get(1);
        List<String> ids = new ArrayList<>();
        for (VideoInfo video : SheetHost.channelVideos(created.getChannelInfo().getChannelId()).photos) {
            ids.add(video.getId());
        }
        assertEquals(1, ids.size());
        assertEquals("v6", ids.get(0));
    }

    @Test
    public void aCollectThatFailsTakesTheSpinnerAway() throws Throwable {
        // With the StandIn stopped before the tap, the collect call fails. The container's spinner
        // must still end GONE, and the sheet stays open.
        standIn.stop();
        tapRow(sheet.dialogDataContainer.getRecyclerView(), 1);
        // the container's loading spinner, laid over its list
        View spinner = sheet.dialogDataContainer.getChildAt(1);
        StandIn.idleUntil(() -> spinner.getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, spinner.getVisibility());
        assertTrue(sheet.isAdded());
    }

    @Test
    public void anEmptyChannelNameIsRefused() throws Throwable {
        tapRow(sheet.dialogDataContainer.getRecyclerView(), 0);
        // An empty name only toasts; the user still has exactly 1 channel on the server.
        enterName("");
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        assertEquals("频道名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, myChannels().size());
    }

    @Test
    public void aChannelIsRenamedThenDeletedFromItsOptionSheet() throws Throwable {
        // Row 1 is the existing channel, and option 0 renames it; the new name has to show in
        // adapter row 1 and on the server.
        pickOption(1, 0);
        enterName("Cute cats");
        StandIn.idleUntil(() -> "Cute cats".equals(sheet.channelAdapter.getChannelAt(1).getChannelInfo().getChannelName()), 5000);
        assertEquals("Cute cats", sheet.channelAdapter.getChannelAt(1).getChannelInfo().getChannelName());
        assertEquals("频道名称已修改", ShadowToast.getTextOfLatestToast());
        assertTrue(myChannels().contains("Cute cats"));

        // Option 1 deletes the channel: the adapter drops to row 0 alone, and the server lists no
        // channels.
        pickOption(1, 1);
        StandIn.idleUntil(() -> sheet.channelAdapter.getItemCount() == 1, 5000);
        assertFalse(myChannels().contains("Cute cats"));
        assertEquals(0, myChannels().size());
    }
}
