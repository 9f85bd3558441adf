package com.velbeno.channelx.api;

/**
 * Mutable statics; ApiClients reads them only when first building a service, so changes need a
 * reset to take effect.
 */
public final class ApiUrls {

  public static String apiHost = "https://api.service.example";
  public static String idHost = "https://id.service.example/";
  /**
   * The id host paired with any non-production api host; restored from the setting "suoIdHost".
   */
  public static String testIdHost = "http://id.test.service.example";

}
