/*
 * Splash screen that records a start time once and sets up a fullscreen, translucent window. It
 * then starts the prefetch service and logs any launch extras. Finally it forwards those extras to
 * HomeActivity under the key "push" and finishes itself within onCreate.
 */
package sg.velbeno.splash;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.velbeno.channelx.Application;
import com.velbeno.channelx.R;

import sg.velbeno.BaseActivity;
import sg.velbeno.HomeActivity;
import sg.velbeno.cache.PrefetchService;
import sg.velbeno.util.Logger;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // A pauseTime of 0 means no time has been recorded yet, so only the first creation stores
        // and logs it.
        if (Application.pauseTime == 0) {
            Application.pauseTime = Application.getElapsedTime();
            Logger.log("TTM", "Welcome start " + Application.pauseTime);
        }
        super.onCreate(savedInstanceState);
        Logger.log("Welcome", "onCreate " + this);
        Window window = getWindow();
        // Window features must be requested before any content view is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.setFormat(PixelFormat.TRANSLUCENT);

        Intent prefetch = new Intent(getApplicationContext(), PrefetchService.class);
        // Restricts the service intent to the package named in resources.
        prefetch.setPackage(getString(R.string.packge_name));
        startService(prefetch);

        Bundle bundle = getIntent().getExtras();
        Logger.log("Welcome", "bundle=" + bundle);

        if (bundle != null) {
            for (String key: bundle.keySet()) {
                Logger.log("Welcome", key + " => " + bundle.get(key));
            }

            bundle.containsKey("push_msg_id");
        }

        Intent intent  = new Intent(this, HomeActivity.class);
        // The extras bundle may be null, in which case the "push" extra is null too.
        intent.putExtra("push", bundle);
        Logger.log("Welcome", "push bundle=" + bundle);
        startActivity(intent);
        // Finishing here removes the splash screen from the back stack once HomeActivity is
        // started.
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so the system bars are hidden again whenever the activity returns,
        // provided a navigation bar is present.
        if (Logger.hasNavigationBar(this)) {
            Logger.hideSystemUi(getWindow());
        }
    }
}
