/*
 * A Gson type token that keeps ArrayList<AllVideoYellowModel> as the decode target for watch-list
 * JSON.
 */
package com.meltavo;

import com.google.gson.reflect.TypeToken;
import com.meltavo.ModelYellow.AllVideoYellowModel;

import java.util.ArrayList;

public final class WatchListTypeToken extends TypeToken<ArrayList<AllVideoYellowModel>> {
}
