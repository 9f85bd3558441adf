/*
 * Builds the user center screen and routes its taps. onCreate binds the views, then calls addTab
 * twice, and each call wires one container's list and registers the tab with both the TabLayout
 * and a ChannelTabController. It then loads every tab's page list and asks AccountManager to
 * refresh the user info. Taps on the name, back and logout views reach their methods through the
 * generated binding class. Channel taps open ChannelDetailActivity, and long presses unfollow a
 * channel or open the options dialog.
 */
package com.velbeno.channelx.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.SimpleTextEditDialogFragment;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.util.BlurImageUtil;
import com.velbeno.channelx.video.detail.channel.ChannelListAdapter;
import com.velbeno.channelx.video.detail.channel.ChannelListWithCreateAdapter;
import com.velbeno.channelx.video.detail.channel.ChannelOptionDialogFragment;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;
import com.velbeno.paging.PageList;

import java.util.ArrayList;

import sg.velbeno.BaseActivity;
import sg.velbeno.adapter.BaseRecyclerAdapter;
import sg.velbeno.widget.JoyoDraweeView;

/**
 * User center: the user's name and avatar over its blurred copy, and two tabs, 0 the followed
 * channels and 1 the user's own channels (the first row creates one).
 */
public class UserCenterActivity extends BaseActivity {

  @BindView(R.id.nestedScrollView)
  NestedScrollView nestedScrollView;
  @BindView(R.id.avatarBlurBg)
  SimpleDraweeView avatarBlurBg;
  @BindView(R.id.avatarView)
  JoyoDraweeView avatarView;
  @BindView(R.id.userNameView)
  TextView userNameView;
  @BindView(R.id.backView)
  ImageView backView;
  @BindView(R.id.logoutView)
  ImageView logoutView;
  @BindView(R.id.tabLayout)
  TabLayout tabLayout;
  @BindView(R.id.followedChannelsContainer)
  TipsRecyclerViewContainer followedChannelsContainer;
  @BindView(R.id.myChannelsContainer)
  TipsRecyclerViewContainer myChannelsContainer;

