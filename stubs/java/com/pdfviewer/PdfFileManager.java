// Stand-in for the PDF viewer library: downloads, deletes and lists PDF files; the system's PDF viewer opens them.
package com.pdfviewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.helper.task.TaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PdfFileManager {
    private static final List<File> bookmarks = new ArrayList<>();

    public static File getPdfFile(Context context, int id, String folder) {
        return new File(new File(context.getExternalFilesDir("pdf"), folder), id + ".pdf");
    }

    public static void openPdf(Activity activity, int id, String folder, String url, TaskRunner.Callback<Boolean> callback) {
        final File file = getPdfFile(activity, id, folder);
        if (file.exists()) {
            openViewer(activity, file);
            return;
        }
        new Thread(() -> {
            final boolean ok = download(url, file);
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onComplete(ok);
                if (ok) {
                    openViewer(activity, file);
                }
            });
        }).start();
    }

    private static boolean download(String url, File file) {
        HttpURLConnection conn = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void openViewer(Activity activity, File file) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".pdfprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No PDF viewer installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void delete(Activity activity, int id, String folder, TaskRunner.Callback<Boolean> callback) {
        final File file = getPdfFile(activity, id, folder);
        new Thread(() -> {
            final boolean deleted = file.exists() && file.delete();
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onComplete(deleted);
            });
        }).start();
    }

    public static void openDownloadedPdfs(Activity activity) {
        activity.startActivity(new Intent(activity, PdfListActivity.class).putExtra("bookmarks", false));
    }

    public static void openBookmarkedPdfs(Activity activity) {
        activity.startActivity(new Intent(activity, PdfListActivity.class).putExtra("bookmarks", true));
    }

    public static void addBookmark(File file) {
        bookmarks.add(file);
    }

    static List<File> bookmarks() {
        return bookmarks;
    }
}
