/*
 * Writes result and message on every call, and data only when it is not null; data is serialized
 * by the context at its runtime class.
 */
package com.velbeno.retrofit.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes an ApiResponse in the form ApiResponseDeserializer reads.
 */
public final class ApiResponseSerializer implements JsonSerializer<ApiResponse<?>> {
    @Override
    public JsonElement serialize(ApiResponse<?> response, Type type, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("result", response.resultCode);
        object.addProperty("message", response.message);
        if (response.data != null) {
            object.add("data", context.serialize(response.data));
        }
        return object;
    }
}
