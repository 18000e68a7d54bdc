/*
 * Gson type token for reading the saved watch list as an ArrayList of AllVideoYellowModel.
 */
package com.meltavo;

import com.google.gson.reflect.TypeToken;
import com.meltavo.ModelYellow.AllVideoYellowModel;

import java.util.ArrayList;

public final class WatchListResumeTypeToken extends TypeToken<ArrayList<AllVideoYellowModel>> {}
