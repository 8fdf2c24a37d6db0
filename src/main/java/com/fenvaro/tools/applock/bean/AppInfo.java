/*
 * A plain mutable bean for one installed app. It is filled either all at once through the
 * four-argument constructor or field by field through the setters.
 */
package com.fenvaro.tools.applock.bean;

import android.graphics.drawable.Drawable;

/**
 * One installed app: icon, label, package name and version name.
 */
public class AppInfo {
    private Drawable app_icon;
    private String app_name;
    private String packagename;
    private String app_version;

    /**
     * Leaves every field null until the setters fill it, so readers of a bean built this way must
     * allow for nulls.
     */
    public AppInfo() {
    }

    public AppInfo(Drawable app_icon, String app_name, String packagename, String app_version) {
        this.app_icon = app_icon;
        this.app_name = app_name;
        this.packagename = packagename;
        this.app_version = app_version;
    }

    public Drawable getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(Drawable app_icon) {
        this.app_icon = app_icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
