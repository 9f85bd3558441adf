/*
 * Wraps an IjkMediaPlayer that prepareInternal builds lazily and release throws away. Settings
 * such as surface, volume, looping, buffer time and config are kept in fields and copied onto a
 * player when a new one is built. PreparedListener and ErrorListener update the prepared and
 * preparing flags before calling the caller's listeners, and start and pause reach the player only
 * once prepared. ReleaseRunnable runs release on a shared executor, and nulling player there makes
 * the next prepare build a fresh one.
 */
package com.velbeno.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.kwai.player.KwaiPlayerConfig;
import com.kwai.thread.PriorityThreadFactory;
import com.velbeno.channelx.Application;
import com.velbeno.utility.env.AppEnv;
import sg.velbeno.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class KwaiMediaPlayer {
  /**
   * Shared by all instances; true only while release is running.
   */
  private static volatile boolean stopping;
  /**
   * One cached pool for every instance, so several players can release at once on separate
   * threads.
   */
  public static final ExecutorService executor = Executors.newCachedThreadPool(new PriorityThreadFactory("kwai-ksy-player"));
  /**
   * ReleaseRunnable posts its callback here to run it on the main thread.
   */
  public Handler mHandler = new Handler(Looper.getMainLooper());
  public IjkMediaPlayer player;
  public IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
  public IMediaPlayer.OnCompletionListener completionListener;
  /**
   * Replaced on every prepare call and reached only through the wrapper listeners.
   */
  public IMediaPlayer.OnPreparedListener preparedListener;
  public IMediaPlayer.OnErrorListener errorListener;
  int videoWidth;
  int videoHeight;
  boolean prepared;
  boolean preparing;
  private boolean paused;
  private Surface surface;
  /**
   * Volumes, looping, logging, config, buffer and screen settings and the qos, log and info
   * listeners are copied only onto a newly built player; seekCompleteListener is instead
   * reattached on every prepare.
   */
  private float volumeLeft = 1.0F;
  private float volumeRight = 1.0F;
  private boolean prepareRequested;
  private boolean looping;
  private boolean logEnabled;
  private SurfaceTexture surfaceTexture;
  private IMediaPlayer.OnQosStatListener qosStatListener;
  private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
  private IMediaPlayer.OnLogEventListener logEventListener;
  private KwaiPlayerConfig config;
  private IMediaPlayer.OnInfoListener infoListener;
  private long bufferTimeMax = 5L;
  private boolean screenOnWhilePlaying = true;
  private String configJson = "";

  /**
   * Applied to the current player at once and kept so a player built later starts with it.
   */
  public final void setSurface(Surface surface) {
    if (player != null) {
      player.setSurface(surface);
    }
    this.surface = surface;
  }

  /**
   * The listener given to each player built from now on.
   */
  public final void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    this.completionListener = listener;
  }

  public final synchronized void prepareAsync(final String url, final IMediaPlayer.OnPreparedListener preparedListener,
                                              final IMediaPlayer.OnErrorListener errorListener, boolean dropFrames) {
    // Passes a null host and true for frame dropping, so the framedrop branch is taken.
    prepareInternal(url, null, preparedListener, errorListener, true);
  }

  private synchronized void prepareInternal(String url, String host, IMediaPlayer.OnPreparedListener preparedListener,
                                            IMediaPlayer.OnErrorListener errorListener, boolean dropFrames) {
    this.prepareRequested = false;
    // Stored before the state check, so a call while preparing or prepared only swaps the
    // callbacks the wrappers forward to.
    this.preparedListener = preparedListener;
    this.errorListener = errorListener;
    boolean isPreparing = this.isPreparing();
    boolean isPrepared = this.isPrepared();
    // Preparing starts only when idle; to prepare again, release or an error must clear the flags
    // first.
    if (!isPreparing && !isPrepared) {
      this.prepared = false;
      this.preparing = true;
      // After release a new player is built; after an error the old one is reused without
      // reapplying cached settings.
      if (this.player == null) {
        Context applicationContext = Application.getInstance().getApplicationContext();
        IjkMediaPlayer.Builder builder = new IjkMediaPlayer.Builder(applicationContext);
        this.player = builder.enableCache(false).build();
        if (this.qosStatListener != null) {
          this.player.setOnPeriodicalQosStatListener(this.qosStatListener);
        }
        this.player.setLooping(this.looping);
        this.player.setVolume(this.volumeLeft, this.volumeRight);
        this.player.setBufferTimeMax(this.bufferTimeMax);
        this.player.setLogEnabled(this.logEnabled);
        this.player.setOnLogEventListener(this.logEventListener);
        this.player.setOnInfoListener(this.infoListener);
        this.player.setScreenOnWhilePlaying(this.screenOnWhilePlaying);
        this.player.setConfigJson(this.configJson);
        if (this.config != null) {
          this.player.setConfig(this.config);
        }
        // A Surface wins; the SurfaceTexture is used only when no Surface is set.
        if (this.surface != null) {
          this.player.setSurface(this.surface);
        } else if (this.surfaceTexture != null) {
          this.player.setSurfaceTexture(this.surfaceTexture);
        }
      }
      // Debug and test builds force logging and route log events to PlayerLogListener, replacing
      // logEventListener.
      if (AppEnv.DEBUG || AppEnv.TEST) {
        this.player.setLogEnabled(true);
        IjkMediaPlayer.native_setLogLevel(3);
        this.player.setOnLogEventListener(PlayerLogListener.instance);
      }
      // Attached on every prepare, reused players included, so the owner's flags follow the
      // player's callbacks.
      this.player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
      this.player.setOnCompletionListener(this.completionListener);
      this.player.setOnSeekCompleteListener(this.seekCompleteListener);
      this.player.setOnPreparedListener(new PreparedListener(this));
      this.player.setOnErrorListener(new ErrorListener(this));
      IjkMediaPlayer ijkMediaPlayer = this.player;
      try {
        if (TextUtils.isEmpty(null)) {
          ijkMediaPlayer.setDataSource(url);
        } else {
          Map<String, String> ijkMediaPlayerHttpHeaders = new HashMap<>();
          ijkMediaPlayerHttpHeaders.put("Host", null);
          ijkMediaPlayer.setDataSource(url, ijkMediaPlayerHttpHeaders);
        }
      } catch (IOException e) {
        e.printStackTrace();
        this.preparing = false;
        if (errorListener != null) {
          errorListener.onError(ijkMediaPlayer, 9999, 0);
        }
        return;
      } catch (IllegalStateException e) {
        e.printStackTrace();
        this.preparing = false;
        if (errorListener != null) {
          errorListener.onError(ijkMediaPlayer, 9998, 0);
        }
        return;
      }
      ijkMediaPlayer.setOption(4, "overlay-format", 842225234L);
      // Playback does not begin on its own; start() before preparation finishes only clears
      // paused, so callers start again after the prepared callback.
      ijkMediaPlayer.setOption(4, "start-on-prepared", 0L);
      if (dropFrames) {
        // The other branch sets both socket buffers to 65536 instead.
        ijkMediaPlayer.setOption(4, "framedrop", 150L);
      } else {
        ijkMediaPlayer.setOption(1, "recv_buffer_size", 65536L);
        ijkMediaPlayer.setOption(1, "send_buffer_size", 65536L);
      }
      ijkMediaPlayer.setOption(1, "user-agent", String.format("kwaiplayer/a/sw/%s", IjkMediaPlayer.getVersion()));
      // Returns at once; the outcome arrives through PreparedListener or ErrorListener.
      ijkMediaPlayer.prepareAsync();
    }
  }

  static final void logEvent(String message) {}

  public final synchronized boolean isPrepared() {
    return this.prepared;
  }

  public final synchronized boolean isPreparing() {
    return this.preparing;
  }

  public final synchronized boolean isPaused() {
    return this.paused;
  }

  public final synchronized void start() {
    this.paused = false;
    if (this.player != null && this.isPrepared()) {
      this.player.start();
    }
  }

  public final synchronized void pause() {
    this.paused = true;
    if (this.player != null && this.isPrepared()) {
      this.player.pause();
    }
  }

  /**
   * Releases on the executor, off the caller's thread.
   */
  public final void asyncRelease() {
    executor.execute(new ReleaseRunnable(this, null));
  }

  final synchronized void release() {
    stopping = true;
    IjkMediaPlayer player = this.player;
    // Cleared first, so the instance forgets the player even if stop or release throws.
    this.player = null;
    if (player != null) {
      Logger.log("ks://ksyplayer", "callStopStart");
      // Each call is guarded alone, so a failing stop still lets release run; errors are logged
      // and swallowed.
      try {
        player.stop();
      } catch (Throwable e) {
        e.printStackTrace();
        Logger.log("ks://ksyplayer", "callStopError", "error", Log.getStackTraceString(e));
      }
      Logger.log("ks://ksyplayer", "callStopEnd");
      Logger.log("ks://ksyplayer", "callReleaseStart");
      try {
        player.release();
      } catch (Throwable e) {
        e.printStackTrace();
        Logger.log("ks://ksyplayer", "callReleaseError", "error", Log.getStackTraceString(e));
      }
      Logger.log("ks://ksyplayer", "callReleaseEnd");
    }
    // Reset even when no player existed, leaving the instance ready to prepare again.
    this.prepared = false;
    this.preparing = false;
    stopping = false;
  }
}
