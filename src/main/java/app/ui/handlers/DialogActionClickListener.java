/*
 * Handles a bottom-sheet button shared by two screens, with behavior chosen by the action code
 * given at construction. The host is cast to the screen type that code implies and the sheet is
 * closed. That screen then either navigates back or requests its configuration again.
 */
package app.ui.handlers;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meltavo.SubscriptionHelpActivity;
import com.meltavo.YellowSplActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

/**
 * DialogActionClickListener — dialog buttons shared by two screens.
 *
 * action 0: SubscriptionHelpActivity → dismiss + go back
 * otherwise: YellowSplActivity → dismiss + fetchConfig
 */
public final class DialogActionClickListener implements android.view.View.OnClickListener {

    public final AppCompatActivity host;
    public final BottomSheetDialog dialog;
    /**
     * Code 0 selects the back-navigation path, and every other value casts the host to
     * YellowSplActivity. A host that does not match its code therefore throws ClassCastException
     * on click.
     */
    public final int action;

    public DialogActionClickListener(AppCompatActivity host, BottomSheetDialog dialog, int action) {
        this.host = host;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (action) {
            case 0: {
                SubscriptionHelpActivity activity = (SubscriptionHelpActivity) host;
                Objects.requireNonNull(activity);
                dialog.dismiss();
                activity.context.onBackPressed();
                return;
            }
            default: {
                YellowSplActivity activity = (YellowSplActivity) host;
                Objects.requireNonNull(activity);
                dialog.dismiss();
                activity.fetchConfig();
                return;
            }
        }
    }
}
