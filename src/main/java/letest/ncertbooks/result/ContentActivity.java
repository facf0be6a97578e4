/*
 * Shows the result of one board category in a WebView. It fetches by the "board_category_id"
 * intent extra. Once the response arrives, the progress bar is hidden on both success and failure.
 * On success the title goes to the action bar, and the WebView renders the description as HTML or,
 * when there is no description, opens the result's url.
 */
package letest.ncertbooks.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.helper.callback.Response;

import letest.ncertbooks.BaseActivity;
import letest.ncertbooks.result.model.Content;
import letest.ncertbooks.utils.AppUtils;
import letest.ncertbooks.utils.ContentApi;

import tamilnadu.Board.textbooks.R;

/**
 * The result of one board category ("board_category_id"): its text, or its page when it has none.
 */
public class ContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final WebView webView = findViewById(R.id.webView);
        // A missing extra becomes id 0; the spinner from activity_browser stays visible until a
        // callback runs.
        ContentApi.fetchResultByCategory(getIntent().getIntExtra("board_category_id", 0), new Response.Callback<Content>() {
            @Override
            public void onSuccess(Content content) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                getSupportActionBar().setTitle(content.getTitle());
                // TextUtils.isEmpty is true for both null and "", so either case sends the WebView
                // to the url instead.
                if (TextUtils.isEmpty(content.getDescription())) {
                    webView.loadUrl(content.getUrl());
                } else {
                    // The description is rendered as UTF-8 HTML text with no base URL and no
                    // history URL, so nothing in it resolves against the server address.
                    webView.loadDataWithBaseURL(null, content.getDescription(), "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The spinner is hidden here too, so a failed fetch leaves an empty page with a
                // toast rather than an endless spinner.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                AppUtils.showMessage(ContentActivity.this, e.getMessage());
            }
        });
    }
}
