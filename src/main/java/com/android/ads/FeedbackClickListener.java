/*
 * Responds to a dialog button by building an intent whose action, one extra and type are decoded
 * from a packed short table, wrapping it in an untitled chooser and starting that from the stored
 * context. contextOf and encodedStrings each return either the stored value or null, depending on
 * a helper's result.
 */
package com.android.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.meltavo.DialogHelper;
import com.meltavo.IntentHelper;
import com.meltavo.SystemHelper;
import com.meltavo.UiHelper;

class FeedbackClickListener implements DialogInterface.OnClickListener {
    
    Context context;
    private final RatePromptDialog owner;
    
    /**
     * Holds packed text for the action, the extra's key and value, and the type. Each decode call
     * reads one run, chosen by start index, length and a key of its own.
     */
    private static final short[] encodedStrings = {3073, 3086, 3076, 3090, 3087, 3081, 3076, 3150, 3081, 3086, 3092, 3077, 3086, 3092, 3150, 3073, 3075, 3092, 3081, 3087, 3086, 3150, 3123, 3109, 3118, 3108, 3041, 3054, 3044, 3058, 3055, 3049, 3044, 2990, 3049, 3054, 3060, 3045, 3054, 3060, 2990, 3045, 3064, 3060, 3058, 3041, 2990, 3028, 3013, 3032, 3028, 619, 631, 631, 627, 624, 569, 556, 556, 631, 614, 623, 614, 612, 625, 610, 622, 557, 622, 614, 556, 588, 599, 599, 590, 588, 583, 592, 567, 598, 842, 859, 838, 842, 785, 846, 850, 863, 855, 848};
    
    FeedbackClickListener(RatePromptDialog owner, Context ctx) {this.owner = owner;this.context = ctx;}
    
    @Override
    public void onClick(final DialogInterface dialog, int which) {
    	Intent intent = new Intent();
    	DialogHelper.setAction(intent, DialogHelper.decode(encodedStrings(),0,26,3168));
    	IntentHelper.putExtra(intent, DialogHelper.decode(encodedStrings(),26,25,2944), DialogHelper.decode(encodedStrings(),51,29,515));
    	UiHelper.setType(intent, DialogHelper.decode(encodedStrings(),80,10,830));
    	Intent chooser = IntentHelper.createChooser(intent, (CharSequence) null);
    	SystemHelper.startActivity(FeedbackClickListener.contextOf(this), chooser);
    }
    
    public static Context contextOf(Object object) {
    	// Yields the context only when SystemHelper.guardValue() is strictly positive, otherwise
    	// null. The cast requires a FeedbackClickListener argument.
    	return SystemHelper.guardValue() > 0 ? ((FeedbackClickListener) object).context : null;
	}
    public static short[] encodedStrings() {
		return UiHelper.computeFlag() > 0 ? null : encodedStrings;
	}
}
