/*
 * Declares the pieces of the video list screen. A source loads a channel's videos by id, and a
 * view shows the list adapter, the channel name, a page and a loading state. A presenter handles
 * showing, hiding, selection, scrolling and opening channel details. The view owns a
 * VideoDetailPresenter, and the presenter is typed over this view and source, which ties the three
 * together.
 */
package com.velbeno.channelx.video.detail.contract;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.VideoListResponse;
import com.velbeno.channelx.video.detail.VideoListAdapter;
import com.velbeno.lifecycle.Presenter;
import com.velbeno.lifecycle.PresenterOwner;

import io.reactivex.Observable;

import sg.velbeno.adapter.OnItemClickListener;

public final class VideoDetailContract {

    public interface VideoListSource {
        /**
         * Returns an observable of the next videos of the channel.
         */
        Observable<VideoListResponse> loadVideoList(long channelId);
    }

    public interface VideoDetailView extends PresenterOwner<VideoDetailPresenter> {
        void setRecyclerAdapter(RecyclerView.Adapter adapter);

        void setChannelName(String channelName);

        void showPage(int startPosition);

        void showLoading();

        void hideLoading();
    }

    //P层
    public interface VideoDetailPresenter extends Presenter<VideoDetailView, VideoListSource> {

        void onHide();

        void onScrolled(int fromPosition, int toPosition);

        void showChannelDetail(FragmentManager fragmentManager);

        void showChannel(ChannelDataBundle bundle);

        /**
         * Hands the presenter the click listener for the video rows of the list adapter.
         */
        void setOnItemClickListener(OnItemClickListener<VideoListAdapter.VideoViewHolder> listener);

        void onShow();

        void unselect();

        void select();
    }
}
