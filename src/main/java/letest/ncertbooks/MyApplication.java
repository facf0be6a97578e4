package letest.ncertbooks;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.config.ConfigManager;

import letest.ncertbooks.database.DataManager;
import letest.ncertbooks.utils.prefs.PreferenceStore;

/**
 * The application: holds the local store and the config manager, whose hosts "translater_host"
 * and "host_fastresult" both resolve to the api_url setting when a request is made.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private DataManager dataManager;
    private ConfigManager configManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dataManager = new DataManager(this);
        configManager = new ConfigManager(host -> PreferenceStore.getApiUrl(this));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    /** Applies the stored day mode to every screen; a mode already in force changes nothing. */
    public void applyDayNightMode(Context context) {
        AppCompatDelegate.setDefaultNightMode(PreferenceStore.getDayMode(context)
                ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }
}
