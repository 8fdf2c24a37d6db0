/*
 * Two-button dialog built from R.layout.permissiom_setting. onCreate inflates it through init, and
 * each button forwards a tap to the listener set with setConfirmListener. The first button calls
 * onEmailSend and the second calls onEmailUnSend.
 */
package com.fenvaro.tools.applock.bean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

public class PermissionSettingDialog  extends Dialog{
    private Context context;
    SendEmailListener sendEmailListener;
    TextView send;
    TextView unsend;
    SettingmenuSetting setting;
    private int times;
    public PermissionSettingDialog(Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.context = context;
        setting=new SettingmenuSetting(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }



    /**
     * Listeners are attached here, so setConfirmListener may be called before or after show; the
     * listener field is read only at tap time.
     */
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.permissiom_setting, null);
        setContentView(view);
        send = (TextView) view.findViewById(R.id.send);
        unsend = (TextView) view.findViewById(R.id.unsend);
        send.setOnClickListener(if_sent_click);
        unsend.setOnClickListener(if_sent_click);
    }
    /**
     * Chooses the callback by the id of the tapped view. If no listener is set, a tap has no
     * effect, and in both cases the dialog stays open unless the listener closes it.
     */
    View.OnClickListener if_sent_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.send:
                    if (sendEmailListener != null) {
                        sendEmailListener.onEmailSend();
                    }
                    break;
                case R.id.unsend:
                    if (sendEmailListener != null) {
                        sendEmailListener.onEmailUnSend();
                    }
                    break;
            }
        }
    };
    public void setConfirmListener(SendEmailListener sendEmailListener) {
        this.sendEmailListener = sendEmailListener;
    }



    public interface SendEmailListener {
        void onEmailSend();

        void onEmailUnSend();
    }
}
