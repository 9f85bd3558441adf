package com.velbeno.channelx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin horizontal bar under a video that shows how far it has loaded.
 */
public class SlidePlayVideoLoadingProgressBar extends ProgressBar {
    public SlidePlayVideoLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_Material_ProgressBar_Horizontal);
    }
}
