package letest.ncertbooks;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.pm.PackageInfoCompat;

import com.appstore.AppStore;

/**
 * Base of the drawer screen: asks the store for the app's latest version once the screen is
 * created, and calls onUpdateAvailable when it is newer than the installed one.
 */
public class BaseDrawerActivity extends BaseActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppStore.getLatestVersionCode(this, latestVersionCode -> {
            if (latestVersionCode > installedVersionCode()) {
                onUpdateAvailable();
            }
        });
    }

    private long installedVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }

    protected void onUpdateAvailable() {
    }
}
