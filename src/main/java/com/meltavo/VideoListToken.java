package com.meltavo;

import com.meltavo.ModelYellow.AllVideoYellowModel;

import java.util.ArrayList;

/**
 * Fixes the type argument of x7.a_2 to ArrayList<AllVideoYellowModel>.
 */
public final class VideoListToken extends x7.a_2<ArrayList<AllVideoYellowModel>> {
}
