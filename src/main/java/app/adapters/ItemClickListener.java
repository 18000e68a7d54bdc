/*
 * A single click handler used by four adapters, where type decides how target is cast and what
 * follows the ad. Types 0, 1 and 2 hand AdLoader a PlayAction of the same type; any other value
 * treats target as a VideoBannerAdapter and hands over an OpenDetailsCallback.
 */
package app.adapters;

import android.view.View;

import app.utils.AdLoader;

public final class ItemClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final int position;

    /**
     * The class of target must match type, or the cast in onClick throws a ClassCastException.
     */
    public ItemClickListener(Object target, int position, int type) {
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                AllVideoAdapter adapter = (AllVideoAdapter) target;

                AdLoader.getInstance().showAd(adapter.activity, new PlayAction(adapter, position, 0));
                break;
            case 1:
                ExtraAdapter extraAdapter = (ExtraAdapter) target;

                AdLoader.getInstance().showAd(extraAdapter.activity, new PlayAction(extraAdapter, position, 1));
                break;
            case 2:
                VideoHoriAdapter videoHoriAdapter = (VideoHoriAdapter) target;

                AdLoader.getInstance().showAd(videoHoriAdapter.activity, new PlayAction(videoHoriAdapter, position, 2));
                break;
            default:
                VideoBannerAdapter bannerAdapter = (VideoBannerAdapter) target;

                // Only this branch guards the ad call; exceptions in the other branches reach the
                // click dispatcher.
                try {
                    AdLoader.getInstance().showAd(bannerAdapter.activity, new OpenDetailsCallback(bannerAdapter, position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
