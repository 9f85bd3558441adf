// Stand-in for FastTextView of com.lsjwzh (a faster-drawing TextView; no registry serves it).
// The app only sets text and click listeners on it, so a plain TextView does the work.
package com.lsjwzh.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FastTextView extends TextView {

    public FastTextView(Context context) {
        super(context);
    }

    public FastTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
