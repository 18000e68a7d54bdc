/*
 * Closes whichever dialog it is attached to, whatever button was pressed.
 */
package app.ui.handlers;

import android.content.DialogInterface;

/** Dismisses the dialog whose button was pressed. */
public final class OkTryClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button acts alike.
        dialog.dismiss();
    }
}
