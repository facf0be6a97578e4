// Stand-in for the helper library's Gson holder: one shared Gson.
package com.helper.util;

import com.google.gson.Gson;

public class GsonParser {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
