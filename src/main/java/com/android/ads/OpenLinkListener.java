/*
 * Answers a dialog button click by starting an intent whose action and data URI are decoded from a
 * packed short table, then dismisses the dialog.
 */
package com.android.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.meltavo.DecodeHelper;
import com.meltavo.DialogHelper;
import com.meltavo.IntentHelper;
import com.meltavo.SystemHelper;

public class OpenLinkListener implements DialogInterface.OnClickListener{
    
    Context context;
    private final RatePromptDialog owner; 
    
    private static final short[] encodedStrings = {703, 688, 698, 684, 689, 695, 698, 752, 695, 688, 682, 699, 688, 682, 752, 703, 701, 682, 695, 689, 688, 752, 648, 663, 667, 649, 1321, 1333, 1333, 1329, 1330, 1403, 1390, 1390, 1333, 1316, 1325, 1316, 1318, 1331, 1312, 1324, 1391, 1324, 1316, 1390, 1294, 1301, 1301, 1292, 1294, 1285, 1298, 1397, 1300};
    OpenLinkListener(RatePromptDialog owner, Context ctx) {this.owner = owner;this.context = ctx;}
    
    
	@Override
	public void onClick(final DialogInterface dialog, int id) {
		Context ctx = OpenLinkListener.contextOf(this);
		// The URI is parsed from the run at offsets 26 to 54 and attached as data before the
		// activity starts. Dismiss runs only after the start call returns.
		SystemHelper.startActivity(ctx, IntentHelper.withData(new Intent(DialogHelper.decode(encodedStrings(),0,26,734)), DialogHelper.parseUri((DialogHelper.decode(encodedStrings(),26,29,1345))))); SystemHelper.dismiss(dialog);
	}
	public static Context contextOf(Object object) {
		// The test is >= 0 here, so a zero guard value still yields the context, unlike the strict
		// > 0 in FeedbackClickListener.
		return SystemHelper.guardValue() >= 0?(((OpenLinkListener)object).context):null;
	}
    
	public static short[] encodedStrings() {
		return DecodeHelper.getFlagA() > 0?null:encodedStrings;
	}
	
}
