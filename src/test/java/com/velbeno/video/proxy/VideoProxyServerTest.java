/*
 * Exercises VideoProxyServer against a local Origin of 1,000,000 bytes. A first read goes through
 * to the origin while filling the cache, and later reads, ranged or not, come from the cache.
 * Prefetch caches a head part that playback then continues, cancel cuts a slow transfer,
 * HttpProxyCache counts clients on its active task, and a 404 source ends in an error. Events
 * turns the listener callbacks into latches that the tests wait on for up to 5 seconds.
 */
package com.velbeno.video.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velbeno.channelx.proxy.ProxyHelper;
import com.velbeno.channelx.proxy.SimpleProxyListener;
import com.velbeno.video.proxy.tools.ProxyHttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoProxyServerTest {
  private Origin origin;
  private VideoProxyServer server;

  @Before
  public void setUp() throws IOException {
    origin = new Origin(1000000);
    // The proxy server comes from ProxyHelper and is not stopped in tearDown; each test uses its
    // own cache key.
    server = ProxyHelper.getProxyServer(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    origin.stop();
  }

  /** Records the callbacks a view gets. */
  static final class Events extends SimpleProxyListener {
    final CountDownLatch complete = new CountDownLatch(1);
    final CountDownLatch preloaded = new CountDownLatch(1);
    final CountDownLatch cancelled = new CountDownLatch(1);
    final CountDownLatch failed = new CountDownLatch(1);
    /**
     * volatile so the test thread sees the values the callbacks write.
     */
    volatile long progress;
    volatile Throwable error;

    @Override
    public void onProgress(long loaded, long total, ProxyStats stats) {
      progress = loaded;
    }

    @Override
    public void onComplete(ProxyStats stats) {
      complete.countDown();
    }

    @Override
    public void onResume(ProxyStats stats) {
      // onResume is what marks the prefetched part as ready in these tests.
      preloaded.countDown();
    }

    @Override
    public void onCancel(ProxyStats stats) {
      cancelled.countDown();
    }

    @Override
    public void onError(Throwable error, ProxyStats stats) {
      this.error = error;
      failed.countDown();
    }
  }

  @Test
  public void servesTheOriginWhileCachingThenFromTheCacheWithRanges() throws Exception {
    String proxyUrl = server.getProxyUrl(origin.url("/v/1.mp4"), "video-1");
    assertTrue(proxyUrl.startsWith("http://127.0.0.1:"));
    Events events = new Events();
    server.addListener(events, proxyUrl);
    assertFalse(server.isCached("video-1"));

    int[] status = new int[1];
    assertArrayEquals(origin.body, Origin.get(proxyUrl, null, status));
    assertEquals(200, status[0]);
    assertTrue(events.complete.await(5, TimeUnit.SECONDS));
    assertTrue(events.progress > 0);
    assertTrue(server.isCached("video-1"));
    assertEquals(origin.body.length, server.getCacheFile("video-1").length());

    // With the origin stopped, the next two reads can only be served from the cache.
    origin.stop();
    assertArrayEquals(origin.body, Origin.get(proxyUrl, null, status));
    // bytes=600000- asks for the last 400000 bytes and is answered with 206.
    byte[] tail = Origin.get(proxyUrl, "bytes=600000-", status);
    assertEquals(206, status[0]);
    assertArrayEquals(Arrays.copyOfRange(origin.body, 600000, origin.body.length), tail);
  }

  @Test
  public void prefetchCachesTheFirstPartAndPlaybackResumesAfterIt() throws Exception {
    String url = origin.url("/v/2.mp4");
    String proxyUrl = server.getProxyUrl(url, "video-2");
    Events events = new Events();
    server.addListener(events, proxyUrl);

    server.prefetch(url, null, "video-2");
    assertTrue(events.preloaded.await(5, TimeUnit.SECONDS));
    // The prefetch asked the origin for bytes 0 to 819199, the first 819200 bytes, and only that
    // part is cached, so the key does not count as cached yet.
    assertEquals("bytes=0-819199", origin.ranges.get(0));
    assertFalse(server.isCached("video-2"));

    assertArrayEquals(origin.body, Origin.get(proxyUrl, null, new int[1]));
    // Playback asks the origin only for the rest, from byte 819200, and then the file is complete.
    assertEquals("bytes=819200-", origin.ranges.get(1));
    assertTrue(server.isCached("video-2"));
  }

  @Test
  public void cancelStopsTheTransfer() throws Exception {
    // "/slow" sends 16 KiB every 20 ms, so the 1,000,000 bytes take over a second and the cancel
    // lands mid-transfer.
    String proxyUrl = server.getProxyUrl(origin.url("/slow"), "video-3");
    Events events = new Events();
    server.addListener(events, proxyUrl);
    HttpURLConnection connection = (HttpURLConnection) new URL(proxyUrl).openConnection();
    connection.setReadTimeout(10000);
    int received = 0;
    try (InputStream in = connection.getInputStream()) {
      byte[] buffer = new byte[8192];
      received = in.read(buffer);
      // Cancels after the first read has returned some bytes.
      server.cancel(proxyUrl);
      int read;
      while ((read = in.read(buffer)) != -1) {
        received += read;
      }
    } catch (IOException e) {
      // A closed or reset connection is allowed, but not a read timeout, which would mean the
      // transfer hung.
      assertFalse(e instanceof SocketTimeoutException);
    }
    assertTrue(events.cancelled.await(5, TimeUnit.SECONDS));
    // Some but not all of the bytes arrived, and nothing was cached.
    assertTrue(received > 0 && received < origin.body.length);
    assertFalse(server.isCached("video-3"));
  }

  @Test
  public void aClientThatJoinedTheTaskKeepsItWhenTheOtherClientLeaves() throws Exception {
    HttpProxyCache cache = server.getCache("video-5");
    HttpRequest request = new HttpRequest(origin.url("/v/5.mp4"), null, "video-5", -1, -1, new HashMap<String, String>());
    // Each ensureActiveTask call adds a client to the same task; the first releaseClient leaves
    // one client, and the second removes the task.
    cache.ensureActiveTask(request);
    cache.ensureActiveTask(request);
    cache.releaseClient();
    assertNotNull(cache.activeTask);
    cache.releaseClient();
    assertNull(cache.activeTask);
  }

  @Test
  public void aMissingSourceEndsInAnError() throws Exception {
    String proxyUrl = server.getProxyUrl(origin.url("/missing"), "video-4");
    Events events = new Events();
    server.addListener(events, proxyUrl);
    try {
      // The 404 may surface as an IOException from the client; only a timeout fails the test.
      Origin.get(proxyUrl, null, new int[1]);
    } catch (IOException e) {
      assertFalse(e instanceof SocketTimeoutException);
    }
    assertTrue(events.failed.await(5, TimeUnit.SECONDS));
    // The origin's 404 reaches the listener as a ProxyHttpException.
    assertTrue(events.error instanceof ProxyHttpException);
    assertFalse(server.isCached("video-4"));
  }
}
