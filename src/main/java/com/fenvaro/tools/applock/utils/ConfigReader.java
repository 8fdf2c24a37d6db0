/*
 * Holds a lock mode and two theme numbers behind getters; no code in this class assigns them, so
 * each reads 0. gerReader returns a shared instance, created lazily with the no-argument
 * constructor, so that instance has no context.
 */
package com.fenvaro.tools.applock.utils;

import android.content.Context;

/**
 * @Package com.fenvaro.tools.applock.utils
 */
public class ConfigReader {
    private static ConfigReader instance;
    Context context;
    int lock_mode;
    int theme_number ;
    int theme_pattern;

    public ConfigReader(){

    }

    public ConfigReader gerReader(){
        ConfigReader reader;
        if(instance==null){
            reader = new ConfigReader();
            instance = reader;
        }else{
            reader=instance;
        }
        return reader;
    }

    public ConfigReader(Context context) {
        this.context = context;
    }

    public int getLock_mode() {
        return lock_mode;
    }

    public int getTheme_number() {
        return theme_number;
    }

    public int getTheme_pattern() {
        return theme_pattern;
    }
}
