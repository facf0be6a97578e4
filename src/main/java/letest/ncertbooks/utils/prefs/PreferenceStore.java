/*
 * Keeps reader settings in one private SharedPreferences file named after the package: web font
 * size, day or night mode, an API base URL and an ordered integer list. Every accessor goes
 * through one lazily cached instance. The list is stored as a size key plus one indexed key per
 * entry.
 */
package letest.ncertbooks.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;

import letest.ncertbooks.utils.ClassCatalog;

public class PreferenceStore {

    /**
     * Cached on first use, so later calls reuse the instance from the first context passed.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs;
    }

    public static int getWebFontSize(Context context) {
        return getPrefs(context).getInt("web_font_size", 110);
    }

    public static void setWebFontSize(Context context, int zoom) {
        getPrefs(context).edit().putInt("web_font_size", zoom).apply();
    }

    public static boolean getDayMode(Context context) {
        return getPrefs(context).getBoolean("dayMode", true);
    }

    public static void setDayMode(Context context, boolean b) {
        // commit writes synchronously, so the flag is stored before the night-mode switches below,
        // which may recreate activities.
        getPrefs(context).edit().putBoolean("dayMode", b).commit();
        // Only an AppCompatActivity gets a local mode, while the process-wide default is set in
        // every case.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getDelegate().setLocalNightMode(b ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
        }
        if (b)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    public static String getApiUrl(Context context) {
        return getPrefs(context).getString("api_url", "https://www.app.example/api/v7/");
    }

    public static void setHomeList(Context context, ArrayList<Integer> list) {
        // Keys beyond the new size stay stored but go unread, e.g. size 3 reads only home_list0 to
        // home_list2.
        getPrefs(context).edit().putInt("home_list_size", list.size()).apply();
        for (int i = 0; i < list.size(); i++) {
            getPrefs(context).edit().remove("home_list" + i).apply();
            getPrefs(context).edit().putInt("home_list" + i, list.get(i)).apply();
        }

    }

    public static ArrayList<Integer> getHomeList(Context context) {
        ArrayList<Integer> list = new ArrayList<>();
        int k = getPrefs(context).getInt("home_list_size", 0);
        for (int i = 0; i < k; i++) {
            list.add(getPrefs(context).getInt("home_list" + i, 0));
        }
        // A stored size of 0, including a saved empty list, returns ClassCatalog.getTextbookIds()
        // instead.
        if (k == 0)
            return ClassCatalog.getTextbookIds();

        return list;
    }
}
