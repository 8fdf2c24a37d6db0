/*
 * Shows a four-digit numeric unlock screen and opens MainActivity when the typed digits match the
 * passcode stored under "passcode_number" in SettingmenuSetting. Keypad clicks go through
 * num_click to addPassCode, which grows or shrinks the shared passcode list and lights iv1 to iv4
 * to match its length. The fourth digit triggers matchpasscode, and resetdelay clears the entry
 * 400 ms later whether or not it matched. The forgot-passcode link opens either a Google account
 * chooser or the email dialog, and this class's dialog callbacks close that dialog.
 */
package com.fenvaro.tools.applock.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.activity.MainActivity;
import com.fenvaro.tools.applock.bean.GmainAccountDialog;
import com.fenvaro.tools.applock.bean.SendEmainDialog;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.util.ArrayList;
import java.util.List;

public class ToLockNumber extends BaseFragment implements SendEmainDialog.SendEmailListener {
    private static final int STATUS_UNLOCK = 1;
    private static final int STATUS_SETTING = 2;
    private static final int STATUS_SETTING_AGAIN = 3;
    /**
     * Digits typed so far, in order; addPassCode keeps it at most four long, and matchpasscode
     * compares its toString() form with the stored value.
     */
    List<Integer> passcode;
    List<Integer> passcode1;
    List<Integer> passcode2;

    LinearLayout number_key;
    TextView tips, tv_1;
    private TextView tv_num0, tv_num1, tv_num2, tv_num3, tv_num4, tv_num5, tv_num6, tv_num7, tv_num8, tv_num9,
            tv_delete, tv_forget,tv_other;
    SettingmenuSetting setting;
    SendEmainDialog emailDialog;
    private ImageView iv1, iv2, iv3, iv4;
    /**
     * Current screen mode, one of the STATUS_ constants; setview() picks labels and link
     * visibility from it.
     */
    private int status;
    /**
     * Stored passcode string, read once in onViewCreate and read again in addPassCode each time a
     * fourth digit is entered.
     */
    String oldpasscode;
    /**
     * Bound to the looper of the thread that builds the fragment; resetdelay posts its clearing
     * step here.
     */
    Handler handle = new Handler();
    ImageButton iBtn_search;
    /**
     * Shared by every instance of this class through getFragmentInstance, which creates it on
     * first use and returns the same object afterwards.
     */
    static Fragment fragment;


    @Override
    int setFragmentView() {
        return R.layout.passcode_setting_fragment;
    }

    @Override
    void onViewCreate() {

        setting = new SettingmenuSetting(getActivity());
        oldpasscode = setting.getString("passcode_number");
        init();
    }

