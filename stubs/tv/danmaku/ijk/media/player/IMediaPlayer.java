/*
 * Fewer members than ijkplayer's interface; its OnInfoListener and OnSeekCompleteListener lack
 * onInfo and onSeekComplete here.
 */
package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), which no package registry
 * serves: only the members the app calls.
 */
public interface IMediaPlayer {
    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnLogEventListener {
        void onLogEvent(IMediaPlayer mp, String message);
    }

    interface OnInfoListener {
    }

    interface OnSeekCompleteListener {
    }

    interface OnQosStatListener {
    }
}
