/*
 * The rule is looked up in the shared registry by URL path. For example, delayMillis 2000 with an
 * expireTime still ahead holds the calling thread 2 seconds, while an expired rule or a zero delay
 * lets the request pass at once.
 */
package com.kwai.net.delay;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Delays a request while an unexpired delay rule exists for its path.
 */
public final class DelayInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String path = chain.request().url().uri().getPath();
        DelayRule rule = DelayRuleRegistry.getInstance().getRule(path);
        if (rule != null && rule.expireTime > System.currentTimeMillis() && rule.delayMillis > 0L) {
            try {
                // An interrupt or other throwable during the sleep is swallowed, and the request
                // still proceeds.
                Thread.sleep(rule.delayMillis);
            } catch (Throwable ignored) {
            }
        }
        return chain.proceed(chain.request());
    }
}
