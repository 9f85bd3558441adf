/*
 * Reads the build channel name from the first line of the channel.mf asset, returning "dev" when
 * the asset is missing, unreadable or its first line is empty.
 */
package sg.velbeno.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ChannelReader {

    public static String readChannel(Context context) {
        String channel = "dev";
        BufferedReader reader = null;
        try {
            AssetManager am = context.getAssets();
            reader = new BufferedReader(new InputStreamReader(am.open("channel.mf")));
            // Only the first line counts; an empty file gives null, which isEmpty treats as empty.
            channel = reader.readLine();
            if (TextUtils.isEmpty(channel)) {
                channel = "dev";
            }
        } catch (Exception e) {
            e.printStackTrace();
            channel = "dev";
        } finally {
            // Null when opening failed, so there is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

}
