/*
 * AppCompatTextView subclass with no added behavior; its constructors only pass their arguments to
 * the parent, so it acts exactly like the parent in layouts and code.
 */
package sg.velbeno.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class JoyoTextView extends AppCompatTextView {

    public JoyoTextView(Context context) {
        super(context);
    }

    public JoyoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JoyoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
