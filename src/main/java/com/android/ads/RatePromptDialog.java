/*
 * Shows a styled alert dialog with three buttons, gated by a counter kept in shared preferences.
 * show reads the counter and compares it with showTimeValue; when they differ, it writes back an
 * incremented value and builds the message, title and button labels from HTML decoded out of one
 * packed table. The positive button is wired to OpenLinkListener and the negative one to
 * FeedbackClickListener. The background is a GradientDrawable with decoded fill and stroke
 * colours.
 */
package com.android.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;

import com.meltavo.DialogHelper;
import com.meltavo.IntentHelper;
import com.meltavo.SystemHelper;
import com.meltavo.UiHelper;

public class RatePromptDialog {

	/**
	 * Counter value at which the prompt stops appearing; it is read only through showTimeValue.
	 */
	private static int showTime = 10;
	
	/**
	 * Every text and colour used in show is a run of this table, picked by start index, length and
	 * a per-run key passed to DialogHelper.decode.
	 */
	private static final short[] encodedStrings = {1830, 1823, 1816, 1822, 1797, 1795, 1804, 3060, 3021, 3018, 3020, 3031, 3025, 3038, 860, 869, 866, 868, 895, 889, 886, 1195, 1269, 1193, 1195, 1265, 1272, 1273, 1251, 1207, 1268, 1272, 1275, 1272, 1253, 1194, 1207, 1204, 1198, 1184, 1189, 1189, 1233, 1233, 1193, -9046, -10190, 1207, 1242, 6552, 6546, 6546, 6544, 6546, 1207, 1237, 1560, 1207, 1239, 1240, 1219, 1219, 1242, 1240, 1235, 1220, 1187, 1218, 1195, 1208, 1265, 1272, 1273, 1251, 1193, 1195, 1208, 1269, 1193, 745, 691, 698, 699, 673, 757, 694, 698, 697, 698, 679, 744, 757, 758, 659, 659, 737, 741, 749, 740, 747, 641, 73, 191, 678, 757, 660, 8141, 8141, 757, 668, 678, 757, 745, 695, 747, 664, 8154, 8144, 8144, 8146, 8144, 757, 663, 90, 757, 661, 666, 641, 641, 664, 666, 657, 646, 737, 640, 763, 745, 762, 695, 747, 757, 671, 8154, 191, 161, 757, 666, 8137, 85, 757, 641, 8146, 74, 8146, 183, 85, 8149, 8152, 757, 662, 73, 8149, 161, 161, 8146, 74, 757, 659, 8154, 85, 757, 664, 8154, 85, 8146, 757, 664, 8154, 8144, 8144, 8146, 8144, 761, 757, 645, 85, 8146, 8152, 191, 8137, 8152, 757, 660, 161, 8144, 757, 656, 685, 8145, 74, 8137, 678, 191, 8181, 8146, 757, 660, 8141, 8141, 678, 763, 745, 762, 691, 698, 699, 673, 747, 1395, 1321, 1312, 1313, 1339, 1391, 1324, 1312, 1315, 1312, 1341, 1394, 1391, 1388, 1289, 1289, 1404, 1291, 1289, 1289, 1393, 1285, 1312, 1318, 1313, 1391, 1281, 1312, 1336, 1395, 1376, 1321, 1312, 1313, 1339, 1393, 1868, 1814, 1823, 1822, 1796, 1872, 1811, 1823, 1820, 1823, 1794, 1869, 1872, 1875, 1861, 1861, 1846, 1846, 1860, 1846, 1870, 1827, 1816, 1809, 1794, 1813, 1872, 1854, 1823, 1799, 1868, 1887, 1814, 1823, 1822, 1796, 1870, 903, 989, 980, 981, 975, 923, 984, 980, 983, 980, 969, 902, 923, 920, 907, 907, 907, 907, 907, 907, 901, 1016, 986, 981, 984, 990, 983, 903, 916, 989, 980, 981, 975, 901, 2550, 2529, 2533, 2454, 2451, 2534, 2449, 891, 798, 798, 798, 798, 798, 798};
	
	public static void show(final Context ctx) {
		SharedPreferences prefs = IntentHelper.getSharedPreferences(ctx,UiHelper.getPrefKey(),0);
        int count = UiHelper.getIntPref(prefs, DialogHelper.decode(encodedStrings(),0,7,1901), 0);
        // The stored counter is raised on every showing; once it equals the show time the prompt stays hidden.
        if(count != RatePromptDialog.showTimeValue()){
        	// The new value is read afresh from the preferences rather than reusing count, and
        	// apply stores it. The decode runs for the first read, the write and the reread each
        	// use their own start and key.
        	SystemHelper.apply(UiHelper.putInt(IntentHelper.edit(IntentHelper.getSharedPreferences(ctx,UiHelper.getPrefKey(),0)), DialogHelper.decode(encodedStrings(),7,7,3007), UiHelper.getIntPref(IntentHelper.getSharedPreferences(ctx,UiHelper.getPrefKey(),0), DialogHelper.decode(encodedStrings(),14,7,791), 0) + 1));
        
        	AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        	DialogHelper.setMessage(alert, DialogHelper.fromHtml(DialogHelper.decode(encodedStrings(),21,58,1175)));
        	DialogHelper.setTitle(alert, DialogHelper.fromHtml(DialogHelper.decode(encodedStrings(),79,139,725)));
        	DialogHelper.setPositiveButton(alert, DialogHelper.fromHtml(DialogHelper.decode(encodedStrings(),218,36,1359)), new OpenLinkListener(new RatePromptDialog(),ctx));
        	DialogHelper.setNegativeButton(alert, DialogHelper.fromHtml(DialogHelper.decode(encodedStrings(),254,37,1904)), new FeedbackClickListener(new RatePromptDialog(),ctx));
        	// The neutral button gets a null listener, so it only closes the dialog.
        	DialogHelper.setNeutralButton(alert, DialogHelper.fromHtml(DialogHelper.decode(encodedStrings(),291,34,955)), (DialogInterface.OnClickListener) null);
        	int strokeColor = SystemHelper.parseColor(DialogHelper.decode(encodedStrings(),325,7,2517));
        	GradientDrawable gradientDrawable = new GradientDrawable();
        	UiHelper.setColor(gradientDrawable, SystemHelper.parseColor(DialogHelper.decode(encodedStrings(),332,7,856)));
        	DialogHelper.setStroke(gradientDrawable, 7, strokeColor);
        	// The stroke is 7 wide in the decoded stroke colour, and the radius evaluates to 12*2
        	// + 1 = 25.
        	DialogHelper.setCornerRadius(gradientDrawable, 12*2 + 1);
        	AlertDialog alertDialog = DialogHelper.createDialog(alert);
        	DialogHelper.setBackgroundDrawable(DialogHelper.getWindow(alertDialog), gradientDrawable);
        	DialogHelper.setCancelable(alertDialog, false);
        	UiHelper.showAlert(alertDialog);
        }
	
	}
	
	public static int showTimeValue() {
		// Yields showTime only when UiHelper.computeFlag() is negative; otherwise it yields 0, so
		// the gate in show then compares the counter with zero.
		return UiHelper.computeFlag() < 0?showTime:0;
	}
	
	public static short[] encodedStrings() {
		// Returns the table when SystemHelper.guardValue() is zero or above, else null, which
		// every decode call in show then receives.
		return SystemHelper.guardValue() >= 0?encodedStrings:null;
	}
}
