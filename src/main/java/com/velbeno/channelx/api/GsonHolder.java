/*
 * Builds one shared Gson when the class loads. ApiResponse and every subclass use the custom
 * serializer and deserializer, field names stay as declared, and maps with non-string keys are
 * written as key-value arrays.
 */
package com.velbeno.channelx.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velbeno.retrofit.model.ApiResponse;
import com.velbeno.retrofit.model.ApiResponseDeserializer;
import com.velbeno.retrofit.model.ApiResponseSerializer;

public abstract class GsonHolder {

  public static final Gson GSON;

  static {
    GsonBuilder builder = new GsonBuilder();
    builder.enableComplexMapKeySerialization();
    builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
    GSON = builder.registerTypeHierarchyAdapter(ApiResponse.class, new ApiResponseDeserializer())
        .registerTypeHierarchyAdapter(ApiResponse.class, new ApiResponseSerializer()).create();
  }

}
