/*
 * Groups the three roles of a video player screen: a data source that reports a video as seen, a
 * view with setters for progress, cover, caption, counts and visibility, and an abstract
 * presenter. The presenter also follows the fragment lifecycle and playback control. The presenter
 * and the view point at each other: the presenter holds both as public fields, and the view gets
 * the presenter through setPresenter.
 */
package com.velbeno.channelx.video.detail.contract;

import android.support.v4.app.FragmentManager;
import android.view.TextureView;

import com.velbeno.lifecycle.FragmentLifeCycle;
import com.velbeno.lifecycle.Presenter;
import com.velbeno.lifecycle.PresenterOwner;
import com.velbeno.retrofit.model.ActionResponse;

import io.reactivex.Observable;

public final class PlayerContract {
    public interface PlayerDataSource {
        /**
         * Reports the video as seen by the current user and emits the server reply.
         */
        Observable<ActionResponse> reportSeen(String videoId);
    }

    /**
     * 定义 P层
     */
    public static abstract class PlayerPresenter implements Presenter<PlayerView, PlayerDataSource>,
            FragmentLifeCycle, PlaybackControl {

        public PlayerView view;

        public PlayerDataSource dataSource;

        /**
         * setPresenter runs inside this constructor, before any subclass constructor body, so the
         * view must not call into the presenter there, because subclass fields are not yet set.
         */
        public PlayerPresenter(PlayerView view, PlayerDataSource dataSource) {
            this.view = view;
            this.dataSource = dataSource;

            //Bidirectional 双向依赖
            view.setPresenter(this);
        }

        public abstract void showCollectDialog(FragmentManager fragmentManager);

        public abstract void showComments(FragmentManager fragmentManager);

        public abstract void showShareDialog(FragmentManager fragmentManager);

        public abstract void like();

        /**
         * Undoes like().
         */
        public abstract void cancelLike();

    }//静态内部类

    /**
     * 抽象一个视频窗口的View
     */
    public interface PlayerView extends PresenterOwner<PlayerPresenter> {

        void setProgress(int progress, int duration);

        void setCoverUrl(String url);

        void setCaption(String caption);

        void setAuthor(String author);

        void setLiked(long likeCount, boolean liked);

        void setVideoSize(int width, int height);

        void setShare(long share);

        void setComments(long comments);

        void hideCover();

        void showCover();

        void showError();

        void hideError();

        void showPlayIcon();

        void onPlayStart();

        TextureView getTextureView();

        void hideElements();

        void showElements();

    }
}
