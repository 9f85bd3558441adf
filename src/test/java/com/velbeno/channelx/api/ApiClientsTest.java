/*
 * Exercises the API clients against the backend that StandIn starts. Error codes and network
 * failures are turned into a login dialog, a toast or nothing. An interceptor placed after the
 * client's own reads what an outgoing request carries. Comments, filtered lists, shares and cursor
 * paging are parsed from their responses. The error() helper runs a stream that must fail with an
 * IOException and returns that failure, so ErrorConsumer can be fed a real one.
 */
package com.velbeno.channelx.api;

import static com.velbeno.channelx.api.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.google.common.hash.Hashing;
import com.kwai.net.model.ItemsExtractor;
import com.kwai.net.page.PagedDataLoader;
import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.entity.CommentResponse;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.entity.VideoListResponse;
import com.velbeno.retrofit.utils.RetrofitUtils;

import io.reactivex.Observable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiClientsTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    @Test
    public void errorCodesBecomeTheLoginDialogAToastOrNothing() throws Throwable {
        // The started activity gives the login dialog somewhere to be shown.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        try {
            // A guest may not add a channel: the call fails with code 100110000, and the lines
            // below expect that code to have opened the login dialog.
            await(ApiClients.getApiService().addChannel("Birds"));
            throw new AssertionError("a guest created a channel");
        } catch (ApiException expected) {
            assertEquals(100110000, expected.getErrorCode());
        }
        // The dialog arrives through a fragment transaction, so pending transactions are run
        // before it is looked up by tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("login-dialog"));

        ShadowToast.reset();
        // A request for channel 99 fails, and ErrorConsumer must show the backend's message for it
        // as a toast.
        Throwable missingChannel = error(ApiClients.getApiService().getChannelPhotosByAll(99, 4, null));
        new ErrorConsumer().accept(missingChannel);
        StandIn.idleUntil(() -> false, 50);
        assertEquals("频道不存在", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        long visitor = AccountManager.getInstance().getUserId();
        // The first mark succeeds. Repeating it fails, and ErrorConsumer must show no toast for
        // that error.
        await(ApiClients.getApiService().addUserSeenPhoto(visitor, "v1"));
        new ErrorConsumer().accept(error(ApiClients.getApiService().addUserSeenPhoto(visitor, "v1")));
        StandIn.idleUntil(() -> false, 50);
        assertEquals(0, ShadowToast.shownToastCount());

        // Points the rebuilt service at port 1 on localhost, where no server is expected to
        // listen. The failure must give the app's network-unavailable text.
        ApiUrls.apiHost = "http://127.0.0.1:1";
        ApiClients.resetApiService();
        new ErrorConsumer().accept(error(ApiClients.getApiService().getUserInfo()));
        StandIn.idleUntil(() -> false, 50);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_unavailable),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestCarriesCookieHeadersBodyParamsAndSignature() throws Exception {
        List<Request> sent = new ArrayList<>();
        List<String> timeouts = new ArrayList<>();
        // The network interceptor is added after the client's own interceptors, so it records the
        // request once cookies, headers, extra body params and the signature are in place. It also
        // records the timeouts in force.
        OkHttpClient client = new ApiRetrofitConfig(RetrofitUtils.IO_SCHEDULER, 3, ApiUrls.apiHost).getClient()
                .newBuilder().addNetworkInterceptor(chain -> {
                    sent.add(chain.request());
                    timeouts.add(chain.readTimeoutMillis() + "/" + chain.writeTimeoutMillis() + "/" + chain.connectTimeoutMillis());
                    return chain.proceed(chain.request());
                }).build();
        long visitor = AccountManager.getInstance().getUserId();
        // The three timeout headers must become the chain's read, write and connect timeouts,
        // giving 4001/4002/4003.
        client.newCall(new Request.Builder().url(ApiUrls.apiHost + "/rest/n/suo/channel/addChannelPhotoShare")
                .header("readTimeout", "4001").header("writeTimeout", "4002").header("connectionTimeout", "4003")
                .post(new FormBody.Builder().add("photoId", "v2").add("shareTo", "QQ").build()).build()).execute().close();

        Request request = sent.get(0);
        assertEquals("4001/4002/4003", timeouts.get(0));
        assertEquals("suo-android", request.header("User-Agent"));
        List<String> cookie = Arrays.asList(request.header("Cookie").split(";"));
        assertTrue(cookie.contains("userId=" + visitor));
        assertTrue(cookie.contains("app=100"));
        assertTrue(cookie.contains("c=ALL"));
        FormBody body = (FormBody) request.body();
        Map<String, String> params = new TreeMap<>();
        for (int i = 0; i < body.size(); i++) {
            params.put(body.name(i), body.value(i));
        }
        assertEquals("android", params.get("os"));
        // The signature is rebuilt from the remaining params, sorted by name in the TreeMap and
        // joined as name=value with '&', then hashed with MD5. For example, params b=2 and a=1
        // would be signed as the MD5 of "a=1&b=2".
        String sig = params.remove("sig");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        assertEquals(Hashing.md5().hashString(signed, StandardCharsets.UTF_8).toString(), sig);
    }

    @Test
    public void everyResponseFormIsReadAndPagesEndAtNoMore() throws Throwable {
        CommentResponse comments = await(ApiClients.getApiService().getRootComments("v1", 1, null)).get(0);
        assertEquals("So fluffy", comments.getItems().get(0).content);
        assertEquals("Bob", comments.getItems().get(0).userName);
        // Passing back the first page's cursor returns the last page, whose cursor is "no_more".
        CommentResponse last = await(ApiClients.getApiService().getRootComments("v1", 1, comments.getCursor())).get(0);
        assertEquals("no_more", last.getCursor());

        VideoListResponse filtered = await(ApiClients.getApiService()
                .getChannelPhotosByFilter(AccountManager.getInstance().getUserId(), 2, 4).map(new ItemsExtractor<>())).get(0);
        assertEquals(3, filtered.photos.size());
        assertEquals("Bob", filtered.photos.get(0).getAuthor().getName());
        assertNotNull(await(ApiClients.getApiService().addChannelPhotoShare("v6", "Weixin")).get(0).data);

        // loadPage sends a null cursor on a refresh or the first load, and otherwise the previous
        // response's pcursor, asking channel 1 for two photos a page.
        PagedDataLoader<VideoListResponse, VideoInfo> photos = new PagedDataLoader<VideoListResponse, VideoInfo>() {
            @Override
            protected Observable<VideoListResponse> loadPage() {
                String cursor = isRefresh() || lastResponse == null ? null : ((VideoListResponse) lastResponse).pcursor;
                return ApiClients.getApiService().getChannelPhotosByAll(1, 2, cursor).map(new ItemsExtractor<>());
            }
        };
        // Loads page after page until hasMore is false, waiting for each load to finish. Five
        // photos at two per page take three loads, and the last photo is v5.
        while (photos.hasMore()) {
            photos.load();
            StandIn.idleUntil(() -> !photos.isLoading(), 5000);
        }
        assertEquals(5, photos.getItems().size());
        assertEquals("v5", ((VideoInfo) photos.getItems().get(4)).getId());
    }

    /**
     * Only IOException is caught and returned; any other throwable, or a stream that completes,
     * fails the test.
     */
    private static Throwable error(Observable<?> observable) throws Throwable {
        try {
            await(observable);
        } catch (java.io.IOException e) {
            return e;
        }
        throw new AssertionError("no error");
    }
}
