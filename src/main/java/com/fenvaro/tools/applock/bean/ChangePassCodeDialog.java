/*
 * Shows a dialog with two images and reports the picked lock mode to a registered listener: the
 * pattern image reports 1 and the number image reports 0.
 */
package com.fenvaro.tools.applock.bean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenvaro.tools.applock.R;

public class ChangePassCodeDialog extends Dialog {
    private Context context;
    ImageView iv_number;
    ImageView iv_pattern;
    LockModeChooseListener lockModeChooseListener;


    View.OnClickListener if_sent_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_pattern:
                    // Clicks before setConfirmListener are ignored, and the dialog stays open
                    // after a choice, so closing it is left to the listener.
                    if (lockModeChooseListener != null) {
                        lockModeChooseListener.onLockModeChoose(1);
                    }
                    break;
                case R.id.iv_number:
                    if (lockModeChooseListener != null) {
                        lockModeChooseListener.onLockModeChoose(0);
                    }
                    break;
            }
        }
    };

    public ChangePassCodeDialog(Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        // The layout is inflated with the constructor's context, and the image fields are only
        // assigned here, once onCreate runs when the dialog is first created.
        View view = LayoutInflater.from(context).inflate(R.layout.change_passcode_dialog_layout, null);
        setContentView(view);

        iv_number = (ImageView) view.findViewById(R.id.iv_number);
        iv_pattern = (ImageView) view.findViewById(R.id.iv_pattern);
        iv_number.setOnClickListener(if_sent_click);
        iv_pattern.setOnClickListener(if_sent_click);
    }

    public void setConfirmListener(LockModeChooseListener lockModeChooseListener) {
        this.lockModeChooseListener = lockModeChooseListener;
    }

    public interface LockModeChooseListener {
        void onLockModeChoose(int mode);
    }
}
