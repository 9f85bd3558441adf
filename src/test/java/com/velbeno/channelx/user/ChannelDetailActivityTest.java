/*
 * Drives ChannelDetailActivity under Robolectric against a StandIn backend built from the seed
 * data. The first channel is padded with 55 extra videos so that its grid has a second page. Each
 * test fetches that channel through the API, opens the activity with it as the "channel" extra and
 * waits for the first 50 items. The tests then check paging and the preview launch, the owner
 * deleting two videos through a confirm dialog (checked on the backend too), and the disabled
 * delete when nothing is selected. tearDown stops the backend that setUp started.
 */
package com.velbeno.channelx.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.StandIn;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelListResponse;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.video.detail.PhotoPreviewActivity;
import com.velbeno.channelx.video.detail.SheetHost;
import com.velbeno.gifshow.design.DesignResourceIds;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailActivityTest {
    /**
     * The backend is built fresh for each test and stopped in tearDown.
     */
    private StandIn standIn;

    /** The seed data, with the Cats channel grown to 60 videos so that its grid has two pages. */
    @Before
    public void setUp() throws Exception {
        // Parses the seed file into a JSON tree, so videos can be added before the backend loads
        // the data.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Channel 0 lists its videos by id. Each new video is added both to the global "videos"
        // array and, by id, to this channel's "photos".
        JsonArray cats = data.getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonArray("photos");
        for (int i = 1; i <= 55; i++) {
            JsonObject video = new JsonObject();
            video.addProperty("id", "p" + i);
            video.addProperty("authorId", 1001);
            video.addProperty("caption", "Cat " + i);
            video.add("likes", new JsonArray());
            data.getAsJsonArray("videos").add(video);
            cats.add("p" + i);
        }
        // The grown data goes to a temp file that is deleted when the JVM exits, and
        // SheetHost.standIn serves it.
        File file = File.createTempFile("backend", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        standIn = SheetHost.standIn(file);
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    /**
     * Takes the first channel of the highlight list for user id 1. The wait for exactly 50 items
     * means the first page has arrived and the second has not.
     */
    private ChannelDetailActivity open() throws Exception {
        ChannelDataBundle cats = SheetHost.fetch(ApiClients.getApiService().getHighlightChannelList(1)
                .map(new ItemsExtractor<ChannelListResponse>())).channels.get(0);
        ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent().putExtra("channel", cats)).setup().get();
        StandIn.idleUntil(() -> activity.adapter.getItemCount() == 50, 5000);
        return activity;
    }

    /**
     * A position off screen has no bound holder to click, so this scrolls first and then waits up
     * to 2 seconds for the holder.
     */
    private static View cell(ChannelDetailActivity activity, int position) throws Exception {
        RecyclerView grid = activity.recyclerViewContainer.getRecyclerView();
        grid.scrollToPosition(position);
        StandIn.idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null, 2000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theGridShowsFiftyVideosLoadsTheNextPageAndATapOpensThePreview() throws Throwable {
        ChannelDetailActivity activity = open();
        assertEquals("Cats", activity.pageTitleView.getText().toString());
        assertEquals(View.GONE, activity.manageModeView.getVisibility());

        RecyclerView grid = activity.recyclerViewContainer.getRecyclerView();
        // A scroll far past the end triggers the next page: 5 seed videos plus the 55 added gives
        // 60.
        grid.scrollBy(0, 100000);
        StandIn.idleUntil(() -> activity.adapter.getItemCount() == 60, 5000);
        assertEquals(60, activity.adapter.getItemCount());

        cell(activity, 0).performClick();
        // Outside manage mode, tapping a cell starts the preview with the tapped video as the
        // "photo" extra.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(activity.adapter.getItem(0), preview.getSerializableExtra("photo"));
    }

    @Test
    public void theOwnerDeletesTwoSelectedVideosAfterConfirming() throws Throwable {
        // Logs in as the number this test uses for the channel's owner. Logged out, the manage
        // view is GONE, as the first test checks.
        SheetHost.login(standIn, "13800000001");
        ChannelDetailActivity activity = open();
        activity.manageModeView.performClick();
        String first = activity.adapter.getItem(0).getId();
        String second = activity.adapter.getItem(1).getId();
        // In manage mode a tap selects the cell instead of opening the preview. Two taps put a
        // count of 2 into the tip text and enable delete.
        cell(activity, 0).performClick();
        cell(activity, 1).performClick();
        assertEquals("已选择 2 个视频", activity.deletePhotosTipsView.getText().toString());
        assertTrue(activity.deletePhotosView.isEnabled());

        activity.deletePhotosView.performClick();
        // The confirm dialog appears under the tag "delete_confirm" only after the click has been
        // processed, hence the wait. Its positive button carries out the delete.
        StandIn.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("delete_confirm") != null, 2000);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("delete_confirm");
        confirm.getDialog().findViewById(DesignResourceIds.ViewIds.positive_btn).performClick();

        // Waits until the first id has left the adapter, then expects the second to be gone as
        // well.
        StandIn.idleUntil(() -> !ids(activity.adapter.items).contains(first), 5000);
        assertFalse(ids(activity.adapter.items).contains(second));
        // The backend's listing for channel 1, reduced to ids, must hold 50 videos and neither of
        // the deleted ones.
        List<String> onBackend = ids(SheetHost.channelVideos(1).photos);
        assertEquals(50, onBackend.size());
        assertFalse(onBackend.contains(first) || onBackend.contains(second));
    }

    @Test
    public void withNothingSelectedDeleteAsksToSelect() throws Throwable {
        SheetHost.login(standIn, "13800000001");
        ChannelDetailActivity activity = open();
        assertEquals(View.VISIBLE, activity.manageModeView.getVisibility());
        activity.manageModeView.performClick();
        assertEquals("请选择要删除的视频", activity.deletePhotosTipsView.getText().toString());
        assertFalse(activity.deletePhotosView.isEnabled());
        activity.deletePhotosView.performClick();
        // The condition is never true, so this just runs the looper for 200 ms, enough time for a
        // dialog to show if the click had opened one.
        StandIn.idleUntil(() -> false, 200);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("delete_confirm"));
    }

    /**
     * Maps videos to their ids, so membership is tested by id rather than by VideoInfo equality.
     */
    private static List<String> ids(List<VideoInfo> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoInfo video : videos) {
            ids.add(video.getId());
        }
        return ids;
    }
}
