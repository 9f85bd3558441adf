/*
 * Sends videos to WeChat as a reactive stream and matches the SDK's later response back to the
 * request. shareVideo builds the message; on subscription it checks the WeChat install through
 * createWxApi, records a pending entry keyed by a timestamp transaction, then sends the request.
 * WXEntryActivity later passes the response to onResponse, which removes that entry and calls its
 * callback, and the callback emits the url to the subscriber. The pending map is static and
 * shared, and all access to it is synchronized on the class.
 */
package com.velbeno.channelx.share;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbeno.channelx.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import sg.velbeno.BaseActivity;

public abstract class WeChatShare extends ShareBase {
    /**
     * Maps request transaction strings to what is needed to answer them; entries are removed on
     * response or on send failure.
     */
    private static final Map<String, WeChatShare.PendingShare>  pendingShares   = new HashMap<String, PendingShare>();

    public WeChatShare(Context ctx) {
        super(ctx);
    }

    /**
     * Builds an SDK handle and checks, in order, that WeChat is installed, supports this SDK
     * level, supports the timeline when that scene is requested, and accepts registration. The
     * first failing check throws an IOException with a localized message.
     */
    private static IWXAPI createWxApi(Context ctx, int scene) throws IOException {
        String appId = "YOUR_WECHAT_APP_ID";

        IWXAPI wxApi = WXAPIFactory.createWXAPI(ctx.getApplicationContext(), appId, true);
        try {

            if (!wxApi.isWXAppInstalled()) {
                throw new IOException(ctx.getString(R.string.wechat_not_installed));
            }

            // The WeChat app must support at least this SDK's API level.
            if (wxApi.getWXAppSupportAPI() < Build.SDK_INT) {
                throw new IOException(ctx.getString(R.string.wechat_version_not_support));
            }

            // Only the timeline scene needs the extra version check; shareVideo passes the session
            // scene, so it skips this check.
            if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                if (wxApi.getWXAppSupportAPI() < 0x21020001) {
                    throw new IOException(ctx.getString(R.string.wechat_can_not_share_to_timeline));
                }
            }

            if (!wxApi.registerApp(appId)) {
                throw new IOException(ctx.getString(R.string.wechat_app_register_failed));
            }
        } finally {
            try {
                wxApi.unregisterApp();
            } catch (Throwable e) {
                // do nothing
            }
        }

        return wxApi;
    }

    private static synchronized void registerPending(String transaction, int type, String title, String url, ShareCallback callback) {
        pendingShares.put(transaction, new PendingShare(type, title, callback, url));
    }

    /**
     * Removes the entry for the response's transaction, so a repeated or unknown response does
     * nothing. The success and cancelled flags come from comparing errCode with ERR_OK and
     * ERR_USER_CANCEL, and the callback runs while the class lock is held.
     */
    public static synchronized void onResponse(BaseResp resp) {
        if (resp.transaction != null) {
            PendingShare share = pendingShares.remove(resp.transaction);
            if (share != null) {
                int type = share.type;
                String title = share.title;
                String url = share.url;
                ShareCallback callback = share.callback;
                share.callback = null;
                ShareResult result = new ShareResult();
                result.success = resp.errCode == BaseResp.ErrCode.ERR_OK;
                result.cancelled = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL;
                result.errCode = resp.errCode;
                result.errStr = resp.errStr;
                result.resp = resp;
                callback.onResult(type, title, url, result);
            }
        }
    }

    /**
     * The message is built once at call time, but each subscription creates its own sender,
     * callback and transaction, so subscribing twice sends twice.
     */
    public static Observable<String> shareVideo(final BaseActivity activity, final String title, final String url) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        video.videoLowBandUrl = url;

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = video;
        msg.title = title;
        msg.description = "分享自示例应用";

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {

                    int scene = SendMessageToWX.Req.WXSceneSession;
                    WeChatShare share = new WeChatShareSender(activity);
                    ShareCallback callback = new VideoShareCallback(emitter, url);

                    IWXAPI api = createWxApi(share.context, scene);
                    try {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction is the current time in milliseconds and is the key
                        // onResponse uses to find this request.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = scene;

                        // Registered before sendReq so that the entry is in place before any
                        // response can be handled.
                        registerPending(req.transaction, scene, url, url, callback);

                        // If sending fails, the pending entry is removed again.
                        if (!api.sendReq(req)) {
                            synchronized (WeChatShare.class) {
                                pendingShares.remove(req.transaction);
                            }
                            throw new IOException(share.context.getString(R.string.wechat_share_failed));
                        }
                    } finally {
                        try {
                            api.unregisterApp();
                        } catch (Throwable e) {
                            // do nothing
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Emits one value and then completes; VideoShareCallback uses it to finish the share stream.
     */
    static final void emitUrl(ObservableEmitter emitter, String url) {
        emitter.onNext(url);
        emitter.onComplete();
    }

    /**
     * Holds everything onResponse needs to answer a transaction; callback is cleared once it has
     * been used.
     */
    public static final class PendingShare {
        int type;
        String title;
        ShareCallback callback;
        String url;

        public PendingShare(int type, String title, ShareCallback callback, String url) {
            this.type = type;
            this.title = title;
            this.callback = callback;
            this.url = url;
        }
    }
}
