/*
 * Plays media from a local Origin through the app's VideoProxyServer with KwaiMediaPlayer, running
 * the callbacks by idling Robolectric's main looper in runUntil. One test restarts playback on
 * every completion to check looping and that the proxy cached the file. The other points at a 404
 * path to check that an error, and a later refused prepare, leave the player neither prepared nor
 * preparing.
 */
package com.velbeno.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velbeno.channelx.proxy.ProxyHelper;
import com.velbeno.video.proxy.Origin;
import com.velbeno.video.proxy.VideoProxyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class KwaiMediaPlayerTest {
  private Origin origin;
  private VideoProxyServer server;
  private final KwaiMediaPlayer player = new KwaiMediaPlayer();
  /**
   * Counters written by the player callbacks and read by the wait conditions.
   */
  private int completions;
  private int errors;

  @Before
  public void setUp() throws IOException {
    origin = new Origin(200000);
    server = ProxyHelper.getProxyServer(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    player.release();
    origin.stop();
  }

  /** Runs the main looper until the condition holds, for at most 10 s. */
  private static void runUntil(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    // Idles the main looper so posted player callbacks run, sleeping 10 ms between passes; the
    // final assert fails the test if time ran out first.
    while (!condition.call() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(condition.call());
  }

  @Test
  public void playsThroughTheProxyAndLoops() throws Exception {
    player.setOnCompletionListener(mp -> {
      completions++;
      // Starting again from the completion listener is what makes playback loop, so two
      // completions mean it went round twice.
      player.start();
    });
    player.prepareAsync(server.getProxyUrl(origin.url("/v/play.mp4"), "play"), mp -> player.start(),
        (mp, what, extra) -> false, true);
    assertTrue(player.isPreparing());

    runUntil(() -> completions >= 2);
    assertTrue(player.isPrepared());
    assertFalse(player.isPaused());
    assertTrue(server.isCached("play"));
  }

  @Test
  public void anErrorResetsTheState() throws Exception {
    player.prepareAsync(server.getProxyUrl(origin.url("/missing"), "gone"), mp -> player.start(),
        (mp, what, extra) -> ++errors > 0, true);

    runUntil(() -> errors == 1);
    assertFalse(player.isPrepared());
    assertFalse(player.isPreparing());

    // The player left in error refuses a new data source, and that failure resets the state too.
    player.prepareAsync(server.getProxyUrl(origin.url("/missing"), "gone"), mp -> player.start(),
        (mp, what, extra) -> ++errors > 0, true);
    // The second error is counted without idling, so this failure is reported during the
    // prepareAsync call itself.
    assertEquals(2, errors);
    assertFalse(player.isPreparing());
  }
}
