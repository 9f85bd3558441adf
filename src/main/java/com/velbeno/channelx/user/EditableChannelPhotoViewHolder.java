/*
 * Grid cell holder for one video. The constructor binds the cover, overlay, checkbox and
 * like-count views from the item view. The video field starts null and is assigned from outside
 * this class.
 */
package com.velbeno.channelx.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.channelx.R;
import com.velbeno.channelx.entity.VideoInfo;

import sg.velbeno.widget.JoyoDraweeView;

public class EditableChannelPhotoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.photoCoverView)
    JoyoDraweeView photoCoverView;

    @BindView(R.id.photoCoverAlphaView)
    View photoCoverAlphaView;

    @BindView(R.id.photoCheckBox)
    CheckBox photoCheckBox;

    @BindView(R.id.photoLikeCountView)
    TextView photoLikeCountView;

    VideoInfo video;

    public EditableChannelPhotoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
