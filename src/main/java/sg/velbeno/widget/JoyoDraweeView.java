/*
 * Fresco SimpleDraweeView that remembers the last image Uri and loads it through a controller
 * carrying its own listener, whose callbacks are all empty. Every constructor calls initListener,
 * so the listener exists before setImageURI can use it. Like the texture view, it can fix its
 * height from its width and a ratio.
 */
package sg.velbeno.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import sg.velbeno.util.Logger;

public class JoyoDraweeView extends SimpleDraweeView {

    /**
     * Last Uri passed to setImageURI; null until that is called.
     */
    Uri imageUri;

    public JoyoDraweeView(Context context, GenericDraweeHierarchy hierarchy)
    {
        super(context, hierarchy);
        initListener();
    }

    public JoyoDraweeView(Context context)
    {
        super(context);
        initListener();
    }

    public JoyoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public JoyoDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JoyoDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initListener();
    }

    ControllerListener controllerListener;

    /**
     * Builds the listener attached to every controller made in setImageURI; its three callbacks
     * are final and do nothing.
     */
    private void initListener() {
        controllerListener = new BaseControllerListener() {
            @Override
            public final void onFinalImageSet(String id, Object callerContext, final Animatable anim) {
            }

            @Override
            public final void onFailure(String id, Throwable throwable) {
            }

            @Override
            public final void onIntermediateImageSet(String id, Object data) {
            }
        };
    }


    /**
     * Width divided by height; 0 leaves measuring to the parent class.
     */
    float sizeRatio;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (sizeRatio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is forced to width / ratio; for example width 720 and ratio 1.5 gives exactly
            // 480.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(width / sizeRatio), MeasureSpec.EXACTLY));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    /**
     * This only stores the value; the view is not remeasured until the next layout pass.
     */
    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public Uri getUri()
    {
        return imageUri;
    }

    @Override
    public void setImageURI(Uri uri)
    {
        // The Uri is stored before loading, so getUri reports it even if the load later fails.
        imageUri = uri;
        Logger.log("JoyoDraweeView", "setImageURI");
        // Passing the current controller lets Fresco reuse it rather than allocate a fresh one.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)
                .setUri(uri)
                .setOldController(getController())
                .build();
        Logger.log("JoyoDraweeView", "setImageURI controller build");

        setController(controller);
        Logger.log("JoyoDraweeView", "setImageURI set controller");
    }
}
