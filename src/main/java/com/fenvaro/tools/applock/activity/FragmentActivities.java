package com.fenvaro.tools.applock.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenvaro.tools.applock.fragment.CapturedFragment;
import com.fenvaro.tools.applock.fragment.MainFragment;

/**
 * Shows the page named by the "tag" extra that FragmentControlUtil.setMainFragment passes:
 * "captured" shows CapturedFragment, any other tag ("main") MainFragment. Back finishes it.
 */
public class FragmentActivities extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = "captured".equals(getIntent().getStringExtra("tag"))
                ? new CapturedFragment() : new MainFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
