/*
 * Dialog that shows one app's icon and name and reports which of its two buttons was tapped. The
 * icon and name setters only store values. init copies them into the views once during onCreate,
 * so the setters must be called before the dialog is first shown, and later calls do not refresh
 * the views. Button taps go to the listener given to setConfirmListener.
 */
package com.fenvaro.tools.applock.bean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

public class LockNewAppDialog extends Dialog {
    private Context context;
    SendEmailListener sendEmailListener;
    TextView send;
    TextView unsend;
    SettingmenuSetting setting;
    private int times;
    ImageView newapp_icon;
    TextView newapp_name;
    Drawable appicon;
    String newapp_namestring;

    public void setAppicon(Drawable appicon) {
        this.appicon = appicon;
    }

    public void setNewapp_namestring(String newapp_namestring) {
        this.newapp_namestring = newapp_namestring;
    }

    public LockNewAppDialog(Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.context = context;
        // Starts the name as an empty string, so without the setter the label shows no text.
        newapp_namestring="";
        setting=new SettingmenuSetting(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }



    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.lock_newapp_dialog, null);
        setContentView(view);
        newapp_name = (TextView) view.findViewById(R.id.newapp_name);
        newapp_icon = (ImageView) view.findViewById(R.id.newapp_icon);
        // appicon stays null if setAppicon was not called before onCreate, which leaves the image
        // empty.
        newapp_icon.setImageDrawable(appicon);
        newapp_name.setText(newapp_namestring);
        send = (TextView) view.findViewById(R.id.send);
        unsend = (TextView) view.findViewById(R.id.unsend);
        send.setOnClickListener(if_sent_click);
        unsend.setOnClickListener(if_sent_click);

    }
    /**
     * One handler serves both buttons and picks the callback by view id. With no listener set, a
     * tap does nothing, and neither branch dismisses the dialog, so closing it is up to the
     * listener.
     */
    View.OnClickListener if_sent_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.send:
                    if (sendEmailListener != null) {
                        sendEmailListener.onAppLock();
                    }
                    break;
                case R.id.unsend:
                    if (sendEmailListener != null) {
                        sendEmailListener.onCancle();
                    }
                    break;
            }
        }
    };
    public void setConfirmListener(SendEmailListener sendEmailListener) {
        this.sendEmailListener = sendEmailListener;
    }



    public interface SendEmailListener {
        void onAppLock();
        void onCancle();

    }
}
