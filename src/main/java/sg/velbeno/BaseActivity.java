/*
 * Base activity that fans out two events. Back presses go to interceptors in list order until one
 * consumes the press. Activity results go first to every fragment of the support fragment manager,
 * then to every registered callback. The lifecycle overrides only delegate to the superclass.
 */
package sg.velbeno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity
{
    /**
     * A HashSet, so registering the same callback twice keeps one entry, and callbacks are
     * notified in no defined order.
     */
    public Set<ActivityResultCallback> activityResultListeners;
    private List<BackPressedInterceptor> backPressInterceptors;

    public BaseActivity() {
        super();
        this.activityResultListeners = new HashSet<ActivityResultCallback>();
        this.backPressInterceptors = new LinkedList<BackPressedInterceptor>();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onBackPressed() {
        final Iterator<BackPressedInterceptor> iterator = this.backPressInterceptors.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().handleBackPress()) {
                return;
            }
        }
        // When no interceptor consumes the press, the default handling runs; if that throws
        // IllegalStateException, the activity finishes instead.
        try {
            super.onBackPressed();
        }
        catch (IllegalStateException ex) {
            this.finish();
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (this.getSupportFragmentManager() != null) {
            final List<Fragment> fragmentList = this.getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                // Iterating over a copy means a fragment that adds or removes fragments from its
                // callback cannot disturb this loop.
                final Fragment[] fragments = new Fragment[fragmentList.size()];
                fragmentList.toArray(fragments);
                for (int index = 0; index < fragments.length; ++index) {
                    final Fragment fragment = fragments[index];
                    if (fragment != null) {
                        try {
                            fragment.onActivityResult(requestCode, resultCode, intent);
                        }
                        catch (Throwable t) {
                            // A failing fragment is logged and skipped, so later fragments and the
                            // callbacks below still get the result.
                            t.printStackTrace();
                        }
                    }
                }
            }
        }
        // Copied to an array first, so a callback can unregister itself during dispatch; unlike
        // the fragment calls, an exception here is not caught and stops the remaining callbacks.
        final ActivityResultCallback[] array = new ActivityResultCallback[this.activityResultListeners.size()];
        this.activityResultListeners.toArray(array);
        for (final ActivityResultCallback activityResultCallback : array) {
            activityResultCallback.onResult(requestCode, resultCode, intent);
        }
    }
}
