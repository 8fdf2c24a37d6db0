// Stand-in for the ad sizes of com.google.android.gms:play-services-ads, an ad service that is not
// served here. The sizes are only names, since no ad is shown.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
