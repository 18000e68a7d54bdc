/*
 * Requests several runtime permissions at once. createIntent packs the permission names into a
 * request Intent. getSynchronousResult answers immediately with an empty map for an empty request
 * or an all-true map when every permission is already granted, and otherwise returns null so the
 * request is launched. parseResult pairs the returned names with their grant results, in order,
 * into a map.
 */
package app.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RequestMultiplePermissions
        extends ActivityResultContract<String[], Map<String, Boolean>> {
    @Override
    public Intent createIntent(Context context, String[] input) {
        Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        return intent;
    }

    @Override
    public final SynchronousResult<Map<String, Boolean>> getSynchronousResult(
            Context context, String[] input) {
        // An empty request needs no launch and reports an empty map straight away.
        if (input.length <= 0) {
            return new SynchronousResult<>(MapsKt.emptyMap());
        }
        boolean isEveryItemGranted = true;
        for (String item : input) {
            // The loop stops at the first permission that is not granted, since a single one is
            // enough to require launching the request.
            if (!(PermissionChecker.checkSelfPermission(context, item) == PackageManager.PERMISSION_GRANTED)) {
                isEveryItemGranted = false;
                break;
            }
        }
        if (isEveryItemGranted) {
            Map<String, Boolean> output;
            {
                int capacity = MapsKt.mapCapacity(input.length);
                // At least 16 slots are reserved, whatever the input size.
                if (capacity < 16) {
                    capacity = 16;
                }
                Map<String, Boolean> destination = new LinkedHashMap<>(capacity);
                for (String element : input) {
                    // LinkedHashMap keeps the request order, and a name listed twice becomes a
                    // single key.
                    destination.put(element, true);
                }
                output = destination;
            }
            return new SynchronousResult<>(output);
        }
        // Null tells the caller to launch the intent, because at least one permission is still
        // missing.
        return null;
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        Map<String, Boolean> result;
        // A result other than OK, a missing Intent, or either missing array each yields an empty
        // map instead of an error.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return MapsKt.emptyMap();
        }
        List<Boolean> resultValues = new ArrayList<>(grantResults.length);
        for (int grantResult : grantResults) {
            // Only PERMISSION_GRANTED maps to true; every other code maps to false.
            resultValues.add(grantResult == PackageManager.PERMISSION_GRANTED);
        }
        Iterable<String> permissionsIterable = ArraysKt.asList(permissions);
        Iterator<String> iterator1 = permissionsIterable.iterator();
        Iterator<Boolean> iterator2 = resultValues.iterator();
        ArrayList<Pair<String, Boolean>> list = new ArrayList<>(Math.min(CollectionsKt.collectionSizeOrDefault(permissionsIterable, 10), CollectionsKt.collectionSizeOrDefault(resultValues, 10)));
        // Pairing stops at the shorter list, so 3 names with 2 results give 2 entries, and toMap
        // keeps the later value when a name repeats.
        while (iterator1.hasNext() && iterator2.hasNext()) {
            list.add(new Pair(iterator1.next(), iterator2.next()));
        }
        result = MapsKt.toMap(list);
        return result;
    }
}
