package com.velbeno.utility.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class GsonUtilTest {

    @Test
    public void valuesOfTheWrongKindOrMissingGiveTheDefault() {
        JsonObject json = new JsonParser().parse("{\"n\":5,\"s\":\"5\",\"o\":{}}").getAsJsonObject();

        assertEquals(5, GsonUtil.getInt(json, "n", -1));
        assertEquals(-1, GsonUtil.getInt(json, "s", -1));
        assertEquals(-1L, GsonUtil.getLong(json, "missing", -1L));
        assertEquals("5", GsonUtil.getString(json, "n", "none"));
        assertEquals("none", GsonUtil.getString(json, "o", "none"));
    }
}
