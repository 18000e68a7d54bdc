/*
 * Exercises library-facing code under Robolectric: the RequestMultiplePermissions and
 * StartActivityForResult contracts, InitializerViewModelFactory with its creation extras, and
 * PathOperationList applying Lottie trim paths to a path. The permission tests grant permissions
 * one by one through the application's shadow, so each assertion depends on what was granted
 * before it in the same test. The trim-path test installs the StraightPathMeasure shadow, so
 * PathMeasure reports real lengths, positions and segments for a straight line and the trimmed
 * result can be measured. Each test builds its own contract, factory or list, so tests share only
 * the constants.
 */
package com.meltavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.graphics.PathMeasure;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.ViewModel;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.layer.CompositionLayer;
import com.airbnb.lottie.value.Keyframe;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPathMeasure;

import app.lifecycle.InitializerViewModelFactory;
import app.lifecycle.MutableCreationExtras;
import app.lifecycle.PathOperationList;
import app.lifecycle.ViewModelInitializer;
import app.result.RequestMultiplePermissions;
import app.result.StartActivityForResult;

/** The library-facing pieces: activity-result contracts, the view-model factory and the trim-path list. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    /**
     * Key under which createIntent stores the requested names; parseResult pairs the grant results
     * with the names read back from it.
     */
    private static final String EXTRA = "androidx.activity.result.contract.extra.PERMISSIONS";
    /**
     * Granted one at a time in the first test; this array order is also the key order expected of
     * the result map.
     */
    private static final String[] ASKED = {Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA};

    /**
     * getSynchronousResult answers at once only when nothing needs asking: an empty map for no
     * permissions, null while any permission is denied, and a map of all true once every one is
     * granted.
     */
    @Test
    public void permissionsAnsweredAtOnceOnlyWhenAllGranted() {
        Context context = RuntimeEnvironment.getApplication();
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        // An empty request needs no intent, so it is answered immediately with an empty map.
        assertTrue(contract.getSynchronousResult(context, new String[0]).value.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED[1]);
        // Only CAMERA is granted here; one denial is enough for null, which sends the caller
        // through createIntent instead.
        assertNull(contract.getSynchronousResult(context, ASKED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED[0]);
        Map<String, Boolean> granted = contract.getSynchronousResult(context, ASKED).value;
        // Comparing the key order with ASKED checks that the map keeps the request order, not just
        // the same members.
        assertEquals(Arrays.asList(ASKED), Arrays.asList(granted.keySet().toArray()));
        assertEquals(Arrays.asList(true, true), Arrays.asList(granted.values().toArray()));
    }

    /**
     * createIntent stores the names under the request action; parseResult returns an empty map for
     * null data, for data without grant results, and for any code other than RESULT_OK.
     */
    @Test
    public void permissionsRequestIntentAndItsResult() {
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        String[] three = {ASKED[0], ASKED[1], Manifest.permission.RECORD_AUDIO};
        Intent intent = contract.createIntent(RuntimeEnvironment.getApplication(), three);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.getAction());
        assertArrayEquals(three, intent.getStringArrayExtra(EXTRA));
        // no data or no grant results: empty
        assertTrue(contract.parseResult(Activity.RESULT_OK, null).isEmpty());
        assertTrue(contract.parseResult(Activity.RESULT_OK, intent).isEmpty());
        // the handler's answer: three names, two results -> two pairs
        intent.putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Pairs are built only up to the shorter array: READ_CONTACTS with DENIED gives false,
        // CAMERA with GRANTED gives true, and RECORD_AUDIO has no result, so the size is 2.
        Map<String, Boolean> result = contract.parseResult(Activity.RESULT_OK, intent);
        assertEquals(2, result.size());
        assertEquals(false, result.get(ASKED[0]));
        assertEquals(true, result.get(ASKED[1]));
        // The same intent with RESULT_CANCELED: the result code alone makes the map empty.
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, intent).isEmpty());
    }

    /**
     * This contract passes everything through: the input intent is launched as given, there is
     * never a synchronous answer here, and parseResult wraps the code and the same data object in
     * an ActivityResult.
     */
    @Test
    public void startActivityForResultPassesThrough() {
        StartActivityForResult contract = new StartActivityForResult();
        Intent input = new Intent("some.action");
        // assertSame shows createIntent returns the input object itself rather than a copy.
        assertSame(input, contract.createIntent(RuntimeEnvironment.getApplication(), input));
        assertNull(contract.getSynchronousResult(RuntimeEnvironment.getApplication(), input));
        Intent data = new Intent().putExtra("k", 1);
        ActivityResult result = contract.parseResult(Activity.RESULT_FIRST_USER, data);
        assertEquals(Activity.RESULT_FIRST_USER, result.getResultCode());
        assertSame(data, result.getData());
    }

    /**
     * Keeps whatever its initializer passed in, so the test can tell which of the two Model
     * initializers built it.
     */
    public static class Model extends ViewModel {
        final Object seen;

        Model(Object seen) {
            this.seen = seen;
        }
    }

    /**
     * A second ViewModel class, so the factory holds initializers for more than one class.
     */
    public static class Other extends ViewModel {
    }

    @Test
    public void factoryUsesLastMatchingInitializerWithTheExtras() {
        MutableCreationExtras source = new MutableCreationExtras();
        source.map.put("key", "value");
        // The initializer reads e.map, so this copy must carry source's "key" entry for the first
        // assertion to see "value".
        MutableCreationExtras extras = new MutableCreationExtras(source);
        InitializerViewModelFactory factory = new InitializerViewModelFactory(
                new ViewModelInitializer<>(Model.class, e -> new Model("first")),
                new ViewModelInitializer<>(Other.class, e -> new Other()),
                new ViewModelInitializer<>(Model.class, e -> new Model(e.map.get("key"))));
        assertEquals("value", factory.create(Model.class, extras).seen);

        // The overload without extras throws UnsupportedOperationException instead of creating
        // anything.
        assertThrows(UnsupportedOperationException.class, () -> factory.create(Model.class));
        // No initializer is registered for ViewModel.class itself; the one for its subclass Model
        // is not used for it, so the factory throws.
        assertThrows(IllegalArgumentException.class, () -> factory.create(ViewModel.class, extras));
        // The last Model initializer returns null: the factory throws IllegalArgumentException
        // instead of falling back to the earlier one, which shows only the last match is tried.
        InitializerViewModelFactory lastNull = new InitializerViewModelFactory(
                new ViewModelInitializer<>(Model.class, e -> new Model("first")),
                new ViewModelInitializer<>(Model.class, e -> null));
        assertThrows(IllegalArgumentException.class, () -> lastNull.create(Model.class, extras));
    }

    /**
     * Wraps one trim in a TrimPathContent of type SIMULTANEOUSLY on the given layer; start, end
     * and offset are fixed single-keyframe values, and hidden becomes the shape's hidden flag that
     * PathOperationList skips.
     */
    private static TrimPathContent trim(BaseLayer layer, float start, float end, float offset, boolean hidden) {
        return new TrimPathContent(layer, new ShapeTrimPath("t", ShapeTrimPath.Type.SIMULTANEOUSLY,
                value(start), value(end), value(offset), hidden));
    }

    /**
     * One keyframe with no animation, so the value is v at any progress.
     */
    private static AnimatableFloatValue value(float v) {
        return new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(v)));
    }

    /**
     * The host's legacy PathMeasure measures only a path given to its constructor, finds no points and
     * cuts nothing. This one measures a path given to setPath too (lottie's way), and finds points on
     * and cuts a straight path as a device does.
     */
    @Implements(PathMeasure.class)
    public static class StraightPathMeasure extends ShadowPathMeasure {
        /**
         * Flat triples from Path.approximate, so the length is a multiple of 3; getPosTan uses
         * only the first and last triple.
         */
        private float[] points; // Path.approximate: fraction of the length, x, y of each point

        @Override
        @Implementation
        protected void __constructor__(Path path, boolean forceClosed) {
            // The super call records the path for getLength; 0.5 is the error allowed when
            // approximating it into points.
            super.__constructor__(path, forceClosed);
            points = path.approximate(0.5f);
        }

        @Implementation
        protected void setPath(Path path, boolean forceClosed) {
            // Routed through the constructor so that a path given later gets both a new length and
            // new points; Lottie reuses one PathMeasure this way.
            __constructor__(path, forceClosed);
        }

        @Override
        @Implementation
        protected boolean getPosTan(float distance, float[] pos, float[] tan) {
            // Distance as a fraction of the length, clamped to 0..1: on a 100-long path, 50 gives
            // 0.5 and 150 gives 1.
            float f = Math.max(0, Math.min(distance / getLength(), 1));
            // Index of the last triple's fraction; its x and y sit at last + 1 and last + 2.
            int last = points.length - 3;
            // Straight interpolation between the first and last points, which is exact only for a
            // straight path: from (0,0) to (100,0) with f 0.5 it gives x 50; tan is left
            // untouched, which is why getSegment may pass null.
            pos[0] = points[1] + f * (points[last + 1] - points[1]);
            pos[1] = points[2] + f * (points[last + 2] - points[2]);
            return true;
        }

        @Implementation
        protected boolean getSegment(float start, float end, Path dst, boolean startWithMoveTo) {
            float[] from = new float[2];
            float[] to = new float[2];
            getPosTan(start, from, null);
            getPosTan(end, to, null);
            dst.moveTo(from[0], from[1]);
            dst.lineTo(to[0], to[1]);
            return true;
        }
    }

    @Test
    @Config(shadows = StraightPathMeasure.class)
    public void pathOperationsTrimFromLastAddedSkippingHidden() {
        // A composition with a single layer, needed only so that CompositionLayer can be built as
        // the trims' owner.
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync("{\"v\":\"5.7.4\",\"fr\":30,"
                + "\"ip\":0,\"op\":60,\"w\":100,\"h\":100,\"layers\":[{\"ty\":3,\"nm\":\"n\",\"ind\":1,"
                + "\"ip\":0,\"op\":60,\"st\":0,\"ks\":{}}]}", null).getValue();
        // The layer the trim contents attach their animations to; it is not drawn in this test.
        BaseLayer layer = new CompositionLayer(new LottieDrawable(), composition.getLayers().get(0),
                Collections.emptyList(), composition);
        // Start and end are in percent (0..50: the first half), the offset in degrees (180: half a turn).
        PathOperationList list = new PathOperationList();
        list.add(trim(layer, 0, 50, 0, false));    // applied last: keeps the first half
        list.add(trim(layer, 0, 10, 0, true));     // hidden: skipped
        // A null entry, which applyTo has to step over without failing.
        list.add(null);
        list.add(trim(layer, 0, 50, 180, false));  // applied first: offset half a turn keeps 50..100
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(100, 0);
        list.applyTo(path);

        // Built through the shadow's constructor, so the trimmed path is measured afresh.
        PathMeasure measure = new PathMeasure(path, false);
        // The 0.5 delta allows for the approximation error used when the shadow collects its
        // points.
        assertEquals(25, measure.getLength(), 0.5);
        float[] from = new float[2];
        measure.getPosTan(0, from, null);
        assertEquals(50, from[0], 0.5);   // the other order would start at 25
    }
}
