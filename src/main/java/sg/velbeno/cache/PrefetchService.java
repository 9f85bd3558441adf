/*
 * Warms the Fresco bitmap memory cache with images ahead of display. prefetch can be called from
 * any thread: it queues a local broadcast on a single background thread, and while the service
 * exists its receiver turns each broadcast into a handler message on a private HandlerThread,
 * where the image is fetched. A second message code drives a network-speed sampler that
 * reschedules itself every two seconds and updates the static average. Broadcasts sent while the
 * service is not created reach no receiver, since it is registered in onCreate and removed in
 * onDestroy.
 */
package sg.velbeno.cache;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import sg.velbeno.util.Logger;

import static sg.velbeno.util.Logger.log;

public class PrefetchService extends Service {
    /**
     * One worker thread keeps broadcasts in submission order and off the caller's thread.
     */
    private static final ExecutorService prefetchExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "sendPrefetchBroadcast");
        }
    });

    /**
     * Shared average in kb/s, written only on the handler thread by testNetSpeed.
     */
    static float avgNetSpeed = 0;
    private BroadcastReceiver receiver;
    private HandlerThread handlerThread;
    Handler handler;
    long lastSampleTime = 0;
    long lastSampleBytes = 0;
    long reservedSample = 0;

    public static void prefetch(final Context context, String url) {
        long begin = SystemClock.elapsedRealtime();
        log("PrefetchService", "prefetch " + url);
        final Intent intent = new Intent("sg.joyo.ACTION_PREFETCH");
        intent.putExtra("url", url);
        intent.putExtra("type", "image");
        prefetchExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        // Measures only building and queuing the intent, not the fetch itself.
        final long cost = SystemClock.elapsedRealtime() - begin;
        log("PrefetchService", "prefetch cost" + cost);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log("PrefetchService", "onCreate");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                log("PrefetchService", "doReceive intent=" + intent);
                if (TextUtils.equals(intent.getAction(), "sg.joyo.ACTION_PREFETCH")) {
                    String url = intent.getStringExtra("url");
                    String type = intent.getStringExtra("type");
                    log("PrefetchService", "doReceive url=" + url + " type=" + type);
                    Message msg = null;
                    // The type extra picks the message code; types other than image and video
                    // create no message.
                    if (TextUtils.equals(type, "image")) {
                        msg = handler.obtainMessage(100);
                    } else if (TextUtils.equals(type, "video")) {
                        msg = handler.obtainMessage(102);
                    }
                    if (msg != null) {
                        msg.obj = url;
                        handler.sendMessage(msg);
                    }
                }
                log("PrefetchService", "doReceive end");
            }
        };

        IntentFilter intentFilter = new IntentFilter("sg.joyo.ACTION_PREFETCH");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        handlerThread = new HandlerThread("PrefetchService");
        handlerThread.start();
        // onCreate and local broadcast delivery both run on the main thread, so onReceive cannot
        // see handler before it is assigned here.
        handler = new PrefetchHandler(handlerThread.getLooper());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("PrefetchService", "onDestroy");
        if (handler != null) {
            // Drops the pending speed sample so it cannot repost itself; quitting the thread below
            // discards the rest of the queue.
            handler.removeMessages(103);
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }


    private final class PrefetchHandler extends Handler {
        PrefetchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message carries its URL in obj; the speed sample's is null and unused.
            String url = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    fetchImage(url);
                    break;
                case 103:
                    testNetSpeed();
                    break;
            }

        }
    }

    private void testNetSpeed() {
        log("PrefetchService", "testNetSpeed");
        float nowSpeed = 0;//kb/s
        long now = System.currentTimeMillis();
        long byteCell = Logger.getTotalRxKb();
        if (lastSampleTime >= 0) {
            long timeCell = now - lastSampleTime;
            // Rate from the kb delta over elapsed milliseconds: 500 kb in 2000 ms gives 250 kb/s.
            nowSpeed = (byteCell - lastSampleBytes) * 1000f / timeCell;
            // The first useful sample seeds the average; later samples above 1 are averaged in, so
            // 200 and 300 give 250, and near-zero samples leave it unchanged.
            if (avgNetSpeed < 1) {
                avgNetSpeed = nowSpeed;
            } else if (nowSpeed > 1) {
                avgNetSpeed = ((avgNetSpeed + nowSpeed) / 2f);
            }
        }
        lastSampleTime = now;
        lastSampleBytes = byteCell;

        log("PrefetchService", "total now net speed kb/s=" + nowSpeed + " avg net speed kb/s=" + avgNetSpeed);
        // Removing first keeps at most one sample pending.
        handler.removeMessages(103);
        handler.sendMessageDelayed(handler.obtainMessage(103), 2000);
    }

    private void fetchImage(String imageUrl) {
        try {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Already decoded in memory means there is nothing to fetch.
            boolean isInBitmapMemoryCache = imagePipeline.isInBitmapMemoryCache(Uri.parse(imageUrl));
            log("PrefetchService", String.format("fetchImage %s url=%s", isInBitmapMemoryCache, imageUrl));
            if (!isInBitmapMemoryCache) {
                // An empty URL passes a null request instead of being parsed.
                imagePipeline.prefetchToBitmapCache(TextUtils.isEmpty(imageUrl) ? null : ImageRequest.fromUri(Uri.parse(imageUrl)), getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