    private void init() {
        // The back area and menu button from BaseFragment are made unclickable, so taps on them do
        // nothing on this screen.
        rly_back.setClickable(false);
        imageButton_menu.setClickable(false);
        imageButton_menu.setFocusable(false);

        // Keypad is sized as a square, relative to the screen width
        number_key = (LinearLayout) getFragmentView().findViewById(R.id.number_key);
        ViewGroup.LayoutParams cs = number_key.getLayoutParams();
        WindowManager windowManager1 = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int x = windowManager1.getDefaultDisplay().getWidth();
        // Width is the screen width divided by a number read from a string resource, e.g. 1080 px
        // and "1.5" give 720 px, and the height is then set equal to it.
        cs.width = (int) (x / Double.parseDouble(getResources().getString(R.string.number_width)));
        cs.height = cs.width;
        number_key.setLayoutParams(cs);

        iBtn_search = (ImageButton) getFragmentView().findViewById(R.id.iBtn_search);
        iBtn_search.setVisibility(View.GONE);
        tv_other = (TextView) getFragmentView().findViewById(R.id.tv_other);
        tv_forget = (TextView) getFragmentView().findViewById(R.id.tv_forget);
        tv_forget.setVisibility(View.GONE);
        tv_forget.setOnClickListener(send_email);
        tips = (TextView) getFragmentView().findViewById(R.id.tips);
        tv_1 = (TextView) getFragmentView().findViewById(R.id.tv_1);
        // The screen starts in STATUS_UNLOCK. setview() must run after tips, tv_1, tv_forget and
        // tv_other are looked up, because it touches all of them.
        status = STATUS_UNLOCK;
        setview(status);
        passcode = new ArrayList<Integer>();
        passcode1 = new ArrayList<Integer>();
        passcode2 = new ArrayList<Integer>();
        tv_num0 = (TextView) getFragmentView().findViewById(R.id.tv_num0);
        tv_num1 = (TextView) getFragmentView().findViewById(R.id.tv_num1);
        tv_num2 = (TextView) getFragmentView().findViewById(R.id.tv_num2);
        tv_num3 = (TextView) getFragmentView().findViewById(R.id.tv_num3);
        tv_num4 = (TextView) getFragmentView().findViewById(R.id.tv_num4);
        tv_num5 = (TextView) getFragmentView().findViewById(R.id.tv_num5);
        tv_num6 = (TextView) getFragmentView().findViewById(R.id.tv_num6);
        tv_num7 = (TextView) getFragmentView().findViewById(R.id.tv_num7);
        tv_num8 = (TextView) getFragmentView().findViewById(R.id.tv_num8);
        tv_num9 = (TextView) getFragmentView().findViewById(R.id.tv_num9);
        tv_delete = (TextView) getFragmentView().findViewById(R.id.tv_delete);

        tv_num0.setOnClickListener(num_click);
        tv_num1.setOnClickListener(num_click);
        tv_num2.setOnClickListener(num_click);
        tv_num3.setOnClickListener(num_click);
        tv_num4.setOnClickListener(num_click);
        tv_num5.setOnClickListener(num_click);
        tv_num6.setOnClickListener(num_click);
        tv_num7.setOnClickListener(num_click);
        tv_num8.setOnClickListener(num_click);
        tv_num9.setOnClickListener(num_click);
        tv_delete.setOnClickListener(num_click);
        iv1 = (ImageView) getFragmentView().findViewById(R.id.iv1);
        iv2 = (ImageView) getFragmentView().findViewById(R.id.iv2);
        iv3 = (ImageView) getFragmentView().findViewById(R.id.iv3);
        iv4 = (ImageView) getFragmentView().findViewById(R.id.iv4);
    }


    /**
     * Only labels and the forgot link change here; the keypad and the typed digits are left as
     * they are.
     */
    private void setview(int statusUnlock) {
        switch (statusUnlock) {
            case STATUS_UNLOCK:
                tv_1.setVisibility(View.INVISIBLE);
                tips.setText("Input an unlock passcode");
                tv_forget.setVisibility(View.VISIBLE);
                tv_other.setVisibility(View.GONE);
                break;
            case STATUS_SETTING:
                tv_1.setVisibility(View.VISIBLE);
                tv_1.setText(getResources().getString(R.string.inputpassword));
                tips.setText(getResources().getString(R.string.number_tip));
                tv_forget.setVisibility(View.GONE);
                tv_other.setVisibility(View.GONE);
                break;
            case STATUS_SETTING_AGAIN:
                tv_1.setVisibility(View.VISIBLE);
                // This state leaves tv_1's text and tv_other's visibility as the previous state
                // set them.
                tips.setText(getResources().getString(R.string.passcode_again));
                tv_forget.setVisibility(View.GONE);
                break;
        }
    }

