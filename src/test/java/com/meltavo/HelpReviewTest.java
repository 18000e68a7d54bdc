/*
 * Exercises the help form (SubscriptionHelpActivity) and the review form
 * (UploadReviewYellowWingsActivity) under Robolectric, with the local server started before and
 * stopped after every test. Validation tests fill fields one at a time and read the toast each
 * submit raises, showing that the checks run in a fixed order and that no progress dialog opens on
 * failure. Posting tests pick a file through onActivityResult with request code 2 and wait for the
 * progress dialog to close. They then read the server's data file to check the stored fields, and
 * finally work the done sheet. Subclasses capture the chooser intent, and a small ContentProvider
 * answers picked content Uris.
 */
package com.meltavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yellowwingsott.R;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The help form and the review upload: field checks, the screenshot picker and the posts to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpReviewTest {
    /**
     * Both storage permissions, in the order the screen requests them; the picker test compares
     * the array exactly.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;
    private StandInServer server;

    /** Keeps what the screen hands to startActivityIfNeeded (the host does not record it) under the picker's code 2. */
    public static class HelpScreen extends SubscriptionHelpActivity {
        Intent launched;

        @Override
        public boolean startActivityIfNeeded(Intent intent, int requestCode) {
            // Only the picker's code 2 is kept and any other request clears launched, so a
            // non-null value proves the chooser was started; returning true reports a successful
            // launch.
            launched = requestCode == 2 ? intent : null;
            return true;
        }
    }

    /**
     * Same capture as HelpScreen for the review form, used to read the chooser intent after the
     * upload button is clicked.
     */
    public static class ReviewScreen extends UploadReviewYellowWingsActivity {
        Intent launched;

        @Override
        public boolean startActivityIfNeeded(Intent intent, int requestCode) {
            launched = requestCode == 2 ? intent : null;
            return true;
        }
    }

    /** A picker's content provider: "shot/<path>" has a DATA column, "cloud" has none. */
    public static class Picked extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The first path segment picks the case: any segment other than "shot" is answered
            // like "cloud", with no DATA column.
            boolean local = uri.getPathSegments().get(0).equals("shot");
            MatrixCursor c = new MatrixCursor(new String[]{local ? MediaStore.MediaColumns.DATA : "_display_name"});
            // substring(6) drops "/shot/" and "/" restores the leading slash, so /shot/cache/b.png
            // gives /cache/b.png.
            c.addRow(new Object[]{local ? "/" + uri.getPath().substring(6) : "cloud.png"});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.init(app);
        // Started for each test and stopped in tearDown, even when the test fails.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes size zero bytes into the cache dir; size 0 gives an empty file, which the server
     * refuses.
     */
    private File shot(String name, int size) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void pick(Activity a, int resultCode, Uri uri) {
        // Delivers a result under the picker's request code 2; a null uri gives a null data
        // intent, as a cancelled pick would.
        shadowOf(a).callOnActivityResult(2, resultCode, uri == null ? null : new Intent().setData(uri));
    }

    /**
     * Resetting first keeps an older toast from being read; idling the looper lets posted work
     * run, and the result is null when no toast appeared.
     */
    private static String submit(Activity a) {
        ShadowToast.reset();
        a.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Submits a filled form and waits for the server's answer: the progress dialog closes on it. */
    private static void post(Activity a) {
        ShadowToast.reset();
        a.findViewById(R.id.btnSubmit).performClick();
        // Right after the click, the latest dialog must be the progress dialog, and waiting for it
        // to close ties the test to the request finishing.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestSupport.waitUntil("the server's answer", () -> !progress.isShowing());
    }

    /** The entries the server keeps under key in its data file. */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> kept(String key) throws Exception {
        // Gson reads the data file as a Map, so each entry arrives as a map; the unchecked cast
        // assumes every kept field is a string.
        return (List<Map<String, String>>) new Gson().fromJson(Files.readString(server.dataFile.toPath()), Map.class).get(key);
    }

    private static BottomSheetDialog sheet() {
        // Fails unless the latest dialog is a showing bottom sheet, as the done sheet after a post
        // is.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof BottomSheetDialog && d.isShowing());
        return (BottomSheetDialog) d;
    }

    @Test
    public void helpIssueSetsUpiFieldAndChecksStopAtFirstFailure() {
        SubscriptionHelpActivity a = Robolectric.buildActivity(SubscriptionHelpActivity.class,
                new Intent(app, SubscriptionHelpActivity.class)).setup().get();
        // The UPI field starts hidden.
        assertEquals(View.GONE, a.upiIdLayout.getVisibility());
        assertEquals("Please select issue", submit(a));
        // The selection listener runs only once the looper idles, and issue 2 then shows the UPI
        // field and changes the prompt.
        a.issueSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment done but plan not active", a.selectedIssue);
        assertEquals("Transaction success screenshot", a.messageText.getText().toString());
        assertEquals(View.VISIBLE, a.upiIdLayout.getVisibility());
        assertEquals("Please enter your name", submit(a));
        type(a, R.id.edtName, "Asha");
        assertEquals("Please enter your email address", submit(a));
        type(a, R.id.edtEmail, "asha@mail");
        // A domain without a dot fails the format check.
        assertEquals("Please enter valid email address", submit(a));
        type(a, R.id.edtEmail, "asha@mail.com");
        assertEquals("Please enter your mobile number", submit(a));
        type(a, R.id.edtMobile, "9876543210");
        // A visible UPI field must be filled.
        assertEquals("Please enter upi id", submit(a));
        // A hidden UPI field is not required.
        a.issueSpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.upiIdLayout.getVisibility());
        assertEquals("Attach File", a.messageText.getText().toString());
        assertEquals("please select screenshot", submit(a));
        // Every failed check stops before the progress dialog, so no dialog was ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void helpPostReachesServerAndDoneLeavesScreen() throws Exception {
        SubscriptionHelpActivity a = Robolectric.buildActivity(SubscriptionHelpActivity.class,
                new Intent(app, SubscriptionHelpActivity.class)).setup().get();
        // Issue 1 is posted as issue_type "Payment failed".
        a.issueSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Transaction failed screenshot", a.messageText.getText().toString());
        type(a, R.id.edtName, "Asha");
        type(a, R.id.edtEmail, "asha@mail.com");
        type(a, R.id.edtMobile, "9876543210");
        type(a, R.id.edUpi, "asha@upi");
        type(a, R.id.edtMessage, "Paid, plan not shown");
        // The server refuses an empty screenshot: its message is toasted and the form stays.
        pick(a, Activity.RESULT_OK, Uri.fromFile(shot("empty.png", 0)));
        post(a);
        // The server's refusal message is toasted, the screen stays open and nothing is kept.
        assertEquals("Missing image", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, kept("help").size());
        pick(a, Activity.RESULT_OK, Uri.fromFile(shot("failed.png", 64)));
        post(a);
        Map<String, String> help = kept("help").get(0);
        assertEquals("Payment failed", help.get("issue_type"));
        assertEquals("Paid, plan not shown", help.get("message"));
        assertEquals("asha@upi", help.get("upi_id"));
        assertEquals("Asha|asha@mail.com|9876543210", help.get("name") + "|" + help.get("email") + "|" + help.get("mobile_no"));
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), help.get("device_id"));
        // The stored file name ends with "_" plus the picked file's name.
        assertTrue(help.get("file").endsWith("_failed.png"));
        // The date field is the local date in ISO form.
        assertEquals(LocalDate.now().toString(), help.get("date"));
        BottomSheetDialog done = sheet();
        // tvDone dismisses the sheet and finishes the screen.
        done.findViewById(R.id.tvDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(done.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void reviewChecksStopAtFirstFailure() {
        UploadReviewYellowWingsActivity a = Robolectric.buildActivity(UploadReviewYellowWingsActivity.class,
                new Intent(app, UploadReviewYellowWingsActivity.class).putExtra("HomeGo", true)).setup().get();
        assertEquals("Please enter your name", submit(a));
        type(a, R.id.edtName, "Asha");
        assertEquals("Please enter your email address", submit(a));
        type(a, R.id.edtEmail, "asha");
        assertEquals("Please enter valid email address", submit(a));
        type(a, R.id.edtEmail, "asha@mail.com");
        assertEquals("Please enter your mobile number", submit(a));
        type(a, R.id.edtMobile, "9876543210");
        assertEquals("Please enter upi id", submit(a));
        type(a, R.id.edUpi, "asha@upi");
        assertEquals("please select screenshot", submit(a));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reviewUploadReachesServerAndDoneOrCancelOpensHome() throws Exception {
        ReviewScreen a = Robolectric.buildActivity(ReviewScreen.class,
                new Intent(app, ReviewScreen.class).putExtra("HomeGo", true)).setup().get();
        type(a, R.id.edtName, "Asha");
        type(a, R.id.edtEmail, "asha@mail.com");
        type(a, R.id.edtMobile, "9876543210");
        type(a, R.id.edUpi, "asha@upi");
        // With both permissions granted, the upload click goes straight to the chooser.
        shadowOf(app).grantPermissions(STORAGE);
        a.uploadButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, a.launched.getAction());
        pick(a, Activity.RESULT_OK, Uri.fromFile(shot("empty.png", 0)));
        post(a);
        assertEquals("Missing image", ShadowToast.getTextOfLatestToast());
        pick(a, Activity.RESULT_OK, Uri.fromFile(shot("review.png", 64)));
        // A picked file shows its name in imageNameText.
        assertEquals("review.png", a.imageNameText.getText().toString());
        post(a);
        Map<String, String> review = kept("reviews").get(0);
        assertEquals("Asha|asha@mail.com|9876543210|asha@upi",
                review.get("name") + "|" + review.get("email") + "|" + review.get("mobile_no") + "|" + review.get("upi_id"));
        assertTrue(review.get("file").endsWith("_review.png"));
        sheet().findViewById(R.id.tvDone).performClick();
        // Done opens home, stores the "review" flag in DataAgree and finishes.
        assertHome(a);
        // Clearing DataAgree lets the second assertHome prove that cancelling the sheet sets the
        // flag again, rather than the flag surviving from Done.
        app.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).edit().clear().commit();
        // The form keeps its fields and picked file, so a second post goes through without
        // retyping.
        post(a);
        sheet().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertHome(a);
    }

    /**
     * Shared by both exits: the next started activity must be home, the "review" flag must be set
     * in DataAgree and the screen must be finishing.
     */
    private void assertHome(Activity a) {
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(YellowMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(app.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).getBoolean("review", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickerAsksPermissionAndTakesFileOrContentUri() throws Exception {
        HelpScreen a = Robolectric.buildActivity(HelpScreen.class, new Intent(app, HelpScreen.class)).setup().get();
        // With permissions denied, the upload click requests both of them under request code 1
        // instead of opening the picker.
        shadowOf(app).denyPermissions(STORAGE);
        a.findViewById(R.id.btnUpload).performClick();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Calling the result by hand plays the user's answer: a denial toasts and starts no
        // picker.
        a.onRequestPermissionsResult(1, STORAGE, denied);
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());
        assertNull(a.launched);
        shadowOf(app).grantPermissions(STORAGE);
        // A granted result launches the picker from the callback.
        a.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent wanted = a.launched.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
        assertEquals("image/*", wanted.getType());

        File file = shot("a.png", 8);
        pick(a, Activity.RESULT_OK, Uri.fromFile(file));
        // A file Uri becomes the same File through its path.
        assertEquals(file, a.selectedFile);
        // Registers Picked under the authority that the content Uris below use.
        Robolectric.setupContentProvider(Picked.class, "thelp.picked");
        File other = shot("b.png", 8);
        pick(a, Activity.RESULT_OK, Uri.parse("content://thelp.picked/shot" + other.getPath()));
        assertEquals(other, a.selectedFile);
        assertEquals("b.png", a.imageNameText.getText().toString());
        // A cancelled pick, or a content Uri without a path, keeps the file picked before.
        pick(a, Activity.RESULT_CANCELED, null);
        ShadowToast.reset();
        pick(a, Activity.RESULT_OK, Uri.parse("content://thelp.picked/cloud"));
        // A content Uri without DATA gives a null path, and the screen answers with a "Try Again"
        // toast.
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(other, a.selectedFile);
    }
}
