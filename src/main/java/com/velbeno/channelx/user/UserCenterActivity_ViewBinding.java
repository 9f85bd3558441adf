/*
 * Connects UserCenterActivity's layout views to its fields and its three click methods, then
 * undoes all of it in unbind. The constructor looks up each required view by id, and lookups name
 * the field in the message they report. For the three clickable views it keeps a reference so
 * unbind can remove the listener later. After unbind, the target reference is null and any further
 * unbind call throws.
 */
package com.velbeno.channelx.user;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;

import sg.velbeno.widget.JoyoDraweeView;

/**
 * Binds the views and click handlers of UserCenterActivity; unbind reverses every assignment.
 */
public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * The target is null only after unbind, which is how a second unbind is detected.
   */
  private UserCenterActivity target;

  private View userNameButton;

  private View backButton;

  private View logoutButton;

  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.avatarBlurBg = Utils.findRequiredViewAsType(source, R.id.avatarBlurBg, "field 'avatarBlurBg'", SimpleDraweeView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", JoyoDraweeView.class);
    // A single lookup serves both the field and the click method, so the message names both.
    view = Utils.findRequiredView(source, R.id.userNameView, "field 'userNameView' and method 'editUserName'");
    target.userNameView = Utils.castView(view, R.id.userNameView, "field 'userNameView'", TextView.class);
    // The view is kept so unbind can remove its click listener.
    userNameButton = view;
    // Uses ButterKnife's debouncing listener, which ignores further clicks that arrive within the
    // same frame as a handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editUserName();
      }
    });
    view = Utils.findRequiredView(source, R.id.backView, "field 'backView' and method 'back'");
    target.backView = Utils.castView(view, R.id.backView, "field 'backView'", ImageView.class);
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.logoutView, "field 'logoutView' and method 'logout'");
    target.logoutView = Utils.castView(view, R.id.logoutView, "field 'logoutView'", ImageView.class);
    logoutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.followedChannelsContainer = Utils.findRequiredViewAsType(source, R.id.followedChannelsContainer, "field 'followedChannelsContainer'", TipsRecyclerViewContainer.class);
    target.myChannelsContainer = Utils.findRequiredViewAsType(source, R.id.myChannelsContainer, "field 'myChannelsContainer'", TipsRecyclerViewContainer.class);
  }

  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    if (target == null) {
      // A second unbind fails here instead of clearing the bindings again.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.nestedScrollView = null;
    target.avatarBlurBg = null;
    target.avatarView = null;
    target.userNameView = null;
    target.backView = null;
    target.logoutView = null;
    target.tabLayout = null;
    target.followedChannelsContainer = null;
    target.myChannelsContainer = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    userNameButton.setOnClickListener(null);
    userNameButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    logoutButton.setOnClickListener(null);
    logoutButton = null;
  }
}
