// Stand-in for the app store's update check: reports a stored latest version code (0 unless set).
package com.appstore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.helper.task.TaskRunner;

public class AppStore {
    private static volatile int latestVersionCode = 0;

    public static void setLatestVersionCode(int code) {
        latestVersionCode = code;
    }

    public static void getLatestVersionCode(Context context, TaskRunner.Callback<Integer> callback) {
        final int code = latestVersionCode;
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(code));
    }
}
