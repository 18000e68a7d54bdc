/*
 * Subclassing TypeToken captures ArrayList<AllVideoYellowModel>, letting Gson rebuild the
 * watchlist's element type.
 */
package app.adapters;

import com.google.gson.reflect.TypeToken;
import com.meltavo.ModelYellow.AllVideoYellowModel;

import java.util.ArrayList;

public final class WatchListTypeToken extends TypeToken<ArrayList<AllVideoYellowModel>> {
}
