/*
 * Opens PhotoPreviewActivity with channel 2's video v7 in its "photo" extra. It checks that the
 * player prepares on a loopback URL other than the backend's own, and that destroying the activity
 * leaves the player neither prepared nor preparing.
 */
package com.velbeno.channelx.video.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velbeno.channelx.R;
import com.velbeno.channelx.api.StandIn;
import com.velbeno.channelx.entity.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh StandIn from SheetHost, and tearDown stops it.
        standIn = SheetHost.standIn();
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    @Test
    public void thePreviewPlaysTheGivenVideoThroughTheProxyAndTearsItDownOnClose() throws Throwable {
        VideoInfo photo = SheetHost.video(2, "v7");
        ActivityController<PhotoPreviewActivity> preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                new Intent().putExtra("photo", photo)).setup();
        VideoBoxView box = preview.get().findViewById(R.id.videoBoxView);
        VideoPresenter presenter = (VideoPresenter) box.getPresenter();
        StandIn.idleUntil(() -> presenter.player.isPrepared(), 10000);
        assertTrue(presenter.player.isPrepared());
        assertTrue(presenter.playUrl.startsWith("http://127.0.0.1:"));
        assertFalse(presenter.playUrl.startsWith(standIn.server.url()));

        // The lifecycle is driven in its real order: pause, then stop, then destroy.
        preview.pause().stop().destroy();
        // the player is released on its own executor
        StandIn.idleUntil(() -> !presenter.player.isPrepared() && !presenter.player.isPreparing(), 5000);
        assertFalse(presenter.player.isPrepared() || presenter.player.isPreparing());
    }
}
