/*
 * Broadcast receiver with an empty onReceive, so it ignores every broadcast it gets.
 */
package com.fenvaro.tools.applock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Package com.fenvaro.tools.applock.service
 */
public class Receiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
