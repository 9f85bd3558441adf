/*
 * For HTTPS requests, splices a second interceptor into the live chain's interceptor list, read by
 * reflection, right after the first RetryAndFollowUpInterceptor. That inner interceptor then swaps
 * the SSL socket factory on the stream allocation's address before the request proceeds. It uses
 * the factory created when this interceptor was built, or a freshly created one when the request
 * carries a Standard-SSL header equal to true, ignoring case.
 */
package com.kwai.net;

import com.velbeno.utility.reflect.ReflectUtils;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.RetryAndFollowUpInterceptor;

public final class SslSocketInterceptor implements Interceptor {

    /**
     * Shared by every HeaderSslInterceptor this instance inserts; it is null if creation failed,
     * and then nothing is replaced unless the request asks for Standard-SSL.
     */
    SSLSocketFactory sslSocketFactory;

    public SslSocketInterceptor() {
        this(TlsSocketFactories.createTlsSocketFactory());
    }

    private SslSocketInterceptor(SSLSocketFactory socketFactory) {
        this.sslSocketFactory = socketFactory;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        if (url.isHttps()) {
            // Insert a HeaderSslInterceptor right after the first RetryAndFollowUpInterceptor of the chain.
            List list = (List) ReflectUtils.getField(chain, "interceptors");
            if (list != null) {
                int index = -1;
                int position = 0;
                // Only the first match is used; with no RetryAndFollowUpInterceptor present nothing is
                // inserted.
                while (position < list.size()) {
                    if (!(list.get(position) instanceof RetryAndFollowUpInterceptor)) {
                        position++;
                    } else {
                        index = position;
                        break;
                    }
                }
                if (index != -1) {
                    // Placed after the retry interceptor so it runs once the stream allocation it
                    // reads has been created.
                    list.add(index + 1, new HeaderSslInterceptor(url));
                }
            }
        }
        return chain.proceed(chain.request());
    }

    final class HeaderSslInterceptor implements Interceptor {
        final HttpUrl url;

        HeaderSslInterceptor(HttpUrl httpUrl) {
            this.url = httpUrl;
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
            // Example: a header value of TRUE selects a new factory for this request; a missing
            // header or any other value keeps the shared one.
            boolean standardSsl = "true".equalsIgnoreCase(chain.request().header("Standard-SSL"));
            if (this.url.isHttps()) {
                SSLSocketFactory factory = SslSocketInterceptor.this.sslSocketFactory;
                if (standardSsl) {
                    factory = TlsSocketFactories.createTlsSocketFactory();
                }
                if (factory != null) {
                    // Replace the socket factory of the stream allocation's address.
                    ReflectUtils.setField(realInterceptorChain.streamAllocation().address, "sslSocketFactory", factory);
                }
            }
            return chain.proceed(chain.request());
        }
    }
}
