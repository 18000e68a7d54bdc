// Stand-in for the AdvancedWebView library, which no registry this build uses serves: a plain
// WebView with the layout constructor; ActivityLiveVideoPlayer only makes WebView calls on it.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
