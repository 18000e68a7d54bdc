/*
 * Receives the result of an HTTP request made for PremiumYellowActivity through an asynchronous
 * JSON response handler. Each of the six success and failure overloads first calls the superclass,
 * then hides the shared loading indicator through AdLoader. It then shows the activity's success
 * popup, passing the activity's own activity field as the context. The handler keeps no state
 * besides the activity reference.
 */
package app.ui.handlers;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.meltavo.PremiumYellowActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import app.utils.AdLoader;

/**
 * PremiumResponseHandler — response callback for PremiumYellowActivity.
 *
 * Success and failure are handled the same way: every override dismisses the
 * loading indicator and shows the success popup.
 */
public final class PremiumResponseHandler extends JsonHttpResponseHandler {

    public final PremiumYellowActivity activity;

    public PremiumResponseHandler(PremiumYellowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // Only this failure overload and the JSON array success overload log anything; this one
        // writes the throwable's text under the tag fail.
        Log.e("fail", throwable.toString());
        AdLoader.hideLoading(); PremiumYellowActivity act = activity;
        act.showSuccessPopup(act.activity);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray response) {
        super.onFailure(statusCode, headers, throwable, response);
        AdLoader.hideLoading(); PremiumYellowActivity act = activity;
        act.showSuccessPopup(act.activity);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        AdLoader.hideLoading(); PremiumYellowActivity act = activity;
        act.showSuccessPopup(act.activity);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        AdLoader.hideLoading(); PremiumYellowActivity act = activity;
        act.showSuccessPopup(act.activity);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        AdLoader.hideLoading(); PremiumYellowActivity act = activity;
        act.showSuccessPopup(act.activity);
    }

    /**
     * A JSON array body is logged under the tag good before the same popup path runs, so array
     * responses are the only successful ones recorded in the log.
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        Log.e("good", response.toString());
        AdLoader.hideLoading(); PremiumYellowActivity act = activity;
        act.showSuccessPopup(act.activity);
    }
}
