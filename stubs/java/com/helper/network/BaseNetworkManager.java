// Stand-in for the helper library's network base class: parses JSON with the shared Gson.
package com.helper.network;

import com.helper.util.GsonParser;

import java.lang.reflect.Type;

public class BaseNetworkManager {
    public interface ParserConfigDataSimple {
        void onSuccess(Object config);

        void onFailure(Exception e);
    }

    public static void parseConfigData(String json, Type type, ParserConfigDataSimple callback) {
        Object result;
        try {
            result = GsonParser.getGson().fromJson(json, type);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        if (result == null) {
            callback.onFailure(new Exception("No data"));
            return;
        }
        callback.onSuccess(result);
    }
}
