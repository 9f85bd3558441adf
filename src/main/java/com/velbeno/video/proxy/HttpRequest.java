/*
 * Parses the header block a local client sends to the proxy into an immutable request. The
 * upstream host and path are encoded in the request URL, a Host header is kept unless it names the
 * loopback address, a Range start is read, and other headers are collected. Each line is tried
 * against the patterns in a fixed order, so the first pattern that fits claims it.
 */
package com.velbeno.video.proxy;

import android.text.TextUtils;

import com.velbeno.utility.utils.UrlCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpRequest
{
    /**
     * The proxied URL is everything between "GET /" and " HTTP".
     */
    private static final Pattern REQUEST_PATTERN = Pattern.compile("GET /(.*) HTTP");
    private static final Pattern HOST_PATTERN = Pattern.compile("[H,r]ost:[ ]?(.*)");
    private static final Pattern HEADER_PATTERN = Pattern.compile("\\s*(.+?)\\s*:\\s*(.+?)\\s*$");
    private static final Pattern RANGE_PATTERN = Pattern.compile("bytes=(\\d*)-(\\d*)");
    public final boolean hasRange;
    public final Map<String, String> headers;
    public final String host;
    public final String hostHeader;
    public final String path;
    public final long rangeEnd;
    public final long rangeStart;

    /**
     * A negative rangeStart means no Range: hasRange becomes false and rangeStart 0. An empty path
     * falls back to the host.
     */
    public HttpRequest(String host, String hostHeader, String path, long rangeStart, long rangeEnd, Map<String, String> headers)
    {
        this.host = host;
        this.hostHeader = hostHeader;
        this.path = TextUtils.isEmpty(path) ? host : path;
        this.hasRange = rangeStart >= 0;
        this.rangeStart = Math.max(0, rangeStart);
        this.rangeEnd = rangeEnd;
        this.headers = headers;
    }

    public static HttpRequest parse(InputStream inputStream) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        Map<String, String> headers = new HashMap<String, String>();
        long rangeStart = -1;
        String host = null;
        String hostHeader = null;
        String path = null;

        String line;
        // Stops at the blank line that ends the headers, or at end of stream, where readLine gives
        // null.
        while(!TextUtils.isEmpty(line = reader.readLine()))
        {
            Matcher reqMatcher = REQUEST_PATTERN.matcher(line);
            if(reqMatcher.find())
            {
                // The first '/' splits the host from the path, and each part is URL-decoded; e.g.
                // "h/v/a.mp4" gives host "h" and path "v/a.mp4".
                String url = reqMatcher.group(1);
                int pos = url.indexOf('/');
                host = UrlCodec.decode(url.substring(0, pos));
                path = UrlCodec.decode(url.substring(pos + 1));
            } else
            {
                Matcher hostMatcher = HOST_PATTERN.matcher(line);
                if(hostMatcher.find())
                {
                    hostHeader = hostMatcher.group(1);
                    // A Host header naming the loopback address is dropped, which leaves
                    // hostHeader null.
                    if(hostHeader.contains("127.0.0.1"))
                        hostHeader = null;
                } else
                {
                    Matcher rangeMatcher = RANGE_PATTERN.matcher(line);
                    if(rangeMatcher.find())
                    {
                        // An empty start, as in the suffix range "bytes=-500", is served as no
                        // range: the whole body. A Range line is checked before the generic
                        // pattern, so it is never stored in headers.
                        if(!TextUtils.isEmpty(rangeMatcher.group(1)))
                            rangeStart = Long.parseLong(rangeMatcher.group(1));
                    } else
                    {
                        Matcher headerMatcher = HEADER_PATTERN.matcher(line);
                        // matches needs the whole line to have the form "name: value"; surrounding
                        // spaces are trimmed, and a repeated name keeps its last value.
                        if(headerMatcher.matches())
                            headers.put(headerMatcher.group(1), headerMatcher.group(2));
                    }
                }
            }
        }

        // The range end is not taken from the Range line, so every parsed request has rangeEnd -1;
        // e.g. "bytes=100-200" gives rangeStart 100, hasRange true and rangeEnd -1.
        return new HttpRequest(host, hostHeader, path, rangeStart, -1, headers);
    }
}
