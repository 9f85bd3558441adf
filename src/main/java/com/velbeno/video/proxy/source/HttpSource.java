/*
 * Fetches a URL through OkHttp as a data source, turning an offset and an exclusive end into a
 * Range header and following redirects by hand. open builds the request from the fixed headers,
 * then the provider's headers, then an optional Host override. It executes the request and keeps a
 * buffered body stream for read to consume, so read before a successful open throws. The current
 * call and stream are the only mutable state: close cancels the call and closes the stream. copy
 * builds a new instance with the same settings but no connection.
 */
package com.velbeno.video.proxy.source;

import android.text.TextUtils;

import com.velbeno.utility.Preconditions;
import com.velbeno.utility.io.IoUtil;
import com.velbeno.video.proxy.tools.CacheFileHelper;
import com.velbeno.video.proxy.tools.ProxyHttpException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

public final class HttpSource implements DataSource {

  private final OkHttpClient client;

  public final String url;
  public final String host;

  private final Map<String, String> headers;
  private final HeaderProvider headerProvider;

  /**
   * Replaced on each followed redirect, so close cancels the most recent request.
   */
  private Call call;
  private InputStream stream;

  public HttpSource(OkHttpClient client, String url, String host, Map<String, String> headers, HeaderProvider headerProvider) {
    this.client = client;
    this.url = Preconditions.checkNotNull(url);
    this.host = host;
    this.headers = headers;
    this.headerProvider = headerProvider;
  }

  @Override
  public final int read(byte[] buffer) throws IOException {
    if (stream == null) {
      throw new IOException("Error reading data from " + url + ": connection is absent!");
    }
    // Returns at most buffer.length bytes, and -1 once the response body is exhausted.
    return stream.read(buffer, 0, buffer.length);
  }

  @Override
  public final SourceInfo open(long offset, long rangeEnd) throws IOException {
    HttpUrl httpUrl = HttpUrl.get(url);
    Request.Builder request = new Request.Builder().url(httpUrl);
    if (headers != null) {
      for (Map.Entry<String, String> header : headers.entrySet()) {
        request.header(header.getKey(), header.getValue());
      }
    }

    if (headerProvider != null) {
      // Provider headers are applied after the fixed map, so header() replaces a fixed value that
      // has the same name.
      for (Map.Entry<String, String> header : headerProvider.getHeaders().entrySet()) {
        request.header(header.getKey(), header.getValue());
      }
    }

    if (!TextUtils.isEmpty(host)) {
      request.header("Host", " " + host);
    }

    // rangeEnd is exclusive, and 0 or less means open-ended. An end that is not past the offset,
    // such as offset 100 with rangeEnd 100, is rejected.
    if (rangeEnd > 0 && rangeEnd <= offset) {
      throw new RuntimeException("rangeEnd must larger than offset! (rangeEnd=" + rangeEnd + ", offset=" + offset + ")");
    }

    // For example, offset 100 with no end gives bytes=100-, and offset 100 with rangeEnd 200 gives
    // bytes=100-199. Offset 0 with no end sends no Range header at all.
    if (offset > 0 && rangeEnd <= 0) {
      request.header("Range", "bytes=" + offset + "-");
    }

    if (offset > 0 && rangeEnd > 0) {
      request.header("Range", "bytes=" + offset + "-" + (rangeEnd - 1));
    }

    if (offset <= 0 && rangeEnd > 0) {
      request.header("Range", "bytes=" + 0 + "-" + (rangeEnd - 1));
    }

    Response response;
    call = client.newCall(request.build());
    response = followRedirects(call, 0);

    if (!response.isSuccessful()) {
      throw new ProxyHttpException(response.code());
    }

    final String contentType = response.body().contentType().toString();
    // length comes from CacheFileHelper and becomes the source's total length, while contentLength
    // is this response body's own length; the two are kept separately.
    final long length = CacheFileHelper.getContentLength(response);
    final long contentLength = response.body().contentLength();
    stream = new BufferedInputStream(response.body().byteStream(), 65536);
    return new SourceInfo(length, contentLength, contentType);
  }

  private Response followRedirects(Call call, int redirectCount) throws IOException {
    // Allows the original request plus up to 20 followed redirects. A 21st redirect response
    // raises the count to 21 and ends in a ProtocolException.
    while (redirectCount <= 20) {
      final Response response = call.execute();
      final int code = response.code();
      final String method = response.request().method();
      switch (code) {
        case 308:
        case 307:
          // "If the 307 or 308 status code is received in response to a request other than GET
          // or HEAD, the user agent MUST NOT automatically redirect the request"
          if (!method.equals("GET") && !method.equals("HEAD")) {
            return response;
          }
        // fall-through
        case 300:
        case 301:
        case 302:
        case 303:
          // A missing or unresolvable Location returns the redirect response itself. Because a 3xx
          // is not successful, open then throws ProxyHttpException with that code.
          final String location = response.header("Location", null);
          if (location == null) {
            return response;
          }

          final HttpUrl url = response.request().url().resolve(location);
          // Don't follow redirects to unsupported protocols.
          if (url == null) {
            return response;
          }

          // Most redirects don't include a request body.
          Request.Builder requestBuilder = response.request().newBuilder();
          // For methods that may carry a body, those that OkHttp redirects as GET become GET.
          // PROPFIND keeps its body, and other methods keep their name but drop the body. Except
          // for PROPFIND, the body headers are removed.
          if (HttpMethod.permitsRequestBody(method)) {
            final boolean maintainBody = method.equals("PROPFIND");
            if (HttpMethod.redirectsToGet(method)) {
              requestBuilder.method("GET", null);
            } else {
              requestBuilder.method(method, maintainBody ? response.request().body() : null);
            }
            if (!maintainBody) {
              requestBuilder.removeHeader("Transfer-Encoding");
              requestBuilder.removeHeader("Content-Length");
              requestBuilder.removeHeader("Content-Type");
            }
          }

          // Drops the Host override set in open, so the redirect target's own host is used.
          requestBuilder.removeHeader("Host");

          // Cancels the previous call before replacing it, so this.call always refers to the
          // newest request.
          if (this.call != null) {
            this.call.cancel();
          }

          this.call = client.newCall(requestBuilder.url(url).build());
          redirectCount++;
          // Also updates the local parameter, so the next loop pass executes the new call.
          call = this.call;
          //noinspection UnnecessaryContinue
          continue;
      }

      return response;
    }
    throw new ProtocolException("Too many follow-up requests: " + redirectCount);
  }

  @Override
  public final void close() {
    if (call != null) {
      call.cancel();
    }

    if (stream != null) {
      try {
        IoUtil.closeQuietly(stream);
      } catch (IllegalStateException ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  public final DataSource copy() {
    // The copy shares the client, URL, host, header map and provider, but has no call or stream.
    return new HttpSource(client, url, host, headers, headerProvider);
  }
}
