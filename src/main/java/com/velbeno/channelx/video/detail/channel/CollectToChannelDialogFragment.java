/*
 * Bottom-sheet dialog that lists the user's channels so a photo can be collected into one, put
 * into a new one, or the channels managed. onCreateView binds the views, sets up
 * ChannelListWithCreateAdapter, attaches the tap and long-press listeners and starts loadChannels.
 * The listeners in this package then use the package-visible fields channelAdapter,
 * dialogDataContainer and args to run requests, toggle loading and return results, so the views
 * must be bound before any of them run.
 */
package com.velbeno.channelx.video.detail.channel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.net.model.ItemsExtractor;
import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;

import java.util.ArrayList;

public class CollectToChannelDialogFragment extends android.support.v4.app.BaseBottomSheetFragment {

  ChannelListWithCreateAdapter channelAdapter = new ChannelListWithCreateAdapter();

  /**
   * Carries inputs such as photoId and the result set by AddPhotoConsumer; getArgs returns this
   * same instance.
   */
  public android.support.v4.app.FragmentArgs<CollectToChannelDialogFragment> args = android.support.v4.app.FragmentArgs.of(this);

  @Override
  public final android.support.v4.app.FragmentArgs<CollectToChannelDialogFragment> getArgs() {
    return args;
  }

  @BindView(R.id.dialogDataContainer)
  TipsRecyclerViewContainer dialogDataContainer;

  @BindView(R.id.dialogTitle)
  FastTextView dialogTitle;

  protected View rootView;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.Theme_BottomSheetDialogTheme);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.dialog_collect_to_channel, container, false);
    ButterKnife.bind(this, rootView);
    dialogDataContainer.getRecyclerView().setLayoutManager(
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    dialogDataContainer.getRecyclerView().setAdapter(channelAdapter);
    dialogDataContainer.getRecyclerView().setFocusable(false);
    // click listener
    channelAdapter.itemLongClickListener = new ChannelItemLongClickListener(this);
    channelAdapter.itemClickListener = new ChannelMenuClickListener(this);
    loadChannels();
    return rootView;
  }

  /**
   * Opens the edit/delete menu for the channel at an adapter position; position 0 is the create
   * row and returns false. The menu gets its labels and the channel through its args.
   * OptionMenuDismissListener reads the chosen index back from the same args: 0 edits the name and
   * 1 deletes the channel.
   */
  final boolean showChannelMenu(int channelIndex) {
    if (channelIndex == 0) {
      return false;
    }
    ChannelDataBundle data = channelAdapter.getChannelAt(channelIndex);
    ChannelOptionDialogFragment optionDialogFragment = new ChannelOptionDialogFragment();
    android.support.v4.app.FragmentArgs<ChannelOptionDialogFragment> optionDialogFragmentHelper =
        android.support.v4.app.FragmentArgs.of(optionDialogFragment);
    ArrayList<String> stringList = new ArrayList<>();
    stringList.add(getString(R.string.menu_item_edit_channel));
    stringList.add(getString(R.string.menu_item_delete_channel));
    optionDialogFragmentHelper.put("optionArray", stringList);
    optionDialogFragmentHelper.put("channel", data);
    OptionMenuDismissListener optionDismissListener =
        new OptionMenuDismissListener(this, optionDialogFragmentHelper, data);
    optionDialogFragment.setOnDismissListener(optionDismissListener);
    optionDialogFragment.show(getFragmentManager(), "menu");
    return true;
  }

  static final void showUpdateSuccessToast() {
    ToastUtils.showResource(R.string.channel_name_update_success);
  }

  final void loadChannels() {
    // ChannelListConsumer hides this loading state on success. On error, showError is called with
    // a RetryClickListener that runs this method again.
    dialogDataContainer.showLoading();
    ApiClients.getApiService().getChannelByUserId("")
        .map(new ItemsExtractor<>())
        .subscribe(new ChannelListConsumer(this), new ErrorConsumer() {
          @Override public final void accept(Throwable throwable) {
            handleError(throwable);
          }

          @Override public final void handleError(Throwable throwable) {
            // Errors that arrive after the fragment is detached are ignored, because getString
            // needs an attached fragment.
            if (CollectToChannelDialogFragment.this.isAdded()) {
              super.handleError(throwable);
              CollectToChannelDialogFragment.this.dialogDataContainer.showError(
                  CollectToChannelDialogFragment.this.getString(R.string.network_unavailable),
                  new RetryClickListener(CollectToChannelDialogFragment.this));
            }
          }
        });
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }
}
