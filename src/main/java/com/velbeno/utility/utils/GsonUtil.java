/*
 * Reads typed values from a Gson JsonObject, returning null or zero instead of throwing when a key
 * is missing or holds the wrong kind of value.
 */
package com.velbeno.utility.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;

public final class GsonUtil
{
    private static final Gson GSON = new Gson();

    /**
     * A JSON null, object or array yields null; a numeric primitive comes back as its text, e.g. 5
     * as "5".
     */
    public static String getString(JsonObject jsonObject, String key, String defValue)
    {
        JsonElement element = jsonObject.get(key);
        if(element == null || !(element instanceof JsonPrimitive))
            return null;
        return element.getAsString();
    }

    /**
     * Only numeric primitives are read: a string such as "42" gives 0, as do a missing key and
     * JSON null.
     */
    public static int getInt(JsonObject jsonObject, String key, int defValue)
    {
        JsonElement element = jsonObject.get(key);
        if(element == null)
            return 0;
        if(!(element instanceof JsonPrimitive))
            return 0;
        if(!((JsonPrimitive)element).isNumber())
            return 0;
        return element.getAsInt();
    }

    /**
     * Same checks as getInt, with 0L for each rejected case.
     */
    public static long getLong(JsonObject jsonObject, String key, long defValue)
    {
        JsonElement element = jsonObject.get(key);
        if(element == null)
            return 0L;
        if(!(element instanceof JsonPrimitive))
            return 0L;
        if(!((JsonPrimitive)element).isNumber())
            return 0L;
        return element.getAsLong();
    }
}
