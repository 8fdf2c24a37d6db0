// Stand-in for the maker's promotion service (net.fenvaro.android.xmlparser), which can't be had.
// It loads no gifts and shows no promotion or ad; its action bar gift icon is a plain round
// placeholder, and exitWithRate finishes the activity given to Init.
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import java.util.ArrayList;

public class PromotionSDK {
    private static Activity activity;

    public static void Init(Activity act, LoadAppInfoListener listener, String url) {
        activity = act;
    }

    public static void starAppInfoLoadTask() {
    }

    public static void InitAppInfoList(ArrayList<GiftEntity> result) {
    }

    /**
     * A 24dp amber circle.
     */
    public static Drawable getGiftIconForActionBar() {
        ShapeDrawable icon = new ShapeDrawable(new OvalShape());
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
        icon.setIntrinsicWidth(size);
        icon.setIntrinsicHeight(size);
        icon.getPaint().setColor(0xFFFFC107);
        return icon;
    }

    public static void showInterstitialAd(int position) {
    }

    public static void showPromoationApp() {
    }

    public static void exitWithRate() {
        activity.finish();
    }

    public static void onDes() {
        activity = null;
    }
}
