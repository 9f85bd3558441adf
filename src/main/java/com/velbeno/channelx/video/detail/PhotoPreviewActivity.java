/*
 * Shows one VideoInfo, read from the "photo" intent extra, in a VideoBoxView through a
 * VideoPresenter; the presenter is created, given its data and started in onCreate, and released
 * in onDestroy.
 */
package com.velbeno.channelx.video.detail;

import android.content.Intent;
import android.os.Bundle;

import com.velbeno.channelx.R;
import com.velbeno.channelx.entity.VideoInfo;
import sg.velbeno.BaseActivity;

public class PhotoPreviewActivity extends BaseActivity {

    private VideoPresenter presenter;

    private VideoBoxView videoBoxView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_preview_photo);

        videoBoxView = (VideoBoxView) findViewById(R.id.videoBoxView);
        presenter = new VideoPresenter(videoBoxView, new VideoActionRequester());
        Intent intent = getIntent();
        // A missing extra yields null, which is passed to setData as it is.
        VideoInfo videoInfo = (VideoInfo) intent.getSerializableExtra("photo");
        presenter.setData(videoInfo);
        presenter.start();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the presenter made in onCreate after super.onDestroy.
        presenter.release();

    }
}
