/*
 * Runs PrefetchService under Robolectric against a local HTTP server. The first test checks that a
 * URL passed to PrefetchService.prefetch is requested from that server and that no app-wide
 * broadcast or receiver is involved. The second checks that destroying the service stops the
 * thread behind its handler.
 */
package sg.velbeno.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrefetchServiceTest {

    @Test
    public void prefetchedCoverIsFetchedByTheImagePipeline() throws Exception {
        BlockingQueue<String> requested = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back into the cover URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // The reply is a 404 with no body (length -1), since only the requested path matters
            // here.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        ServiceController<PrefetchService> service = Robolectric.buildService(PrefetchService.class).create();
        try {
            PrefetchService.prefetch(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/cover/1.jpg");
            String path = null;
            // Up to 100 rounds of running the main looper and then waiting 100 ms for a request,
            // about ten seconds in all, so work the app posts to the main thread can proceed while
            // the fetch is pending.
            for (int i = 0; i < 100 && path == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                path = requested.poll(100, TimeUnit.MILLISECONDS);
            }
            assertEquals("/cover/1.jpg", path);
            // the url stays inside the app: nothing is broadcast or received system-wide
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("sg.joyo.ACTION_PREFETCH")).isEmpty());
        } finally {
            // Both are torn down even when an assertion fails, so the server's threads do not
            // outlive the test.
            service.destroy();
            server.stop(0);
        }
    }

    @Test
    public void destroyEndsTheFetchThread() throws Exception {
        ServiceController<PrefetchService> service = Robolectric.buildService(PrefetchService.class).create();
        // The handler's looper runs on its own thread, which is captured before destroy so it can
        // be checked afterwards.
        Thread fetchThread = service.get().handler.getLooper().getThread();
        service.destroy();
        // join waits at most five seconds, so a thread that never quits fails the assertion
        // instead of hanging the run.
        fetchThread.join(5000);
        assertFalse(fetchThread.isAlive());
    }
}
