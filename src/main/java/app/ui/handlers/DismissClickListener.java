/*
 * Closes one bottom sheet on click; the sheet is fixed at construction, so a listener instance
 * serves only the dialog it was built with.
 */
package app.ui.handlers;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Dismisses the given bottom sheet dialog. */
public final class DismissClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public DismissClickListener(BottomSheetDialog d) { this.dialog = d; }
    @Override public final void onClick(View v) { dialog.dismiss(); }
}
