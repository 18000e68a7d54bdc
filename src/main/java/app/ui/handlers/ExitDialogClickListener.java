/*
 * Reads the dialog from the activity's alertDialog field at click time instead of holding its own
 * reference, so it dismisses whichever dialog that field holds when clicked. Index 0 additionally
 * finishes the activity; any other index leaves it running.
 */
package app.ui.handlers;

import android.view.View;

import com.meltavo.YellowMainActivity;

/**
 * ExitDialogClickListener — exit-dialog buttons of YellowMainActivity.
 *
 *   - idx 0     → dismiss alertDialog + finish()
 *   - other idx → dismiss alertDialog
 */
public final class ExitDialogClickListener implements View.OnClickListener {

    public final YellowMainActivity activity;
    public final int idx;

    public ExitDialogClickListener(YellowMainActivity activity, int idx) {
        this.activity = activity;
        this.idx      = idx;
    }

    @Override
    public final void onClick(View view) {
        switch (idx) {
            case 0: YellowMainActivity act = activity; act.alertDialog.dismiss(); act.finish(); break;
            default: activity.alertDialog.dismiss(); break;
        }
    }
}
