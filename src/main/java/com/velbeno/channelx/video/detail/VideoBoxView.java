/*
 * Full-screen video cell that stacks a player texture over a blurred cover background and a cover
 * image, with an overlay of author, caption, like, comment, share and collect controls on top. It
 * acts as the PlayerView of a PlayerPresenter given through setPresenter: the presenter pushes
 * state in through setters such as setCoverUrl, setVideoSize, setProgress, onPlayStart and
 * setLiked, while clicks and taps call back into the presenter, so setPresenter has to run before
 * the user can interact. Once the view is attached, touches go to a GestureDetector: a single tap
 * starts or pauses playback, and a double tap hides or shows the overlay and stores that choice.
 * On detach the pending tip runnable is removed and the presenter is released.
 */
package com.velbeno.channelx.video.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.Application;
import com.velbeno.channelx.R;
import com.velbeno.channelx.util.BlurImageUtil;
import com.velbeno.channelx.video.detail.contract.PlayerContract.PlayerPresenter;
import com.velbeno.channelx.video.detail.contract.PlayerContract.PlayerView;
import com.velbeno.channelx.widget.SlidePlayVideoLoadingProgressBar;
import com.velbeno.lifecycle.PresenterOwner;
import com.velbeno.utility.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import sg.velbeno.AppConfig;
import sg.velbeno.util.CommonUtils;
import sg.velbeno.util.Logger;
import sg.velbeno.widget.FixRatioTextureView;
import sg.velbeno.widget.JoyoDraweeView;

/**
 * The bound fields below are filled by ButterKnife.bind inside initView, so they are set before
 * any constructor returns.
 */
public class VideoBoxView extends ConstraintLayout implements View.OnTouchListener, PresenterOwner<PlayerPresenter>, PlayerView {

    @BindView(R.id.coverAlphaLayer) View       coverAlphaLayer;
    @BindView(R.id.playerContainer) View       mPlayerContainer;
    /**
     * Texture the presenter renders into through getTextureView; setVideoSize sets its ratio and
     * casts its layout params to FrameLayout params, so its parent must be a FrameLayout.
     */
    @BindView(R.id.player) FixRatioTextureView mPlayerView;
    @BindView(R.id.playerBlurBg) SimpleDraweeView mPlayerBlurBg;
    /**
     * Cover image sized with the same ratio as the player; visible after construction, hidden by
     * hideCover and shown again by showCover.
     */
    @BindView(R.id.videoCoverView) JoyoDraweeView      videoCoverView;
    @BindView(R.id.userNameView) FastTextView   userNameView;
    @BindView(R.id.videoTitleView) FastTextView videoTitleView;

    /**
     * Visible only when AppConfig.DEBUG is set; a long press copies its text to the clipboard.
     */
    @BindView(R.id.debug) TextView mDebugText;

    /**
     * Its selected state is the like state that onLike reads to choose between like and
     * cancelLike.
     */
    @BindView(R.id.likeTriggerView) View likeTriggerView;
    @BindView(R.id.likeIconView) View likeIconView;
    @BindView(R.id.likeCountView) TextView likeCountView;

    @BindView(R.id.commentTriggerView) View commentTriggerView;
    @BindView(R.id.commentIconView) View commentIconView;
    /**
     * Play icon: hidden by onPlayStart and by a tap that resumes, shown by showPlayIcon and by a
     * tap that pauses.
     */
    @BindView(R.id.playTriggerIconView) ImageView playTriggerIconView;
    @BindView(R.id.commentCountView) TextView commentCountView;

    @BindView(R.id.collectPhotoBtn) ImageView collectPhotoIcon;

    @BindView(R.id.shareTriggerView) View shareTriggerView;
    @BindView(R.id.shareCountView) TextView shareCountView;

    /**
     * Fed by setProgress; setVideoSize also uses its tree observer to wait for the first layout.
     */
    @BindView(R.id.loadingProgressView) SlidePlayVideoLoadingProgressBar loadingProgressView;

