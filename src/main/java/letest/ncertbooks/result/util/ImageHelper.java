package letest.ncertbooks.result.util;

import letest.ncertbooks.MyApplication;
import letest.ncertbooks.utils.prefs.PreferenceStore;

/**
 * Addresses of result images on the server.
 */
public class ImageHelper {

    public static String getImageUrl(String image) {
        return PreferenceStore.getApiUrl(MyApplication.getInstance()) + image;
    }
}
