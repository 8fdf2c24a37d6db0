/*
 * Starts an activity through the given context and adds each intent started this way to a static
 * list that this class never clears.
 */
package com.fenvaro.tools.applock.utils;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.fenvaro.tools.applock.utils
 */
public class LockActivityMamager {
    public static  List<Intent> activities=new ArrayList<>();

    public static void startActivity(Context context, Intent intent){
        activities.add(intent);
        context.startActivity(intent);
    }
}
