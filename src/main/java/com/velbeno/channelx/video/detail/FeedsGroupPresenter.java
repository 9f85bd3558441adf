/*
 * Drives one channel page of full-screen videos: showChannel fills a VideoListAdapter from a
 * ChannelDataBundle and appends an empty placeholder video, and binding or scrolling onto that
 * placeholder calls loadChannel, whose results go to FeedsLoadConsumer. Scrolling releases the
 * previous page's player and starts the current one, while lifecycle callbacks from
 * LifeCycleDispatcher pause or restart the current page. The presenter is registered with the
 * dispatcher under the bundle's hash code, and select also sets up a ScreenReceiver on a
 * background thread. showChannel has to run before select, unselect or loadChannel, since each of
 * them reads bundle.
 */
package com.velbeno.channelx.video.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;

import com.velbeno.channelx.Application;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.thread.ThreadPools;
import com.velbeno.channelx.video.detail.VideoListAdapter.VideoViewHolder;
import com.velbeno.channelx.video.detail.channel.ChannelDetailDialogFragment;
import com.velbeno.channelx.video.detail.contract.VideoDetailContract;
import com.velbeno.lifecycle.FragmentLifeCycle;
import com.velbeno.lifecycle.LifeCycleDispatcher;
import io.reactivex.functions.Consumer;
import sg.velbeno.adapter.OnItemClickListener;
import sg.velbeno.cache.PrefetchService;
import sg.velbeno.util.Logger;

/**
 * select attaches the presenter, and unselect detaches it. attached gates all playback control.
 */
public final class FeedsGroupPresenter implements FragmentLifeCycle, VideoDetailContract.VideoDetailPresenter {
    VideoDetailContract.VideoDetailView view;

    /**
     * Adapter position of the page that is playing; showChannel resets it and onScrolled updates
     * it.
     */
    int currentPosition = 0;

    VideoListAdapter adapter;
    String channelId;
    /**
     * True between select and unselect.
     */
    boolean attached;
    ChannelDataBundle bundle;
    ScreenReceiver screenReceiver;
    /**
     * Read and cleared under this presenter's lock in unregisterScreenReceiver; the receiver is
     * unregistered from context only while this is true.
     */
    boolean receiverRegistered;
    final Context context;
    LifeCycleDispatcher lifeCycleDispatcher;
    OnItemClickListener<VideoViewHolder> itemClickListener;
    private VideoDetailContract.VideoListSource channelApi;

    public FeedsGroupPresenter(VideoDetailContract.VideoListSource channelApi, LifeCycleDispatcher lifeCycleDispatcher, Context context) {

        this.lifeCycleDispatcher = lifeCycleDispatcher;
        this.channelApi = channelApi;
        // After base binding, an attached presenter either loads more when the placeholder is
        // bound or starts the bound page if it is the current one. This covers the case where
        // onScrolled or onShow found no holder yet and started nothing.
        this.adapter = new VideoListAdapter(lifeCycleDispatcher, context) {
            @Override
            public final void bindVideo(VideoViewHolder holder, final int position) {
                super.bindVideo(holder, position);

                // A detached presenter binds views without starting playback or loading more.
                if (!attached) return;
                if (ChannelDataHelper.isEmptyVideo(getItem(position))) {
                    Logger.log("FeedsGroupPresenter", "load more");
                    loadChannel(false);
                    Logger.log("FeedsGroupPresenter", "load more end");
                } else {
                    if (position == currentPosition) {
                        holder.getPresenter().start();
                    }
                }

            }
        };
        this.context = context;
    }