    /**
     * The detector confirms a single tap only after the double-tap timeout passes without a second
     * tap, so a double tap never also starts or pauses playback.
     */
    class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Elapsed-realtime milliseconds of the latest double tap.
         */
        public long doubleTapTime;
        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            doubleTapTime = SystemClock.elapsedRealtime();
            Logger.log("VideoBoxView", "onDoubleTap");
            // The title's visibility stands for the whole overlay, since hideElements and
            // showElements always switch it with the rest.
            boolean elementsShown = videoTitleView.getVisibility() == View.VISIBLE;
            if (elementsShown) {
                hideElements();
            } else {
                showElements();
            }
            // Stores the new state, the inverse of what was shown before the tap, under the key
            // showElements.
            com.prefs.store.SettingsStore.Holder.INSTANCE.put("showElements", !elementsShown);
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            Logger.log("VideoBoxView", "onSingleTapConfirmed");
            // The icon is hidden when the presenter reports paused and shown otherwise.
            boolean mPaused = getPresenter().isPaused();
            Logger.log("VideoBoxView", "onPlayerClick mPaused=" + mPaused);
            playTriggerIconView.setVisibility(mPaused ? View.GONE : View.VISIBLE);
            // startTime stays 0 until onPlayStart has run once, so a tap before the first start
            // takes the start path rather than pause.
            if (mPaused || startTime == 0) {
                getPresenter().start();
            } else {
                getPresenter().pause();
            }
            // Reports the tap as a click so accessibility services and any click listener see it;
            // its result becomes this callback's return value.
            return performClick();
        }
    }

    /**
     * Wall-clock milliseconds of the latest onPlayStart; 0 means playback has not started in this
     * view, which the single-tap handler relies on.
     */
    long startTime;
    long lastStartTime;
    /**
     * Reset to -1 on each onPlayStart, as is lastResumeTime.
     */
    long lastStopTime;
    long lastResumeTime;
    boolean initialized;

    /**
     * Built in initView from gestureListener and fed every touch by onTouch.
     */
    GestureDetector gestureDetector;

    /**
     * Field initializers run right after super() and before the constructor body calls initView,
     * so the detector built there gets a non-null listener.
     */
    GestureDetector.SimpleOnGestureListener gestureListener                            = new VideoGestureListener();

    /**
     * Uses INVISIBLE rather than GONE, so the hidden controls keep their space and the constraints
     * do not shift; the cover, player and play icon are left as they are.
     */
    @Override
    public final void hideElements() {
        userNameView.setVisibility(View.INVISIBLE);
        videoTitleView.setVisibility(View.INVISIBLE);
        shareTriggerView.setVisibility(View.INVISIBLE);
        commentTriggerView.setVisibility(View.INVISIBLE);
        likeTriggerView.setVisibility(View.INVISIBLE);
        collectPhotoIcon.setVisibility(View.INVISIBLE);
        loadingProgressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the same seven views that hideElements hides; count labels such as likeCountView
     * are not touched and keep the visibility their setters chose.
     */
    @Override
    public final void showElements() {
        userNameView.setVisibility(View.VISIBLE);
        videoTitleView.setVisibility(View.VISIBLE);
        shareTriggerView.setVisibility(View.VISIBLE);
        commentTriggerView.setVisibility(View.VISIBLE);
        likeTriggerView.setVisibility(View.VISIBLE);
        collectPhotoIcon.setVisibility(View.VISIBLE);
        loadingProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates and binds before anything else, so every bound view exists before a setter runs;
     * the overlay starts hidden and the cover visible until the presenter fills them in.
     */
    private void initView(Context context) {
        // Attaching to this makes the inflated views children of this layout, which is where
        // ButterKnife.bind(this) then looks them up.
        LayoutInflater.from(getContext()).inflate(R.layout.video_view, this, true);
        ButterKnife.bind(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        initialized = false;
        mDebugText.setVisibility(AppConfig.DEBUG ? View.VISIBLE : View.GONE);
        hideElements();
        videoCoverView.setVisibility(VISIBLE);
    }

    /**
     * Each of the three constructors ends in initView, so every construction path gets the same
     * children and detector.
     */
    public VideoBoxView(final Context context) {
        super(context);
        initView(context);
    }


    public VideoBoxView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoBoxView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Cancels any running property animation on the layer first, otherwise its next frame would
     * overwrite the alpha set here.
     */
    public void setCoverAlpha(float alpha) {
        Logger.log("VideoBoxView", "setCoverAlpha " + alpha);
        coverAlphaLayer.animate().cancel();
        coverAlphaLayer.setAlpha(alpha);
    }

    /**
     * Rule for all three dialog handlers: the clicked view's context must be a FragmentActivity,
     * or the cast throws ClassCastException.
     */
    @OnClick(R.id.commentTriggerView)
    void commentButtonClick(final View view) {
        presenter.showComments(((android.support.v4.app.FragmentActivity) view.getContext()).getSupportFragmentManager());
    }

    @OnClick(R.id.shareTriggerView)
    void shareButtonClick(final View view) {
        presenter.showShareDialog(((android.support.v4.app.FragmentActivity) view.getContext()).getSupportFragmentManager());
    }

    @OnClick(R.id.collectPhotoBtn)
    void tryCollectVideo(final View view) {
        getPresenter().showCollectDialog(((android.support.v4.app.FragmentActivity) view.getContext()).getSupportFragmentManager());
    }

    /**
     * Copies and toasts only in debug builds, but returns false in every build, so the long press
     * is always reported as unhandled.
     */
    @OnLongClick(R.id.debug)
    boolean onCopyDebug() {
        if (AppConfig.DEBUG) {
            ClipboardManager clipboard = (ClipboardManager) Application.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = android.content.ClipData.newPlainText("label", mDebugText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), R.string.KS_SHARE_COPY_TIP, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public TextureView getTextureView() {
        return mPlayerView;
    }

    /**
     * Removes any pending tipAnimationRunnable post, then releases the presenter if one was set; a
     * view detached before setPresenter skips the release.
     */
    @Override
    public void onDetachedFromWindow() {
        Logger.log("VideoBoxView", "onDetachedFromWindow " + this);
        EventBus.getDefault().unregister(this);
        removeCallbacks(tipAnimationRunnable);
        if (getPresenter() != null) {
            getPresenter().release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Logger.log("VideoBoxView", "onAttachedToWindow " + this);
        // Touch routing begins only here, so a view that has never been attached does not react to
        // gestures.
        setOnTouchListener(this);
    }

    /**
     * Sets the max before the progress so the new position is measured against the new duration.
     */
    @Override
    public final void setProgress(final int position, final int duration) {
        loadingProgressView.setMax(duration);
        loadingProgressView.setProgress(position);

        // The bar disappears once the position reaches the duration: position 5000 of duration
        // 5000 hides it, 4999 keeps it, and 0 of 0 also hides it.
        loadingProgressView.setVisibility(position < duration ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showPlayIcon() {
        playTriggerIconView.setVisibility(View.VISIBLE);
    }

    /**
     * Records a start: startTime becomes non-zero, which switches single tap from start to
     * pause, and the stop and resume times reset to -1.
     */
    @Override
    public final void onPlayStart() {
        // callStart only feeds the log of how long this method took.
        long callStart = SystemClock.elapsedRealtime();
        Logger.log("VideoBoxView", "start video id= mLastStartTime=" + lastStartTime);
        // Wall-clock time, unlike the elapsed-realtime readings used elsewhere in this view.
        startTime = System.currentTimeMillis();
        lastStopTime = -1L;
        lastResumeTime = -1L;
        playTriggerIconView.setVisibility(View.GONE);
        Logger.log("VideoBoxView", "start cost" + (SystemClock.elapsedRealtime() - callStart));
    }

    @Override
    public final void hideCover() {
        // The null check lets hideCover run even after the binding's unbind has cleared
        // videoCoverView.
        if (videoCoverView != null) {
            videoCoverView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setAuthor(final String author) {
        userNameView.setVisibility(View.VISIBLE);
        userNameView.setText(String.format("@%s", author));
    }

    /**
     * The parsed Uri feeds the cover image, while the raw string goes to BlurImageUtil for the
     * blurred background behind the player.
     */
    @Override
    public void setCoverUrl(final String coverUrl) {
        Logger.log("VideoBoxView", "Uri.parse");
        final Uri parseCoverUrl = Uri.parse(coverUrl);
        videoCoverView.setImageURI(parseCoverUrl);
        Logger.log("VideoBoxView", "Uri.parse setImageURI");
        BlurImageUtil.loadBlurImage(mPlayerBlurBg, coverUrl, 1, 100);
    }

    /**
     * Shows the like control and stores liked as its selected state for the next onLike; the count
     * label keeps its space but is hidden when like is 0 or below.
     */
    @Override
    public final void setLiked(final long like, final boolean liked) {
        Logger.log("VideoBoxView", this + " setLike count=" + like);
        likeCountView.setText(CommonUtils.formatCount(like));
        likeCountView.setVisibility(View.VISIBLE);
        likeTriggerView.setVisibility(View.VISIBLE);
        likeTriggerView.setSelected(liked);
        if (like <= 0) {
            likeCountView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the comment control; its count appears formatted only when positive, and 0 or below
     * leaves the label INVISIBLE so it still takes its space.
     */
    @Override
    public void setComments(long comment) {
        commentTriggerView.setVisibility(VISIBLE);
        if (comment > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(CommonUtils.formatCount(comment));
        } else {
            commentCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same rule as setComments, applied to the share count.
     */
    @Override
    public void setShare(long share) {
        shareTriggerView.setVisibility(VISIBLE);

        if (share > 0) {
            shareCountView.setVisibility(View.VISIBLE);
            shareCountView.setText(CommonUtils.formatCount(share));
        } else {
            shareCountView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public final void showCover() {
        videoCoverView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the aspect ratio to player and cover, then positions both and picks the cover scale
     * type; if this view has no height yet, the positioning waits for the next pre-draw.
     */
    @Override
    public final void setVideoSize(final int videoWidth, final int videoHeight) {
        // Width over height as a float, so 720x1280 gives 0.5625; a height of 0 gives infinity or
        // NaN rather than an exception.
        final float videoRatio = videoWidth * 1.0f / videoHeight;
        mPlayerView.setSizeRatio(videoRatio);
        videoCoverView.setSizeRatio(videoRatio);

        // Not laid out yet: retry once the view tree is about to draw
        if (getHeight() == 0) {
            // The listener removes itself before calling setVideoSize again, so each wait fires
            // once; if the height is still 0 at that point, the call registers a fresh listener.
            loadingProgressView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    loadingProgressView.getViewTreeObserver().removeOnPreDrawListener(this);
                    setVideoSize(videoWidth, videoHeight);
                    // Returning false cancels this draw pass, so the frame is drawn again after
                    // the new sizes apply instead of showing the old layout.
                    return false;
                }
            });
        } else {
            // Both params objects are changed in place and only take effect through the
            // requestLayout calls posted below.
            final FrameLayout.LayoutParams playerViewLayoutParams = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
            final FrameLayout.LayoutParams coverViewLayoutParams = (FrameLayout.LayoutParams) videoCoverView.getLayoutParams();
            adjustPlayAreaPosition(playerViewLayoutParams, videoWidth, videoHeight);

            adjustPlayAreaPosition(coverViewLayoutParams, videoWidth, videoHeight);

            // Screen width over height compared with the video's: a 1080x1920 screen gives 0.5625,
            // so a 720x1280 video is not wider and gets CENTER_CROP, while 1280x720 (1.78) gets
            // FIT_CENTER.
            final float configRatio = ScreenUtils.getScreenWidth((Activity) getContext()) * 1.0f / ScreenUtils.getScreenHeight((Activity) getContext());
            final boolean tooHeight = videoRatio > configRatio;
            if (tooHeight) {
                videoCoverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                videoCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Posted so the relayout runs after the current pass, picking up the ratios and params
            // set above.
            mPlayerView.post(new PlayerLayoutRunnable(this));
            videoCoverView.post(new CoverLayoutRunnable(this));
        }
    }

    /**
     * Centers by default, which also undoes a bottom placement left by an earlier call, and moves
     * the view to the bottom with a 50 dp margin when the video's pixel height lies between two
     * thirds of the usable height and the full usable height and its height-to-width ratio is from
     * 1.6 to 2.0.
     */
    private void adjustPlayAreaPosition(FrameLayout.LayoutParams playerViewLayoutParams, int videoWidth, int videoHeight) {
        playerViewLayoutParams.gravity = Gravity.CENTER;
        playerViewLayoutParams.bottomMargin = 0;
        // Height over width here, the inverse of the ratio used in setVideoSize.
        float videoRatio = videoHeight * 1.0f / videoWidth;
        // Falls back from this view's height to the activity content height, then to the screen
        // height, taking the next one each time a value is 0.
        int usableHeight = getHeight();
        if (usableHeight == 0) {
            usableHeight = ScreenUtils.getContentHeight((Activity) getContext());
        }
        if (usableHeight == 0) {
            usableHeight = ScreenUtils.getScreenHeight((Activity) getContext());
        }
        // With a usable height of 1920, a 720x1440 video has a height of 1440, between 1280 and
        // 1920, and a ratio of 2.0, so it moves to the bottom; 720x1280 stays centered because
        // 1280 is not above 1280.
        if (videoHeight < usableHeight && videoHeight > usableHeight * 2.0f / 3.0f && videoRatio >= 1.6f && videoRatio <= 2.0f) {
            playerViewLayoutParams.gravity = Gravity.BOTTOM;
            playerViewLayoutParams.bottomMargin = ScreenUtils.dip2px(getContext(), 50.0f);
        }
        Logger.log("VideoBoxView", "adjustPlayAreaPosition gravity:" + playerViewLayoutParams.gravity);
    }

    /**
     * Hides the overlay, shows the view with id progressBar and clears both the blurred background
     * and the cover with resource 0; hideError only hides that view again and restores neither the
     * overlay nor the images.
     */
    @Override
    public final void showError() {
        hideElements();
        final View errorView = findViewById(R.id.progressBar);
        errorView.setVisibility(View.VISIBLE);
        mPlayerBlurBg.setImageResource(0);
        videoCoverView.setImageResource(0);
    }

    @Override
    public final void hideError() {
        final View errorView = findViewById(R.id.progressBar);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Reveals the title even while the overlay is hidden; since a double tap reads this view's
     * visibility, a caption set after hideElements makes the next double tap hide the overlay.
     */
    @Override
    public void setCaption(String caption) {
        videoTitleView.setVisibility(VISIBLE);
        videoTitleView.setText(caption);
    }

    /**
     * Bound to both like views; the selected state it reads changes only when setLiked runs again,
     * not here.
     */
    @OnClick({R.id.likeTriggerView, R.id.likeIconView})
    public void onLike() {
        Logger.log("VideoBoxView", "onClickLike");
        if (!likeTriggerView.isSelected()) {
            getPresenter().like();
        } else {
            getPresenter().cancelLike();
        }
    }

    /**
     * Passes every event to the detector and returns true to claim the stream, because the
     * detector needs the later move and up events to recognize taps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Changes the alpha of the whole activity window, not just this view; the cast is outside the
     * try, so a context that is not an Activity still throws, while errors inside the try are
     * printed and ignored.
     */
    public void setBackgroundAlpha(float alpha) {
        Activity activity = (Activity) getContext();
        WindowManager.LayoutParams lp = null;
        try {
            lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by setPresenter and used without null checks by the click and tap handlers; only
     * onDetachedFromWindow checks it for null.
     */
    private PlayerPresenter presenter;

    /**
     * Counts runs of tipAnimationRunnable; the end listener resets it to 0 once it reaches 3.
     */
    int animationRepeatCount = 0;

    /**
     * Each run builds a scale animation, loads the tip animation and bumps the counter; the end
     * listener reposts this runnable after 400 ms until the count reaches 3, and
     * onDetachedFromWindow removes any pending post.
     */
    Runnable tipAnimationRunnable = () -> {
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(1);
        scaleAnim.setDuration(250);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.follow_tip_bottom_follow_btn);
        animationRepeatCount ++;
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationRepeatCount >= 3) {
                    animationRepeatCount = 0;
                } else {
                    postDelayed(tipAnimationRunnable, 400);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    };

    @Override
    public PlayerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(PlayerPresenter presenter) {
        this.presenter = presenter;
    }
}
