/*
 * Builds an ApiResponse from a JSON object. "result" becomes resultCode, or 0 when absent.
 * "message" becomes null when absent or JSON null. "data" is deserialized as the first type
 * argument of the requested type, for example Foo for ApiResponse<Foo>.
 */
package com.velbeno.retrofit.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads {"result":code,"message":text,"data":{...}}; data is read as the response's type argument.
 */
public final class ApiResponseDeserializer implements JsonDeserializer<ApiResponse<?>> {
    @Override
    public ApiResponse<?> deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        ApiResponse<Object> response = new ApiResponse<>();
        response.resultCode = object.has("result") ? object.get("result").getAsInt() : 0;
        JsonElement message = object.get("message");
        response.message = message == null || message.isJsonNull() ? null : message.getAsString();
        JsonElement data = object.get("data");
        // A raw ApiResponse type has no type argument, so its data stays null, just as it does for
        // a missing or null data field.
        if (data != null && !data.isJsonNull() && type instanceof ParameterizedType) {
            response.data = context.deserialize(data, ((ParameterizedType) type).getActualTypeArguments()[0]);
        }
        return response;
    }
}
