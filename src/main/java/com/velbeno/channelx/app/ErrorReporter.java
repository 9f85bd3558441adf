/*
 * Turns a failed call into either a toast or a login token refresh. handleError sorts the
 * throwable by its type and its cause. API errors show their own message, and HTTP 401 responses,
 * direct or wrapped, go to handleHttpException. Everything else gets a generic network, data or
 * service message.
 */
package com.velbeno.channelx.app;

import android.content.Context;
import android.text.TextUtils;

import com.velbeno.channelx.Application;
import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.api.ApiException;
import com.velbeno.channelx.api.GsonHolder;
import com.velbeno.channelx.rx.EmptyConsumer;
import com.velbeno.channelx.utils.ErrorChecker;
import com.velbeno.retrofit.model.ActionResponse;
import com.velbeno.retrofit.model.ApiResponse;
import com.velbeno.retrofit.model.RetrofitException;
import sg.velbeno.util.Logger;

import org.json.JSONException;

import retrofit2.HttpException;

public final class ErrorReporter {
    public static boolean enabled = true;

    /**
     * Never shows a toast. It reads the error body as an ApiResponse and refreshes only on result
     * code -401 while logged in. A missing response, a missing body or an empty body does nothing.
     */
    public static void handleHttpException(HttpException httpException) {
        String errorBody;
        try {
            if (!(httpException.response() == null || httpException.response().errorBody() == null)) {
                errorBody = httpException.response().errorBody().string();
                if (!TextUtils.isEmpty(errorBody)) {
                    ApiResponse apiResponse = GsonHolder.GSON.fromJson(errorBody, new com.google.gson.reflect.TypeToken<ApiResponse<ActionResponse>>() {
                    }.getType());
                    // Refresh the login token when the server answers with code -401.
                    if (apiResponse != null && apiResponse.resultCode == -401 && AccountManager.getInstance().hasLogin()) {
                        // subscribe starts the refresh without waiting for it; success is ignored
                        // and a failure is only printed.
                        AccountManager.getInstance().refreshToken().subscribe(EmptyConsumer.INSTANCE, Throwable::printStackTrace);
                    }
                }
            }
        } catch (Exception parseError) {
            // A failure while reading or parsing the body, such as malformed JSON, is treated like
            // an expired login: the token is refreshed if the account is logged in.
            parseError.printStackTrace();
            if (AccountManager.getInstance().hasLogin()) {
                AccountManager.getInstance().refreshToken().subscribe(EmptyConsumer.INSTANCE, Throwable::printStackTrace);
            }
        }
    }

    /**
     * A null error, or an ApiException with error code 13, is dropped silently. Example: a
     * RuntimeException wrapping an ApiException with message "x" takes "x" from its cause, misses
     * the 401 checks, and the wrapped-ApiException rule then shows "x".
     */
    public static void handleError(Context context, Throwable error) {
        ToastUtils.ToastFactory toastFactory = ToastUtils.createToastFactory();
        if (error != null && (!(error instanceof ApiException) || ((ApiException) error).mErrorCode != 13)) {
            String message = error.getMessage();
            if (!(error instanceof ApiException) && error instanceof RuntimeException && error.getCause() instanceof ApiException) {
                message = error.getCause().getMessage();
            }
            try {
                // A direct ApiException always ends here, with its own message or, when that is
                // empty, the service-unavailable text.
                if (error instanceof ApiException) {
                    String errorMessage = ((ApiException) error).mErrorMessage;
                    if (TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.showResourceWithFactory(R.string.service_unavailable, toastFactory);
                    } else {
                        ToastUtils.showTextCustom(errorMessage, toastFactory);
                    }
                    return;
                }
                if (error instanceof RuntimeException) {
                    // retrofit2.HttpException is a RuntimeException, so a 401 lands here and
                    // refreshes the token with no toast. Other codes fall through to the generic
                    // messages below.
                    if ((error instanceof HttpException) && ((HttpException) error).code() == 401) {
                        handleHttpException((HttpException) error);
                        return;
                    } else if (error.getCause() == null || !(error.getCause() instanceof HttpException) || ((HttpException) error.getCause()).code() != 401) {
                        if (error.getCause() instanceof ApiException) {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showTextCustom(message, toastFactory);
                                return;
                            }
                        }
                    } else {
                        handleHttpException((HttpException) error.getCause());
                        return;
                    }
                } else if (error instanceof RetrofitException) {
                    if (error.getCause() == null || !(error.getCause() instanceof HttpException) || ((HttpException) error.getCause()).code() != 401) {
                        if (error.getCause() instanceof ApiException) {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showTextCustom(message, toastFactory);
                                return;
                            }
                        }
                    } else {
                        handleHttpException((HttpException) error.getCause());
                        return;
                    }
                }
                if (ErrorChecker.isNetworkError(error)) {
                    ToastUtils.showTextCustom(Application.getInstance().getString(R.string.network_unavailable), toastFactory);
                } else if (error instanceof JSONException) {
                    ToastUtils.showTextWithFactory(Application.getInstance().getString(R.string.data_invalid), toastFactory);
                } else {
                    // The fallback text depends on ErrorChecker's service state, not on the error
                    // itself.
                    int fallbackRes = ErrorChecker.isServiceUnavailable() ? R.string.service_unavailable : R.string.network_unavailable;
                    ToastUtils.showResourceWithFactory(fallbackRes, toastFactory);
                }
            } catch (Throwable handlingError) {
                // Failures while showing a toast or starting a refresh are logged here instead of
                // reaching the caller.
                Logger.log("@", "fail to handle exception", handlingError);
            }
        }
    }
}
