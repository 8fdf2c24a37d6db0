/*
 * Callback that asks its implementer to show the given fragment under a tag.
 */
package com.fenvaro.tools.applock.interfac;

import android.app.Fragment;

/**
 * @Package com.fenvaro.tools.applock.interfac
 */
public interface FragmentJumpListener {
    void clickToJumpFragment(String tag, Fragment fragment);
}
