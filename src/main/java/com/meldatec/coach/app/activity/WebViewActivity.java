/*
 * Shows a web page whose title and URL come from the launching intent. With a network connection,
 * loadWebPage sets up a JavaScript-enabled WebView and keeps all navigation inside it. Loading is
 * covered by a progress indicator that PageWebViewClient opens on creation and closes a fixed
 * delay after each page finishes. Without a connection it loads the static content for SCREEN_1_0
 * into screenLabels and shows the no-internet dialog. Back and the home button both close the
 * activity instead of stepping back through web history.
 */
package com.meldatec.coach.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenId;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.CoachConstants;
import com.meldatec.coach.app.common.NetworkUtils;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;

public class WebViewActivity extends BaseActivity {

    private WebViewActivity webActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        loadWebPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {
        webActivity = this;

        Intent intent = getIntent();
        String url = null;
        if (intent != null) {
            // Title and URL are both optional extras; a missing intent leaves url null.
            this.setTitle(intent.getStringExtra(CoachConstants.SCREEN_NAME_KEY));
            url = intent.getStringExtra(CoachConstants.WEB_VIEW_URL_KEY);
        }
        if (NetworkUtils.isNetworkAvailable(webActivity)) {
            WebView webView = (WebView) findViewById(R.id.activity_webview);
            webView.refreshDrawableState();
            webView.setFocusable(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // Pages can reach the JavascriptBridge instance as window.Android; the script run in
            // onPageFinished uses this name.
            webView.addJavascriptInterface(new JavascriptBridge(this), "Android");

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);

                    Log.e(newProgress + "", "");
                }
            });
            // Creating PageWebViewClient shows the progress dialog, so the indicator is up before
            // loadUrl starts.
            webView.setWebViewClient(new PageWebViewClient());
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // A trailing slash is appended to the requested URL before loading.
            webView.loadUrl(url+"/");

        } else {
            try {
                // screenLabels is filled before showNoInternetDialog; if loading it fails, the
                // error is handled and the dialog is not shown.
                screenLabels = new CoachFactory(coachContext).getContentInstance().getScreenStaticContent(CoachScreenId.SCREEN_1_0).getObject();
            } catch (CoachException e) {
                CommonUtils.handleCoachError(this, e);
                return;
            }
            showNoInternetDialog();
        }
    }

    private class PageWebViewClient extends WebViewClient {

        public PageWebViewClient() {
            showProgress(CoachConstants.LOADING_TEXT, CoachConstants.PLEASE_WAIT_TEXT);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true so no other app is launched
            // for it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showConfirmDialog(CoachConstants.ERROR_LOADING_TEXT, webActivity.getResources().getString(R.string.alert), webActivity.getResources().getString(R.string.ok), null, null);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The Handler is created on the UI thread that calls onPageFinished, so the delayed
            // onCoachStopped runs there; each finished page schedules its own stop.
            Handler handler = new Handler();

            // Runs a script that passes the page body's visible text to window.Android.showToast.
            view.loadUrl("javascript:window.Android.showToast(document.getElementsByTagName('body')[0].innerText);");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCoachStopped();
                }
            }, CoachConstants.DELAY_LONG_MS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class JavascriptBridge {
        Context context;

        JavascriptBridge(Context context) {
            this.context = context;
        }
    }
}
