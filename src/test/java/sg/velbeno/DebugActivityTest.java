package sg.velbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prefs.store.SettingsStore;
import com.velbeno.channelx.Application;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ApiUrls;
import com.velbeno.channelx.app.DeviceInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void thePickedHostAndDeviceIdAreUsedAfterARestart() throws Exception {
        // Stands where the local entry of online_apis points, to see the request the app sends.
        try (ServerSocket host = new ServerSocket(8080, 1, InetAddress.getByName("127.0.0.1"))) {
            DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
            int local = Arrays.asList(activity.apiUrls).indexOf("http://127.0.0.1:8080");
            activity.mApiSpinner.setSelection(local);
            activity.mDeviceId.setText("debug-device-9");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("http://127.0.0.1:8080", SettingsStore.Holder.INSTANCE.get("suoApiHost", String.class, null));

            // The next start: statics back at their first values, then the app's own start.
            ApiUrls.apiHost = "https://api.service.example";
            DeviceInfo.primaryValue = null;
            ((Application) RuntimeEnvironment.getApplication()).onCreate();
            ApiClients.resetApiService();
            assertEquals("http://127.0.0.1:8080", ApiUrls.apiHost);

            ApiClients.getApiService().getUserInfo().subscribe(response -> { }, error -> { });
            host.setSoTimeout(10000);
            try (Socket request = host.accept()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder head = new StringBuilder();
                for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                    head.append(line).append('\n');
                }
                assertTrue(head.toString(), head.toString().contains("/rest/n/suo/channel/"));
                assertTrue(head.toString(), head.toString().contains("did=debug-device-9"));
            }
        }
    }
}
