/*
 * Shows a bottom sheet with one channel's header and a vertical list of text options. The option
 * labels come from the "optionArray" string list in the fragment arguments, and the channel comes
 * from the "channel" argument. Taps on an option go to OptionItemClickListener, which receives
 * this fragment and the same FragmentArgs. The cancel view closes the sheet.
 */
package com.velbeno.channelx.video.detail.channel;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentArgs;
import android.support.v4.app.BaseBottomSheetFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.video.detail.VideoUrlResolver;

import java.util.ArrayList;

import sg.velbeno.adapter.BaseRecyclerAdapter;
import sg.velbeno.widget.JoyoDraweeView;

public class ChannelOptionDialogFragment extends BaseBottomSheetFragment {
    @BindView(R.id.channelCoverView)
    JoyoDraweeView channelCoverView;
    @BindView(R.id.channelNameView)
    FastTextView channelNameView;
    @BindView(R.id.moreOptionsView)
    ImageView moreOptionsView;
    @BindView(R.id.channelPanel)
    ConstraintLayout channelPanel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.channelPhotoCountView)
    FastTextView channelPhotoCountView;

    OptionAdapter optionAdapter;
    View rootView;

    /**
     * Creates the adapter at construction, so it exists before onCreateView attaches it and fills
     * it.
     */
    public ChannelOptionDialogFragment() {
        optionAdapter = new OptionAdapter();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_BottomSheetDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A local FragmentArgs over this fragment is built each time the view is created and is
        // shared with the option click listener below.
        FragmentArgs itemFragmentHelper = FragmentArgs.of(this);
        rootView = inflater.inflate(R.layout.dialog_channel_options, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(optionAdapter);
        // Without an "optionArray" argument, setItems is skipped and the adapter keeps its current
        // items, none for a new fragment.
        ArrayList<String> optionArray = itemFragmentHelper.fragment.getArguments().getStringArrayList("optionArray");
        if (optionArray != null) {
            optionAdapter.setItems(optionArray);
        }
        optionAdapter.itemClickListener = new OptionItemClickListener(this, itemFragmentHelper);
        // The "channel" argument is required here, since its channel info is read directly.
        ChannelDataBundle dataBundle = (ChannelDataBundle) itemFragmentHelper.get("channel", null);
        channelNameView.setText(dataBundle.getChannelInfo().getChannelName());
        channelPhotoCountView.setText(dataBundle.getChannelInfo().getChannelPhotoCount() + " 视频");
        // With a null or empty video list no cover URL is set, and the cover view keeps whatever
        // the layout gives it.
        if (dataBundle.getVideos() != null && !dataBundle.getVideos().isEmpty()) {
            VideoInfo firstVideo = dataBundle.getVideos().get(0);
            String coverUrl = VideoUrlResolver.resolveCoverUrl(firstVideo);
            channelCoverView.setImageURI(coverUrl);
        }
        return rootView;
    }

    @OnClick(R.id.cancelView)
    void cancelViewClick() {
        // dismissAllowingStateLoss closes the sheet even after the host state has been saved,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * Lists plain strings, one per row, each shown in the row's optionNameView.
     */
    static final class OptionAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_channel_option, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row;
            // the label view is then found by id on each bind.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            super.onBindViewHolder(holder, pos);
            TextView nameView = (TextView) holder.itemView.findViewById(R.id.optionNameView);
            String optionText = getItem(pos);
            nameView.setText(optionText);
        }
    }
}
