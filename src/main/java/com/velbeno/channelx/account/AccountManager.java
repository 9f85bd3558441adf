/*
 * Singleton holding the account: the user id, pass token, security strings, a new-user flag and
 * cached user info. The instance itself is what saveToLocal stores through SettingsStore under the
 * class name. Each network refresh first reloads stored state through syncFromLocal, then calls
 * the API, applies the response to this object, and saves it again. The user counts as logged in
 * only while passToken is non-empty. Until then, userId is a random value, replaced by a stored id
 * or a server visitor id.
 */
package com.velbeno.channelx.account;

import android.text.TextUtils;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.bugly.Bugly;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.entity.MobileLoginResponse;
import com.velbeno.channelx.entity.UserInfo;
import com.velbeno.channelx.rx.EmptyConsumer;
import com.velbeno.channelx.rx.RxFunctions;
import com.velbeno.channelx.rx.RxTags;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Random;

public class AccountManager implements Serializable
{
    private static final long serialVersionUID = 2663721938283172371L;
    private static AccountManager sAccountManager;
    /**
     * This starting value is kept only until a stored, remote or login id replaces it.
     */
    long userId = Math.abs(new Random().nextLong());
    String passToken = "";
    String ssecurity;
    boolean isNewUser;
    String sidSt;
    volatile UserInfo userInfo;
    /**
     * Set only when the server's visitor id is adopted. While it stays false and userInfo is null,
     * getUserId asks the server again.
     */
    private boolean isGuestIdFromRemote;

    private AccountManager()
    {
    }

    public static synchronized AccountManager getInstance()
    {
        if (sAccountManager == null) {
            // The singleton is assigned before syncFromLocal is subscribed, because that pipeline
            // writes into sAccountManager. The load runs on the io scheduler, so the fields may
            // still hold their defaults when this method returns.
            sAccountManager = new AccountManager();
            sAccountManager.syncFromLocal().subscribe(EmptyConsumer.INSTANCE, EmptyConsumer.INSTANCE);
        }
        return sAccountManager;
    }

    /**
     * 从服务端拉取对应的客户端标识
     */
    public Observable<AccountManager> syncGuestId()
    {
        // Stored state is reloaded first, so hasLogin below sees the saved pass token. doFinally
        // saves whether the request succeeds, fails or is disposed.
        return syncFromLocal().concatMap(RxFunctions.switchTo(RxTags.tag("syncGuestId", ApiClients.getApiService().getVisitorIdByDeviceId())))
                .map(new ItemsExtractor<>())
                .doOnNext(response -> {
                    if (!AccountManager.this.hasLogin()) {
                        userId = response.visitorId;
                        Bugly.setUserId(String.valueOf(userId));
                        isGuestIdFromRemote = true;
                    }
                })
                .doFinally(() -> saveToLocal().subscribe(EmptyConsumer.INSTANCE, Throwable::printStackTrace))
                .map(response -> this);
    }

