package com.fenvaro.tools.applock.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the screen turns on or off.
 */
public class ScreenObserver {
    Context context;
    BroadcastReceiver receiver;

    public ScreenObserver(Context context) {
        this.context = context;
    }

    /**
     * Registers a receiver for ACTION_SCREEN_ON and ACTION_SCREEN_OFF that calls the listener. It
     * stays registered until stopScreenStateUpdate.
     */
    public void requestScreenStateUpdate(final ScreenStateListener listener) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    listener.onScreenOn();
                } else {
                    listener.onScreenOff();
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }

    public void stopScreenStateUpdate() {
        context.unregisterReceiver(receiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }
}
