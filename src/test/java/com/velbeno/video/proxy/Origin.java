/*
 * Starts a JDK HttpServer on a port the system chooses, in the constructor. handle answers every
 * path with the same random body cut to the requested byte range. get is a plain client that
 * returns the status through a one-element array, together with whatever bytes arrived.
 */
package com.velbeno.video.proxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * A small origin server on 127.0.0.1 for tests: serves one random body, with Range, as video/mp4;
 * "/missing" answers 404 and "/slow" sends 16 KiB every 20 ms. Keeps the Range header of each GET.
 */
public final class Origin implements HttpHandler {
  public final byte[] body;
  public final List<String> ranges = new CopyOnWriteArrayList<>();
  private final HttpServer server;

  public Origin(int size) throws IOException {
    body = new byte[size];
    // Seeding with the size makes the body the same on every run for a given size.
    new Random(size).nextBytes(body);
    // Port 0 lets the system pick a free port; url reads it back.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this);
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
  }

  public String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  public void stop() {
    server.stop(0);
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    if (path.equals("/missing")) {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    String range = exchange.getRequestHeaders().getFirst("Range");
    // String.valueOf stores a missing header as the text "null".
    ranges.add(String.valueOf(range));
    int start = 0;
    int end = body.length - 1;
    if (range != null) {
      // Splitting with limit -1 keeps an empty upper bound: "bytes=600000-" on a 1,000,000-byte
      // body gives start 600000 and end 999999.
      String[] bounds = range.substring("bytes=".length()).split("-", -1);
      start = Integer.parseInt(bounds[0]);
      end = bounds[1].isEmpty() ? end : Math.min(end, Integer.parseInt(bounds[1]));
      exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
    }
    exchange.getResponseHeaders().set("Content-Type", "video/mp4");
    // The reply is 206 with the range's length when a Range came, else 200 with the whole body;
    // for the example above the length is 400000.
    exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
    try (OutputStream out = exchange.getResponseBody()) {
      // Writes in 16384-byte chunks, the last one cut short at end.
      for (int pos = start; pos <= end; pos += 16384) {
        out.write(body, pos, Math.min(16384, end + 1 - pos));
        if (path.equals("/slow")) {
          Thread.sleep(20);
        }
      }
    } catch (IOException | InterruptedException e) {
      // the client went away
    }
  }

  /** GETs the url, with a Range header unless range is null; the body, or what came before it broke. */
  public static byte[] get(String url, String range, int[] status) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setReadTimeout(10000);
    if (range != null) {
      connection.setRequestProperty("Range", range);
    }
    // The status is stored before reading, so callers see it even when the body read fails.
    status[0] = connection.getResponseCode();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (InputStream in = connection.getInputStream()) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        bytes.write(buffer, 0, read);
      }
    } catch (IOException e) {
      // a transfer that ended early
    }
    return bytes.toByteArray();
  }
}
