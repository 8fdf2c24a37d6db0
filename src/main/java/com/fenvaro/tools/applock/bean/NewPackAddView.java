package com.fenvaro.tools.applock.bean;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;

/**
 * Full-screen guide overlay that callers add to the WindowManager: a dimmed layer with the
 * usage-access hint. The package string of the broadcast that caused it is not shown.
 */
public class NewPackAddView extends TextView {

    public NewPackAddView(Context context, String packname) {
        super(context);
        setBackgroundColor(0x99000000);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText(R.string.perssiom_tips);
    }
}
