/*
 * Holds the user center's tabs, each pairing a page list with its adapter, footer and tips
 * container. addTab registers a TabLoadCallback on the tab's page list; the callback fills the
 * adapter and writes the item count into the tab title through setTabTitle. The order of tabs must
 * match tabLayout's tabs, because the callback looks up the layout tab by list index. tabLayout
 * must be set before any load finishes.
 */
package com.velbeno.channelx.user;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.View;

import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;
import com.velbeno.paging.PageList;
import com.velbeno.tips.RecyclerFooterController;

import java.util.ArrayList;
import java.util.List;

import sg.velbeno.adapter.BaseRecyclerAdapter;

public final class ChannelTabController {
  List<TabInfo> tabs = new ArrayList<>();

  View placeholderView;
  TabLayout tabLayout;

  Activity host;

  public ChannelTabController(Activity host, View placeholderView) {
    this.host = host;
    this.placeholderView = placeholderView;
  }

  public final void addTab(TabInfo tab) {
    this.tabs.add(tab);
    tab.pageList.addListener(new TabLoadCallback(this, tab.container, tab, tab.pageList));
  }

  void setTabTitle(TabLayout.Tab tab, String title, int size) {
    // A non-zero count is appended after a middle dot, so "Channels" with 12 items becomes
    // "Channels·12"; a count of zero shows the bare title.
    SpannableString titleString = new SpannableString(size != 0 ? title + "\u00b7" + size : title);
    titleString.setSpan(new StyleSpan(Typeface.BOLD) {
      // Bold is applied only while the tab is selected. Because the check happens when the text is
      // drawn, the span need not be rebuilt when the selection changes.
      @Override
      public void updateDrawState(TextPaint ds) {
        if (tab.isSelected()) {
          super.updateDrawState(ds);
        }
      }
    }, 0, titleString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tab.setText(titleString);
  }

  public final static class TabInfo {
    public String title;
    public BaseRecyclerAdapter<ChannelDataBundle, RecyclerView.ViewHolder> adapter;
    public PageList pageList;
    public RecyclerFooterController footerController;
    public TipsRecyclerViewContainer container;
  }
}
