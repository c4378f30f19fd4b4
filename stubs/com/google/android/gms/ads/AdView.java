// Stand-in for the ads SDK: a banner shown as the plain box that the layout draws.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, this loads nothing.
     */
    public void loadAd(AdRequest request) {
    }
}
