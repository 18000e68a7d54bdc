/*
 * Handles the developer-settings alert button for two screens, selected by an action code given at
 * construction. Code 0 treats the host as YellowSplActivity, opens the system developer-options
 * screen from its context field and finishes it. Any other code treats the host as
 * YellowWingsDetailsActivity, opens the same screen through its activity field and keeps that
 * activity alive. A host that does not match its code throws ClassCastException on click.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import com.meltavo.YellowSplActivity;
import com.meltavo.YellowWingsDetailsActivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * SettingsDialogClickListener — dev-settings alert buttons.
 *
 * YellowSplActivity:
 *   - action 0 → open APPLICATION_DEVELOPMENT_SETTINGS + finish()
 *
 * YellowWingsDetailsActivity:
 *   - any other action → open APPLICATION_DEVELOPMENT_SETTINGS (no finish)
 */
public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity host;
    public final int action;

    public SettingsDialogClickListener(AppCompatActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                YellowSplActivity activity = (YellowSplActivity) host;
                activity.context.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                activity.finish();
                return;
            }
            default: {
                YellowWingsDetailsActivity activity = (YellowWingsDetailsActivity) host;
                activity.activity.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                return;
            }
        }
    }
}
