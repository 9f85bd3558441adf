/*
 * Shows a bottom sheet for one channel, taken from the "channel" fragment argument. It shows the
 * channel name, the creator's name and avatar, the like and video counts, a follow button and a
 * horizontal list of recommended channels. onCreateView reads the bundle, binds the views through
 * ButterKnife and fills the header, then wires the recommendation list to recommendController
 * before calling load(). Tapping the name opens ChannelDetailActivity with the same bundle.
 * Tapping follow either asks the user to log in or sends a like or unlike request, whose result
 * goes to a consumer that holds this fragment and the channel.
 */
package com.velbeno.channelx.video.detail.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentArgs;
import android.support.v4.app.BaseBottomSheetFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.net.model.ItemsExtractor;
import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.account.LoginDialogFragment;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelInfo;
import com.velbeno.channelx.user.ChannelDetailActivity;
import com.velbeno.channelx.widget.SpacingItemDecoration;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;
import com.velbeno.tips.TipsBinder;

import sg.velbeno.widget.JoyoDraweeView;

public class ChannelDetailDialogFragment extends BaseBottomSheetFragment {
    /**
     * Read in onCreateView from the "channel" argument and reused by both click handlers; its
     * channel info is read directly, so that argument must be set before the view is created.
     */
    ChannelDataBundle channelBundle;
    @BindView(R.id.channelNameView)
    TextView channelNameView;
    @BindView(R.id.followChannelView)
    TextView followChannelView;
    @BindView(R.id.channelCreatorView)
    FastTextView channelCreatorView;
    @BindView(R.id.channelCreatorAvatarView)
    JoyoDraweeView channelCreatorAvatarView;
    @BindView(R.id.channelStatView)
    FastTextView channelStatView;
    @BindView(R.id.creatorPanel)
    LinearLayout creatorPanel;
    @BindView(R.id.relativeRecommendTitle)
    FastTextView relativeRecommendTitle;
    @BindView(R.id.recommendChannelListContainer)
    TipsRecyclerViewContainer recommendChannelListContainer;

    /**
     * Bound to the list container through TipsBinder and asked to load each time onCreateView
     * runs.
     */
    RecommendChannelController recommendController = new RecommendChannelController();

    RecommendChannelAdapter recommendAdapter = new RecommendChannelAdapter();
    protected View rootView;

    public FragmentArgs<ChannelDetailDialogFragment> args = FragmentArgs.of(this);

    @Override
    public final FragmentArgs<ChannelDetailDialogFragment> getArgs() {
        return args;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, hence its place in onCreate.
        setStyle(STYLE_NORMAL, R.style.Theme_BottomSheetDialogTheme);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        channelBundle = args.get("channel", null);
        rootView = inflater.inflate(R.layout.dialog_channel_detail, container, false);
        // The @BindView fields stay null until this call, so it has to come before every view
        // access below.
        ButterKnife.bind(this, rootView);
        ChannelInfo channelInfo = channelBundle.getChannelInfo();
        channelNameView.setText(channelInfo.getChannelName());

        // set creator
        String userAvatarUrl = channelInfo.getUserAvatarUrl();
        // A null or empty avatar URL shows a local placeholder drawable instead of loading a URL.
        if (!TextUtils.isEmpty(userAvatarUrl)) {
            channelCreatorAvatarView.setImageURI(userAvatarUrl);
        } else {
            channelCreatorAvatarView.setImageResource(R.drawable.user_center_icon_bg);
        }
        String userName = channelInfo.getUserName();
        // A null or empty creator name is replaced by a string resource before formatting, so the
        // creator template never receives an empty name.
        if (TextUtils.isEmpty(userName)) {
            userName = getString(R.string.officer_user_name);
        }
        channelCreatorView.setText(getString(R.string.channel_creator_template, userName));
        bindChannelInfo(channelInfo);
        RecyclerView recyclerView = recommendChannelListContainer.getRecyclerView();
        recyclerView.addItemDecoration(new SpacingItemDecoration(0, getResources()
                .getDimensionPixelSize(R.dimen.recommend_channel_item_space)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.itemClickListener = new ChannelDetailItemClickListener(this);
        TipsBinder.bind(recommendChannelListContainer, recommendController);
        recommendController.load();
        return rootView;
    }

    /**
     * Maps currentLikeStatus onto the follow button: true selects it and shows the unfollow label,
     * false clears it and shows the follow label. The stat line gets the like count and then the
     * photo count as the template's two format arguments, so their order must match the template.
     */
    final void bindChannelInfo(ChannelInfo channelInfo) {
        followChannelView.setSelected(channelInfo.currentLikeStatus);
        if (channelInfo.currentLikeStatus) {
            followChannelView.setText(R.string.button_title_unfollow_channel);
        } else {
            followChannelView.setText(R.string.button_title_follow_channel);
        }

        channelStatView.setText(getString(R.string.channel_stat_template,
                channelInfo.getChannelLikeCount(), channelInfo.getChannelPhotoCount()));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.channelNameView)
    void openChannelDetail(View view) {
        // Passes on the bundle under the same "channel" key this dialog was given.
        Intent intent = new Intent(view.getContext(), ChannelDetailActivity.class);
        intent.putExtra("channel", channelBundle);
        startActivity(intent);
    }

    /**
     * Without login, only the login dialog appears. Otherwise the button's selected state flips at
     * once, before any server reply. The request is chosen from currentLikeStatus, not from the
     * view: true sends cancelChannelLike and false sends addChannelLike. For example, with status
     * false the button turns selected and addChannelLike is sent, and the reply passes through
     * ItemsExtractor to LikeChannelConsumer. This method itself leaves currentLikeStatus
     * unchanged.
     */
    @OnClick(R.id.followChannelView)
    void followChannel(View view) {
        if (!AccountManager.getInstance().hasLogin()) {
            new LoginDialogFragment().show(getFragmentManager(), "login-dialog");
        } else {
            view.setSelected(!view.isSelected());
            ChannelInfo channelInfo = channelBundle.getChannelInfo();
            if (channelInfo.currentLikeStatus) {
                ApiClients.getApiService().cancelChannelLike(channelInfo.getChannelId())
                        .map(new ItemsExtractor<>())
                        .subscribe(new UnlikeChannelConsumer(this, channelInfo), new ErrorConsumer());
            } else {
                ApiClients.getApiService().addChannelLike(channelInfo.getChannelId())
                        .map(new ItemsExtractor<>())
                        .subscribe(new LikeChannelConsumer(this, channelInfo), new ErrorConsumer());
            }
        }
    }
}
