/*
 * One click handler for two dismiss buttons: the action code chooses how target is cast, and
 * onClick dismisses the matching dialog.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meltavo.LiveVideoActivity;

/**
 * ActionClickListener — dismiss buttons.
 *
 *   - action 1 → LiveVideoActivity: dismiss exitDialog (stay)
 *   - action 2 → dismiss the given bottom sheet
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ActionClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // A target of the wrong type for its action throws ClassCastException on click; codes
        // other than 1 and 2 do nothing.
        switch (action) {
            case 1:
                ((LiveVideoActivity) target).exitDialog.dismiss();
                return;
            case 2:
                ((BottomSheetDialog) target).dismiss();
                return;
            default:
                return;
        }
    }
}
