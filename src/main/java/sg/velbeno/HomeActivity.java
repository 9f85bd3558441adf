/*
 * Main screen. onCreate sets up the window, logs any launch extras and attaches a
 * CrossFeedsFragment to R.id.root unless one was restored. It also starts an account sync that
 * refreshes the token and user info when a login exists. A configuration change relaunches the
 * activity with its intent, key code 4 needs two presses within two seconds to finish, and
 * onDestroy stops PrefetchService.
 */
package sg.velbeno;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.rx.EmptyConsumer;
import com.velbeno.channelx.rx.RxFunctions;
import com.velbeno.channelx.video.detail.CrossFeedsFragment;

import sg.velbeno.cache.PrefetchService;
import sg.velbeno.util.Logger;

public class HomeActivity extends BaseActivity
{
    private static final String[] REQUIRED_PERMISSIONS;
    boolean firstResume;
    long lastBackPressTime;
    Fragment homeFragment;

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("Home", "onCreate " + this);
        final Window window = this.getWindow();
        // Window features must be requested before setContentView below, or the platform
        // throws.
        window.requestFeature(1);
        window.addFlags(1024);
        window.addFlags(128);
        window.addFlags(16777216);
        window.setFormat(-3);
        window.getDecorView().setSystemUiVisibility(1024);
        window.setStatusBarColor(0);
        this.firstResume = true;
        this.lastBackPressTime = 0L;
        // Extras are logged key by key here and again on every resume, so the extras of one launch
        // appear at least twice.
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            for (final String key : extras.keySet()) {
                Logger.log("Home", key + " => " + extras.get(key));
            }
        }
        this.setContentView(R.layout.act_home);
        ButterKnife.bind(this);
        // A new fragment is created on every onCreate, including each restart from
        // onConfigurationChanged, unless the system restored one from the saved state.
        this.homeFragment = this.getSupportFragmentManager().findFragmentById(R.id.root);
        if (this.homeFragment == null) {
            this.homeFragment = new CrossFeedsFragment();
            this.getSupportFragmentManager().beginTransaction().add(R.id.root, this.homeFragment).commit();
        }
        // Results of the account work are discarded through EmptyConsumer, and its errors are only
        // printed.
        final AccountManager accountManager = AccountManager.getInstance();
        accountManager.syncFromLocal().subscribe(manager -> {
            if (manager.hasLogin()) {
                // getUserInfo() is evaluated as an argument while the chain is built, before
                // refreshToken() emits anything.
                accountManager.refreshToken().concatMap(RxFunctions.switchTo(accountManager.getUserInfo()))
                        .subscribe(EmptyConsumer.INSTANCE, Throwable::printStackTrace);
            }
        }, Throwable::printStackTrace);
    }

    public void onResume() {
        super.onResume();
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            for (final String key : extras.keySet()) {
                Logger.log("Home", key + " => " + extras.get(key));
            }
        }
        if (this.firstResume) {
            this.firstResume = false;
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        Logger.log("Home", "onDestroy");
        // Both calls share one try block: if super.onDestroy() throws, the exception is printed
        // and stopService is skipped.
        try {
            super.onDestroy();
            this.stopService(new Intent(this.getApplicationContext(), PrefetchService.class));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android calls this only for changes the activity declares it handles. Instead of adapting in
     * place, the activity finishes and relaunches with its current intent, so the new
     * configuration, such as a language change, is applied through a fresh onCreate.
     */
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger.log("Home", "onConfigurationChanged");
        final Intent intent = this.getIntent();
        this.finish();
        this.startActivity(intent);
        Logger.log("Home", "new lang=" + configuration.locale.getLanguage());
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        Logger.log("Home", "onKeyDown");
        final long currentTimeMillis = System.currentTimeMillis();
        switch (keyCode) {
            default: {
                return super.onKeyDown(keyCode, keyEvent);
            }
            case 4: {
                // Example: with lastBackPressTime at 0, the first press always shows the toast and
                // records, say, 10000. A press at 11500 (1500 ms later) finishes the activity,
                // while one at 12500 shows the toast again and restarts the window.
                if (currentTimeMillis - this.lastBackPressTime < 2000L) {
                    this.finish();
                    return true;
                }
                Toast.makeText(this, R.string.KS_BACK_TWICE_TO_QUIT, 0).show();
                this.lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        }
    }

    static {
        REQUIRED_PERMISSIONS = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };
    }
}
