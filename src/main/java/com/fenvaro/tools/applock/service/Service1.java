/*
 * Service with no behavior of its own; onBind returns null, so no client can bind to it.
 */
package com.fenvaro.tools.applock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * @Package com.fenvaro.tools.applock.service
 */
public class Service1 extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
