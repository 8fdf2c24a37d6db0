/*
 * Lets the user pick a count from 1 to 4 with four image buttons and hands the chosen count to a
 * listener when the confirm area is clicked. The constructor loads the stored count from
 * SettingmenuSetting under the key "times", writing 1 first if it reads 0. init then highlights
 * the matching button. Clicking a button updates times and the highlights in memory only; nothing
 * here writes the choice back to the settings.
 */
package com.fenvaro.tools.applock.bean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.util.ArrayList;
import java.util.List;

public class ConfirmDialog extends Dialog {
    private Context context;
    ConfirmListener confirmListener;
    RelativeLayout ly_comfirm;
    private ImageButton ibtn_onetimes, ibtn_twicetimes, ibtn_threetimes, ibtn_fourtimes;
    /**
     * Built from getContext() during field initialization, which runs after the Dialog super
     * constructor, so the context is already set.
     */
    private SettingmenuSetting setting = new SettingmenuSetting(getContext());
    private List<ImageButton> ibtnList = new ArrayList<ImageButton>();
    /**
     * Currently selected count, 1 to 4; init uses it as the list index times - 1.
     */
    private int times;

    View.OnClickListener times_choose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ibtn_onetimes:
                    chooseTimes(ibtn_onetimes, 1);
                    break;
                case R.id.ibtn_twicetimes:
                    chooseTimes(ibtn_twicetimes, 2);
                    break;
                case R.id.ibtn_threetimes:
                    chooseTimes(ibtn_threetimes, 3);
                    break;
                case R.id.ibtn_fourtimes:
                    chooseTimes(ibtn_fourtimes, 4);
                    break;
            }
        }
    };

    public ConfirmDialog(Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.context = context;
        // A stored 0 is treated as no saved value and replaced with 1, so times is at least 1 when
        // init indexes the list.
        if (setting.getInt("times") == 0) {
            setting.setInt("times", 1);
        }
        times = setting.getInt("times");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.count_setting_diolog_layout, null);
        setContentView(view);
        ibtn_onetimes = (ImageButton) view.findViewById(R.id.ibtn_onetimes);
        ibtn_twicetimes = (ImageButton) view.findViewById(R.id.ibtn_twicetimes);
        ibtn_threetimes = (ImageButton) view.findViewById(R.id.ibtn_threetimes);
        ibtn_fourtimes = (ImageButton) view.findViewById(R.id.ibtn_fourtimes);

        ly_comfirm = (RelativeLayout) view.findViewById(R.id.ly_comfirm);

        // List order must follow the counts 1 to 4 because the initial highlight uses index times
        // - 1; a stored count of 3 marks ibtn_threetimes at index 2.
        ibtnList.add(ibtn_onetimes);
        ibtnList.add(ibtn_twicetimes);
        ibtnList.add(ibtn_threetimes);
        ibtnList.add(ibtn_fourtimes);
        Log.e("btnlist", "" + ibtnList.size());

        // Only the stored button gets the picked image here; the other buttons keep whatever
        // background the layout gives them.
        ibtnList.get(times - 1).setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_pick_on));
        ibtn_onetimes.setOnClickListener(times_choose);
        ibtn_twicetimes.setOnClickListener(times_choose);
        ibtn_threetimes.setOnClickListener(times_choose);
        ibtn_fourtimes.setOnClickListener(times_choose);

        ly_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current times is sent, which is the stored value if no button was clicked;
                // the dialog is not dismissed here.
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(times);
                }
            }
        });

    }

    private void chooseTimes(ImageButton ibtn_onetimes, int times) {
        // Compares by reference with each listed button: the match gets the picked image and sets
        // this.times, and every other button gets the unselected image. The parameter shadows the
        // field of the same name, so any of the four buttons can be passed.
        for (int i = 0; i < ibtnList.size(); i++) {
            if (ibtn_onetimes == ibtnList.get(i)) {
                this.times = times;
                ibtn_onetimes.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_pick_on));
            } else {
                ibtnList.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_no_select));
            }
        }
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onConfirmClick(int times);
    }
}
