/*
 * Drives a four-digit numeric keypad screen that asks for a new passcode twice and stores it only
 * when both entries match. Digit and delete taps go through num_click into addPassCode, which
 * fills the passcode list and lights one indicator image per digit. The fourth digit hands the
 * list to savepasscode or matchpasscode, depending on status and on the stored value. The status
 * field picks the prompt through setview and moves to the second-entry step after the first entry.
 * After each full entry, resetdelay clears the list and the indicators 400 ms later, so the filled
 * dots stay visible briefly.
 */
package com.fenvaro.tools.applock.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.bean.SendEmainDialog;
import com.fenvaro.tools.applock.utils.FragmentControlUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.util.ArrayList;
import java.util.List;

public class PasscodeSettingFragment extends BaseFragment implements SendEmainDialog.SendEmailListener {
    /**
     * Status codes pick both the prompt shown by setview and, in addPassCode, whether a full entry
     * is saved or matched.
     */
    private static final int STATUS_UNLOCK = 1;
    private static final int STATUS_SETTING = 2;
    private static final int STATUS_SETTING_AGAIN = 3;
    /**
     * Static, so one cached instance is shared by every PasscodeSettingFragment;
     * getFragmentInstance fills it lazily.
     */
    static Fragment fragment;
    SendEmainDialog emailDialog;
    FragmentControlUtil fragmentControl;
    LinearLayout number_key;
    TextView tv_other, tips, tv_1;
    /**
     * Stored passcode in List.toString form, such as "[1, 2, 3, 4]", as written by savepasscode;
     * addPassCode reads it again when the fourth digit arrives.
     */
    String oldpasscode;
    /**
     * passcode is the entry in progress, passcode1 holds a copy of the first full entry, and
     * passcode2 holds the second entry for comparison.
     */
    List<Integer> passcode, passcode1, passcode2;
    SettingmenuSetting setting;
    /**
     * Handler bound to the thread that builds the fragment; resetdelay posts its delayed reset
     * here.
     */
    Handler handle = new Handler();
    View.OnClickListener send_email = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            emailDialog = new SendEmainDialog(getActivity());
            emailDialog.setConfirmListener(PasscodeSettingFragment.this);
            emailDialog.show();
        }
    };

    View.OnClickListener num_click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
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
                    // Any value above 9 takes the removal branch in addPassCode, so 10 acts as
                    // delete.
                    addPassCode(10);
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener other_click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FragmentManager fragmentManager = getFragmentManager();
            // Swaps the passcodesettings container's content for a new LockFragment; no back-stack
            // entry is added.
            fragmentManager.beginTransaction().replace(R.id.passcodesettings,new LockFragment()).commit();
        }
    };
    private TextView tv_num1, tv_num2, tv_num3, tv_num4, tv_num5, tv_num6, tv_num7,
            tv_num8, tv_num9, tv_num0, tv_delete, tv_forget;
    private ImageView iv1, iv2, iv3, iv4;
    private int status;

    @Override
    int setFragmentView() {
        return R.layout.passcode;
    }

    @Override
    void onViewCreate() {
        setting = new SettingmenuSetting(getActivity());
        // Cached at start; addPassCode re-reads the setting on each full entry, so later changes
        // are still picked up.
        oldpasscode = setting.getString("passcode_number");
        init();
        // The inherited menu button is reused as a back button with a back icon.
        imageButton_menu.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_back));
        imageButton_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void init() {
        fragmentControl = new FragmentControlUtil(getActivity().getSupportFragmentManager(),
                getActivity());
        this.number_key = (LinearLayout) getFragmentView().findViewById(
                R.id.number_key);
        ViewGroup.LayoutParams cs = number_key.getLayoutParams();
        WindowManager windowManager1 = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        int width1 = windowManager1.getDefaultDisplay().getWidth();
        // The keypad is made square, with its side equal to the screen width divided by the
        // number_width resource parsed as a double; for example, width 1080 and "1.5" give 720 by
        // 720.
        cs.width = (int) (width1 / Double.parseDouble(getResources().getString(
                R.string.number_width)));
        cs.height = cs.width;
        number_key.setLayoutParams(cs);
        tv_other = (TextView) getFragmentView().findViewById(R.id.tv_other);
        tv_other.setOnClickListener(other_click);
        tv_forget = (TextView) getFragmentView().findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(send_email);
        tips = (TextView) getFragmentView().findViewById(R.id.tips);
        tv_1 = (TextView) getFragmentView().findViewById(R.id.tv_1);
        // setview touches tv_1, tips and tv_forget, so they must be looked up before this call;
        // starting in the setting state sends the first full entry to savepasscode.
        status = STATUS_SETTING;
        setview(status);
        // The lists exist before the keypad listeners are attached below, so no tap can reach
        // addPassCode while they are null.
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

    private void setview(int statusUnlock) {
        // Only the unlock state shows the forget link.
        switch (statusUnlock) {
            case STATUS_UNLOCK:
                tv_1.setVisibility(View.INVISIBLE);
                tips.setText("Input an unlock passcode");
                tv_forget.setVisibility(View.VISIBLE);
                break;
            case STATUS_SETTING:
                tv_1.setVisibility(View.VISIBLE);
                tips.setText(getResources().getString(R.string.number_tip));
                tv_forget.setVisibility(View.GONE);
                break;
            case STATUS_SETTING_AGAIN:
                tv_1.setVisibility(View.VISIBLE);
                tips.setText(getResources().getString(R.string.passcode_again));
                tv_forget.setVisibility(View.GONE);
                break;

        }
    }

    private void addPassCode(int num) {
        if (num <= 9) {
            // Allows at most four digits; taps while the list is full, such as during the 400 ms
            // before reset, are ignored.
            if (passcode.size() <= 3) {
                passcode.add(num);
                if (passcode.size() == 1) {
                    iv1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code_on));
                } else if (passcode.size() == 2) {
                    iv2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code_on));
                } else if (passcode.size() == 3) {
                    iv3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code_on));
                } else if (passcode.size() == 4) {
                    iv4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code_on));
                    oldpasscode = setting.getString("passcode_number");
                    // An empty stored value or either setting state always leads to saving; only a
                    // non-empty stored value in the unlock state is matched.
                    if (oldpasscode.equals("") || status == STATUS_SETTING || status == STATUS_SETTING_AGAIN) {
                        savepasscode(passcode);
                    } else {
                        matchpasscode(oldpasscode,passcode);
                    }
                }
            }
        } else if (passcode.size() != 0) {
            if (this.passcode.size() == 1) {
                iv1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
            } else if (this.passcode.size() == 2) {
                iv2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
            } else if (this.passcode.size() == 3) {
                iv3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
            } else if (this.passcode.size() == 4) {
                iv4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
            }
            passcode.remove(this.passcode.size() - 1);
        }
    }

    private void matchpasscode(String oldpasscode, List<Integer> passcode) {
        // Compares string forms, so the stored value must match the list's toString exactly, such
        // as "[1, 2, 3, 4]". A match returns to the setting prompt, and both outcomes clear the
        // entry after the delay.
        if (oldpasscode.equals(passcode.toString())) {
            status = STATUS_SETTING;
            setview(status);
            resetdelay();
        } else {
            resetdelay();
        }

    }

    private void reset() {
        // Empties the current list before replacing it with a fresh one, so the entry starts over
        // from zero digits.
        passcode.clear();
        passcode = new ArrayList<Integer>();
        iv1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
        iv2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
        iv3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
        iv4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_password_icon_numeric_code));
    }

    private void savepasscode(List<Integer> passcode) {
        if (passcode1.size() == 0) {
            // Copies each element rather than keeping a reference, because reset later clears the
            // passcode list, which would also empty an alias.
            for (int i = 0; i < passcode.size(); i++) {
                passcode1.add(passcode.get(i));
            }
            tips.setText(getResources().getString(R.string.passcode_again));
            status = STATUS_SETTING_AGAIN;
            setview(status);
            resetdelay();
        } else {
            // Keeps a reference to the current entry; List.equals compares element by element in
            // order.
            passcode2 = passcode;
            if (passcode1.equals(passcode2)) {
                // Saved in toString form, the form matchpasscode compares against. lock_mode is
                // then set to 0 and the screen closes through back navigation.
                setting.setString("passcode_number", passcode2.toString());
                passcode1 = new ArrayList<Integer>();
                passcode2 = new ArrayList<Integer>();
                tips.setText(getResources().getString(R.string.number_tip));
                setting.setInt("lock_mode", 0);
                getActivity().onBackPressed();
            } else {
                // On a mismatch both entries are discarded and the flow restarts at the first
                // prompt.
                status = STATUS_SETTING;
                setview(status);
                passcode1 = new ArrayList<Integer>();
                passcode2 = new ArrayList<Integer>();
                resetdelay();
            }
        }

    }

    public void resetdelay() {
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task may run after the fragment is detached, when getResources would
                // throw, so reset runs only while the fragment is added.
                if (isAdded())
                    reset();
            }
        }, 400);
    }

    @Override
    String setTitle() {
        return getResources().getString(R.string.passcode_setting);
    }

    @Override
    public void onEmailSend() {
        // Both dialog callbacks only dismiss the dialog opened by send_email.
        emailDialog.dismiss();
    }

    @Override
    public void onEmailUnSend() {
        emailDialog.dismiss();
    }

    @Override
    public Fragment getFragmentInstance(){
        // Created on the first call; later calls return the same object, no matter which instance
        // they are made on.
        if (fragment == null)
            fragment = new PasscodeSettingFragment();
        return fragment;
    }
}
