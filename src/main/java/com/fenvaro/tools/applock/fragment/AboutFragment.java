/*
 * Shows the app's installed version name under the header built by BaseFragment, with the search
 * button hidden, and hands out one shared instance through getFragmentInstance.
 */
package com.fenvaro.tools.applock.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;

public class AboutFragment extends BaseFragment {

    TextView tv_version_name;
    ImageButton ibtn_search;
    /**
     * Static, so every AboutFragment shares the instance that getFragmentInstance creates on its
     * first call.
     */
    static Fragment fragment;
    @Override
    int setFragmentView() {
        return R.layout.about_layout;
    }

    @Override
    void onViewCreate() {
        tv_version_name= (TextView) getFragmentView(). findViewById(R.id.tv_version_name);
        ibtn_search=(ImageButton) getFragmentView(). findViewById(R.id.iBtn_search);
        ibtn_search.setVisibility(View.GONE);

        // Looks up this app's own package, with flags 0 asking for no extra details. If
        // NameNotFoundException is thrown, the trace is printed and packageInfo stays null.
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packageInfo.versionName;
        tv_version_name.setText(version);
    }

    @Override
    String setTitle() {
        return getResources().getString(R.string.about);
    }

    @Override
    public Fragment getFragmentInstance() {
        if (fragment==null){
            fragment=new AboutFragment();
        }
        return fragment;
    }
}
