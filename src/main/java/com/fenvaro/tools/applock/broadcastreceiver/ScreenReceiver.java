/*
 * Logs every broadcast it receives and records whether the action was screen-on or screen-off; it
 * changes no state besides the stored action string.
 */
package com.fenvaro.tools.applock.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Holds the action of the latest broadcast and is overwritten on every onReceive.
     */
    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("screen", "onReceive");
        action = intent.getAction();

        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏

            Log.e("screenEvent", "on");

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏

            Log.e("screenEvent", "off");

        }

    }

}
