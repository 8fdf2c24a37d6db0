/*
 * Gives a short haptic tap: each vibra call looks up the vibrator service and plays a single 100
 * ms pulse with no delay and no repeat (-1). cancle only acts after vibra has run at least once.
 */
package com.fenvaro.tools.applock.utils;

import android.content.Context;
import android.os.Vibrator;

public class MyVibrator {
    Context context;
    private Vibrator vibrator;
    public MyVibrator(Context context){
        this.context=context;
    }
    public void vibra() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    public void cancle(){
        if(vibrator!=null)
            vibrator.cancel();
    }
}
