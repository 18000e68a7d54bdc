/*
 * Routes one button handler across two activities by an action code fixed at construction, casting
 * the host to the activity that code implies. Codes 0 and 1 act on YellowMainActivity's
 * alertDialog, and every other code acts on LiveVideoActivity's exitDialog. The host passed in
 * must match the code, or the click throws ClassCastException.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.meltavo.LiveVideoActivity;
import com.meltavo.YellowMainActivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * MainDialogClickListener — dialog button handlers for main activities.
 *
 * YellowMainActivity:
 *   - action 0 → write DataAgree/show=true, dismiss alertDialog, run HomeLoadTask
 *   - action 1 → dismiss alertDialog + finish()
 *
 * LiveVideoActivity: any other action → dismiss exitDialog + finish()
 */
public final class MainDialogClickListener implements View.OnClickListener {
    public final AppCompatActivity host;
    public final int action;
    public MainDialogClickListener(AppCompatActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                YellowMainActivity activity = (YellowMainActivity) host;
                // The show flag is stored with commit(), which writes synchronously, so it is on
                // disk before the home-loading task starts.
                SharedPreferences.Editor edit =
                        activity.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).edit();
                edit.putBoolean("show", true);
                edit.commit();
                activity.alertDialog.dismiss();
                // HomeLoadTask is an inner class of YellowMainActivity, hence the activity.new
                // form; it is executed with an empty String array.
                activity.new HomeLoadTask().execute(new String[0]);
                return;
            }
            case 1: {
                YellowMainActivity activity;
                activity = (YellowMainActivity) host;
                activity.alertDialog.dismiss();
                activity.finish();
                return;
            }
            default: {
                LiveVideoActivity activity = (LiveVideoActivity) host;
                activity.exitDialog.dismiss();
                activity.finish();
                return;
            }
        }
    }
}
