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
import java.net.BindException;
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
        // Stands where the local entry of online_apis points (the stand-in's default port), to see
        // the requests the app sends.
        try (ServerSocket host = bind(8080)) {
            DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
            int local = Arrays.asList(activity.apiUrls).indexOf("http://127.0.0.1:8080");
            activity.mApiSpinner.setSelection(local);
            activity.mDeviceId.setText("debug-device-9");
            // The audit token is provisioned in the store, not held by the app.
            SettingsStore.Holder.INSTANCE.put("auditToken", "audit-3");
            activity.mUseAuditMode.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("http://127.0.0.1:8080", SettingsStore.Holder.INSTANCE.get("suoApiHost", String.class, null));
            assertEquals("audit-3", AppConfig.auditToken);

            // The next start: statics back at their first values, then the app's own start.
            ApiUrls.apiHost = "https://api.service.example";
            DeviceInfo.deviceId = null;
            ((Application) RuntimeEnvironment.getApplication()).onCreate();
            ApiClients.resetApiService();
            assertEquals("http://127.0.0.1:8080", ApiUrls.apiHost);

            ApiClients.getApiService().getUserInfo().subscribe(response -> { }, error -> { });
            host.setSoTimeout(10000);
            String head = "";
            // Other tests' requests may still be on their way to this port; the one sent here
            // carries the device id picked above.
            while (!head.contains("did=debug-device-9")) {
                try (Socket request = host.accept()) {
                    head = readHead(request);
                }
            }
            assertTrue(head, head.contains(" /rest/n/suo/channel/"));
        }
    }

    private static ServerSocket bind(int port) throws Exception {
        // Another run's server may be on the port for a moment.
        for (int attempt = 0; ; attempt++) {
            try {
                return new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
            } catch (BindException busy) {
                if (attempt == 60) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    private static String readHead(Socket request) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8));
        StringBuilder head = new StringBuilder();
        for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
            head.append(line).append('\n');
        }
        return head.toString();
    }
}
