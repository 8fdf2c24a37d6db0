/*
 * Shows a pattern unlock screen: it loads the stored pattern into a GestureLockViewGroupToLock as
 * its answer and opens MainActivity when that view reports a matched gesture. onViewCreate does
 * all setup in order, looking up the labels, applying the unlock-state text through setview,
 * reading the vibration and invisible-pattern settings, parsing the stored pattern, then attaching
 * the gesture listener. The forgot link tv3 opens a Google account chooser or the email dialog,
 * and the dialog callbacks close it.
 */
package com.fenvaro.tools.applock.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.activity.MainActivity;
import com.fenvaro.tools.applock.bean.GestureLockViewGroupToLock;
import com.fenvaro.tools.applock.bean.GmainAccountDialog;
import com.fenvaro.tools.applock.bean.SendEmainDialog;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.util.List;

public class ToLockPattern extends BaseFragment implements SendEmainDialog.SendEmailListener {
    private GestureLockViewGroupToLock mGestureLockViewGroup;
    String mChoose1;
    String mChoose2;
    TextView tv1, tv2, tv3;
    SettingmenuSetting setting;
    SendEmainDialog emailDialog;
    private static final int STATUS_UNLOCK = 1;
    private static final int STATUS_SETTING = 2;
    private static final int STATUS_SETTING_AGAIN = 3;
    private int status;
    ImageButton iBtn_search;

    /**
     * Shared by every instance of this class through getFragmentInstance.
     */
    static Fragment fragment;


    @Override
    int setFragmentView() {
        return R.layout.tolockpatternlayout;
    }

    @Override
    void onViewCreate() {
        // The back area and menu button from BaseFragment are made unclickable, so taps on them do
        // nothing on this screen.
        rly_back.setClickable(false);
        imageButton_menu.setClickable(false);
        iBtn_search = (ImageButton) getFragmentView().findViewById(R.id.iBtn_search);
        iBtn_search.setVisibility(View.GONE);
        tv1 = (TextView) getFragmentView().findViewById(R.id.tv_1);
        tv2 = (TextView) getFragmentView().findViewById(R.id.tv_2);
        tv3 = (TextView) getFragmentView().findViewById(R.id.tv_3);
        tv3.setVisibility(View.GONE);
        tv3.setOnClickListener(send_email);
        setting = new SettingmenuSetting(getActivity());
        // The screen starts in STATUS_UNLOCK. setview() needs tv1, tv2 and tv3 looked up first.
        status = STATUS_UNLOCK;
        setview(status);
        mChoose1 = "";
        mChoose2 = "";
        mGestureLockViewGroup = (GestureLockViewGroupToLock) getFragmentView()
                .findViewById(R.id.id_gestureLockViewGroup);
        // Vibration falls back to true when the setting has no value.
        mGestureLockViewGroup.setVibrator(setting.getBoolean("vibration", true));
        mGestureLockViewGroup.setIfpattern(setting.getBoolean("invisiable_pattern"));
        // Stored pattern is a list string such as "[1, 2, 3]"
        String[] ss = setting.getString("passcode_pattern").replace("[","").replaceAll("]","").replaceAll(" ","").split(",");
        // Each comma-separated piece must parse as an int, so "[1, 2, 3]" becomes {1, 2, 3}; a
        // piece with any other text makes parseInt throw NumberFormatException.
        int[] myPasscode = new int[ss.length];
        for(int i=0;i<ss.length;i++){
            myPasscode[i]=Integer.parseInt(ss[i]);
        }
        mGestureLockViewGroup.setAnswer(myPasscode);
        mGestureLockViewGroup
                .setOnGestureLockViewListener(new GestureLockViewGroupToLock.OnGestureLockViewListener() {

                    @Override
                    public void onUnmatchedExceedBoundary() {

                    }


                    @Override
                    public void onBlockSelected(int cId) {

                    }

                    @Override
                    public void onGestureEvent(boolean matched) {
                        // Only a match acts; a failed gesture leaves the screen as it is.
                        if (matched) {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void getPasscode(List<Integer> mChoose) {
                        if (mChoose.size() < 4) {
                        }

                    }
                });
    }





    @Override
    String setTitle() {
        return getResources().getString(R.string.app_name);
    }

    View.OnClickListener send_email = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An empty stored email leads to a chooser built from the device's Google accounts;
            // any other value opens the email dialog with this fragment as its listener.
            if (setting.getString("email").equals("") && !setting.getString("email").equals(null)) {
                Account[] me = AccountManager.get(getActivity()).getAccountsByType("com.google");
                GmainAccountDialog gmailDialog = new GmainAccountDialog(getActivity(), me);
                gmailDialog.show();
            } else {
                emailDialog = new SendEmainDialog(getActivity());
                emailDialog.setConfirmListener(ToLockPattern.this);
                emailDialog.show();


            }
        }
    };

    @Override
    public void onEmailSend() {
        // Both email dialog callbacks only close the dialog that send_email created.
        emailDialog.dismiss();

    }

    @Override
    public void onEmailUnSend() {
        emailDialog.dismiss();
    }

    /**
     * In the unlock state the forgot link tv3 is shown and tv1 hidden; both setting states show
     * tv1, hide tv3 and differ only in tv2's prompt.
     */
    private void setview(int statusUnlock) {
        switch (statusUnlock) {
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
    public Fragment getFragmentInstance(){
        // Created on first call and kept in the static field, so later calls return the same
        // fragment.
        if(fragment == null){
            fragment = new ToLockPattern();
        }
        return fragment;
    }

}
