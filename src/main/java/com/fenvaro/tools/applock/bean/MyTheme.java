/*
 * Value object that describes one theme as a set of int values plus a chosen flag. It is built
 * through three constructors of decreasing length and changed through setters.
 */
package com.fenvaro.tools.applock.bean;

public class MyTheme {

    /**
     * All three constructors assign id, resouseId and choose.
     */
    private int id;
    private int resouseId;
    private boolean choose;
    private int theme_background;
    private int icon_on;
    private int icon;
    private int icon_up;

    /**
     * Full form, and the only constructor that sets alpa, line_color and line_size.
     */
    public MyTheme(int id, int resouseId, boolean choose, int theme_background, int icon_on, int icon, int icon_up, int alpa, int line_color, int line_size) {
        this.id = id;
        this.resouseId = resouseId;
        this.choose = choose;
        this.theme_background = theme_background;
        this.icon_on = icon_on;
        this.icon = icon;
        this.alpa=alpa;
        this.line_color=line_color;
        this.line_size=line_size;
        this.icon_up=icon_up;
    }

    /**
     * Declared among the methods; like line_color and line_size below, it is set only by the
     * ten-argument constructor or its setter.
     */
    private int alpa;

    /**
     * Leaves alpa, line_color and line_size at 0, since it does not assign them.
     */
    public MyTheme(int id, int resouseId, boolean choose, int theme_background, int icon_on, int icon, int icon_up) {
        this.id = id;
        this.resouseId = resouseId;
        this.choose = choose;
        this.theme_background = theme_background;
        this.icon_on = icon_on;
        this.icon = icon;
        this.icon_up=icon_up;
    }

    public int getIcon_up() {
        return icon_up;
    }

    public void setIcon_up(int icon_up) {
        this.icon_up = icon_up;
    }

    /**
     * Sets just id, resouseId and choose; the other int fields stay 0 until their setters are
     * called.
     */
    public MyTheme(int id, int resouseId, boolean choose) {
        this.id = id;
        this.resouseId = resouseId;
        this.choose = choose;
    }

    /**
     * Returns the same field as isChoose, boxed as a Boolean.
     */
    public Boolean getChoose() {
        return choose;
    }
    private int  line_color;
    private int  line_size;

    public int getLine_size() {
        return line_size;
    }

    public void setLine_size(int line_size) {
        this.line_size = line_size;
    }

    public int getAlpa() {
        return alpa;
    }

    public void setAlpa(int alpa) {
        this.alpa = alpa;
    }

    public int getLine_color() {
        return line_color;
    }

    public void setLine_color(int line_color) {
        this.line_color = line_color;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResouseId() {
        return resouseId;
    }

    public void setResouseId(int resouseId) {
        this.resouseId = resouseId;
    }

    public int getTheme_background() {
        return theme_background;
    }

    public void setTheme_background(int theme_background) {
        this.theme_background = theme_background;
    }

    public int getIcon_on() {
        return icon_on;
    }

    public void setIcon_on(int icon_on) {
        this.icon_on = icon_on;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
