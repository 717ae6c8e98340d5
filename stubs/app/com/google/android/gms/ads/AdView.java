/*
 * Stand-in for the ad service's banner view: no ad service can be reached here. It lays out as an
 * empty view and only remembers that a banner was asked for.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private boolean loading;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    /** True once a banner was asked for; with no ad service, it never finishes loading. */
    public boolean isLoading() {
        return loading;
    }
}
