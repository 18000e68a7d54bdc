/*
 * Drives the list screens under Robolectric on bundled JSON assets, checking counts, search
 * filtering, back handling, watch-list marks and the details intent a card tap starts. setUp
 * stores one video from each of three lists in the "watchlist" preferences. Their URLs differ in
 * letter case from the assets, so a count of one marked item per list shows the stored entries
 * still match. The helpers open a screen with "title" and "filename" extras, tap a named card and
 * check the intent it starts, and count marked videos. One test runs the splash against the local
 * server first, and another calls the image-load failure listeners directly and waits for Picasso
 * to fill each view.
 */
package com.meltavo;

import static com.meltavo.TestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestListener;
import com.google.gson.Gson;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.meltavo.ModelYellow.CategoryYellowModel;
import com.yellowwingsott.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.adapters.AllVideoAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.ExtraAdapter;
import app.adapters.ExtraThumbListener;
import app.adapters.HoriThumbListener;
import app.adapters.PosterImageCallback;
import app.adapters.ThumbLoadListener;
import app.adapters.ThumbnailCallback;
import app.adapters.VideoHoriAdapter;
import app.utils.ApiConfig;
import server.StandInServer;

/** The list screens the home drawer opens, on the bundled assets: lists, search, watch marks and taps. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The Robolectric application, used for the preferences, intents and asset reads in every
     * test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.init(app);
        // One stored video from each list, each in another letter case than its asset.
        app.getSharedPreferences("watchlist", 0).edit().putString("arrayData", "["
                + "{\"name\":\"Night Runner\",\"video\":\"HTTP://127.0.0.1:18923/media/play.html?v=2\"},"
                + "{\"name\":\"Paper Kites\",\"video\":\"http://127.0.0.1:18923/MEDIA/play.html?v=12\"},"
                + "{\"name\":\"The Station E2\",\"video\":\"http://127.0.0.1:18923/media/PLAY.html?v=20\"}]").commit();
    }

    /**
     * Builds cls through setup with the "title" and "filename" extras that the list screens read
     * to pick their heading and their asset.
     */
    private <T extends Activity> T open(Class<T> cls, String title, String file) {
        return Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("title", title).putExtra("filename", file))
                .setup().get();
    }

    /** Clicks the card of the item named name and checks the details intent that the click started. */
    private static Intent tap(Activity a, RecyclerView rv, List<AllVideoYellowModel> shown, String name) {
        // Linear search by name: a name not in shown runs past the end and throws
        // IndexOutOfBoundsException, which fails the test.
        int i = 0;
        while (!shown.get(i).getName().equals(name)) {
            i++;
        }
        View card = item(rv, i);
        // The bookmark icon must be visible exactly when the model is marked, so an icon without
        // the flag, or a flag without the icon, fails here.
        assertEquals(shown.get(i).isWatchList(), card.findViewById(R.id.ivBook).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.cvVideoClick).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(YellowWingsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The "position" extra must index ApiConfig's shared videos at the very object that was
        // tapped, so the screen must have placed its shown items there before the click.
        assertSame(shown.get(i), ApiConfig.getInstance().videos.get(intent.getIntExtra("position", -1)));
        assertEquals(name, ((AllVideoYellowModel) intent.getSerializableExtra("data")).getName());
        return intent;
    }

    /**
     * Counts models whose watch-list flag is set; each test compares it with how many seeded
     * entries belong to that list.
     */
    private static long marked(List<AllVideoYellowModel> videos) {
        return videos.stream().filter(AllVideoYellowModel::isWatchList).count();
    }

    @Test
    public void categoryGridAfterSplashSearchesAndOpensTheCategory() throws Exception {
        // The server is needed only while the splash runs, and stopping it in finally keeps a
        // failed splash from leaving it running for later tests.
        StandInServer server = TestSupport.startServer();
        try {
            TestSupport.splashToHome();
        } finally {
            server.stop();
        }
        // CatActivity is built after the splash, so its three categories come from what the splash
        // loaded.
        CatActivity cat = Robolectric.buildActivity(CatActivity.class).setup().get();
        assertEquals(3, cat.adapter.getItemCount());
        ImageView image = item(cat.recyclerView, 0).findViewById(R.id.ivCategory);
        // The image the splash saved (64 px, cropped to the view) replaces the 48 px placeholder.
        TestSupport.waitUntil("saved image", () -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() != 48);
        // The filter ignores case: "DRA" leaves only Drama.
        cat.searchEditText.setText("DRA");
        assertEquals(1, cat.adapter.getItemCount());
        item(cat.recyclerView, 0).findViewById(R.id.ivCategory).performClick();
        // Tapping the category image starts CategoryVideoActivity with the category's name as
        // "title" and its asset as "filename".
        Intent open = shadowOf(cat).getNextStartedActivity();
        assertEquals(CategoryVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Drama", open.getStringExtra("title"));
        assertEquals("cat_drama.json", open.getStringExtra("filename"));
    }

    @Test
    public void categoryVideosMarkTheWatchListAndOpenDetails() {
        CategoryVideoActivity screen = open(CategoryVideoActivity.class, "Action", "cat_action.json");
        TestSupport.waitUntil("videos", () -> screen.adapter != null);
        assertEquals("Action", screen.titleText.getText().toString());
        assertEquals(3, screen.adapter.getItemCount());
        // Of three Action videos only Night Runner is seeded, and its stored URL has an uppercase
        // scheme, yet it is still marked.
        assertEquals(1, marked(screen.adapter.videos));
        // Lowercase "night" still finds "Night Runner".
        screen.searchEditText.setText("night");
        assertEquals(1, screen.adapter.getItemCount());
        tap(screen, screen.recyclerView, screen.adapter.videos, "Night Runner");
    }

    @Test
    public void allMoviesTakeTheirImageAndOpenDetails() {
        AllMovieVideoActivity screen = open(AllMovieVideoActivity.class, "All Movies", "allmovies.json");
        TestSupport.waitUntil("videos", () -> screen.adapter != null);
        // All eight movies load, and only Paper Kites among them is seeded.
        assertEquals(8, screen.adapter.getItemCount());
        assertEquals(1, marked(screen.adapter.videos));
        screen.searchEditText.setText("kites");
        assertEquals(1, screen.adapter.getItemCount());
        Intent details = tap(screen, screen.recyclerView, screen.adapter.videos, "Paper Kites");
        // The details model carries the poster as a full URL under the local server's media path,
        // which is what the details screen hands to Glide.
        assertEquals("http://127.0.0.1:18923/media/poster.png",
                ((AllVideoYellowModel) details.getSerializableExtra("data")).getPot_image());
    }

    @Test
    public void webSeriesSearchOpensTheEpisodesOfTheSeriesTapped() {
        WebshowActivity web = Robolectric.buildActivity(WebshowActivity.class).setup().get();
        // WebshowActivity needs no extras and loads its series on its own.
        TestSupport.waitUntil("series", () -> web.episodeAdapter != null);
        assertEquals(3, web.episodeAdapter.getItemCount());
        web.searchInput.setText("station");
        assertEquals(1, web.episodeAdapter.getItemCount());
        item(web.recyclerView, 0).findViewById(R.id.cvVideoClick).performClick();
        EpisodeActivity episodes = TestSupport.next(web, EpisodeActivity.class);
        // The episode screen's title is the tapped series' name, and it lists only that series'
        // two episodes, one of them seeded.
        assertEquals("The Station", episodes.titleText.getText().toString());
        assertEquals(2, episodes.adapter.getItemCount());
        assertEquals(1, marked(episodes.videos));
        episodes.searchInput.setText("E1");
        assertEquals(1, episodes.adapter.getItemCount());
        // Episodes go through the same tap helper, so they obey the same details-intent and
        // position rules as the other lists.
        tap(episodes, episodes.videoList, episodes.videos, "The Station E1");
    }

    @Test
    public void watchListShowsTheStoredListReloadedOnResume() {
        ActivityController<WatchListActivity> controller = Robolectric.buildActivity(WatchListActivity.class).setup();
        WatchListActivity screen = controller.get();
        // All three seeded entries are shown and marked, whichever list they came from.
        assertEquals(3, screen.watchAdapter.getItemCount());
        assertEquals(3, marked(screen.watchList));
        app.getSharedPreferences("watchlist", 0).edit().putString("arrayData",
                "[{\"name\":\"Quiet River\",\"video\":\"http://127.0.0.1:18923/media/play.html?v=8\"}]").commit();
        // A pause then resume makes the screen reread the preferences: the list drops to the one
        // new entry without the activity being rebuilt.
        controller.pause().resume();
        assertEquals(1, screen.watchAdapter.getItemCount());
        tap(screen, screen.recyclerView, screen.watchList, "Quiet River");
    }

    @Test
    public void searchReportsNoMatchAndBackClosesTheBarRestoringTheList() {
        // Fills ApiConfig's shared videos and categories without a splash, so the screens built
        // without extras have something to list.
        ApiConfig.getInstance().videos = new Gson().fromJson(
                ApiConfig.getInstance().readJsonAsset("cat_drama.json", app), new WatchListTypeToken().getType());
        // categories is static, so it is cleared before the single Action entry is added, and
        // earlier tests cannot change its size.
        ApiConfig.categories.clear();
        ApiConfig.categories.add(new Gson().fromJson("{\"name\":\"Action\",\"image\":\"a.png\"}", CategoryYellowModel.class));
        Activity[] screens = {
                Robolectric.buildActivity(CatActivity.class).setup().get(),
                open(CategoryVideoActivity.class, "Action", "cat_action.json"),
                open(AllMovieVideoActivity.class, "All Movies", "allmovies.json"),
                Robolectric.buildActivity(WebshowActivity.class).setup().get(),
                Robolectric.buildActivity(EpisodeActivity.class).setup().get(),
                Robolectric.buildActivity(WatchListActivity.class).setup().get()};
        // The six screens share the same view ids, so one loop checks the search-bar rules for all
        // of them.
        for (Activity a : screens) {
            RecyclerView rv = a.findViewById(R.id.rvCategory);
            TestSupport.waitUntil("list", () -> rv.getAdapter() != null);
            int all = rv.getAdapter().getItemCount();
            View bar = a.findViewById(R.id.llSearchView);
            View error = a.findViewById(R.id.tvError);
            a.findViewById(R.id.ivSearch).performClick();
            assertEquals(View.VISIBLE, bar.getVisibility());
            ((EditText) a.findViewById(R.id.edSearch)).setText("zzz");
            // a.toString() names the failing screen in the assertion message.
            assertEquals(a.toString(), 0, rv.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, error.getVisibility());
            // The first back only closes the open search bar, restoring the full list and hiding
            // the error; the second back finishes the activity.
            a.onBackPressed();
            assertEquals(View.GONE, bar.getVisibility());
            assertEquals(a.toString(), all, rv.getAdapter().getItemCount());
            assertEquals(View.GONE, error.getVisibility());
            assertFalse(a.isFinishing());
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void entryWithoutImageIsKeptAndAFileThatIsNoListShowsTheErrorText() {
        // home.json holds an object, not a list: nothing is read.
        AllMovieVideoActivity screen = open(AllMovieVideoActivity.class, "All Movies", "home.json");
        TestSupport.waitUntil("videos", () -> screen.adapter != null);
        // A file that is not a list gives an empty adapter and the error text instead of a crash.
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(View.VISIBLE, screen.errorText.getVisibility());
        // A test asset whose second entry lacks "image": it stays without one, and so does the entry after it.
        AllMovieVideoActivity partial = open(AllMovieVideoActivity.class, "All Movies", "partial_movies.json");
        TestSupport.waitUntil("videos", () -> partial.adapter != null);
        // A missing field drops nothing: all three entries load, and the error text stays hidden.
        assertEquals(3, partial.adapter.getItemCount());
        for (AllVideoYellowModel v : partial.adapter.videos) {
            assertEquals(v.getName(), v.getName().equals("No image") ? null : "poster.png", v.getPot_image());
        }
        assertEquals(View.GONE, partial.errorText.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void glideFailureLoadsTheSameUrlWithPicasso() throws Exception {
        // The activity only supplies a context for the holders; the adapters get empty lists, so
        // nothing is bound.
        Activity a = Robolectric.buildActivity(WatchListActivity.class).setup().get();
        FrameLayout p = new FrameLayout(a);
        ArrayList<AllVideoYellowModel> none = new ArrayList<>();
        // onCreateViewHolder alone gives holders whose image views the listeners write into.
        AllVideoAdapter.AllVideoHolder all = (AllVideoAdapter.AllVideoHolder) new AllVideoAdapter(a, none, null).onCreateViewHolder(p, 0);
        EpisodeAdapter.EpisodeViewHolder episode = (EpisodeAdapter.EpisodeViewHolder) new EpisodeAdapter(a, new ArrayList<>(), null).onCreateViewHolder(p, 0);
        ExtraAdapter.ExtraHolder extra = (ExtraAdapter.ExtraHolder) new ExtraAdapter(a, none).onCreateViewHolder(p, 0);
        VideoHoriAdapter.VideoHoriHolder hori = (VideoHoriAdapter.VideoHoriHolder) new VideoHoriAdapter(a, none, false).onCreateViewHolder(p, 0);
        ImageView poster = new ImageView(a);
        // On a device the manifest's PicassoProvider hands Picasso its context at start; the host does not.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        StandInServer server = TestSupport.startServer();
        try {
            String url = ApiConfig.getInstance().mediaUrl + "poster.png";
            // Each listener gets the URL and the view it must fill, and onLoadFailed is called
            // directly instead of making Glide fail.
            RequestListener<Drawable>[] listeners = new RequestListener[] {new ThumbLoadListener(url, all),
                    new ThumbnailCallback(url, episode), new ExtraThumbListener(url, extra), new HoriThumbListener(url, hori),
                    new PosterImageCallback(url, poster)};
            ImageView[] views = {all.thumb, episode.thumbnail, extra.thumb, hori.thumb, poster};
            for (RequestListener<Drawable> listener : listeners) {
                // false leaves Glide's own failure handling in place, while the listener loads the
                // same URL into its view with Picasso.
                assertFalse(listener.onLoadFailed(null, url, null, true));
            }
            for (ImageView view : views) {
                // Picasso delivers its finished requests in batches after a delay on the host's clock.
                TestSupport.waitUntil("Picasso image", () -> {
                    // Each poll advances the main looper clock by 100 ms, so Picasso's delayed
                    // batch is delivered.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    return view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
                });
                // Every view must end with a Picasso drawable of the same 144 px height, which
                // shows all five loaded the same poster.
                assertEquals(144, view.getDrawable().getIntrinsicHeight());
            }
        } finally {
            // Stopped in finally, so a timed-out wait does not leave the server running.
            server.stop();
        }
    }
}
