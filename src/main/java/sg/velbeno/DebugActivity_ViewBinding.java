/*
 * Fills DebugActivity's view fields from a root view and clears them again on unbind. Each lookup
 * throws if the id is missing or the view has a different class, so a layout mismatch shows up at
 * bind time rather than later.
 */
package sg.velbeno;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.channelx.R;

import sg.velbeno.widget.JoyoTextView;

public class DebugActivity_ViewBinding implements Unbinder
{
    private DebugActivity target;

    /**
     * Holding the target is what lets unbind null the same fields later; each field-name string
     * serves as the description in the lookup's error message.
     */
    public DebugActivity_ViewBinding(final DebugActivity target, final View view) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'mToolbarTitle'", JoyoTextView.class);
        target.mEnvSpinner = Utils.findRequiredViewAsType(view, R.id.env_spinner, "field 'mEnvSpinner'", Spinner.class);
        target.mApiSpinner = Utils.findRequiredViewAsType(view, R.id.api_spinner, "field 'mApiSpinner'", Spinner.class);
        target.mDeviceId = Utils.findRequiredViewAsType(view, R.id.deviceId, "field 'mDeviceId'", EditText.class);
        target.mUseAuditMode = Utils.findRequiredViewAsType(view, R.id.useAuditMode, "field 'mUseAuditMode'", Spinner.class);
        target.mListUiMode = Utils.findRequiredViewAsType(view, R.id.listUiMode, "field 'mListUiMode'", Spinner.class);
        target.mNeedSwipeTips = Utils.findRequiredViewAsType(view, R.id.needSwipeTips, "field 'mNeedSwipeTips'", Spinner.class);
    }

    @Override
    public void unbind() {
        final DebugActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields, so a second unbind hits the check above and
        // throws instead of repeating silently.
        this.target = null;
        target.mToolbar = null;
        target.mToolbarTitle = null;
        target.mEnvSpinner = null;
        target.mApiSpinner = null;
        target.mDeviceId = null;
        target.mUseAuditMode = null;
        target.mListUiMode = null;
        target.mNeedSwipeTips = null;
    }
}
