/*
 * Checks AccountManager against the backend that StandIn starts before each test and stops after
 * it. A guest gets a visitor id that survives a restart, an SMS login is saved and restored, a
 * logout lets the next user see their own info, and an expired service token is replaced. Logins
 * go through login(), which requests a code, reads the code the server issued and logs in with it.
 * StandIn.await runs each stream to its end on the main looper and rethrows its error.
 */
package com.velbeno.channelx.account;

import static com.velbeno.channelx.api.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.StandIn;
import com.velbeno.channelx.entity.ChannelListResponse;
import com.velbeno.channelx.entity.MobileLoginResponse;
import com.velbeno.channelx.entity.UserInfo;
import com.velbeno.channelx.rx.RxFunctions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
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
    public void guestGetsOneVisitorIdKeptAcrossRestartAndSeesChannels() throws Throwable {
        // The first id is whatever AccountManager holds before the visitor id arrives; the test
        // then waits up to 10 s for that id to change.
        long randomId = AccountManager.getInstance().getUserId();
        AccountManager.getInstance().getUserId();
        StandIn.idleUntil(() -> AccountManager.getInstance().getUserId() != randomId, 10000);
        long visitorId = AccountManager.getInstance().getUserId();
        assertEquals(5000000, visitorId);
        assertFalse(AccountManager.getInstance().hasLogin());

        standIn.restart();
        // Idles 200 ms with a condition that is never true, so the restarted app's pending work
        // runs before the id is compared.
        StandIn.idleUntil(() -> false, 200);
        assertEquals(visitorId, AccountManager.getInstance().getUserId());

        // Requests the highlight channels with the visitor id. The first item carries two channels
        // whose video URLs are rooted at the server's own address.
        ChannelListResponse channels = await(ApiClients.getApiService().getHighlightChannelList(visitorId)
                .map(new ItemsExtractor<>())).get(0);
        assertEquals(2, channels.channels.size());
        assertEquals("Cats", channels.channels.get(0).getChannelInfo().getChannelName());
        assertEquals(standIn.server.url() + "/files/video/v1.mp4", channels.channels.get(0).getVideos().get(0).getMainUrl());
        assertFalse(channels.hasMore());
    }

    @Test
    public void smsLoginIsStoredRestoredAfterRestartAndGivesTheUser() throws Throwable {
        await(AccountManager.getInstance().reset(login("13800000002")));
        assertTrue(AccountManager.getInstance().hasLogin());

        standIn.restart();
        // restart cleared the account singleton, so the login has to come back from stored
        // settings; the test waits up to 5 s for it.
        StandIn.idleUntil(() -> AccountManager.getInstance().hasLogin(), 5000);
        assertEquals(1002, AccountManager.getInstance().getUserId());
        // As HomeActivity does at start: a new service token, then the user.
        UserInfo user = await(AccountManager.getInstance().refreshToken()
                .concatMap(RxFunctions.switchTo(AccountManager.getInstance().getUserInfo()))).get(0);
        assertEquals("Bob", user.userName);
    }

    @Test
    public void afterALogoutTheNextUserGetsHisOwnInfo() throws Throwable {
        MobileLoginResponse alice = login("13800000001");
        UserInfo first = await(AccountManager.getInstance().reset(alice)
                .concatMap(RxFunctions.switchTo(AccountManager.getInstance().getUserInfo()))).get(0);
        assertEquals("Alice", first.userName);

        AccountManager.getInstance().logout();
        // Waits until the id is no longer 1001 before checking that no login remains and logging
        // Bob in.
        StandIn.idleUntil(() -> AccountManager.getInstance().getUserId() != 1001, 5000);
        assertFalse(AccountManager.getInstance().hasLogin());
        MobileLoginResponse bob = login("13800000002");
        UserInfo second = await(AccountManager.getInstance().reset(bob)
                .concatMap(RxFunctions.switchTo(AccountManager.getInstance().getUserInfo()))).get(0);
        assertEquals("Bob", second.userName);
    }

    /**
     * Fetches and settles the visitor id before the SMS request. The code is read from the
     * server's own record, and the first extracted login response is returned.
     */
    private MobileLoginResponse login(String phone) throws Throwable {
        StandIn.fetchVisitorId();
        await(ApiClients.getIdApiService().requestSmsCode(107, "+86", phone));
        return await(ApiClients.getIdApiService().loginByMobileCode("+86", phone, "suo.api",
                standIn.server.issuedCode("+86", phone)).map(new ItemsExtractor<>())).get(0);
    }

    @Test
    public void anExpiredServiceTokenIsRefreshedByThePassToken() throws Throwable {
        await(AccountManager.getInstance().reset(login("13800000001")));
        String oldToken = AccountManager.getInstance().getSidSt();
        // After the server expires its tokens, the old token held by AccountManager no longer
        // works.
        standIn.server.expireServiceTokens();

        // The request must fail with error code -401 rather than succeed; after that the test
        // waits up to 5 s for AccountManager to hold a different token.
        try {
            await(ApiClients.getApiService().getUserInfo());
            throw new AssertionError("an expired token was accepted");
        } catch (com.velbeno.channelx.api.ApiException expected) {
            assertEquals(-401, expected.getErrorCode());
        }
        StandIn.idleUntil(() -> !oldToken.equals(AccountManager.getInstance().getSidSt()), 5000);
        assertNotEquals(oldToken, AccountManager.getInstance().getSidSt());
        // With the new token the same request goes through and returns Alice's info.
        assertEquals("Alice", await(ApiClients.getApiService().getUserInfo().map(new ItemsExtractor<>())).get(0).userInfo.userName);
    }
}
