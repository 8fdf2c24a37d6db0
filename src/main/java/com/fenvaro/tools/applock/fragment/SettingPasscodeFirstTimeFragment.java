/*
 * Runs the first-time setup of an unlock pattern in two passes: the user draws a pattern of at
 * least four points, then draws again, and the pattern is saved only when the gesture view reports
 * true for the second drawing. The callbacks from GestureLockViewGroupFirst drive the flow.
 * onGestureEvent and the reset link keep status, isAgain and the view's answer and again flag in
 * step. On success the pattern string is stored under "passcode_pattern", "first" is set to 1 and
 * MainActivity is started.
 */
package com.fenvaro.tools.applock.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.activity.MainActivity;
import com.fenvaro.tools.applock.bean.GestureLockViewGroupFirst;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.util.List;

public class SettingPasscodeFirstTimeFragment extends BaseFragment {
    /**
     * Static, so getFragmentInstance hands back one instance for the whole process.
     */
    static Fragment fragment;
    private GestureLockViewGroupFirst mGestureLockViewGroup;
    TextView tv_reset;
    TextView tv2;

    private static final int STATUS_UNLOCK = 1;
    private static final int STATUS_SETTING = 2;
    private static final int STATUS_SETTING_AGAIN = 3;
    Boolean isAgain = false;
    private int status;
    FragmentTransaction fragmentTransaction;
    SettingmenuSetting setting;
    String mChoose1, mChoose2;

    @Override
    int setFragmentView() {
        return R.layout.first_lock_layout;
    }

    @Override
    void onViewCreate() {
        tv_reset = (TextView) getFragmentView().findViewById(R.id.tv_3);
        tv2 = (TextView) getFragmentView().findViewById(R.id.tv_2);
        // Setup begins in the first pass, and setview also hides the reset link for that pass.
        status = STATUS_SETTING;
        setview(status);
        fragmentTransaction = getFragmentManager().beginTransaction();
        setting = new SettingmenuSetting(getActivity());
        mChoose1 = "";
        mChoose2 = "";
        mGestureLockViewGroup = (GestureLockViewGroupFirst) getFragmentView().findViewById(R.id.id_gestureLockViewGroup);
        mGestureLockViewGroup.setVibrator(setting.getBoolean("vibration", true));
        // An answer is set before anything is drawn; the first accepted drawing replaces it
        // through setAnswer(ss).
        mGestureLockViewGroup.setAnswer(new int[]{
                1, 2, 3, 4, 5
        });
        mGestureLockViewGroup.setIfpattern(setting.getBoolean("invisiable_pattern"));
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset goes back to the first pass without touching the view's answer; because
                // isAgain is false again, the next drawing of four or more points overwrites that
                // answer.
                status = STATUS_SETTING;
                setview(status);
                isAgain = false;
                mGestureLockViewGroup.setAgain(isAgain);
            }
        });
        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroupFirst.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int cId) {
            }

            @Override
            public void onUnmatchedExceedBoundary() {
                //错误的次数不能大于5
                mGestureLockViewGroup.setUnMatchExceedBoundary(5);
            }

            @Override
            public void getPasscode(List<Integer> mChoose) {

            }

            @Override
            public void onGestureEvent(boolean b, List<Integer> mChoose) {
                // Drawings with fewer than four points are ignored, so status and isAgain stay as
                // they are.
                if (mChoose.size() >= 4) {
                    // The list's text form is what gets saved; for a standard Java list holding 1,
                    // 2, 5, 8 that is "[1, 2, 5, 8]".
                    String choose = mChoose.toString();
                    mChoose2 = choose;
                    // This check must stay above the isAgain switch below; swapped, the first
                    // drawing would set isAgain to true and could be saved in the same call.
                    if (b && isAgain) {
                        setting.setString("passcode_pattern", mChoose2);
                        setting.setInt("first", 1);
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                    }
                    if (!isAgain) {
                        // Copies the points into an int array so that the view's answer becomes
                        // this first drawing.
                        int[] ss = new int[mChoose.size()];
                        for (int i = 0; i < mChoose.size(); i++) {
                            ss[i] = mChoose.get(i);
                        }
                        status = STATUS_SETTING_AGAIN;
                        setview(status);
                        mGestureLockViewGroup.setAnswer(ss);
                        isAgain = true;
                        mGestureLockViewGroup.setAgain(isAgain);
                    }
                }
            }
        });
    }

    @Override
    String setTitle() {
        return getResources().getString(R.string.app_name);
    }

    /**
     * Any value other than the STATUS_ constants leaves the text as it is.
     */
    private void setview(int status) {
        switch (status) {
            case STATUS_UNLOCK:
                tv2.setText(getResources().getString(R.string.unlock));
                break;
            case STATUS_SETTING:
                tv2.setText(getResources().getString(R.string.least_point));
                tv_reset.setVisibility(View.GONE);
                break;
            case STATUS_SETTING_AGAIN:
                tv2.setText(getResources().getString(R.string.draw_again));
                tv_reset.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public Fragment getFragmentInstance() {
        if (fragment == null) {
            fragment = new SettingPasscodeFirstTimeFragment();
        }
        return fragment;
    }
}