    @Override
    public final void setOnItemClickListener(OnItemClickListener<VideoViewHolder> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Requests the video list for the bundle's channel id; results go to FeedsLoadConsumer and
     * failures to the shared ErrorLogConsumer. A null bundle throws here, so showChannel must run
     * first.
     */
    public final void loadChannel(boolean refresh) {
        Logger.log("FeedsGroupPresenter", "loadData " + this + " pull false type=");
        FeedsLoadConsumer videoConsumer = new FeedsLoadConsumer(this);
        Consumer<Throwable> errorConsumer = ErrorLogConsumer.INSTANCE;

        channelApi.loadVideoList(bundle.getChannelInfo().getChannelId()).subscribe(videoConsumer, errorConsumer);

    }

    /**
     * Example: a scroll from 3 to 4 releases the holder at 3, then either loads more if item 4 is
     * the placeholder or starts holder 4, then prefetches the covers of items 3 and 4.
     */
    @Override
    public final void onScrolled(int fromPosition, int position) {
        if (!attached) return;
        currentPosition = position;

        VideoViewHolder preHolder = (VideoViewHolder) adapter.getViewHolder(fromPosition);
        VideoViewHolder holder = (VideoViewHolder) adapter.getViewHolder(position);

        // When both positions map to the same holder, it is not released just before it is started
        // again.
        if (preHolder != null && preHolder != holder) {
            Logger.log("FeedsGroupPresenter", "release pre start" + fromPosition);
            preHolder.getPresenter().release();
            Logger.log("FeedsGroupPresenter", "release pre end");
        }

        // getItem can return null past the end, so that is checked before isEmptyVideo; a null
        // holder starts nothing here and bindVideo starts it later.
        if ((adapter.getItem(position) != null) && ChannelDataHelper.isEmptyVideo(adapter.getItem(position))) {
            Logger.log("FeedsGroupPresenter", "load more " + position);
            loadChannel(false);
            Logger.log("FeedsGroupPresenter", "load more end");
        } else if (holder != null) {
            Logger.log("FeedsGroupPresenter", "start now start" + position);
            holder.getPresenter().start();
            Logger.log("FeedsGroupPresenter", "start now end");
        }
        this.prefetchImages();
    }

    /**
     * Releases the current page's player and surface, where onStop only pauses it.
     */
    @Override
    public final void onHide() {
        VideoViewHolder holder = (VideoViewHolder) adapter.getViewHolder(currentPosition);
        if (holder != null) {
            holder.getPresenter().release();
        }
    }

    @Override
    public final void onShow() {
        VideoViewHolder holder = (VideoViewHolder) adapter.getViewHolder(currentPosition);
        if (holder != null) {
            holder.getPresenter().start();
        }
        // With one placeholder at the end, itemCount - 2 is the last real video: 5 videos plus the
        // placeholder give 6 items, so showing position 4 loads more ahead.
        if (currentPosition == adapter.getItemCount() - 2) {
            Logger.log("FeedsGroupPresenter", "load more");
            loadChannel(false);
            Logger.log("FeedsGroupPresenter", "load more end");
        }
    }

    @Override
    public final void showChannel(ChannelDataBundle bundle) {
        // The click forwarder is replaced on every call, whether or not the bundle changed.
        adapter.itemClickListener = new ItemClickForwarder(this);

        // Bundles are compared by reference; the same bundle keeps the adapter contents and only
        // restores the adapter, name and page.
        if (this.bundle != bundle) {
            // The key removed is the new bundle's hash. The key registered in select uses the
            // current bundle's hash, so the two match only after the bundle is assigned.
            lifeCycleDispatcher.removeLifeCycle(String.valueOf(bundle.hashCode()));
            this.bundle = bundle;
            // The new list starts at its first video.
            currentPosition = 0;
            adapter.clear();
            adapter.addAll(this.bundle.getVideos());
            // The placeholder at the end is what bindVideo and onScrolled detect to load the next
            // batch.
            adapter.add(ChannelDataHelper.createEmptyVideo());
            if ((adapter.getItemCount() > 0)) {
                view.setRecyclerAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            view.setChannelName(this.bundle.getChannelInfo().getChannelName());
        } else {
            view.setRecyclerAdapter(adapter);
            view.setChannelName(this.bundle.getChannelInfo().getChannelName());
            if (currentPosition >= 0) {
                view.showPage(currentPosition);
            }
        }

        // An anonymous channel keeps the loading state shown.
        if (ChannelDataHelper.isAnonymousChannel(bundle)) {
            view.showLoading();
        } else {
            view.hideLoading();
        }

    }

    /**
     * Removing the dispatcher entry stops lifecycle callbacks for this page; bundle must already
     * be set.
     */
    @Override
    public final void unselect() {
        this.attached = false;
        lifeCycleDispatcher.removeLifeCycle(String.valueOf(this.bundle.hashCode()));
        this.unregisterScreenReceiver();
    }

    @Override
    public final void showChannelDetail(FragmentManager supportFragmentManager) {
        ChannelDetailDialogFragment channelDetailDialogFragment = new ChannelDetailDialogFragment();
        // The whole bundle is passed under the "channel" key, and the dismiss listener gets both
        // the presenter and the dialog.
        channelDetailDialogFragment.args.put("channel", this.bundle);
        channelDetailDialogFragment.setOnDismissListener(new ChannelDismissListener(this, channelDetailDialogFragment));
        channelDetailDialogFragment.show(supportFragmentManager, "channelDetail");
    }

    @Override
    public final void select() {
        // Only a detached presenter is attached here.
        if (attached) return;
        attached = true;
        // Same key that unselect removes and that showChannel removes for a new bundle.
        lifeCycleDispatcher.addLifeCycle(String.valueOf(this.bundle.hashCode()), this);

        if (screenReceiver == null) {
            Logger.log("FeedsGroupPresenter", "startScreenBroadcastReceiver");
            screenReceiver = new ScreenReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // This is the action PreparedListener broadcasts when a video is prepared.
            intentFilter.addAction("sg.joyo.ACTION_BUFFERED");
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            // The receiver is registered on a background thread. screenReceiver is set right away,
            // so a second call does not register it twice; once it is cleared, the late
            // registration is skipped.
            ThreadPools.BACKGROUND.submit(new ReceiverRegistrar(this, intentFilter));
            Logger.log("FeedsGroupPresenter", "startScreenBroadcastReceiver end");
        }

        this.prefetchImages();
    }

    /**
     * The receiver is created again only by a later select, which returns early while attached
     * stays true.
     */
    @Override
    public final void onPause() {
        this.unregisterScreenReceiver();
    }

    /**
     * Pauses the current page only while attached; onStart resumes it under the same check.
     */
    @Override
    public final void onStop() {
        if (!attached) return;
        VideoViewHolder holder = (VideoViewHolder) adapter.getViewHolder(currentPosition);
        if (holder != null) {
            holder.getPresenter().pause();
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

        if (!attached) return;
        VideoViewHolder holder = (VideoViewHolder) adapter.getViewHolder(currentPosition);
        if (holder != null) {
            holder.getPresenter().start();
        }
    }

    @Override
    public final void onDetach() {
    }

    /**
     * offset / 2 is 1, so the window starts one page before the current one and covers two items:
     * current 0 gives items 0 and 1, current 5 gives 4 and 5. Null items past the end are skipped.
     */
    private void prefetchImages() {
        Logger.log("FeedsGroupPresenter", "prefetchImage start");
        int offset = 2;
        int preloadSize = 2;
        int startPos = Math.max(currentPosition - offset / 2, 0);
        for (int i = 0; i < preloadSize; i++) {
            VideoInfo video = adapter.getItem(startPos + i);
            if (video != null) {
                PrefetchService
                        .prefetch(Application.getInstance(), VideoUrlResolver.resolveCoverUrl(video));
            }
        }
        Logger.log("FeedsGroupPresenter", "prefetchImage end");
    }

    private synchronized void unregisterScreenReceiver() {
        if (this.screenReceiver != null) {
            // The registration on the background thread may not have run yet; it holds the same
            // lock, so it either ran before this or sees screenReceiver cleared.
            if (receiverRegistered) {
                this.context.unregisterReceiver(this.screenReceiver);
                receiverRegistered = false;
            }
            this.screenReceiver = null;
        }
    }


    /**
     * Records and logs the last action; neither branch changes playback.
     */
    final class ScreenReceiver extends BroadcastReceiver {

        private String lastAction = null;

        @Override
        public final void onReceive(Context context, Intent intent) {
            this.lastAction = intent.getAction();
            Logger.log("FeedsGroupPresenter", "onReceive " + this.lastAction);
            if (Intent.ACTION_SCREEN_OFF.equals(this.lastAction)) {
                // nothing to do when the screen turns off
            } else if ("sg.joyo.ACTION_BUFFERED".equals(this.lastAction)) {
                Logger.log("FeedsGroupPresenter", "ACTION_BUFFERED");
            }
        }
    }
}
