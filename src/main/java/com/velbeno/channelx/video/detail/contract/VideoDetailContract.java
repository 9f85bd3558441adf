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

/**
 * Holder for the contract between the video detail screen, its presenter and its paged list
 * source.
 */
public final class VideoDetailContract {

    public interface VideoListSource {
        /**
         * Returns an observable per page; the page index is passed through unchanged.
         */
        Observable<VideoListResponse> loadVideoList(long page);
    }

    /**
     * The view never loads data itself; it only renders what the presenter pushes to it.
     */
    public interface VideoDetailView extends PresenterOwner<VideoDetailPresenter> {
        void setRecyclerAdapter(RecyclerView.Adapter adapter);

        void showToast(String tips);

        /**
         * Scrolls the list so the item at startPosition is the one shown first.
         */
        void showPage(int startPosition);

        void showLoading();

        void hideLoading();
    }

    //P层
    public interface VideoDetailPresenter extends Presenter<VideoDetailView, VideoListSource> {

        void refresh();

        void onScrolled(int dx, int dy);

        void attachFragment(FragmentManager activity);

        void showChannel(ChannelDataBundle bundle);

        /**
         * Hands the presenter the item holder used by the list adapter for the video rows.
         */
        void showVideos(OnItemClickListener<VideoListAdapter.VideoViewHolder> holder);

        void loadMore();

        void retry();

        void onDestroy();
    }
}
