// Stand-in for a helper of the maker's promotion service (net.fenvaro.android.xmlparser), which
// can't be had. statusBarHeight is a shared field that the screens set from the status bar inset
// and read back.
package net.fenvaro.android.xmlparser;

public class SystemUtil {
    public static int statusBarHeight;
}
