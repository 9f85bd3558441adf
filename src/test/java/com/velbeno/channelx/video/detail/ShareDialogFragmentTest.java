/*
 * Tests ShareDialogFragment, shown on a SheetHost for video v1 of channel 1, by clicking a share
 * view and reading the share count the backend then reports through shares(). The WeChat test
 * installs a package named com.tencent.mm with a certificate taken from the SDK, then replays the
 * SDK's reply through WXEntryActivity. The two qq tests first set whether the proxy holds v1 in
 * its cache.
 */
package com.velbeno.channelx.video.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velbeno.channelx.api.StandIn;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.proxy.ProxyHelper;
import com.velbeno.channelx.share.WXEntryActivity;
import com.velbeno.video.proxy.VideoProxyServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {
    private StandIn standIn;
    private SheetHost host;
    private ShareDialogFragment sheet;
    private VideoInfo video;

    @Before
    public void setUp() throws Throwable {
        standIn = SheetHost.standIn();
        host = SheetHost.start();
        video = SheetHost.video(1, "v1");
        sheet = new ShareDialogFragment();
        sheet.getArgs().put("video", video);
        host.show(sheet);
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    /**
     * Fetches v1 again on every call, so the count is the server's and not the one in the
     * VideoInfo the sheet was given.
     */
    private long shares() throws Exception {
        return SheetHost.video(1, "v1").getShareCount();
    }

    private String latestToast() throws Exception {
        // Waits up to 2 s for any toast to appear, and returns null if none did.
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void weChatMissingReportsNoShare() throws Throwable {
        sheet.wxFriendShareView.performClick();
        assertEquals(0, shares());
    }

    @Test
    public void weChatsAnswerToWxEntryActivityReportsTheShare() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package gets a signature read out of the SDK and declares the SDK's own
        // Build.SDK_INT as its open SDK version.
        weChat.signatures = new Signature[]{new Signature(weChatCertificate())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(weChat);

        sheet.wxFriendShareView.performClick();
        // The launch is read from the application's shadow, not the host's, and has to target the
        // com.tencent.mm package.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        // WeChat answers the request's transaction, through the SDK's own message channel.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = request.getStringExtra("_wxapi_basereq_transaction");
        resp.errCode = 0;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.content = "weixin://sendresp";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        MMessageActV2.send(app, answer);
        // MMessageActV2.send delivers the reply as a started activity. The test takes that intent,
        // adds the token extra and builds WXEntryActivity from it itself.
        Intent reply = shadowOf(app).getNextStartedActivity();
        reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();

        // The share reaches the backend asynchronously, so the count is polled for up to 5 s until
        // it reaches 1.
        StandIn.idleUntil(() -> shares() == 1, 5000);
        assertEquals(1, shares());
        assertEquals("分享成功", latestToast());
    }

    @Test
    public void qqBeforeTheVideoIsCachedSaysToDownloadFirst() throws Throwable {
        // Deleting v1 from the proxy cache makes sure the video is not cached, so the click only
        // toasts and starts no activity for a result.
        ProxyHelper.getProxyServer(host).deleteCache("v1");
        sheet.qqFriendShareView.performClick();
        assertEquals("请等视频下载完成后再分享", latestToast());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void qqWithTheCachedVideoStartsQqForAResultAndReportsTheShare() throws Throwable {
        VideoProxyServer proxy = ProxyHelper.getProxyServer(host);
        // Reading the proxy URL to its end, 8 KiB at a time, makes the proxy fetch v1. The test
        // then waits up to 5 s for isCached("v1").
        try (InputStream in = new URL(proxy.getProxyUrl(video.getMainUrl(), video.getId())).openStream()) {
            while (in.read(new byte[8192]) != -1) {
            }
        }
        StandIn.idleUntil(() -> proxy.isCached("v1"), 5000);

        sheet.qqFriendShareView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The started intent carries the actual send intent in EXTRA_INTENT, and that intent's
        // stream is the proxy's cache file for v1.
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", send.getComponent().getClassName());
        assertEquals(Uri.fromFile(proxy.getCacheFile("v1")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Starting the activity reports nothing; the count stays 0 until a result comes back.
        assertEquals(0, shares());

        // Handing RESULT_OK back to the host for that same intent is what makes the share count
        // reach 1.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null);
        StandIn.idleUntil(() -> shares() == 1, 5000);
        assertEquals(1, shares());
    }

    /**
     * The signing certificate the WeChat SDK checks the WeChat app against, read from the SDK.
     */
    private static String weChatCertificate() throws Exception {
        // Reads at most 64 KiB of the SDK's class file; the loop stops at end of file or once the
        // buffer is full, because read returns 0 when no room is left. ISO-8859-1 maps each byte
        // to exactly one char, so the regex sees the raw bytes. It takes the first run of "308"
        // followed by at least 500 lowercase hex digits. If nothing matches, group() throws
        // IllegalStateException.
        try (InputStream in = MMessageActV2.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            byte[] bytes = new byte[64 * 1024];
            int length = 0;
            for (int n; (n = in.read(bytes, length, bytes.length - length)) > 0; ) {
                length += n;
            }
            Matcher certificate = Pattern.compile("308[0-9a-f]{500,}")
                    .matcher(new String(bytes, 0, length, StandardCharsets.ISO_8859_1));
            certificate.find();
            return certificate.group();
        }
    }
}
