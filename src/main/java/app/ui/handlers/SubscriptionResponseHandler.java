/*
 * Processes the response of a request made by SubscriptionHelpActivity. Failure callbacks and JSON
 * array successes only close the progress dialog. A JSON object success with code 1 asks the
 * activity to show its done dialog. Otherwise a toast built on the activity's context field shows
 * the server's message or a fixed fallback.
 */
package app.ui.handlers;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.meltavo.SubscriptionHelpActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SubscriptionResponseHandler — API callback for SubscriptionHelpActivity.
 *
 *   - every failure and a JSON array success: dismiss progress, no toast
 *   - onSuccess with "code"="1": show done dialog
 *   - onSuccess with "message":  toast the message
 *   - otherwise:                 toast "Try again or later"
 *
 * The progress dialog is dismissed on every path, including exceptions.
 */
public final class SubscriptionResponseHandler extends JsonHttpResponseHandler {

    public final SubscriptionHelpActivity activity;
    public final ProgressDialog progressDialog;

    public SubscriptionResponseHandler(SubscriptionHelpActivity activity,
                                       ProgressDialog progressDialog) {
        this.activity       = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        progressDialog.dismiss();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray response) {
        super.onFailure(statusCode, headers, throwable, response);
        progressDialog.dismiss();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // An array body is not inspected; the only effect is closing the progress dialog.
        progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // The code is read as a string and compared case-insensitively, so a numeric 1 and the
            // string "1" both match. A missing code skips straight to the message check instead of
            // throwing.
            if (response.has("code") && response.getString("code").equalsIgnoreCase("1")) {
                activity.showDoneDialog();
            } else if (response.has("message")) {
                Toast.makeText(activity.context, response.getString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.context, "Try again or later", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, such as a JSONException from getString, is printed here, and the
            // handler then still reaches the dismiss call after the catch block.
            e.printStackTrace();
            progressDialog.dismiss();
        }
        progressDialog.dismiss();
    }
}
