/*
 * A dialog, styled with a bottom sheet theme, that shares the VideoInfo passed in its arguments
 * under "video". The first share button hands the caption and main URL to WeChatShare. The second
 * sends the video's cached file with a SEND intent aimed at one fixed app activity, and only when
 * getShareFile finds that file in the video cache. Cancel dismisses the dialog. Each share result
 * goes to a consumer built with this fragment, and errors go to ErrorConsumer.
 */
package com.velbeno.channelx.video.detail;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.Application;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.cache.VideoCacheManager;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.share.ShareChooserSubscriber;
import com.velbeno.channelx.share.WeChatShare;
import com.velbeno.video.proxy.CacheStorage;
import sg.velbeno.BaseActivity;

import java.io.File;

public class ShareDialogFragment extends DialogFragment {

    @BindView(R.id.dialogTitle)
    FastTextView dialogTitle;
    @BindView(R.id.wxFriendShareView)
    ImageView wxFriendShareView;
    @BindView(R.id.qqFriendShareView)
    ImageView qqFriendShareView;
    @BindView(R.id.shareIconsPanel)
    LinearLayout shareIconsPanel;
    @BindView(R.id.dialogCancelView)
    TextView dialogCancelView;
    VideoInfo videoInfo;
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_BottomSheetDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every onCreateView; each share path then relies on it.
        videoInfo = android.support.v4.app.FragmentArgs.of(this).get("video", null);

        rootView = inflater.inflate(R.layout.dialog_share_video, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    public final android.support.v4.app.FragmentArgs<ShareDialogFragment> getArgs() {
        return android.support.v4.app.FragmentArgs.of(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.wxFriendShareView, R.id.qqFriendShareView, R.id.dialogCancelView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wxFriendShareView:
                WeChatShare
                        .shareVideo((BaseActivity) getActivity(), videoInfo.getCaption(), videoInfo.getMainUrl())
                        .subscribe(new WeixinShareConsumer(this), new ErrorConsumer());
                break;
            case R.id.qqFriendShareView:
                // Sharing a file needs a cached copy; without one a toast asks for the video to be
                // downloaded first.
                if (getShareFile() == null) {
                    ToastUtils.showResourceDefault(R.string.share_error_download_first);
                    return;
                }
                BaseActivity activity = (BaseActivity) getActivity();
                File shareFile = getShareFile();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                System.out.println("file " + shareFile.exists());
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(shareFile));
                intent.setType("*/*");
                io.reactivex.Observable
                        .create(new ShareChooserSubscriber(activity, shareFile, intent))
                        .subscribe(new QqShareConsumer(this), new ErrorConsumer());
                break;
            case R.id.dialogCancelView:
                // Allowing state loss lets the dismiss go through even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Looks the video up by id in the video cache and returns the cached file, or null when it is
     * not cached.
     */
    private File getShareFile() {
        CacheStorage cacheStorage = VideoCacheManager.getCacheStorage(Application.getInstance());
        if (cacheStorage.isCached(videoInfo.getId())) {
            return cacheStorage.getCacheFile(videoInfo.getId());
        } else {
            return null;
        }
    }
}
