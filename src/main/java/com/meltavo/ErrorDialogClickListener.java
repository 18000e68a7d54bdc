package com.meltavo;

import com.meltavo.ActivityHelper;
import com.meltavo.ContextHelper;

/**
 * Dialog button handler that shows a decoded message and then finishes the activity.
 */
class ErrorDialogClickListener implements android.content.DialogInterface.OnClickListener {
    private static final short[] encodedData = {1768, 1728, 1728, 1739, 1741, 1750, 1738, 1679, 1685, 1671};
    private final YellowMainActivity activity;

    ErrorDialogClickListener(YellowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        android.content.Context context = getContext(getActivity(this));
        java.lang.String message = DialogHelper.decode(getEncodedStrings(), 0, 7885328 ^ 0x78521a, 4789376 ^ 0x49122f);
        ActivityHelper.show(UiHelper.makeToast(context, message, 1715382 ^ 0x1a2cb7));
        // Closes only when UiHelper's guard is negative, which is a different check from the one
        // ChannelJoinClickListener uses before finishing.
        finishActivity(getActivity(this));
    }

    public static short[] getEncodedStrings() {
        return DecodeHelper.getFlagA() < 0 ? encodedData : null;
    }


    public static android.content.Context getContext(Object o) {
        return UiHelper.computeFlag() <= 0 ? ((YellowMainActivity)o).getBaseContext() : null;
    }


    public static YellowMainActivity getActivity(Object object) {
        return ActivityHelper.guard() >= 0 ? ((ErrorDialogClickListener)object).activity : null;
    }


    public static void finishActivity(Object object) {
        if (UiHelper.computeFlag() < 0) {
            ((YellowMainActivity)object).finish();
        }
    }

}
