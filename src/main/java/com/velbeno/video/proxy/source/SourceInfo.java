package com.velbeno.video.proxy.source;

/**
 * What an opened source reports: the full length of the resource (-1 when unknown), the length of
 * this response's body, and the content type.
 */
public final class SourceInfo {
  public final long totalLength;
  public final long contentLength;
  public final String contentType;

  public SourceInfo(long totalLength, long contentLength, String contentType) {
    this.totalLength = totalLength;
    this.contentLength = contentLength;
    this.contentType = contentType;
  }
}
