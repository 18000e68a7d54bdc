/*
 * Hides a loading overlay half a second after the WebView reports that a page has finished.
 */
package com.meltavo;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public final class LoadingWebViewClient extends WebViewClient {

    /**
     * This class only ever hides the overlay and never shows it again.
     */
    public final RelativeLayout loadingLayout;

    public LoadingWebViewClient(RelativeLayout loadingLayout) {
        super();
        this.loadingLayout = loadingLayout;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hide the loading overlay shortly after the page has loaded
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                // Runs on the looper the Handler took when it was created, which is the thread
                // onPageFinished is called on.
                LoadingWebViewClient.this.loadingLayout.setVisibility(View.GONE);
            }
        }, 500);
    }
}
