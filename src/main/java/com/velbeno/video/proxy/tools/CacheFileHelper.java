package com.velbeno.video.proxy.tools;

import com.velbeno.utility.utils.UrlCodec;
import com.velbeno.video.proxy.HttpRequest;
import com.velbeno.video.proxy.ProxyConfig;
import com.velbeno.video.proxy.source.SourceInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Response headers for the local client, the full length of an origin response, and where a
 * cache key's file lives.
 */
public final class CacheFileHelper {
  private CacheFileHelper() {
  }

  /**
   * 200 for a request without Range, else 206 with the range from rangeStart to the end.
   */
  public static void writeResponseHeaders(OutputStream out, HttpRequest request, SourceInfo info) throws IOException {
    long total = info.totalLength;
    StringBuilder headers = new StringBuilder();
    if (request.hasRange) {
      headers.append("HTTP/1.1 206 Partial Content\r\n")
          .append("Content-Range: bytes ").append(request.rangeStart).append('-').append(total - 1)
          .append('/').append(total).append("\r\n");
    } else {
      headers.append("HTTP/1.1 200 OK\r\n");
    }
    headers.append("Content-Length: ").append(total - request.rangeStart).append("\r\n")
        .append("Content-Type: ").append(info.contentType).append("\r\n")
        .append("Accept-Ranges: bytes\r\n")
        .append("\r\n");
    out.write(headers.toString().getBytes("UTF-8"));
  }

  /**
   * The full length of the resource: the total of Content-Range for a 206, the body length for a
   * 200, else -1.
   */
  public static long getContentLength(Response response) {
    if (response.code() == 206) {
      String range = response.header("Content-Range");
      int slash = range == null ? -1 : range.lastIndexOf('/');
      if (slash >= 0 && !range.endsWith("*")) {
        return Long.parseLong(range.substring(slash + 1).trim());
      }
      return -1;
    }
    return response.code() == 200 ? response.body().contentLength() : -1;
  }

  public static File getCacheFile(ProxyConfig config, String key) {
    return new File(config.cacheDir, UrlCodec.encode(key));
  }
}
