/*
 * Shows one channel's videos in a three-column grid backed by a pager with a loading footer, and
 * lets the channel's owner select and delete videos. onCreate reads the channel from the intent,
 * builds the pager, footer controller and adapter, then starts the first load. Manage mode toggles
 * the header buttons, the delete panel and the adapter's edit state together. While manage mode is
 * on, back leaves that mode before it leaves the screen.
 */
package com.velbeno.channelx.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.widget.GridItemDecoration;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;
import com.velbeno.gifshow.design.dialog.DesignAlertDialog;
import com.velbeno.tips.RecyclerFooterController;
import com.velbeno.tips.TipsBinder;

import sg.velbeno.BaseActivity;

public class ChannelDetailActivity extends BaseActivity {

    @BindView(R.id.pageTitleView)
    TextView pageTitleView;

    @BindView(R.id.deletePhotosView)
    View deletePhotosView;

    @BindView(R.id.cancelManageModeView)
    View cancelManageModeView;

    @BindView(R.id.manageModeView)
    TextView manageModeView;

    @BindView(R.id.recyclerViewContainer)
    TipsRecyclerViewContainer recyclerViewContainer;

    @BindView(R.id.loadingMoreView)
    View loadingMoreView;

    @BindView(R.id.backView)
    View backView;

    @BindView(R.id.deletePhotosPanel)
    View deletePhotosPanel;

    @BindView(R.id.deletePhotosTipsView)
    TextView deletePhotosTipsView;

    ChannelDataBundle dataBundle;

    ChannelVideoListPager photoList;

    RecyclerFooterController loadMoreHelper;

    ChannelPhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; the "channel" extra must be present, since a null bundle
        // makes the dereferences below throw NullPointerException.
        dataBundle = (ChannelDataBundle) getIntent().getSerializableExtra("channel");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_channel_detail);
        ButterKnife.bind(this);

        pageTitleView.setText(dataBundle.getChannelInfo().getChannelName());
        photoList = new ChannelVideoListPager(dataBundle.getChannelInfo().getChannelId());
        loadMoreHelper = new RecyclerFooterController(recyclerViewContainer.getRecyclerView(), loadingMoreView, photoList);
        // The footer controller is attached only after loadingMoreView's first layout, and the
        // listener removes itself so that attach runs once.
        loadingMoreView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                loadingMoreView.removeOnLayoutChangeListener(this);
                loadMoreHelper.attach();
            }
        });
        // Only the channel's own user sees the manage button.
        if (dataBundle.getChannelInfo().getUserId() == AccountManager.getInstance().getUserId()) {
            manageModeView.setVisibility(View.VISIBLE);
        } else {
            manageModeView.setVisibility(View.GONE);
        }

        adapter = new ChannelPhotoAdapter();
        // Three columns; the same count is given to the spacing decoration.
        recyclerViewContainer.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewContainer.getRecyclerView().addItemDecoration(new GridItemDecoration(getResources().getDimensionPixelOffset(R.dimen.grid_item_space), 3));
        recyclerViewContainer.getRecyclerView().setAdapter(adapter);
        adapter.itemClickListener = new PhotoClickListener(this);
        adapter.checkedChangeListener = new ChannelPhotoSelectionListener(this);
        // The listeners and the tips binding are in place before refresh triggers the first page
        // load.
        TipsBinder.bind(recyclerViewContainer, photoList);
        photoList.refresh();
    }

    @OnClick(R.id.backView)
    void backToPrePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // A hidden back button marks manage mode, so back then exits that mode instead of closing
        // the screen.
        if (backView.getVisibility() != View.VISIBLE) {
            exitManageMode();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.manageModeView)
    void enterManageMode() {
        backView.setVisibility(View.INVISIBLE);
        manageModeView.setVisibility(View.GONE);
        cancelManageModeView.setVisibility(View.VISIBLE);
        deletePhotosPanel.setVisibility(View.VISIBLE);
        // Bottom padding equals the panel's height, reserving that much space at the grid's end;
        // getHeight returns 0 if the panel has not been laid out yet.
        recyclerViewContainer.getRecyclerView().setPadding(0, 0, 0, deletePhotosPanel.getHeight());
        adapter.setEditMode(true);
        // notifyDataSetChanged rebinds every visible cell so that each one reflects the new edit
        // mode.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.cancelManageModeView)
    void exitManageMode() {
        backView.setVisibility(View.VISIBLE);
        manageModeView.setVisibility(View.VISIBLE);
        cancelManageModeView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the panel laid out, so its height stays valid for the
        // next enterManageMode.
        deletePhotosPanel.setVisibility(View.INVISIBLE);
        recyclerViewContainer.getRecyclerView().setPadding(0, 0, 0, 0);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.deletePhotosView)
    void tryDeletePhotos() {
        // Asks for confirmation; cancel has no listener, and confirm hands off to
        // DeletePhotosConfirmListener with this activity.
        new DesignAlertDialog.AlertBuilder()
                .setNegativeColor(R.color.color_177fe2)
                .setPositiveColor(R.color.color_e52556)
                .setTitle(R.string.title_confirm_delete_photos)
                .setNegativeButton(R.string.button_text_cancel, null)
                .setPositiveButton(R.string.button_text_confirm, new DeletePhotosConfirmListener(this))
                .create()
                .show(getSupportFragmentManager(), "delete_confirm");
    }

    /**
     * Static helper that returns a video's id and can be called without an activity instance.
     */
    final static String getVideoId(VideoInfo video) {
        return video.getId();
    }
}
