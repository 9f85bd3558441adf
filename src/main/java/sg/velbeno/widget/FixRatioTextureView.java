/*
 * TextureView whose height can be derived from its measured width using a width-to-height ratio; a
 * ratio of 0 keeps normal measuring.
 */
package sg.velbeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class FixRatioTextureView  extends TextureView {

    /**
     * Width divided by height; 0 means no fixed ratio.
     */
    float sizeRatio;

    public FixRatioTextureView(Context context)
    {
        super(context);
    }

    public FixRatioTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRatioTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixRatioTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (sizeRatio != 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height becomes EXACTLY width / ratio whatever the parent offered; for example
            // width 1080 and ratio 1.7778 gives 607.49, truncated to 607.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int)(width / sizeRatio), View.MeasureSpec.EXACTLY));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    /**
     * This only stores the value and does not request a layout, so it takes effect on the next
     * measure pass.
     */
    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }
}