  /**
   * Holds the registered tabs, which onCreate walks to start loading. The view fields above are
   * package-private because UserCenterActivity_ViewBinding assigns them directly.
   */
  ChannelTabController tabController;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_user_center);
    // Binding must follow setContentView and come before any use of the view fields, which are
    // null until this call.
    ButterKnife.bind(this);
    nestedScrollView.setOnScrollChangeListener(new NestedScrollListener(this));

    // Nothing reads the controller's placeholder view.
    tabController = new ChannelTabController(this, null);
    tabController.tabLayout = tabLayout;
    ChannelListAdapter followedAdapter = new ChannelListAdapter();
    // The item is looked up when the tap happens, so it reflects what the adapter holds at that
    // moment.
    followedAdapter.itemClickListener = (view, position, holder) -> openChannel(followedAdapter.getItem(position));
    // The listener returns unfollow's result, which is always true, so every long press counts as
    // handled.
    followedAdapter.itemLongClickListener = (view, position, holder) -> unfollow(followedAdapter.getItem(position));
    addTab(R.string.title_followed_channels, followedAdapter, new MyChannelListPager(), followedChannelsContainer);
    ChannelListWithCreateAdapter myAdapter = new ChannelListWithCreateAdapter();
    myAdapter.itemClickListener = (view, position, holder) -> {
      // Row 0 is the create row. Every other position goes through getChannelAt instead of
      // getItem.
      if (position == 0) {
        showCreateChannelDialog();
      } else {
        openChannel(myAdapter.getChannelAt(position));
      }
    };
    myAdapter.itemLongClickListener = (view, position, holder) -> showChannelOptions(myAdapter.getChannelAt(position));
    // Tabs are added in order, so the followed tab takes TabLayout position 0 and this one takes
    // position 1. The selection listener below depends on these indices.
    addTab(R.string.title_my_channels, myAdapter, new ChannelListPager(), myChannelsContainer);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // The other tab's list stays laid out but unseen, so it keeps loading and counting.
        followedChannelsContainer.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.INVISIBLE);
        myChannelsContainer.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.INVISIBLE);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
    for (ChannelTabController.TabInfo tab : tabController.tabs) {
      tab.pageList.refresh();
    }
    // Success goes to UserCenterRefreshConsumer, which receives this activity. Failures go to
    // ErrorConsumer.
    AccountManager.getInstance().refreshUserInfo().subscribe(new UserCenterRefreshConsumer(this), new ErrorConsumer());
  }

  /**
   * The TabLayout tab and the controller tab are added in the same call. This keeps their orders
   * in step, so the nth TabLayout tab matches the nth entry in the controller's list.
   */
  private void addTab(int titleId, BaseRecyclerAdapter<ChannelDataBundle, ?> adapter, PageList pageList, TipsRecyclerViewContainer container) {
    ChannelTabController.TabInfo tab = new ChannelTabController.TabInfo();
    tab.title = getString(titleId);
    // The raw cast drops the adapter's type arguments so it can be stored in the TabInfo field.
    tab.adapter = (BaseRecyclerAdapter) adapter;
    tab.pageList = pageList;
    tab.container = container;
    container.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
    // The whole page scrolls in the NestedScrollView, not the list.
    container.getRecyclerView().setNestedScrollingEnabled(false);
    container.getRecyclerView().setAdapter(adapter);
    tabLayout.addTab(tabLayout.newTab().setText(tab.title));
    tabController.addTab(tab);
  }

  /**
   * Fills the name and avatar from the cached user info. It also blurs the same avatar once with
   * radius 100, which BlurImageUtil lowers to 25, and loads that into the background.
   */
  void loadUserInfo() {
    AccountManager.getInstance().getUserInfo().subscribe(userInfo -> {
      userNameView.setText(userInfo.userName);
      avatarView.setImageURI(userInfo.avatarUrl);
      BlurImageUtil.loadBlurImage(avatarBlurBg, userInfo.avatarUrl, 1, 100);
    }, new ErrorConsumer());
  }

  /**
   * Static, so it can be called without an activity instance.
   */
  static void showUpdateSuccessToast() {
    ToastUtils.showResource(R.string.channel_name_update_success);
  }

  @OnClick(R.id.userNameView)
  void editUserName() {
    // The edit dialog opens only once the user info arrives, through ShowNameEditDialogConsumer.
    AccountManager.getInstance().getUserInfo().subscribe(new ShowNameEditDialogConsumer(this), new ErrorConsumer());
  }

  @OnClick(R.id.backView)
  void back() {
    finish();
  }

  @OnClick(R.id.logoutView)
  void logout() {
    // Logs out before finishing, so the account is cleared even though the screen closes right
    // away.
    AccountManager.getInstance().logout();
    finish();
  }

  private void openChannel(ChannelDataBundle channel) {
    startActivity(new Intent(this, ChannelDetailActivity.class).putExtra("channel", channel));
  }

  /**
   * Sends the unlike request for the channel's id and extracts items from the response. On success
   * it hands off to UnfollowSuccessConsumer. It returns true at once, before the request
   * completes, whatever the outcome.
   */
  private boolean unfollow(ChannelDataBundle channel) {
    ApiClients.getApiService().cancelChannelLike(channel.getChannelInfo().getChannelId())
        .map(new ItemsExtractor<>())
        .subscribe(new UnfollowSuccessConsumer(this), new ErrorConsumer());
    return true;
  }

  private void showCreateChannelDialog() {
    SimpleTextEditDialogFragment dialog = new SimpleTextEditDialogFragment();
    dialog.getArgs().put("title", getString(R.string.input_channel_name));
    // The dismiss listener receives both this activity and the dialog.
    dialog.setOnDismissListener(new ChannelNameEditDismissListener(this, dialog));
    dialog.show(getSupportFragmentManager(), "input");
  }

  private boolean showChannelOptions(ChannelDataBundle channel) {
    ChannelOptionDialogFragment dialog = new ChannelOptionDialogFragment();
    android.support.v4.app.FragmentArgs<ChannelOptionDialogFragment> dialogArgs = android.support.v4.app.FragmentArgs.of(dialog);
    ArrayList<String> options = new ArrayList<>();
    // ChannelOptionDismissListener reads index 0 as rename and 1 as delete.
    options.add(getString(R.string.menu_item_edit_channel));
    options.add(getString(R.string.menu_item_delete_channel));
    dialogArgs.put("optionArray", options);
    dialogArgs.put("channel", channel);
    // The same channel is passed in the dialog's arguments and to the dismiss listener.
    dialog.setOnDismissListener(new ChannelOptionDismissListener(this, dialogArgs, channel));
    dialog.show(getSupportFragmentManager(), "menu");
    return true;
  }
}