    View.OnClickListener send_email = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An empty stored email leads to a chooser built from the device's Google accounts in
            // AccountManager; any other value opens the email dialog with this fragment as its
            // listener.
            if (setting.getString("email").equals("") && !setting.getString("email").equals(null)) {
                Account[] me = AccountManager.get(getActivity()).getAccountsByType("com.google");
                GmainAccountDialog gmailDialog = new GmainAccountDialog(getActivity(), me);
                gmailDialog.show();
            } else {
                emailDialog = new SendEmainDialog(getActivity());
                emailDialog.setConfirmListener(ToLockNumber.this);
                emailDialog.show();

            }
        }
    };
    View.OnClickListener num_click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each keypad view maps to its digit; the delete key sends 10, which addPassCode
            // treats as a delete because it is above 9.
            int vid = v.getId();
            switch (vid) {
                case R.id.tv_num1:
                    addPassCode(1);
                    break;
                case R.id.tv_num2:
                    addPassCode(2);
                    break;
                case R.id.tv_num3:
                    addPassCode(3);
                    break;
                case R.id.tv_num4:
                    addPassCode(4);
                    break;
                case R.id.tv_num5:
                    addPassCode(5);
                    break;
                case R.id.tv_num6:
                    addPassCode(6);
                    break;
                case R.id.tv_num7:
                    addPassCode(7);
                    break;
                case R.id.tv_num8:
                    addPassCode(8);
                    break;
                case R.id.tv_num9:
                    addPassCode(9);
                    break;
                case R.id.tv_num0:
                    addPassCode(0);
                    break;
                case R.id.tv_delete:
                    addPassCode(10);
                    break;
            }
        }
    };

    // Digits 0-9 append to the passcode; 10 deletes the last digit
    private void addPassCode(int num) {
        if (num <= 9) {
            // Only four digits are taken; after the fourth, further digit presses are ignored
            // until reset() empties the list.
            if (passcode.size() <= 3) {
                passcode.add(num);
                // The dot that lights matches the new length, e.g. a second digit turns on iv2.
                if (passcode.size() == 1) {
                    iv1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code_on));
                } else if (passcode.size() == 2) {
                    iv2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code_on));
                } else if (passcode.size() == 3) {
                    iv3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code_on));

                } else if (passcode.size() == 4) {
                    iv4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code_on));
                    // Re-reading the setting here means a passcode changed since the view was
                    // created is still the one checked.
                    oldpasscode = setting.getString("passcode_number");
                    matchpasscode(oldpasscode, passcode);
                }
            }
        } else {
            // Delete on an empty entry does nothing. Otherwise the dot for the current length is
            // dimmed before the last digit is removed, e.g. with three digits iv3 goes off and the
            // list drops to two.
            if (passcode.size() != 0) {
                if (passcode.size() == 1) {
                    iv1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
                } else if (passcode.size() == 2) {
                    iv2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
                } else if (passcode.size() == 3) {
                    iv3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
                } else if (passcode.size() == 4) {
                    iv4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
                }
                passcode.remove(passcode.size() - 1);

            }

        }

    }

    private void matchpasscode(String oldpasscode, List<Integer> passcode) {
        // ArrayList.toString() yields a form like "[1, 2, 3, 4]", so the stored value must be in
        // that exact format, spaces included, for a match.
        if (oldpasscode.equals(passcode.toString())) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            // Both outcomes clear the entry after a delay, so the fourth dot stays lit briefly
            // before all four dim.
            resetdelay();

        } else {
            resetdelay();

        }
    }

    private void reset() {
        passcode.clear();
        // A new list replaces the cleared one; passcode is the list addPassCode reads and writes.
        passcode = new ArrayList<Integer>();
        iv1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
        iv2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
        iv3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
        iv4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));

    }

    public void resetdelay() {
        // The reset runs 400 ms later on handle; isAdded() skips it once the fragment is no longer
        // attached, since reset() calls getResources(), which needs an attached activity.
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isAdded())
                    reset();
            }
        }, 400);

    }


    @Override
    String setTitle() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void onEmailSend() {
        // Both email dialog callbacks only close the dialog that send_email created.
        emailDialog.dismiss();

    }

    @Override
    public void onEmailUnSend() {
        emailDialog.dismiss();
    }

    @Override
    public  Fragment getFragmentInstance(){
        // Created on first call and kept in the static field, so later calls return the same
        // fragment.
        if(fragment == null){
            fragment = new ToLockNumber();
        }
        return fragment;
    }

}
