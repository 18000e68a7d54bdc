/*
 * Covers app start and the home screen. The splash talks to a local HTTP server: it saves the
 * config and plans, downloads category images and runs the deferred ad load before opening
 * YellowMainActivity, and each failing step shows a retry sheet. home() first stores an accepted
 * data agreement in "DataAgree" and waits for the rows, so the other tests can check the drawer,
 * the exit and rate dialogs, the watch-list toggle, row clicks and the looping banner pager. setUp
 * resets shared state through TestSupport.init; only tests that need the server start it, and
 * stopServer stops it. Many tests look dialogs up through ShadowDialog's latest dialog or its list
 * of shown dialogs, so the order in which screens are built matters.
 */
package com.meltavo;

import static com.meltavo.TestSupport.frames;
import static com.meltavo.TestSupport.next;
import static com.meltavo.TestSupport.splash;
import static com.meltavo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.meltavo.ModelYellow.CategoryYellowModel;
import com.yellowwingsott.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.UnaryOperator;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.utils.AdLoader;
import app.utils.ApiConfig;
import app.utils.PrefsHelper;
import server.StandInServer;

/** The splash with the server stand-in, the home screen, its dialogs, drawer and banner pager. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {
    /**
     * Stays null in tests that never start a server, hence the check in stopServer.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        TestSupport.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Home after an earlier accepted agreement, with the banner and the rows loaded. */
    private static YellowMainActivity home() {
        // Committed before the build, so the activity finds the agreement already accepted and
        // loads the rows without asking.
        RuntimeEnvironment.getApplication().getSharedPreferences("DataAgree", 0).edit().putBoolean("show", true).commit();
        YellowMainActivity home = Robolectric.buildActivity(YellowMainActivity.class).setup().get();
        waitUntil("home rows", () -> home.recyclerView.getAdapter() != null);
        frames(home, 100);
        return home;
    }

    /** The banner page that now shows the given title. */
    private static View bannerPage(YellowMainActivity home, String title) {
        // Searches only the pages currently attached to the pager and returns the first whose
        // title matches; it throws an AssertionError if none does.
        for (int i = 0; i < home.bannerPager.getChildCount(); i++) {
            View page = home.bannerPager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.tvTitle)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no banner page " + title);
    }

    @Test
    public void startSavesConfigAndImagesThenOpensHome() throws Exception {
        server = TestSupport.startServer();
        // Both flags are cleared first, so the later assertions prove that the start set them.
        ApiConfig.showReview = false;
        AdLoader.adReady = false;
        YellowSplActivity splash = TestSupport.splashToHome();
        SharedPreferences prefs = new PrefsHelper(splash).prefs;
        assertEquals("payee.200000000001@examplebank", prefs.getString("upi", null));
        assertEquals("payee.200000000002@examplebank", prefs.getString("UPIFails", null));
        // The plans are stored as a JSON array, three entries with this config.
        assertEquals(3, new JSONArray(prefs.getString("myPlan", null)).length());
        assertTrue(prefs.getBoolean("isInvoice", false));
        assertFalse(prefs.getBoolean("ISVIP", true));
        assertEquals("payee.200000000001@examplebank", ApiConfig.getInstance().upiId);
        assertTrue(ApiConfig.showReview);
        assertEquals(3, ApiConfig.categories.size());
        for (CategoryYellowModel category : ApiConfig.categories) {
            String image = category.getImage();
            // Each image is saved under files/YellowWings, named by the last path segment of its
            // URL, and must not be empty.
            assertTrue(image, new File(splash.getFilesDir(), "YellowWings/" + image.substring(image.lastIndexOf('/') + 1)).length() > 0);
        }
        assertTrue("DeferredTask ran AdLoader.load()", AdLoader.adReady);
        // The splash finishes itself as it opens home.
        assertTrue(splash.isFinishing());
        next(splash, YellowMainActivity.class);
    }

    @Test
    public void eachFailingStepOffersRetryUntilHome() throws Exception {
        YellowSplActivity splash = splash();
        Dialog sheet = retrySheet(null);
        // The config is left unchanged, but the media directory is a new empty one, so only the
        // image downloads fail.
        server = TestSupport.startServer(UnaryOperator.identity(), Files.createTempDirectory("nomedia").toFile());
        // Cleared so that retrySheet checks the toast shown with the new sheet, not the earlier
        // one.
        ShadowToast.reset();
        sheet.findViewById(R.id.btnRetry).performClick();
        assertFalse(sheet.isShowing());
        sheet = retrySheet(sheet);
        assertEquals("config saved before the image step failed", "payee.200000000001@examplebank", new PrefsHelper(splash).prefs.getString("upi", null));
        server.stop();
        server = TestSupport.startServer();
        sheet.findViewById(R.id.btnRetry).performClick();
        // The retried start finishes on a background path, so the test waits for the started
        // activity instead of checking right away.
        waitUntil("home started", () -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, YellowMainActivity.class);
    }

    /** Waits for a retry sheet other than the last one, shown with its toast. */
    private static Dialog retrySheet(Dialog last) {
        // Comparing with the last sheet stops the same sheet from being accepted twice.
        waitUntil("retry sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog() != last);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dataAgreementDeclineLeavesAcceptLoadsHomeOnce() {
        YellowMainActivity declined = Robolectric.buildActivity(YellowMainActivity.class).setup().get();
        declined.alertDialog.findViewById(R.id.btnExit).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(declined.getSharedPreferences("DataAgree", 0).getBoolean("show", false));

        YellowMainActivity home = Robolectric.buildActivity(YellowMainActivity.class).setup().get();
        assertTrue(home.alertDialog.isShowing());
        assertNull(home.recyclerView.getAdapter());
        home.alertDialog.findViewById(R.id.btnAgree).performClick();
        assertFalse(home.alertDialog.isShowing());
        assertTrue(home.getSharedPreferences("DataAgree", 0).getBoolean("show", false));
        waitUntil("home rows", () -> home.recyclerView.getAdapter() != null);
        assertEquals(2, home.recyclerView.getAdapter().getItemCount());
        assertEquals(3 + 2, home.bannerPager.getAdapter().getCount());
        assertFalse(home.isFinishing());

        YellowMainActivity again = Robolectric.buildActivity(YellowMainActivity.class).setup().get();
        assertNull("asked only once", again.alertDialog);
    }

    @Test
    public void homeRowVideoOpensDetails() {
        YellowMainActivity home = home();
        RecyclerView row = home.recyclerView.getChildAt(0).findViewById(R.id.rvHome);
        waitUntil("row items", () -> row.getChildCount() > 1);
        View item = row.getChildAt(1);
        assertEquals("2", ((TextView) item.findViewById(R.id.tvNumber)).getText().toString());
        item.findViewById(R.id.cvVideoClick).performClick();
        YellowWingsDetailsActivity details = next(home, YellowWingsDetailsActivity.class);
        assertEquals(1, details.getIntent().getIntExtra("position", -1));
        assertEquals("Fast Lane", ((TextView) details.findViewById(R.id.tvName)).getText().toString());
        assertEquals(4, ApiConfig.getInstance().videos.size());
    }

    @Test
    public void bannerAddThenRemoveUpdatesWatchListAndCardOpensDetails() {
        YellowMainActivity home = home();
        SharedPreferences watch = home.getSharedPreferences("watchlist", 0);
        bannerPage(home, "Sun Chasers").findViewById(R.id.llAdd).performClick();
        ArrayList<AllVideoYellowModel> saved = new com.google.gson.Gson().fromJson(watch.getString("arrayData", null), new WatchListTypeToken().getType());
        assertEquals(1, saved.size());
        assertEquals("Sun Chasers", saved.get(0).getName());
        assertEquals("Remove", ((TextView) bannerPage(home, "Sun Chasers").findViewById(R.id.tvWatch)).getText().toString());
        // All Movies lists the banner's videos too, so the saved one shows its mark there.
        home.findViewById(R.id.tvAllMovies).performClick();
        AllMovieVideoActivity all = next(home, AllMovieVideoActivity.class);
        waitUntil("videos", () -> all.adapter != null);
        all.searchEditText.setText("sun chasers");
        assertTrue(all.adapter.videos.get(0).isWatchList());
        assertEquals(View.VISIBLE, TestSupport.item(all.recyclerView, 0).findViewById(R.id.ivBook).getVisibility());
        bannerPage(home, "Sun Chasers").findViewById(R.id.llAdd).performClick();
        // Removing the last video leaves an empty JSON array rather than deleting the key.
        assertEquals("[]", watch.getString("arrayData", null));
        assertEquals("Add", ((TextView) bannerPage(home, "Sun Chasers").findViewById(R.id.tvWatch)).getText().toString());

        bannerPage(home, "Sun Chasers").findViewById(R.id.cvBannerClick).performClick();
        YellowWingsDetailsActivity details = next(home, YellowWingsDetailsActivity.class);
        assertEquals("Sun Chasers", ((TextView) details.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndBackClosesDrawer() {
        YellowMainActivity home = home();
        int[] ids = {R.id.tvCategory, R.id.tvAllMovies, R.id.tvWebSeries, R.id.tvWatchList, R.id.tvLive,
                R.id.tvPremium, R.id.tvMySubscription, R.id.tvHelp};
        Class<?>[] screens = {CatActivity.class, AllMovieVideoActivity.class, WebshowActivity.class, WatchListActivity.class,
                LiveVideoActivity.class, PremiumYellowActivity.class, MySubYellowActivity.class, SubscriptionHelpActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.ivMenu).performClick();
        // Enough frames for the drawer animation to finish before its state is checked.
        frames(home, 1000);
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        frames(home, 1000);
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull("no exit dialog while the drawer closes", home.alertDialog);
    }

    @Test
    public void backAsksExitStayKeepsExitFinishes() {
        YellowMainActivity home = home();
        home.onBackPressed();
        AlertDialog exit = home.alertDialog;
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnAgree).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        home.alertDialog.findViewById(R.id.btnExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratePromptShowsOnStartUntilItsCap() {
        int starts = 12;
        for (int i = 0; i < starts; i++) {
            Robolectric.buildActivity(YellowMainActivity.class).setup();
        }
        int prompts = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && !(d instanceof ProgressDialog)) {
                prompts++;
            }
        }
        assertEquals(10, prompts);
    }

    @Test
    public void channelDialogJoinAndExitCloseHome() {
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            int before = ShadowDialog.getShownDialogs().size();
            YellowMainActivity home = Robolectric.buildActivity(YellowMainActivity.class).setup().get();
            AlertDialog channel = firstAppCompatAlert(before);
            channel.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(home.isFinishing());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, shadowOf(home).getNextStartedActivity() != null);
        }
    }

    private static AlertDialog firstAppCompatAlert(int from) {
        // Searches only the dialogs shown from index from onward and returns the first androidx
        // AlertDialog among them.
        for (Dialog d : ShadowDialog.getShownDialogs().subList(from, ShadowDialog.getShownDialogs().size())) {
            if (d instanceof AlertDialog) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void bannerPagerWrapsAtBothEndsAndReportsRealPositions() {
        YellowMainActivity home = home();
        com.asksira.loopingviewpager.LoopingViewPager pager = home.bannerPager;
        assertEquals(1, pager.getCurrentItem());
        ArrayList<Integer> reported = new ArrayList<>();
        pager.setOnIndicatorProgress((position, offset) -> {
            reported.add(position);
            // The listener is a Kotlin function type, so the Java lambda has to return Unit.
            return kotlin.Unit.INSTANCE;
        });
        pager.setCurrentItem(0, true);
        frames(home, 1000);
        assertEquals("the page before the first wraps to the last item", 3, pager.getCurrentItem());
        assertEquals(Integer.valueOf(2), reported.get(reported.size() - 1));
        pager.setCurrentItem(4, true);
        frames(home, 1000);
        assertEquals("the page after the last wraps to the first item", 1, pager.getCurrentItem());
        assertEquals(Integer.valueOf(0), reported.get(reported.size() - 1));
        for (int position : reported) {
            assertTrue("indicator position " + position, position >= 0 && position < 3);
        }
    }

    @Test
    public void developerOptionsStopStartAndWarnOnHome() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        YellowSplActivity splash = splash();
        YellowMainActivity home = Robolectric.buildActivity(YellowMainActivity.class).setup().get();
        AlertDialog warning = firstAppCompatAlert(0);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        AlertDialog homeWarning = firstAppCompatAlert(1);
        homeWarning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(splash).getNextStartedActivity().getAction());
        assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
    }
}
