/*
 * Controls playback and the overlay for one video page. setData binds a VideoInfo to the view and
 * derives playUrl from the proxy server; start either resumes a prepared KwaiMediaPlayer or
 * prepares it asynchronously on the TextureView's surface, with PreparedListener, ErrorListener
 * and CompletionListener reacting to player events. SurfaceListener keeps the surface in step with
 * the texture and hides the cover once frames arrive, and release undoes the surface, player and
 * proxy work. Likes are applied locally before the request is sent. setData must run before start
 * or release, because both read videoInfo and playUrl.
 */
package com.velbeno.channelx.video.detail;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.prefs.store.SettingsStore;
import com.kwai.net.model.ItemsExtractor;
import com.tencent.stat.StatService;
import com.velbeno.channelx.Application;
import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.account.LoginDialogFragment;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.proxy.ProxyHelper;
import com.velbeno.channelx.proxy.SimpleProxyListener;
import com.velbeno.channelx.rx.EmptyConsumer;
import com.velbeno.channelx.stat.StatParams;
import com.velbeno.channelx.video.detail.channel.CollectToChannelDialogFragment;
import com.velbeno.channelx.video.detail.comments.CommentsDialogFragment;
import com.velbeno.channelx.video.detail.contract.PlayerContract;
import com.velbeno.player.KwaiMediaPlayer;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.video.proxy.ProxyListener;
import com.velbeno.video.proxy.ProxyStats;
import com.velbeno.video.proxy.VideoProxyServer;
import sg.velbeno.util.Logger;

