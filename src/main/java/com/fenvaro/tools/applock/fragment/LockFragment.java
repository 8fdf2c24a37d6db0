/*
 * Lets the user set a new gesture passcode on a pattern grid. The pattern must be drawn twice, the
 * same both times and with at least four points, before it is saved. onViewCreate wires the
 * labels, the back button and the grid, loads the stored pattern into the grid as its answer, and
 * registers a listener whose callbacks move a small status machine forward. setview redraws the
 * labels for each status. Two links either swap in another settings fragment or open an email
 * dialog whose callbacks only dismiss it.
 */
package com.fenvaro.tools.applock.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.bean.GestureLockViewGroupSetting;
import com.fenvaro.tools.applock.bean.SendEmainDialog;
import com.fenvaro.tools.applock.utils.FragmentControlUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.util.List;

public class LockFragment extends BaseFragment implements SendEmainDialog.SendEmailListener {
    TextView tv_other;
    TextView tv3;
    String mChoose1;
    String mChoose2;
    /**
     * Static, so one instance is shared by every LockFragment and is handed out by
     * getFragmentInstance.
     */
    static Fragment fragment;
    private static final int STATUS_UNLOCK = 1;
    private static final int STATUS_SETTING = 2;
    private static final int STATUS_SETTING_AGAIN = 3;
    /**
     * Current step, one of the STATUS_ values; each change is followed by setview so the labels
     * match it.
     */
    private int status;
    SettingmenuSetting setting;
    private GestureLockViewGroupSetting mGestureLockViewGroup;
    TextView tv2;
    TextView tv1;
    FragmentControlUtil fragmentControl;

    SendEmainDialog emailDialog;
    @Override
    int setFragmentView() {
        return R.layout.lock_layout;
    }

    @Override
    void onViewCreate() {
        fragmentControl = new FragmentControlUtil(getActivity().getSupportFragmentManager(), getActivity());
        tv_other = (TextView) getFragmentView().findViewById(R.id.tv_other);
        tv_other.setOnClickListener(other_click);
        tv1 = (TextView) getFragmentView().findViewById(R.id.tv_1);
        tv2 = (TextView) getFragmentView().findViewById(R.id.tv_2);
        tv3 = (TextView) getFragmentView().findViewById(R.id.tv_3);
        tv3.setOnClickListener(send_email);
        setting = new SettingmenuSetting(getActivity());
        // The screen opens in the first drawing step, whatever pattern is already stored.
        status = STATUS_SETTING;
        setview(status);
        // Empty strings mark that no first drawing has been captured yet, which the listener tests
        // before storing a draw.
        mChoose1 = "";
        mChoose2 = "";

        imageButton_menu.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_back));
        imageButton_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        mGestureLockViewGroup = (GestureLockViewGroupSetting) getFragmentView().findViewById(R.id.id_gestureLockViewGroup);
        // The stored pattern has the List.toString form written below, e.g. "[1, 5, 9, 6]".
        // Stripping brackets and spaces gives "1,5,9,6", which splits and parses to {1, 5, 9, 6}.
        // The value must be a non-empty comma list, or parseInt throws NumberFormatException.
        String str = setting.getString("passcode_pattern");
        str = str.replace("[", "");
        str = str.replace("]", "");
        str = str.replaceAll(" ","");
        String[] ss = str.split(",");
        int[] myPasscode = new int[ss.length];
        for (int i = 0; i < ss.length; i++) {
            myPasscode[i] = Integer.parseInt(ss[i]);
        }
        mGestureLockViewGroup.setAnswer(myPasscode);
        mGestureLockViewGroup.setVibrator(setting.getBoolean("vibration", true));
        mGestureLockViewGroup.setOnGestureLockViewSettingListener(new GestureLockViewGroupSetting.OnGestureLockViewSettingListener() {
            @Override
            public void getPasscode(List<Integer> mChoose) {
                // Draws of fewer than four points are ignored and leave both the status and the
                // first drawing unchanged.
                if (mChoose.size() >= 4) {
                    if (status != STATUS_UNLOCK) {
                        String list = mChoose.toString();
                        // First drawing: keep it and ask for the same pattern again.
                        if (mChoose1.equals(null) || mChoose1.equals("")) {
                            mChoose1 = list;
                            if (status == STATUS_SETTING) {
                                status = STATUS_SETTING_AGAIN;
                                setview(status);
                            }
                        } else {
                            mChoose2 = list;
                            // The two drawings are compared as their toString text, so the order
                            // of points matters. A match saves the pattern, sets lock_mode to 1
                            // and leaves the screen; a mismatch restarts from the first step.
                            if (mChoose1.equals(mChoose2)) {
                                setting.setString("passcode_pattern", mChoose2);
                                setting.setInt("lock_mode", 1);
                                getActivity().onBackPressed();
                            } else {
                                status = STATUS_SETTING;
                                setview(status);
                            }
                            // Cleared on both outcomes so the next draw is taken as a new first
                            // drawing.
                            mChoose1 = "";
                            mChoose2 = "";

                        }
                    }
                }

            }



            @Override
            public void onUnmatchedExceedBoundary() {
                mGestureLockViewGroup.setUnMatchExceedBoundary(5);
            }

            @Override
            public void onBlockSelected(int cId) {
            }

            @Override
            public void onGestureEvent(boolean matched) {
                // Acts only in the unlock step: a matching draw moves on to setting a new pattern,
                // and a mismatch changes nothing.
                if (matched && status == STATUS_UNLOCK) {
                    status = STATUS_SETTING;
                    setview(status);
                } else if (!matched && status == STATUS_UNLOCK) {
                }
            }
        });


    }

    @Override
    String setTitle() {
        return getResources().getString(R.string.passcode_setting);
    }

    @Override
    public void onEmailSend() {
        // Both dialog outcomes only close it; emailDialog is set by the send_email click before
        // either callback can arrive.
        emailDialog.dismiss();
    }

    @Override
    public void onEmailUnSend() {
        emailDialog.dismiss();
    }

    View.OnClickListener other_click = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            FragmentManager fragmentManager=getFragmentManager();
            // Replaces whatever sits in the passcodesettings container with a new
            // PasscodeSettingFragment, without adding the change to the back stack.
            fragmentManager.beginTransaction() .replace(R.id.passcodesettings, new PasscodeSettingFragment()).commit();
        }
    };
    View.OnClickListener send_email =new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            emailDialog = new SendEmainDialog(getActivity());
            emailDialog.setConfirmListener(LockFragment.this);
            emailDialog.show();

        }
    };

    /**
     * Maps each STATUS_ value to label text. The email link tv3 is shown only in the unlock step.
     */
    private void setview(int status) {
        switch (status) {
            case STATUS_UNLOCK:
                tv1.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.VISIBLE);
                tv2.setText(getResources().getString(R.string.unlock));
                break;
            case STATUS_SETTING:
                tv1.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv2.setText(getResources().getString(R.string.least_point));
                break;
            case STATUS_SETTING_AGAIN:
                tv1.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv2.setText(getResources().getString(R.string.draw_again));
                break;
        }
    }

    @Override
    public Fragment getFragmentInstance() {
        // Creates the shared instance on the first call and returns that same one on every later
        // call.
        if (fragment == null) {
            fragment = new LockFragment();
        }
        return fragment;
    }
}
