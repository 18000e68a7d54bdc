/*
 * Shows a web page full screen. onCreate removes the title and status bar, keeps the screen on,
 * and loads the "url" intent extra into the layout's WebView, and its LoadingWebViewClient hides
 * the loading overlay once the page has loaded. FullscreenChromeClient handles the page's own
 * full-screen video: it lays that view over the whole window, then puts back the saved UI flags
 * and orientation when the video leaves full screen. Back steps through the WebView history before
 * it closes the activity, and each resume checks the device date and time again through AdLoader.
 */
package com.meltavo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.yellowwingsott.R;

import im.delight.android.webview.AdvancedWebView;

import app.utils.AdLoader;

public class ActivityLiveVideoPlayer extends AppCompatActivity {
    public AdvancedWebView webView;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lay the content out behind the status bar
        decorView.setSystemUiVisibility(1280);
        // The translucent-status flag is cleared first, because a status bar colour set on a
        // window that has that flag has no effect.
        clearTranslucentStatus(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        // onWindowFocusChanged calls this again each time focus returns, so the bars are hidden
        // anew after a dialog or another window.
        hideSystemUi();
        // Keep the screen on while the video plays
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.LlGameLoading);
        webView = findViewById(R.id.webviewGame);
        webView.setWebChromeClient(new FullscreenChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // The dialog has no button and cannot be cancelled, so it stays over the player while the
        // page below keeps loading.
        if (AdLoader.getInstance().isVpnConnected()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage("Please turn off vpn");
            builder.setCancelable(false);
            builder.show();
        }
        webView.setWebViewClient(new LoadingWebViewClient(loadingLayout));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public final void onDestroy() {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.resumeTimers();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This check runs on every resume, so changing the clock in settings and coming back runs
        // it again. The only way out of the dialog is OK, which finishes the activity.
        if (!AdLoader.isDateTimeValid(this)) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Date Time Issue");
            builder.setMessage("Please reset or automatically set date & time before using this app\nThank You.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    ActivityLiveVideoPlayer.this.finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Clears only the translucent-status bit and writes the attributes back, so other flags such
     * as keep-screen-on stay as they were.
     */
    public static void clearTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(attributes);
    }

    /**
     * On API 30 and up, the insets controller hides just the status bars and is skipped if it is
     * null. Older versions set a visibility flag value on the decor view. Both paths then end by
     * setting the decor view's visibility flags once more.
     */
    public final void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
        getWindow().getDecorView().setSystemUiVisibility(4098);
    }

    /**
     * Saves the window's UI flags and its requested orientation when the page enters full-screen
     * video, so both can be put back when it exits.
     */
    public final class FullscreenChromeClient extends WebChromeClient {
        public View customView;
        public CustomViewCallback customViewCallback;
        public int savedOrientation;
        public int savedUiVisibility;

        public FullscreenChromeClient() {
        }

        @Override
        public final Bitmap getDefaultVideoPoster() {
            // Returns the app logo as the poster only while a full-screen view is showing, and
            // null otherwise.
            if (this.customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(ActivityLiveVideoPlayer.this.getApplicationContext().getResources(), R.drawable.app_logo);
        }

        /**
         * Undoes onShowCustomView in this order: remove the view from the decor view, restore the
         * saved flags and orientation, then tell WebView through the stored callback. It expects
         * an earlier show call, because it uses that callback.
         */
        @Override
        public final void onHideCustomView() {
            ((FrameLayout) ActivityLiveVideoPlayer.this.getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            ActivityLiveVideoPlayer.this.getWindow().getDecorView().setSystemUiVisibility(this.savedUiVisibility);
            ActivityLiveVideoPlayer.this.setRequestedOrientation(this.savedOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public final void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while a view is already up hides the current view and does not
            // show the new one.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // These are saved before anything below changes them, so onHideCustomView can restore
            // them.
            this.savedUiVisibility = ActivityLiveVideoPlayer.this.getWindow().getDecorView().getSystemUiVisibility();
            this.savedOrientation = ActivityLiveVideoPlayer.this.getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) ActivityLiveVideoPlayer.this.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ActivityLiveVideoPlayer.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
