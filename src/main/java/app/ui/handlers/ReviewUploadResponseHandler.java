/*
 * Processes the response of the review upload request. A JSON object success with a code of 1
 * builds a bottom sheet from dialog_review_done and wires its Done button and its cancel callback
 * to the two review listeners. Any other object body yields a toast with the server message or a
 * fixed fallback. Failure callbacks and array successes only close the progress dialog, so the
 * user sees no message in those cases.
 */
package app.ui.handlers;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.meltavo.UploadReviewYellowWingsActivity;
import com.yellowwingsott.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ReviewUploadResponseHandler — review upload API callback.
 *
 * On "code"="1" shows the review-done sheet; otherwise toasts the server message
 * or "Try again or later". The progress dialog is dismissed on every path.
 */
public final class ReviewUploadResponseHandler extends JsonHttpResponseHandler {

    public final UploadReviewYellowWingsActivity activity;
    public final ProgressDialog progressDialog;

    public ReviewUploadResponseHandler(UploadReviewYellowWingsActivity activity,
                                       ProgressDialog progressDialog) {
        this.activity       = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable); progressDialog.dismiss();
    }
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray response) {
        super.onFailure(statusCode, headers, throwable, response); progressDialog.dismiss();
    }
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response); progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // has() is checked first, so a missing code falls to the message branch instead of
            // throwing. For example, {code:1} shows the sheet, {code:0,message:m} toasts m, and
            // {code:0} toasts the fallback.
            if (response.has("code") && response.getString("code").equalsIgnoreCase("1")) {
                UploadReviewYellowWingsActivity act = activity; UploadReviewYellowWingsActivity c = act.context;
                // The sheet is built on the activity's context field and inflated without a
                // parent, so the root layout parameters in the layout file are not applied.
                BottomSheetDialog dialog = new BottomSheetDialog(c);
                View popup = LayoutInflater.from(c).inflate(R.layout.dialog_review_done, null);
                dialog.setContentView(popup);
                popup.findViewById(R.id.tvDone).setOnClickListener(new ReviewDoneClickListener(act, dialog));
                dialog.setOnCancelListener(new ReviewCancelListener(act));
                dialog.show();
            } else if (response.has("message")) {
                Toast.makeText(this.activity, response.getString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, "Try again or later", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
        // Runs after the try block whether or not the catch ran.
        progressDialog.dismiss();
    }
}
