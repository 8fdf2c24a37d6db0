/*
 * Confirmation dialog that shows the value stored under the "email" key of SettingmenuSetting. It
 * passes a tap on either button to the listener given to setConfirmListener: the send button calls
 * onEmailSend and the other calls onEmailUnSend.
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

public class SendEmainDialog extends Dialog{
    private Context context;
    SendEmailListener sendEmailListener;
    TextView send;
    TextView unsend;
    SettingmenuSetting setting;
    TextView tv_email_adress;
    private int times;
    public SendEmainDialog(Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.context = context;
        setting=new SettingmenuSetting(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }



    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.sendemail_diolog_layout, null);
        setContentView(view);
        tv_email_adress= (TextView) view.findViewById(R.id.email_address_text);
        // Read once when the dialog is created, so a value saved later appears only in a new
        // dialog instance.
        tv_email_adress.setText(setting.getString("email"));
        send = (TextView) view.findViewById(R.id.send);
        unsend = (TextView) view.findViewById(R.id.unsend);
        send.setOnClickListener(if_sent_click);
        unsend.setOnClickListener(if_sent_click);
    }
    /**
     * Routes by view id. Taps do nothing while no listener is set, and the dialog is never
     * dismissed here, so the listener must close it if needed.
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
    /**
     * Can be called before or after show, since the handler reads the field on each tap.
     */
    public void setConfirmListener(SendEmailListener sendEmailListener) {
        this.sendEmailListener = sendEmailListener;
    }



    public interface SendEmailListener {
        void onEmailSend();

        void onEmailUnSend();
    }
}
