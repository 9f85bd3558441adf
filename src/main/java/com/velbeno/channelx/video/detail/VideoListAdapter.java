package com.velbeno.channelx.video.detail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velbeno.channelx.R;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.video.detail.contract.PlayerContract;
import com.velbeno.lifecycle.LifeCycleDispatcher;
import com.velbeno.utility.ScreenUtils;
import sg.velbeno.adapter.BaseRecyclerAdapter;
import sg.velbeno.util.Logger;

/**
 * Each page is one full-screen VideoBoxView, and its presenter is kept in lifeCycleDispatcher under the
 * view's hash code, so a recycled view replaces its old presenter.
 */
public class VideoListAdapter extends BaseRecyclerAdapter<VideoInfo, VideoListAdapter.VideoViewHolder> {


    @Override
    public final VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        VideoBoxView videoBoxView = new VideoBoxView(context);
        // The casts to Activity assume the adapter was built with an Activity context; any other
        // Context throws ClassCastException here.
        videoBoxView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth((Activity) context),
                ScreenUtils.getScreenHeight((Activity) context)));
        videoBoxView.setBackgroundResource(R.drawable.main_bg);
        return new VideoViewHolder(videoBoxView);
    }


    @Override
    public void onBindViewHolder(VideoViewHolder holder, int i) {
        bindVideo(holder, i);
    }

    @Override
    public final void onViewHolderUnbound(VideoViewHolder videoViewHolder) {
        Logger.log(TAG, this + " onUnbindViewHolder " + videoViewHolder.getLayoutPosition());
        super.onViewHolderUnbound(videoViewHolder);
        // On unbind the holder's presenter gets release(), which frees the surface, the player and
        // the proxy download, and then the view is detached from it.
        if (videoViewHolder.getPresenter() != null) {
            videoViewHolder.getPresenter().release();
        }

        ((PlayerContract.PlayerView) videoViewHolder.itemView).setPresenter(null);
    }

    public static final class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoViewHolder(View itemView) {
            super(itemView);
        }

        public final PlayerContract.PlayerPresenter getPresenter() {
            return ((PlayerContract.PlayerView) itemView).getPresenter();
        }
    }

    LifeCycleDispatcher lifeCycleDispatcher;
    Context context;
    private static final String TAG = "VideoListAdapter";

    public VideoListAdapter(LifeCycleDispatcher lifeCycleDispatcher, Context context) {
        this.lifeCycleDispatcher = lifeCycleDispatcher;
        this.context = context;
        setHasStableIds(true);

    }

    @Override
    public final long getItemId(int position)
    {
        // The item id is the VideoInfo hash code, so two items with equal hashes share an id, and
        // the id follows whatever hashCode the entity defines.
        return getItem(position).hashCode();
    }

    public void bindVideo(VideoViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        Logger.log(TAG, this + " onBindViewHolder " + position);
        VideoInfo video = getItem(position);
        // A null item binds nothing, so the view keeps the presenter it had before.
        if (video == null) return;

        VideoBoxView videoBoxView = (VideoBoxView) holder.itemView;
        // The old presenter for this view is dropped before the new one is registered under the
        // same key, so the dispatcher holds one presenter per view.
        lifeCycleDispatcher.removeLifeCycle("" + videoBoxView.hashCode());

        VideoPresenter videoPresenter =
                new VideoPresenter(videoBoxView, new VideoActionRequester());
        lifeCycleDispatcher.addLifeCycle("" + videoBoxView.hashCode(), videoPresenter);

        videoPresenter.setData(video);

        Logger.log("VideoPresenter", "prefetchVideo " + videoPresenter.videoInfo.getMainUrl());
        // The player is created fresh just above, so this check only matters if construction ever
        // hands back a player that is already preparing.
        if (videoPresenter.player.isPreparing() || videoPresenter.player.isPrepared()) {
            Logger.log("VideoPresenter", "prefetchVideo skip");
        } else {
            // The prefetch only warms the proxy cache for the next page. It is skipped when the id
            // is already cached.
            if (!videoPresenter.proxyServer.isCached(videoPresenter.videoInfo.getId())) {
                videoPresenter.proxyServer.prefetch(videoPresenter.videoInfo.getMainUrl(), null, videoPresenter.videoInfo.getId());
            }
        }
    }

}
