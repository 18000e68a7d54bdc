package com.meltavo;

import com.google.gson.reflect.TypeToken;
import com.meltavo.ModelYellow.AllVideoYellowModel;

import java.util.ArrayList;

/**
 * The subclass keeps the element type at runtime, so Gson builds AllVideoYellowModel items.
 */
public final class WatchListTypeToken extends TypeToken<ArrayList<AllVideoYellowModel>> {}
