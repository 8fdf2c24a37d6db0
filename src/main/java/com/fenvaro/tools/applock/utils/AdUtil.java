/*
 * Adds a smart-banner AdView to the LinearLayout with id googlead inside the given view and starts
 * loading an ad. The container is made visible only in onAdLoaded, so if loading fails it keeps
 * the visibility the layout gave it. The listener is set before loadAd so the load callback is not
 * missed, and each call adds another AdView.
 */
package com.fenvaro.tools.applock.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvaro.tools.applock.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * @Package com.fenvaro.tools.applock.utils
 */
public class AdUtil {

    public static void  showMainAD(Activity act, View view) {

        //广告条ID
        final AdView adView = new AdView(act);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.SMART_BANNER);

        //Load Ad
        AdRequest adRequest = new AdRequest.Builder().build();
        final LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.googlead);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
    }


}
