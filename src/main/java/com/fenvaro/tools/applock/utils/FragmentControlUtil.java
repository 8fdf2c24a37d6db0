/*
 * Starts FragmentActivities from the context given at construction and passes the page tag as the
 * "tag" string extra. tag and oldtag are static and shared by all instances, and each constructor
 * call resets both to empty strings.
 */
package com.fenvaro.tools.applock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenvaro.tools.applock.activity.FragmentActivities;

/**
 * 打开FragmentActivities，并传入要显示页面的tag。
 *
 * @Package com.fenvaro.tools.applock.utils
 */
public class FragmentControlUtil {
    static Fragment themeFragment;
    Fragment correntFragment;
    FragmentManager fm;
    FragmentTransaction tracsaction;
    Fragment newfragment;
    Activity activity;
    Context context;

    public FragmentControlUtil(FragmentManager fragmentManager, Context context) {
        this.fm = fragmentManager;
        this.oldtag = "";
        this.tag = "";
        this.context = context;
    }

    public static String tag;
    public static String oldtag;

    public void setMainFragment(String tag, Fragment main) {

        Intent intent = new Intent(context, FragmentActivities.class);
        intent.putExtra("tag",tag);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        context.startActivity(intent);
    }

}
