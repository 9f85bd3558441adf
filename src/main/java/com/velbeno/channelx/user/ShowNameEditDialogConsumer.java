/*
 * Receives the loaded user info and opens a text edit dialog titled for changing the user name,
 * prefilled with the current name. Its dismiss listener, NameUpdateDismissListener, sends the
 * edited name. The dialog is shown under the tag "input".
 */
package com.velbeno.channelx.user;

import com.velbeno.channelx.R;
import com.velbeno.channelx.app.SimpleTextEditDialogFragment;
import com.velbeno.channelx.entity.UserInfo;

import io.reactivex.functions.Consumer;

final class ShowNameEditDialogConsumer implements Consumer {
  private final UserCenterActivity activity;

  ShowNameEditDialogConsumer(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object o) {
    // The emitted value must be a UserInfo, or the cast throws.
    UserInfo userInfo = (UserInfo) o;
    SimpleTextEditDialogFragment dialog = new SimpleTextEditDialogFragment();
    dialog.getArgs().put("title", activity.getString(R.string.title_modify_user_name));
    dialog.getArgs().put("text", userInfo.userName);
    dialog.setOnDismissListener(new NameUpdateDismissListener(activity, dialog));
    dialog.show(activity.getSupportFragmentManager(), "input");
  }
}