    /**
     * 从本地获取登录信息
     */
    public Observable<AccountManager> syncFromLocal()
    {
        return Observable.create((ObservableEmitter<AccountManager> emitter) -> {
            // The stored copy is read on the io thread, with this instance also passed to the
            // store.
            final AccountManager accountManager = com.prefs.store.SettingsStore.Holder.INSTANCE.get(AccountManager.class.getName(), AccountManager.class, AccountManager.this);
            emitter.onNext(accountManager);
            emitter.onComplete();
        }).doOnNext((AccountManager cache) -> {
            // Only isNewUser, userId and passToken are copied, and they go into the singleton
            // rather than into the stored copy. ssecurity, sidSt and userInfo keep their values in
            // memory.
            sAccountManager.isNewUser = cache.isNewUser;
            sAccountManager.userId = cache.userId;
            sAccountManager.passToken = cache.passToken;
            Bugly.setUserId(String.valueOf(sAccountManager.userId));
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 拉取账户系统票据并重置登录信息
     */
    public Observable<AccountManager> refreshToken()
    {
        // A fresh login with the stored pass token goes through reset, which overwrites the login
        // fields and saves before anything is emitted downstream.
        return syncFromLocal()
                .concatMap(RxFunctions.switchTo(ApiClients.getIdApiService().loginByPassToken("suo.api")))
                .map(new ItemsExtractor<>())
                .concatMap(response -> AccountManager.this.reset(response));
    }

    /**
     * 刷新用户信息并落盘
     */
    public Observable<AccountManager> refreshUserInfo()
    {
        return syncFromLocal()
                .concatMap(RxFunctions.switchTo(ApiClients.getApiService().getUserInfo()))
                .map(new ItemsExtractor<>())
                .map(response -> {
                    userInfo = response.userInfo;
                    return AccountManager.this;
                })
                .doOnComplete(() -> saveToLocal().subscribe(EmptyConsumer.INSTANCE, Throwable::printStackTrace));
    }

    /**
     * 保存用户信息到本地
     */
    public Observable<AccountManager> saveToLocal()
    {
        return Observable.create((ObservableEmitter<AccountManager> emitter) -> {
            com.prefs.store.SettingsStore.Holder.INSTANCE.put(AccountManager.class.getName(), AccountManager.this);
            emitter.onNext(AccountManager.this);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * @return 获取用户信息
     */
    public Observable<UserInfo> getUserInfo()
    {
        // Cached info is returned without a request. Otherwise each subscription starts its own
        // refreshUserInfo and emits userInfo once it has been stored.
        if (userInfo != null) {
            return Observable.just(userInfo);
        } else {
            return Observable.create((ObservableEmitter<UserInfo> emitter) -> {
                refreshUserInfo().subscribe(accountManager -> {
                    Bugly.setUserId(String.valueOf(userInfo.id));
                    emitter.onNext(userInfo);
                    emitter.onComplete();
                }, (Throwable e) -> emitter.onError(e));
            });
        }
    }

    public long getUserId()
    {
        // The request runs in the background and the current id is returned at once. A first call
        // may therefore return the random or stored id, while later calls see the remote one.
        if (!isGuestIdFromRemote && userInfo == null) {
            syncGuestId().subscribe(EmptyConsumer.INSTANCE, Throwable::printStackTrace);
        }
        return userId;
    }

    public boolean hasLogin()
    {
        // TextUtils.isEmpty treats both null and "" as not logged in.
        return !TextUtils.isEmpty(passToken);
    }

    public String getPassToken()
    {
        return passToken;
    }

    public String getSsecurity()
    {
        return ssecurity;
    }

    public String getSidSt()
    {
        return sidSt;
    }

    /**
     * 重置并保存登录信息
     */
    public Observable<AccountManager> reset(MobileLoginResponse response)
    {
        // The fields change only when the observable is subscribed. Merely building it writes
        // nothing.
        return Observable.create((ObservableEmitter<AccountManager> emitter) -> {
            AccountManager.this.userId = response.getUserId();
            AccountManager.this.passToken = response.getPassToken();
            AccountManager.this.isNewUser = response.getIsNewUser();
            AccountManager.this.ssecurity = response.getSsecurity();
            AccountManager.this.sidSt = response.getSidSt();
            emitter.onNext(AccountManager.this);
            emitter.onComplete();
        }).concatMap(RxFunctions.switchTo(saveToLocal()));
    }

    /**
     * Clears the token and the user's info and saves that first, so syncGuestId, which reloads
     * from disk, treats the user as logged out and swaps in a visitor id.
     */
    public void logout()
    {
        passToken = "";
        userInfo = null;
        saveToLocal()
                .concatMap(RxFunctions.switchTo(syncGuestId()))
                .subscribe(EmptyConsumer.INSTANCE, Throwable::printStackTrace);
    }
}
