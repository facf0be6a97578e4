/*
 * Puts the SupportUtil connectivity check and the fixed offline toast in one place, so result
 * screens check and report a missing connection the same way.
 */
package letest.ncertbooks.result.util;

import android.app.Activity;
import android.content.Context;

import com.config.util.SupportUtil;

import letest.ncertbooks.utils.AppUtils;

/**
 * Connectivity checks of the result screens.
 */
public class NetworkHelper {

    public static boolean isConnected(Context context) {
        return SupportUtil.isConnected(context);
    }

    public static void showConnectionError(Activity activity) {
        AppUtils.showMessage(activity, "No internet connection. Please connect and try again.");
    }
}
