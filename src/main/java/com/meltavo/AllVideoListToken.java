package com.meltavo;

import com.google.gson.reflect.TypeToken;
import com.meltavo.ModelYellow.AllVideoYellowModel;

import java.util.ArrayList;

/**
 * Fixes the type argument of TypeToken to ArrayList<AllVideoYellowModel>.
 */
public final class AllVideoListToken extends TypeToken<ArrayList<AllVideoYellowModel>> {
}
