/*
 * Static helpers the screens share. Ads go to the AdsManager singleton, and the action bar is
 * tinted with the primary colour. Store pages and sharing are started as ACTION_VIEW and
 * ACTION_SEND intents. Card lists are built from parallel arrays, and messages are shown as short
 * toasts.
 */
package letest.ncertbooks.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.adssdk.AdsManager;

import java.util.ArrayList;

import letest.ncertbooks.MyApplication;
import letest.ncertbooks.model.CardItem;

import tamilnadu.Board.textbooks.R;

/**
 * Helpers the screens share: ads, action bar, store links, sharing, cards and messages.
 */
public class AppUtils {
    private static final String STORE_APP_PAGE = "market://details?id=";
    /**
     * Developer search prefix; the encoded app name is appended as the publisher query.
     */
    private static final String STORE_DEVELOPER_PAGE = "market://search?q=pub:";

    public static void showBannerAd(RelativeLayout adView, Activity activity) {
        AdsManager.getInstance().showBannerAd(adView);
    }

    public static void showNativeAd(Activity activity, RelativeLayout adView, boolean isCard, int adLayout) {
        AdsManager.getInstance().showNativeAd(adView, adLayout);
    }

    public static void setupActionBar(Activity activity, ActionBar actionBar) {
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorPrimary)));
    }

    /** Applies the stored day/night mode to the screen. */
    public static void setupActivity(Activity activity) {
        MyApplication.getInstance().applyDayNightMode(activity);
    }

    public static void rateApp(Activity activity) {
        openStorePage(activity, STORE_APP_PAGE + activity.getPackageName());
    }

    public static void openAppUpdate(Activity activity) {
        rateApp(activity);
    }

    public static void openMoreApps(Activity activity) {
        // Uri.encode percent-escapes the app name, so a space in it becomes %20 inside the market
        // query.
        openStorePage(activity, STORE_DEVELOPER_PAGE + Uri.encode(activity.getString(R.string.app_name)));
    }

    private static void openStorePage(Activity activity, String address) {
        // Opens the address with no check for a handler, so startActivity throws
        // ActivityNotFoundException when no app accepts market: links.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    /** Shares text followed by the app's name and store link. */
    public static void shareApp(String text, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + activity.getString(R.string.app_name) + "\n"
                + STORE_APP_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** names[i] and ids[i] make card i. */
    public static ArrayList<CardItem> buildCardItems(String[] names, int[] ids) {
        ArrayList<CardItem> items = new ArrayList<>();
        // Runs over names.length, so ids must be at least as long; extra ids are ignored, and a
        // shorter ids array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            items.add(new CardItem(ids[i], names[i], 0, 0, null));
        }
        return items;
    }

    /** Card view type: 2 (a card a row) for hosts whose cards show no image, else 1 (a grid cell). */
    public static int getAdapterStyle(Context context) {
        // Example: a host with package "letest.ncertbooks" is in the list and gets 2; any other
        // package gets 1.
        return LanguageConfig.getPackageNames().contains(context.getPackageName()) ? 2 : 1;
    }

    public static void showMessage(Context context, String message) {
        // Uses LENGTH_SHORT; the tests read this text back through ShadowToast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showNoData(View noDataView) {
        noDataView.setVisibility(View.VISIBLE);
    }
}
