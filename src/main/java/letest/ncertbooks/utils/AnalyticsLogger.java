package letest.ncertbooks.utils;

import android.util.Log;

/**
 * Screen and event logging: writes to the log.
 */
public class AnalyticsLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
