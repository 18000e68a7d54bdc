/*
 * Answers a dialog button press by launching the system developer-options settings screen through
 * an implicit Intent action, started from the activity reference that YellowMainActivity exposes
 * in its activity field.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import com.meltavo.YellowMainActivity;

/**
 * DevSettingsDialogListener — opens the developer-options settings screen
 * from a dialog button in YellowMainActivity.
 */
public final class DevSettingsDialogListener implements DialogInterface.OnClickListener {
    public final YellowMainActivity activity;
    public DevSettingsDialogListener(YellowMainActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.activity.startActivity(
                new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
    }
}
