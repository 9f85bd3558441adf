package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.kwai.player.KwaiPlayerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ijkplayer's native IjkMediaPlayer (tv.danmaku.ijk.media.player), which no package
 * registry serves: only the members the app calls. It decodes and renders nothing. It reads its
 * data source over HTTP as a player does, reports prepared once the first data arrives, reads on
 * while started, reports completion at the end of the stream (start() then plays again from the
 * start) and an error when the source fails. Callbacks come on the main thread.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> options = new HashMap<>();
    private String dataSource;
    private Map<String, String> headers;
    private boolean looping;
    private boolean playing;
    private boolean prepared;
    private boolean completed;
    private Thread reader;
    private volatile OnPreparedListener preparedListener;
    private volatile OnCompletionListener completionListener;
    private volatile OnErrorListener errorListener;

    private IjkMediaPlayer() {
    }

    /**
     * Does nothing here; ijkplayer sets the native log level.
     */
    public static void native_setLogLevel(int level) {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public void setDataSource(String path) throws IOException {
        setDataSource(path, null);
    }

    public synchronized void setDataSource(String path, Map<String, String> headers) throws IOException {
        // The native player takes a data source only while idle, so a used player refuses another.
        if (dataSource != null) {
            throw new IllegalStateException("data source already set");
        }
        this.dataSource = path;
        this.headers = headers;
    }

    /**
     * The category is ignored and only a user-agent string is ever read back, while ijkplayer
     * hands each option with its category to the native player.
     */
    public synchronized void setOption(int category, String name, long value) {
        options.put(name, String.valueOf(value));
    }

    public synchronized void setOption(int category, String name, String value) {
        options.put(name, value);
    }

    public synchronized void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        startReading();
    }

    public synchronized void start() {
        playing = true;
        if (completed) {
            completed = false;
            startReading();
        }
        notifyAll();
    }

    public synchronized void pause() {
        playing = false;
    }

    public synchronized void stop() {
        playing = false;
        if (reader != null) {
            reader.interrupt();
            reader = null;
        }
        notifyAll();
    }

    public void release() {
        stop();
        preparedListener = null;
        completionListener = null;
        errorListener = null;
    }

    private void startReading() {
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(Thread.currentThread());
            }
        }, "IjkMediaPlayer reader");
        reader.start();
    }

    private void read(Thread self) {
        HttpURLConnection connection = null;
        try {
            // Opens the source only as an HTTP URL, whereas ijkplayer reads it through FFmpeg,
            // which also takes local file paths.
            connection = (HttpURLConnection) new URL(dataSource).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            synchronized (this) {
                if (options.containsKey("user-agent")) {
                    connection.setRequestProperty("User-Agent", options.get("user-agent"));
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(self, code);
                return;
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[16384];
            int read;
            boolean first = true;
            while ((read = in.read(buffer)) != -1) {
                if (first) {
                    first = false;
                    onData(self);
                }
                // Reading is playing: it stops while paused.
                synchronized (this) {
                    while (!playing && reader == self) {
                        wait();
                    }
                    if (reader != self) {
                        return;
                    }
                }
            }
            synchronized (this) {
                if (reader != self) {
                    return;
                }
                if (looping) {
                    startReading();
                    return;
                }
                completed = true;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnCompletionListener listener = completionListener;
                    if (listener != null) {
                        listener.onCompletion(IjkMediaPlayer.this);
                    }
                }
            });
        } catch (InterruptedException e) {
            // stopped
        } catch (IOException e) {
            fail(self, MEDIA_ERROR_IO);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void onData(Thread self) {
        synchronized (this) {
            if (prepared) {
                return;
            }
            prepared = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPreparedListener listener = preparedListener;
                if (listener != null) {
                    listener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    private void fail(Thread self, final int extra) {
        synchronized (this) {
            if (reader != self) {
                return;
            }
            reader = null;
            prepared = false;
            playing = false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnErrorListener listener = errorListener;
                if (listener != null) {
                    listener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, extra);
                }
            }
        });
    }

    /**
     * Both sizes are always 0 here, as nothing is decoded; ijkplayer returns the decoded video's
     * width and height.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Ignored here, so size changes are never reported; ijkplayer stores this listener and calls
     * it when the video size changes.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnLogEventListener(OnLogEventListener listener) {
    }

    public void setOnPeriodicalQosStatListener(OnQosStatListener listener) {
    }

    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Ignored here; ijkplayer sets the output volume.
     */
    public void setVolume(float left, float right) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setConfigJson(String json) {
    }

    public void setConfig(KwaiPlayerConfig config) {
    }

    /**
     * Ignored here, so nothing is drawn; ijkplayer renders video frames to the given surface.
     */
    public void setSurface(Surface surface) {
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder enableCache(boolean enable) {
            return this;
        }

        public IjkMediaPlayer build() {
            return new IjkMediaPlayer();
        }
    }
}
