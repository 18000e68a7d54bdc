/*
 * Walks the app from its manifest launcher to the screen that starts nothing further, and prints
 * what each one shows. Each pass builds the activity named by the last started intent, with that
 * intent, and waits for it to settle. The wait is on home's list adapter after the agreement is
 * accepted, or, on other screens, on a further start or a retry sheet. It then prints the decor
 * view and any showing bottom sheet, and takes the next started intent. Nothing is asserted, so
 * the output is for reading.
 */
package com.meltavo;

import static com.meltavo.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yellowwingsott.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app in Robolectric, the host's part only (README: mvn test -Dtest=AppRun, with the server
 * stand-in running): starts the manifest's launcher, follows each started screen to home, accepting
 * the data agreement, and prints every screen (and a retry sheet) with the texts on it. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppRun {
    @Test
    public void run() throws Exception {
        // On a device the manifest's PicassoProvider hands Picasso its context at start; the host does not.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Intent intent = TestSupport.launchIntent();
        while (intent != null) {
            // Class.forName on the intent's component lets one loop build whichever activity the
            // previous screen started.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (screen instanceof YellowMainActivity) {
                YellowMainActivity home = (YellowMainActivity) screen;
                // The agree button is clicked only when the dialog exists and is showing, so a
                // home screen without it goes straight to waiting for its rows.
                if (home.alertDialog != null && home.alertDialog.isShowing()) {
                    home.alertDialog.findViewById(R.id.btnAgree).performClick();
                }
                waitUntil("home rows", () -> home.recyclerView.getAdapter() != null);
            } else {
                // Waiting for either outcome keeps the loop from reading the next intent before
                // the screen has chosen one.
                waitUntil("next screen", () -> shadowOf(screen).peekNextStartedActivity() != null
                        || ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
            }
            TestSupport.frames(screen, 160);
            System.out.println("Screen " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof BottomSheetDialog && dialog.isShowing()) {
                System.out.println("Sheet on " + screen.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView());
            }
            // getNextStartedActivity consumes the recorded intent and gives null when the screen
            // started nothing, which ends the loop; a screen left on its retry sheet therefore
            // ends the run.
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    /** Prints the text of each TextView under view that is shown on screen, in tree order. */
    private static void print(View view) {
        // A hidden or fully clipped view skips its whole subtree, so children of an off-screen
        // parent are never printed.
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("    " + ((TextView) view).getText());
            }
            // The instanceof test sits in the loop condition, so a plain View runs the loop zero
            // times.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