import java.io.Serializable;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoPresenter extends PlayerContract.PlayerPresenter {
    private static final String TAG = "VideoPresenter";
    /**
     * Stays "" for the placeholder video, so the local-proxy checks in release are false for it.
     */
    String playUrl;
    VideoInfo videoInfo;
    Surface surface;
    KwaiMediaPlayer player;
    VideoProxyServer proxyServer;
    /**
     * Raised by ErrorListener, up to 3.
     */
    int errorCount;
    /**
     * Texture updates since the last release or completion; SurfaceListener hides the cover when
     * it reaches 2.
     */
    long frameCount;

    /**
     * Each presenter owns its own player; the completion listener is set once here, while the
     * prepared and error listeners are supplied on every prepareAsync in start.
     */
    public VideoPresenter(PlayerContract.PlayerView view, PlayerContract.PlayerDataSource actionRequester) {
        super(view, actionRequester);
        playUrl = "";
        errorCount = 0;
        this.proxyServer = ProxyHelper.getProxyServer(Application.getInstance());
        this.player = new KwaiMediaPlayer();
        player.setOnCompletionListener(new CompletionListener(this));
    }



    /**
     * An empty placeholder video hides the cover, shows the error state and skips all other binding, so
     * none of the views or listeners below are set up for it.
     */
    public final void setData(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (ChannelDataHelper.isEmptyVideo(videoInfo))
        {
            view.hideCover();
            view.showError();
        } else {
            view.hideError();
            playUrl = proxyServer.getProxyUrl(videoInfo.getMainUrl(), videoInfo.getId());

            view.showCover();
            //adjust surface view
            float videoRatio = videoInfo.width * 1.0f / videoInfo.height;
            int wScreen = ScreenUtils.getScreenWidth((Activity) this.view.getTextureView().getContext());
            int hScreen = ScreenUtils.getScreenHeight((Activity) this.view.getTextureView().getContext());
            float screenRatio = wScreen * 1.0f / hScreen;
            Logger.log(TAG, "adjustTextureView viewRatio:" + screenRatio + " videoRatio:" + videoRatio);
            int videoHeight = (int) (wScreen / videoRatio);
            int videoWidth = wScreen;

            Size size = new Size(videoWidth, videoHeight);
            Logger.log(TAG, "adjustTextureView videoHeight:" + videoHeight + " videoWidth:" + videoWidth);

            Logger.log(TAG, "setData video_id=" + videoInfo.getId());
            Logger.log(TAG, "setAuthor:" + videoInfo.getAuthor().getName());
            String authorName = videoInfo.getAuthor().getName();
            view.setAuthor(authorName);
            Logger.log(TAG, "setCaption:" + videoInfo.getCaption());
            view.setCaption(videoInfo.getCaption());

            String coverUrl = VideoUrlResolver.resolveCoverUrl(videoInfo);
            Logger.log(TAG, "setCoverUrl:" + coverUrl);
            view.setCoverUrl(coverUrl);

            Logger.log(TAG, "setLike");
            // The shown count is likeCount plus likeCountInKS; for example, 10 and 5 show 15.
            view.setLiked(videoInfo.getLikeCount() + videoInfo.likeCountInKS, false);
            Logger.log(TAG, "setComments");
            view.setComments(this.videoInfo.getCommentCount());
            Logger.log(TAG, "setShare");
            view.setShare(videoInfo.getShareCount());
            Logger.log(TAG, "setPlayViewSize");
            view.setVideoSize(size.getWidth(), size.getHeight());
            Logger.log(TAG, "updateView end");

            updateElementsVisibility();
            // Only a URL on the local loopback address is served through the proxy, so progress is
            // followed only then; release cancels under the same condition.
            if (this.playUrl.contains("127.0.0.1")) {
                proxyServer.addListener(proxyListener, this.playUrl);
            }
        }

    }

    @Override
    public final boolean isPaused() {
        // PreparedListener and CompletionListener read the same flag to decide whether to start.
        return player.isPaused();
    }

    private void updateElementsVisibility() {
        // The "showElements" setting defaults to true when it is unset.
        boolean isShowing = SettingsStore.Holder.INSTANCE.get("showElements", Boolean.class, Boolean.valueOf(true)).booleanValue();
        if (isShowing) {
            view.showElements();
        } else {
            view.hideElements();
        }
    }

    /**
     * Acts only if the video is not already liked, so repeated calls add one like at most. The
     * count rises locally first (10 + 5 shows 16), and a failed request goes to ErrorConsumer
     * without reverting it.
     */
    @Override
    public final void like() {
        if (!videoInfo.currentLikeStatus) {
            StatService.trackCustomKVEvent(Application.getInstance(), "suo_dblike", StatParams.commonParams());
            videoInfo.setLikeCount(videoInfo.getLikeCount() + 1L);
            videoInfo.currentLikeStatus = true;
            view.setLiked(videoInfo.getLikeCount() + videoInfo.likeCountInKS, true);
            ApiClients.getApiService().addChannelPhotoLike(videoInfo.getId()).map(new ItemsExtractor<>())
                    .subscribe(EmptyConsumer.INSTANCE, new ErrorConsumer());
        }
    }

    @Override
    public final void cancelLike() {
        // This mirrors like(). An unlike is applied locally first and is not reverted if the
        // request fails.
        if (videoInfo.currentLikeStatus) {
            StatService.trackCustomKVEvent(Application.getInstance(), "suo_cancel_like", StatParams.commonParams());
            videoInfo.setLikeCount(videoInfo.getLikeCount() - 1L);
            videoInfo.currentLikeStatus = false;
            view.setLiked(videoInfo.getLikeCount() + videoInfo.likeCountInKS, false);
            ApiClients.getApiService().cancelChannelPhotoLike(videoInfo.getId()).map(new ItemsExtractor<>())
                    .subscribe(EmptyConsumer.INSTANCE, new ErrorConsumer());
        }
    }


    @Override
    public final void onCreate() {
    }

    @Override
    public final void onViewCreated() {
    }


    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDetach() {

    }

    /**
     * A logged-in user gets the collect dialog with the video id under "photoId"; everyone else
     * gets the login dialog.
     */
    @Override
    public final void showCollectDialog(FragmentManager supportFragmentManager) {
        if (AccountManager.getInstance().hasLogin()) {
            CollectToChannelDialogFragment collectDialogFragment =
                    new CollectToChannelDialogFragment();
            collectDialogFragment.args.put("photoId", (Serializable) this.videoInfo.getId());
            collectDialogFragment.show(supportFragmentManager, "collect_to_channel");
        } else {
            new LoginDialogFragment().show(supportFragmentManager, "login-dialog");
        }
    }


    @Override
    public final void showComments(FragmentManager supportFragmentManager) {

        CommentsDialogFragment commentsDialogFragment =
                new CommentsDialogFragment();
        commentsDialogFragment.args.put("photo", videoInfo);
        commentsDialogFragment.show(supportFragmentManager, "send_comment");
    }

    @Override
    public final void showShareDialog(FragmentManager supportFragmentManager) {
        //share
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.getArgs().put("video", videoInfo);
        shareDialogFragment.show(supportFragmentManager, "send_comment");
    }

    /**
     * Each call tracks a play event, reports the video as seen and refreshes the overlay, even
     * while the player is still preparing, in which case nothing else happens. A prepared player
     * is resumed; otherwise the surface is attached and the player is prepared asynchronously.
     */
    @Override
    public final void start() {
        StatService.trackCustomKVEvent(Application.getInstance(), "suo_play", StatParams.commonParams());
        dataSource.reportSeen(videoInfo.getId()).subscribe(EmptyConsumer.INSTANCE, Throwable::printStackTrace);
        updateElementsVisibility();
        Logger.log(TAG, "onPlayStart");
        view.onPlayStart();
        Logger.log(TAG, "onPlayStart end");
        if (!player.isPreparing()) {
            if (player.isPrepared()) {
                player.start();
            } else {
                TextureView textureView = view.getTextureView();
                Logger.log(TAG, "Surface start");
                // A texture that isn't available yet gets its surface later through
                // SurfaceListener; an existing surface is not replaced.
                if (textureView.isAvailable() && this.surface == null) {
                    this.surface = new Surface(textureView.getSurfaceTexture());
                    player.setSurface(this.surface);
                }
                Logger.log(TAG, "Surface end");
                textureView.setSurfaceTextureListener(new SurfaceListener());
                Logger.log(TAG, "prepareAsync:" + playUrl);
                // This listener only logs sizes and remembers the last width and height.
                player.onVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
                    int lastWidth;
                    int lastHeight;

                    @Override
                    public final void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                        Logger.log(TAG, String.format(Locale.US, "onVideoSizeChanged:%d/%d/%d/%d",
                                Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(sarNum),
                                Integer.valueOf(sarDen)));
                        if (lastWidth != width || lastHeight != height) {
                            lastWidth = width;
                            lastHeight = height;
                        }
                    }
                };
                // The last argument is passed as true to KwaiMediaPlayer.prepareAsync.
                player.prepareAsync(playUrl, new PreparedListener(this), new ErrorListener(this), true);
                Logger.log(TAG, "prepareAsync end");
            }
        }
    }

    /**
     * Pauses the player and shows the play icon; the player keeps its state, so the next start
     * resumes it.
     */
    @Override
    public final void pause() {
        player.pause();
        view.showPlayIcon();
    }


    @Override
    public final void release() {
        // It detaches the proxy listener, frees the surface, releases the player and cancels the
        // proxy download. frameCount goes back to 0 so the first-frame
        // check in SurfaceListener fires again.
        this.proxyServer.removeListener(proxyListener);

        frameCount = 0;
        view.showCover();

        Logger.log(TAG, "release");

        Logger.log(TAG, "mSurface release");
        if (this.surface != null) {
            this.surface.release();
        }
        Logger.log(TAG, "asyncRelease");
        this.surface = null;

        // Only a player that is preparing or prepared is released, and its surface is detached
        // before the asynchronous release.
        if (player.isPrepared() || player.isPreparing()) {
            player.setSurface(null);
            player.asyncRelease();
        }

        Logger.log(TAG, "cancelProxy");
        if (this.playUrl.contains("127.0.0.1")) {
            proxyServer.cancel(playUrl);
        }

        Logger.log(TAG, "release end");
    }

    /**
     * The proxy calls its listeners on its own threads; the view is touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cache progress and completion reach the view through mainHandler; onComplete shows the bar
     * as full with 100 of 100.
     */
    private ProxyListener proxyListener = new SimpleProxyListener() {

        @Override
        public final void onProgress(long cacheProgress, long videoLength, ProxyStats videoCacheInfo) {

            mainHandler.post(() -> view.setProgress((int) cacheProgress, (int) videoLength));
        }

        @Override
        public final void onComplete(ProxyStats videoCacheInfo) {
            mainHandler.post(() -> view.setProgress(100, 100));
        }

        @Override
        public final void onError(Throwable error, ProxyStats videoCacheInfo) {
            ToastUtils.showResource(R.string.toast_video_download_error);
        }
    };

    final class SurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public final void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
            // This surface replaces the field, so release and onSurfaceTextureDestroyed free this
            // one.
            surface = new Surface(surfaceTexture);
            player.setSurface(surface);
            Logger.log(TAG, "onSurfaceTextureAvailable" + videoInfo.getId());
        }

        @Override
        public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            Logger.log(TAG, "onSurfaceTextureSizeChanged" + videoInfo.getId());
        }

        @Override
        public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The player stops drawing into the surface before it is freed with its texture.
            player.setSurface(null);
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // Returning true lets the TextureView release its SurfaceTexture, since nothing draws
            // into it after this.
            return true;
        }

        @Override
        public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            // Example: the first update takes the count from 0 to 1, and the second takes it to 2
            // and hides the cover. Later updates skip the check until release or completion sets
            // the count back to 0.
            frameCount++;
            // The cover is hidden on the second frame update, not the first.
            if (frameCount == 2) {
                Logger.log(TAG, "onSurfaceTextureUpdated first frame");
                view.hideCover();
            }
        }

    }
}
