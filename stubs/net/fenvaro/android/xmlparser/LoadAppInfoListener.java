// Stand-in for the listener of the maker's promotion service (net.fenvaro.android.xmlparser),
// which can't be had. The stand-in service loads no gifts, so it is never called.
package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

public interface LoadAppInfoListener {
    void onAppInfoLoaded(ArrayList<GiftEntity> result);
}
