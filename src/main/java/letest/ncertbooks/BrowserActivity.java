/*
 * Shows one web page in a WebView, with a banner ad, a native ad and an up button that acts as
 * back. onCreate reads the address and title from the launching intent before it builds the
 * WebView, so both come from the extras or from their fallback values. The inner client keeps
 * every followed link inside the same WebView and hides the progress bar once a page is visible or
 * finished.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.adssdk.AdsActivity;

import letest.ncertbooks.utils.AppUtils;

import tamilnadu.Board.textbooks.R;

public class BrowserActivity extends AdsActivity {

    /**
     * loadIntentExtras overwrites this initial value in both of its branches, so the address
     * actually loaded is decided there.
     */
    private String pageUrl = "https://policy.example/privacy-policy/";
    private String pageTitle;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Must run before setupWebView and setTitle, because both read pageUrl and pageTitle.
        loadIntentExtras();
        setupWebView();
        getSupportActionBar().setTitle(pageTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.showBannerAd(findViewById(R.id.adViewtop), this);
        AppUtils.showNativeAd(this, findViewById(R.id.rl_native_ads), true, R.layout.ads_native_unified_card);

    }

    public void loadIntentExtras() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The fallback applies only when the key is absent. Extras that exist but lack "url"
            // still load the default page.
            pageUrl = extras.getString("url", "https://policy.example/privacy-policy/");
            pageTitle = extras.getString("name", getResources().getString(R.string.title_policy));
        } else {
            // A bare intent, such as the drawer's privacy-policy item, carries no extras, so
            // getExtras returns null and this branch runs.
            pageUrl = "https://policy.example/privacy-policy/";
            pageTitle = getResources().getString(R.string.title_policy);
        }

    }

    private void setupWebView() {
        progressBar = findViewById(R.id.progressBar);
        WebView webView = findViewById(R.id.webView);

        webView.setWebViewClient(new BrowserWebClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the WebView fetch every page from the network instead of using
        // cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(pageUrl);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class BrowserWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // Loading the URL here and returning true keeps each followed link inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // The bar is hidden in both callbacks, so whichever event fires first removes it.
            progressBar.setVisibility(View.GONE);
        }
    }

}
