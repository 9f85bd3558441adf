package com.velbeno.utility.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;

public final class GsonUtil
{
    private static final Gson GSON = new Gson();

    /**
     * A missing key, or a non-primitive value such as an object, an array or JSON null, yields
     * defValue. Numbers and booleans come back in their string form.
     */
    public static String getString(JsonObject jsonObject, String key, String defValue)
    {
        JsonElement element = jsonObject.get(key);
        if(element == null || !(element instanceof JsonPrimitive))
            return defValue;
        return element.getAsString();
    }

    /**
     * Yields defValue unless the value is a JSON number. A numeric string such as "5" also yields
     * defValue.
     */
    public static int getInt(JsonObject jsonObject, String key, int defValue)
    {
        JsonElement element = jsonObject.get(key);
        if(element == null)
            return defValue;
        if(!(element instanceof JsonPrimitive))
            return defValue;
        if(!((JsonPrimitive)element).isNumber())
            return defValue;
        return element.getAsInt();
    }

    /**
     * Follows the same rule as getInt: only a JSON number gives a value, and anything else gives
     * defValue.
     */
    public static long getLong(JsonObject jsonObject, String key, long defValue)
    {
        JsonElement element = jsonObject.get(key);
        if(element == null)
            return defValue;
        if(!(element instanceof JsonPrimitive))
            return defValue;
        if(!((JsonPrimitive)element).isNumber())
            return defValue;
        return element.getAsLong();
    }
}
