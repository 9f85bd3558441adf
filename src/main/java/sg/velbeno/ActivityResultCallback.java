/*
 * Receives the activity results that BaseActivity relays to each registered listener.
 */
package sg.velbeno;

import android.content.Intent;

public interface ActivityResultCallback
{
    void onResult(int requestCode, int resultCode, Intent data);
}
