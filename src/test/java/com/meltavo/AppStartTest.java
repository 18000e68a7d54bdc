/*
 * Checks that the manifest's launcher intent names YellowSplActivity and that it builds through
 * setup. It then checks that the first child of its content root's first child is an ImageView
 * drawn from R.drawable.app_logo. It ends by waiting for the retry bottom sheet.
 */
package com.meltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yellowwingsott.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The build, the linked resources and the host: the manifest's launcher comes up with its layout. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherFromManifestStarts() throws Exception {
        Intent launch = TestSupport.launchIntent();
        assertNotNull(launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(YellowSplActivity.class, launcher);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Ties the test to the splash layout's shape: the logo must be the first child of the root
        // group, or this cast or index fails.
        ImageView logo = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // getCreatedFromResId compares the resource the drawable was loaded from, not its pixels.
        assertEquals(R.drawable.app_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // No server runs here: the start ends in the retry sheet, leaving no HTTP work for the next test.
        TestSupport.waitUntil("retry sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }
}
