/*
 * Debug settings screen whose controls rewrite process-wide static state (AppConfig, ApiUrls,
 * DeviceInfo) and persist each choice in the shared SettingsStore, resetting the API clients where
 * a change affects requests. onCreate binds the views, and every onResume rebuilds the whole
 * screen. Each control is restored from the stored or static value before its listener is
 * attached, so leaving and returning shows the current settings.
 */
package sg.velbeno;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prefs.store.SettingsStore;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ApiUrls;
import com.velbeno.channelx.app.DeviceInfo;

import sg.velbeno.util.Logger;
import sg.velbeno.widget.JoyoTextView;

public class DebugActivity extends BaseActivity
{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    JoyoTextView mToolbarTitle;
    @BindView(R.id.env_spinner)
    Spinner mEnvSpinner;
    @BindView(R.id.api_spinner)
    Spinner mApiSpinner;
    @BindView(R.id.deviceId)
    EditText mDeviceId;
    @BindView(R.id.listUiMode)
    Spinner mListUiMode;
    @BindView(R.id.needSwipeTips)
    Spinner mNeedSwipeTips;
    @BindView(R.id.useAuditMode)
    Spinner mUseAuditMode;
    /**
     * This is the same array the adapter shows, so a spinner position indexes it directly.
     */
    String[] apiUrls;
    boolean initialized;
    ArrayAdapter<String> apiAdapter;
    TextWatcher deviceIdWatcher;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_debug);
        // Binding must follow setContentView because it looks up the annotated fields in the
        // inflated layout; onResume relies on those fields being set.
        ButterKnife.bind(this);
        initialized = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        final SettingsStore settings = SettingsStore.Holder.INSTANCE;
        mToolbarTitle.setText("DEBUG");
        mToolbar.setNavigationIcon(R.drawable.btn_back);
        // The navigation icon closes this screen; the click listener is set again on every resume,
        // replacing the previous one.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                DebugActivity.this.finish();
            }
        });
        new StringBuilder("debug ").append(AppConfig.debugMode);
        this.apiUrls = this.getResources().getStringArray(R.array.online_apis);
        this.apiAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, this.apiUrls);
        // Position 1 stands for debug mode on, and any other position for off.
        this.mEnvSpinner.setSelection(AppConfig.debugMode ? 1 : 0);
        this.mEnvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Both flags follow the same selection, but only debugMode is persisted;
                // testEnvironment lives only in memory.
                final boolean enabled = position == 1;
                AppConfig.testEnvironment = enabled;
                AppConfig.debugMode = enabled;
                settings.put("debugMode", AppConfig.debugMode);
            }

            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        // The adapter has to be attached before the loop below, which reads the entries through
        // it.
        this.mApiSpinner.setAdapter(this.apiAdapter);
        // There is no break: with the list [a, b, a] and apiHost a, position 2 ends up selected;
        // if nothing matches, the spinner keeps its default position.
        for (int i = 0; i < this.mApiSpinner.getAdapter().getCount(); ++i) {
            if (TextUtils.equals(ApiUrls.apiHost, (String)this.mApiSpinner.getAdapter().getItem(i))) {
                this.mApiSpinner.setSelection(i);
            }
        }
        this.mApiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // The host is persisted under "suoApiHost", and this is the only handler that
                // resets both API services.
                ApiUrls.apiHost = DebugActivity.this.apiUrls[position];
                settings.put("suoApiHost", ApiUrls.apiHost);
                ApiClients.resetApiService();
                ApiClients.resetIdApiService();
                Logger.log("UUU", "api server=" + ApiUrls.apiHost);
            }

            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        this.mUseAuditMode.setSelection(settings.getBoolean("useAuditMode") ? 1 : 0);
        this.mUseAuditMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Position 0 turns audit mode off and any other position turns it on. The stored
                // flag drives the preselection above. The token itself is provisioned in the store
                // under "auditToken"; the app holds none.
                if (position == 0) {
                    AppConfig.auditToken = null;
                    settings.put("useAuditMode", false);
                }
                else {
                    AppConfig.auditToken = settings.get("auditToken", String.class, null);
                    settings.put("useAuditMode", true);
                }
                ApiClients.resetApiService();
            }

            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        // The text is filled before the watcher is attached, so this fill does not count as an
        // edit; the previous resume's watcher is taken off first.
        this.mDeviceId.removeTextChangedListener(this.deviceIdWatcher);
        this.mDeviceId.setText(DeviceInfo.deviceId);
        this.mDeviceId.addTextChangedListener(this.deviceIdWatcher = new TextWatcher() {
            public void afterTextChanged(final Editable editable) {
                // Fires on every keystroke: typing "abc" stores the ID and resets the API service
                // three times, and clearing the field stores an empty device ID.
                DeviceInfo.deviceId = editable.toString();
                settings.put("deviceId", DeviceInfo.deviceId);
                ApiClients.resetApiService();
            }

            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }

            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            }
        });
        // The spinner position itself is stored as the style, defaulting to 0 when nothing is
        // stored.
        this.mListUiMode.setSelection(settings.get("style", Integer.class, Integer.valueOf(0)).intValue());
        this.mListUiMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Every selection, including one that repeats the stored value, writes the store
                // and resets the API service.
                settings.put("style", position);
                ApiClients.resetApiService();
            }

            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        // The stored value defaults to true, which maps to position 1; position 0 means false.
        this.mNeedSwipeTips.setSelection(settings.get("needSwipeTips", Boolean.class, Boolean.valueOf(true)).booleanValue() ? 1 : 0);
        this.mNeedSwipeTips.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Any position other than 0 stores true; unlike the other controls, this one only
                // changes the store and resets nothing.
                if (position == 0) {
                    settings.put("needSwipeTips", false);
                }
                else {
                    settings.put("needSwipeTips", true);
                }
            }

            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
    }
}
