// Stand-in for the PDF viewer library's file list screen: lists downloaded or bookmarked PDFs.
package com.pdfviewer;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfListActivity extends AppCompatActivity {
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showBookmarks = getIntent().getBooleanExtra("bookmarks", false);
        setTitle(showBookmarks ? "Bookmarked PDFs" : "Downloaded PDFs");

        if (showBookmarks) {
            files.addAll(PdfFileManager.bookmarks());
        } else {
            collectPdfs(getExternalFilesDir("pdf"), files);
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) ->
                PdfFileManager.openViewer(this, files.get(position)));
        setContentView(listView);

        if (files.isEmpty()) {
            Toast.makeText(this, "No PDF files", Toast.LENGTH_SHORT).show();
        }
    }

    private static void collectPdfs(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collectPdfs(f, out);
            } else if (f.getName().toLowerCase().endsWith(".pdf")) {
                out.add(f);
            }
        }
    }
}
