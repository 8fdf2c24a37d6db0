/*
 * Wraps the "Setting" preference file with typed getters and setters, and each setter commits at
 * once. The two button helpers read a boolean switch, show the on or off background and, when
 * toggling, store the flipped value. "relock" and "vibration" default to true while every other
 * key defaults to false, so both helpers apply the same defaults.
 */
package com.fenvaro.tools.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageButton;

import com.fenvaro.tools.applock.R;

public class SettingmenuSetting {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;
    static String tag="Setting";
    public SettingmenuSetting(Context context){
        sharedPreferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        editor=sharedPreferences.edit();
        this.context=context;
    }


    //String
    public void setString(String strTag,String data){
        editor.putString(strTag,data).commit();
    }
    public String getString(String key){
        // A missing key returns "" rather than null.
        return sharedPreferences.getString(key,"");
    }

    //boolean
    public void setBoolean(String strTag,Boolean data){
        editor.putBoolean(strTag,data).commit();
    }
    //初始化默认值为false
    public Boolean getBoolean(String key){
        return sharedPreferences.getBoolean(key,false);
    }

    //自定义设置默认值是true还是false
    public Boolean getBoolean(String key,Boolean defalutboolean){
        return sharedPreferences.getBoolean(key,defalutboolean);
    }

    //Int
    public void setInt(String key,int value){
        editor.putInt(key,value).commit();
    }
    //得到Int
    public int getInt(String key){
        // A missing key returns 0.
        int value =sharedPreferences.getInt(key,0);
        return value;
    }

    public int getInt(String key,int defalutdata){
        int value =sharedPreferences.getInt(key,defalutdata);
        return value;
    }

    //切换并保存开关状态，同时改变button背景
    public void toogleClick(String sharetag, ImageButton btn) {
        // Example: on a fresh install "relock" is missing, so it reads true, shows the off image
        // and stores false. A missing "allow" instead reads false, shows the on image and stores
        // true.
        if(sharetag.equals("relock")||sharetag.equals("vibration")){
            if(getBoolean(sharetag,true)){
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_turn_off));
                setBoolean(sharetag,false);
            }else{
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_turn_on));
                setBoolean(sharetag,true);
            }
        }else{
            if(getBoolean(sharetag)){
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_turn_off));
                setBoolean(sharetag,false);
            }else{
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_turn_on));
                setBoolean(sharetag,true);
            }
        }
    }

    //根据开关状态改变button背景
    public void initTogglebtn(String sharetag, ImageButton btn) {

        // Uses the same defaults as toogleClick, so the image shown matches the state the next
        // toggle will flip.
        if(sharetag.equals("relock")||sharetag.equals("vibration")){
            if(getBoolean(sharetag,true)){
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_turn_on));
            }else{
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_turn_off));
            }
        }else{
            if(getBoolean(sharetag)){
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_turn_on));
            }else{
                btn.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.setting_button_turn_off));
            }
        }
    }
}
