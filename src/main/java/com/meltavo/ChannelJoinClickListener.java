/*
 * Handles the Join button of the home screen's channel dialog. onClick decodes a link, two
 * accepted prefixes, an intent action and its messages from encodedData through
 * DialogHelper.decode; a link with an accepted prefix is opened with the decoded action, otherwise
 * a toast is shown. Either way a second toast follows and the activity is finished. The static
 * helpers cast their Object argument and act only when their guard passes.
 */
package com.meltavo;

import com.meltavo.ActivityHelper;
import com.meltavo.ContextHelper;

/**
 * Dialog button handler that opens a link from the encoded table if it carries an accepted prefix,
 * then shows a message and closes the activity.
 */
class ChannelJoinClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Every string onClick uses is decoded from this one table; none appears as a literal.
     */
    private static final short[] encodedData = {1985, 2013, 2013, 2009, 2010, 1939, 1926, 1926, 2013, 1996, 1989, 1996, 1998,
            2011, 1992, 1988, 1927, 1988, 1996, 1926, 2022, 2045, 2045, 2020, 2022, 2029, 2042, 1949, 2044, 974, 978,
            978, 982, 981, 924, 905, 905, 978, 963, 970, 963, 961, 980, 967, 971, 904, 971, 963, 905, 1001, 1010, 1010,
            1003, 1001, 994, 1013, 914, 1011, 3087, 3091, 3091, 3095, 3092, 3165, 3144, 3144, 1145, 1142, 1148, 1130,
            1143, 1137, 1148, 1078, 1137, 1142, 1132, 1149, 1142, 1132, 1078, 1145, 1147, 1132, 1137, 1143, 1142, 1078,
            1102, 1105, 1117, 1103, 1491, 1519, 1510, 1506, 1520, 1510, 1443, 1492, 1506, 1514, 1527, 1453, 1453, 1453,
            1604, 1635, 1659, 1644, 1633, 1636, 1641, 1581, 1624, 1663, 1633};
    /**
     * Held so the static helpers, reached through getActivity, can start the intent, read the
     * context and finish the screen.
     */
    private final YellowMainActivity activity;

    ChannelJoinClickListener(YellowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Open the link if it has one of the two accepted prefixes, otherwise show a notice
        java.lang.String link = DialogHelper.decode(getEncodedStrings(), 0, 5744815 ^ 0x57a8b2, 9507059 ^ 0x91175a);
        // Both prefixes are decoded from the same table, and a match on the first skips the second
        // test.
        if (DialogHelper.startsWith(link, DialogHelper.decode(getEncodedStrings(), 0x680600 ^ 6817309, 8785713 ^ 0x860f2c, 3379866 ^ 0x33913c))
                || DialogHelper.startsWith(link, DialogHelper.decode(getEncodedStrings(), 0x6273b8 ^ 6452098, 6628933 ^ 0x65264d, 2844059 ^ 0x2b69fc))) {
            // The Uri is built from the same decoded string that passed the prefix check.
            android.net.Uri uri = DialogHelper.parseUri(link);
            android.content.Intent intent = new android.content.Intent(DialogHelper.decode(getEncodedStrings(), 0x24081f ^ 2361437, 2982519 ^ 0x2d826d, 7574027 ^ 0x739613), uri);
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // decoded action with this Uri.
            startActivity(getActivity(this), intent);
        } else {
            android.content.Context context = getContext(getActivity(this));
            ActivityHelper.show(UiHelper.makeToast(context, DialogHelper.decode(getEncodedStrings(), 0x3a39d0 ^ 3815866, 7313965 ^ 0x6f9a26, 3236431 ^ 0x316442), 0));
        }
        // This runs on both branches, so the second message and the finish also follow after a
        // link is opened.
        android.content.Context context = getContext(getActivity(this));
        java.lang.String message = DialogHelper.decode(getEncodedStrings(), 0x4651d4 ^ 4608392, 2705733 ^ 0x29494b, 2913967 ^ 0x2c732c);
        ActivityHelper.show(UiHelper.makeToast(context, message, 7883348 ^ 0x784a55));
        finishActivity(getActivity(this));
    }

    public static short[] getEncodedStrings() {
        // Returns null when the guard check fails. Decoding from the null array then throws
        // NullPointerException.
        return DecodeHelper.getFlagA() < 0 ? encodedData : null;
    }


    public static android.content.Context getContext(Object o) {
        // Hands the toasts the activity's base context rather than the activity; yields null when
        // UiHelper's flag is positive.
        return UiHelper.computeFlag() <= 0 ? ((YellowMainActivity)o).getBaseContext() : null;
    }


    public static void finishActivity(Object object) {
        // When the guard fails the activity is simply not finished, and no error is raised.
        if (ActivityHelper.guard() > 0) {
            ((YellowMainActivity)object).finish();
        }
    }


    public static void startActivity(Object object, Object intent) {
        if (ActivityHelper.guard() > 0) {
            ((YellowMainActivity)object).startActivity((android.content.Intent)intent);
        }
    }


    /**
     * Uses >= 0 where finishActivity and startActivity use > 0, so a zero guard still yields the
     * activity while those two do nothing.
     */
    public static YellowMainActivity getActivity(Object object) {
        // Casts its argument to ChannelJoinClickListener, so any other type throws
        // ClassCastException.
        return ActivityHelper.guard() >= 0 ? ((ChannelJoinClickListener)object).activity : null;
    }

}
