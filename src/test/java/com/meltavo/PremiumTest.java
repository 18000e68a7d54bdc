/*
 * Drives PremiumYellowActivity against the local HTTP server that TestSupport starts. Plans come
 * from the config that splashToHome saves. Buy opens the invoice form, or goes straight to payment
 * through EasyUpiPayment when details are already stored in the "OnlineAd" preferences;
 * setTestOutcome fixes whether that payment succeeds. Results are read from BottomSheetDialog
 * popups, the saved preferences and the server's own config for DEVICE. setUp fixes ANDROID_ID,
 * and tearDown restores the failing outcome and stops the server, so no purchase or server carries
 * over into the next test.
 */
package com.meltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yellowwingsott.R;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.utils.ApiConfig;
import server.StandInServer;

/** Plans from the config, the invoice form, payment through the billing stand-in, the purchase. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Written as ANDROID_ID in setUp and sent as device_id by serverConfig; both must match for
     * the server to report this device's purchase.
     */
    private static final String DEVICE = "tpay-device";
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // The singleton lives across tests, so the flag is reset and the first payment uses the
        // primary UPI id again.
        ApiConfig.getInstance().useFallbackUpi = false; // as in a new process
    }

    @After
    public void tearDown() {
        // FAILURE is the outcome every test except the paid one relies on, so it is put back after
        // each test.
        EasyUpiPayment.setTestOutcome(TransactionStatus.FAILURE);
        server.stop();
    }

    /**
     * A fresh activity for each call; its plans come from whatever config was last saved.
     */
    private PremiumYellowActivity premium() {
        return Robolectric.buildActivity(PremiumYellowActivity.class,
                new Intent(context, PremiumYellowActivity.class)).setup().get();
    }

    /**
     * The preferences the premium screens use for invoice details, UPI ids, plans and VIP state.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE);
    }

    /** The user's details, as an earlier invoice form saved them. */
    private void detailsGiven() {
        // commit writes synchronously, so the details are saved before the activity reads them;
        // with them saved, Buy skips the invoice form.
        prefs().edit().putString("userName", "Asha").putString("userMobile", "9000000001")
                .putString("userEmail", "asha@example.com").commit();
    }

    private static View card(PremiumYellowActivity a, int position) {
        return TestSupport.item(a.findViewById(R.id.rvPlan), position);
    }

    /**
     * Selects the plan card, presses Buy, and idles the looper so the dialog or payment work
     * posted by the click runs.
     */
    private static void pickAndBuy(PremiumYellowActivity a, int position) {
        card(a, position).findViewById(R.id.cvMainClick).performClick();
        a.findViewById(R.id.btnBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Object from, int id) {
        // Dialog and View share no type with findViewById, so the lookup is branched on the
        // argument's class.
        View v = from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((View) from).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The showing dialog that holds the fail/success popup's Try again button. */
    private static Dialog popup() {
        // Fails unless the latest dialog is a BottomSheetDialog that is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof BottomSheetDialog && d.isShowing());
        return d;
    }

    private static JSONObject serverConfig() throws Exception {
        // Reads the config over HTTP straight from the server, so the assertions see what the app
        // reported and not its local copy.
        URL url = new URL("http://127.0.0.1:" + TestSupport.PORT + "/config?device_id=" + DEVICE);
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void plansFromConfigSelectOneAtATime() {
        TestSupport.splashToHome();
        PremiumYellowActivity a = premium();
        View buy = a.findViewById(R.id.btnBuy);
        assertEquals(View.GONE, buy.getVisibility());
        assertEquals("Monthly", text(card(a, 0), R.id.tvPlanName));
        assertEquals("Yearly", text(card(a, 2), R.id.tvPlanName));

        card(a, 0).findViewById(R.id.cvMainClick).performClick();
        card(a, 1).findViewById(R.id.cvMainClick).performClick();
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, card(a, i).findViewById(R.id.ivSelect).getVisibility());
        }
        assertEquals("Quarterly", a.selectedPlan.getName());
        assertEquals(View.VISIBLE, buy.getVisibility());

        a.findViewById(R.id.tvSubscribeNeed).performClick();
        assertEquals(SubscriptionHelpActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invoiceFormChecksFieldsInOrderThenSavesAndPays() {
        TestSupport.splashToHome();
        PremiumYellowActivity a = premium();
        pickAndBuy(a, 0);
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // Closing only dismisses the form; pressing Buy again builds a new one, which the test
        // reads from the shadow.
        form.findViewById(R.id.ivClose).performClick();
        assertFalse(form.isShowing());

        a.findViewById(R.id.btnBuy).performClick();
        form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        String[][] steps = {
                {"", "", "", "Please enter your name"},
                {"Asha", "", "", "Please enter your mobile number"},
                {"Asha", "9000000001", "", "Please enter your email address"},
                {"Asha", "9000000001", "asha@", "Please enter valid email address"}};
        for (String[] s : steps) {
            ((EditText) form.findViewById(R.id.edtName)).setText(s[0]);
            ((EditText) form.findViewById(R.id.edtMobile)).setText(s[1]);
            ((EditText) form.findViewById(R.id.edtEmail)).setText(s[2]);
            form.findViewById(R.id.btnSubmit).performClick();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
            assertTrue(form.isShowing());
        }
        ((EditText) form.findViewById(R.id.edtEmail)).setText(" asha@example.com ");
        form.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isShowing());
        assertEquals("Asha", prefs().getString("userName", ""));
        assertEquals("9000000001", prefs().getString("userMobile", ""));
        assertEquals("asha@example.com", prefs().getString("userEmail", ""));
        assertEquals("Monthly", text(popup(), R.id.tvPlanName)); // the payment ran (unpaid)
    }

    @Test
    public void defaultPaymentFailsAndTryAgainAlternatesUpi() throws Exception {
        TestSupport.splashToHome();
        detailsGiven();
        PremiumYellowActivity a = premium();
        pickAndBuy(a, 1);
        Dialog fail = popup();
        assertEquals("Quarterly", text(fail, R.id.tvPlanName));
        assertEquals(prefs().getString("UPIFails", null), ApiConfig.getInstance().upiId);

        fail.findViewById(R.id.btnTryAgain).performClick();
        assertFalse(fail.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = popup();
        // Every attempt shows a new popup instance, so the old reference must not be reused.
        assertNotSame(fail, again);
        assertEquals(prefs().getString("upi", null), ApiConfig.getInstance().upiId);

        again.findViewById(R.id.btnChangePlan).performClick();
        assertFalse(again.isShowing());
        assertFalse(serverConfig().getBoolean("ISVIP"));
    }

    @Test
    public void paidPurchaseReachesServerAndMySubscriptionAfterRestart() throws Exception {
        TestSupport.splashToHome();
        MySubYellowActivity before = Robolectric.buildActivity(MySubYellowActivity.class).setup().get();
        assertEquals("Life Time Free", text(before.getWindow().getDecorView(), R.id.tvPlanExpire));

        detailsGiven();
        EasyUpiPayment.setTestOutcome(TransactionStatus.SUCCESS);
        PremiumYellowActivity a = premium();
        pickAndBuy(a, 2);
        // Waited for rather than idled, since the success popup only appears after work that one
        // looper idle does not finish.
        TestSupport.waitUntil("success popup", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog done = popup();
        assertEquals("Yearly", text(done, R.id.tvPlanName));
        JSONObject config = serverConfig();
        assertTrue(config.getBoolean("ISVIP"));
        assertEquals("Yearly", config.getString("planName"));

        View review = done.findViewById(R.id.btnReview);
        assertEquals(View.VISIBLE, review.getVisibility());
        review.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UploadReviewYellowWingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("HomeGo", false));
        // Opening the review finishes the premium screen; HomeGo is passed along to the review
        // screen.
        assertTrue(a.isFinishing());

        // Runs the start again, which reloads the config from the server as a restart would, so
        // the subscription screen reads the stored purchase.
        TestSupport.splashToHome();
        View sub = Robolectric.buildActivity(MySubYellowActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("Yearly", text(sub, R.id.tvPlanName));
        assertEquals("Premium 12 Months", text(sub, R.id.tvPlanProductName));
        // Expects today plus 365 days, so it assumes the date does not change while the test runs.
        assertEquals("Your plan is expired on " + LocalDate.now().plusDays(365), text(sub, R.id.tvPlanExpire));
        assertTrue(prefs().getBoolean("ISVIP", false));
    }

    @Test
    public void emptyUpiIdShowsPaymentMethodIssue() throws Exception {
        server.stop();
        // The regex empties only the first "upi" value; the second argument is the directory the
        // server serves media from.
        server = TestSupport.startServer(json -> json.replaceFirst("\"upi\": \"[^\"]*\"", "\"upi\": \"\""), new File("stubs/server/media"));
        TestSupport.splashToHome();
        detailsGiven();
        PremiumYellowActivity a = premium();
        pickAndBuy(a, 0);
        AlertDialog issue = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(issue);
        assertEquals("Payment Method Issue", shadowOf(issue).getTitle().toString());
        // No dialog was shown after the alert, so no payment popup was opened.
        assertSame(issue, ShadowDialog.getLatestDialog()); // no payment started
        issue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(issue.isShowing());
    }
}
