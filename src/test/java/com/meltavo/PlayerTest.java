/*
 * Checks that the details screen, direct-play rows and the live screen all launch
 * ActivityLiveVideoPlayer with the chosen video's "url" extra, then tests the player itself: what
 * it loads, its delayed loading overlay, back through web history, and its automatic-time check.
 * setUp resets shared state through TestSupport.init, turns automatic time on so the player shows
 * no clock prompt, and parses the cat_action.json asset, so expected titles and urls come from the
 * data the screens use. opensPlayer takes the next intent from the activity's started-activity
 * queue, so launches must be checked in the order they happen.
 */
package com.meltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.yellowwingsott.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.adapters.VideoHoriAdapter;
import app.utils.ApiConfig;

/** Details, the live rows and the player they open. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Global settings are written through this resolver before an activity is built, because the
     * screens read them while they start.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver settings = app.getContentResolver();
    /**
     * Parsed anew for each test, so a test may hand the list to ApiConfig without affecting the
     * others.
     */
    private ArrayList<AllVideoYellowModel> videos;

    @Before
    public void setUp() {
        TestSupport.init(app);
        // Automatic time on by default; only the clock test turns it off before building the
        // player.
        Settings.Global.putInt(settings, Settings.Global.AUTO_TIME, 1);
        videos = new Gson().fromJson(ApiConfig.getInstance().readJsonAsset("cat_action.json", app),
                new WatchListTypeToken().getType());
    }

    /**
     * Takes the next started intent off the queue and checks both its target and its "url" extra.
     */
    private static void opensPlayer(Activity from, String url) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityLiveVideoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void detailsShowTheItemOfferDeveloperSettingsAndPlay() {
        Settings.Global.putInt(settings, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        // The extras that the list screens' click listeners give.
        ApiConfig.getInstance().videos = videos;
        YellowWingsDetailsActivity details = Robolectric.buildActivity(YellowWingsDetailsActivity.class,
                new Intent(app, YellowWingsDetailsActivity.class).putExtra("data", videos.get(1)).putExtra("position", 1))
                .setup().get();
        assertEquals("Night Runner", ((TextView) details.findViewById(R.id.tvName)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work the click posted to the main looper run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(details).getNextStartedActivity().getAction());
        assertFalse(details.isFinishing());
        details.findViewById(R.id.btnPlay).performClick();
        opensPlayer(details, videos.get(1).getVideo());
    }

    /**
     * VideoHoriAdapter built with true hides the rank number and opens the player straight from a
     * card, without going through details.
     */
    @Test
    public void directPlayRowOpensThePlayer() {
        Activity host = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
        RecyclerView row = new RecyclerView(host);
        row.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        row.setAdapter(new VideoHoriAdapter(host, videos, true));
        View card = TestSupport.item(row, 2);
        assertEquals(View.GONE, card.findViewById(R.id.tvNumber).getVisibility());
        card.findViewById(R.id.cvVideoClick).performClick();
        opensPlayer(host, videos.get(2).getVideo());
    }

    /**
     * The live screen loads its two rows after setup, so the test waits for the adapter. Clicking
     * an item in a row opens a url that depends on that row's name, and back shows an exit dialog
     * where Agree stays and Exit finishes.
     */
    @Test
    public void liveRowsPlayTheirUrlAndBackAsksBeforeLeaving() {
        LiveVideoActivity live = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
        TestSupport.waitUntil("rows", () -> live.adapter != null);
        assertEquals(2, live.adapter.getItemCount());
        View row = TestSupport.item(live.wallpaperList, 0);
        String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
        TestSupport.item(row.findViewById(R.id.rvHome), 1).findViewById(R.id.cvVideoClick).performClick();
        opensPlayer(live, "http://127.0.0.1:18923/media/play.html?v=" + (name.equals("Nature") ? 25 : 28));

        // Each back press builds a new exitDialog, so the field is read again after the second
        // press.
        live.onBackPressed();
        Dialog exit = live.exitDialog;
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnAgree).performClick();
        assertFalse(exit.isShowing());
        assertFalse(live.isFinishing());
        live.onBackPressed();
        live.exitDialog.findViewById(R.id.btnExit).performClick();
        assertTrue(live.isFinishing());
    }

    /**
     * Builds and starts the player with only the "url" extra, as the list screens send it.
     */
    private ActivityLiveVideoPlayer player(String url) {
        return Robolectric.buildActivity(ActivityLiveVideoPlayer.class,
                new Intent(app, ActivityLiveVideoPlayer.class).putExtra("url", url)).setup().get();
    }

    @Test
    public void playerLoadsTheUrlHidesTheOverlayAndBackWalksTheHistory() {
        String url = videos.get(0).getVideo();
        ActivityLiveVideoPlayer player = player(url);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowWebView web = shadowOf(player.webView);
        assertEquals(url, web.getLastLoadedUrl());
        View loading = player.findViewById(R.id.LlGameLoading);
        web.getWebViewClient().onPageFinished(player.webView, url);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Moves the main looper clock forward 500 ms, which is enough for the delayed hide to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, loading.getVisibility());

        // Two history entries: the first back press calls goBack once and stays; the second finds
        // no earlier entry and finishes.
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(url + "&next");
        player.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerWithAutomaticTimeOffAsksToSetItAndLeaves() {
        Settings.Global.putInt(settings, Settings.Global.AUTO_TIME, 0);
        ActivityLiveVideoPlayer player = player(videos.get(0).getVideo());
        AlertDialog clock = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(clock.isShowing());
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
