package com.velbeno.channelx.video.detail;

import static com.velbeno.channelx.api.StandIn.await;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.StandIn;
import com.velbeno.channelx.entity.MobileLoginResponse;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.entity.VideoListResponse;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;

import sg.velbeno.BaseActivity;

/**
 * The activity the sheets are shown on, and the steps every sheet test shares: log in by SMS code,
 * read a channel's videos from the backend stand-in, show a sheet and wait for it.
 */
public class SheetHost extends BaseActivity {

    /**
     * The backend stand-in with the app started on it.
     */
    public static StandIn standIn() throws Exception {
        return standIn(new File("stubs/backend-data.json"));
    }

    public static StandIn standIn(File data) throws Exception {
        StandIn standIn = new StandIn(data);
        // ButterKnife's click debounce is one static flag, set again by a message to the main
        // looper; a test that ends right after a click leaves it off for the tests after it.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        return standIn;
    }

    public static SheetHost start() {
        return Robolectric.buildActivity(SheetHost.class).setup().get();
    }

    public static void login(StandIn standIn, String phone) throws Throwable {
        StandIn.fetchVisitorId();
        await(ApiClients.getIdApiService().requestSmsCode(107, "+86", phone));
        MobileLoginResponse login = await(ApiClients.getIdApiService().loginByMobileCode("+86", phone,
                "suo.api", standIn.server.issuedCode("+86", phone)).map(new ItemsExtractor<>())).get(0);
        await(AccountManager.getInstance().reset(login));
    }

    /**
     * The first item of a backend call, as the test reads the backend's state.
     */
    public static <T> T fetch(Observable<T> call) throws Exception {
        try {
            return await(call).get(0);
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    public static VideoListResponse channelVideos(long channelId) throws Exception {
        return fetch(ApiClients.getApiService().getChannelPhotosByAll(channelId, 50, null)
                .map(new ItemsExtractor<VideoListResponse>()));
    }

    public static VideoInfo video(long channelId, String id) throws Exception {
        for (VideoInfo video : channelVideos(channelId).photos) {
            if (video.getId().equals(id)) {
                return video;
            }
        }
        throw new AssertionError("no video " + id);
    }

    public <F extends DialogFragment> F show(F sheet) throws Exception {
        sheet.show(getSupportFragmentManager(), "sheet");
        StandIn.idleUntil(sheet::isAdded, 1000);
        return sheet;
    }

    public Fragment shown(String tag) throws Exception {
        StandIn.idleUntil(() -> getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
}
