/*
 * Shows an HTML article in a WebView, with the action-bar title taken from the "title" extra. When
 * the "des" extra holds text it is shown at once. When it is empty, the content is fetched by the
 * "id" extra, and on failure a "No data found" message appears instead. Both successful paths end
 * in showDescription, which hides the progress bar and loads the HTML.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import letest.ncertbooks.utils.AppUtils;
import letest.ncertbooks.utils.ContentApi;
import letest.ncertbooks.utils.prefs.PreferenceStore;

import tamilnadu.Board.textbooks.R;

/**
 * Shows an article ("des", titled "title") at the stored text zoom. An empty description is
 * fetched by the article's "id", and its first item is shown.
 */
public class ImportantInfoDesActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webView);
        // The text zoom is set before any content loads, so the first render already uses the
        // stored size.
        webView.getSettings().setTextZoom(PreferenceStore.getWebFontSize(this));
        String description = getIntent().getStringExtra("des");
        if (TextUtils.isEmpty(description)) {
            // "id" falls back to 0 when the extra is absent. The fetch callback may arrive off the
            // main thread, so all view work is posted with runOnUiThread.
            ContentApi.fetchContentById(getIntent().getIntExtra("id", 0), (stat, message) -> runOnUiThread(() -> {
                if (stat) {
                    showDescription(message);
                } else {
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                    AppUtils.showMessage(this, "No data found");
                }
            }));
        } else {
            showDescription(description);
        }
    }

    private void showDescription(String description) {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        // With a null base URL the HTML is loaded with no base address, so relative links in it
        // have nothing to resolve against.
        webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
    }
}
