/*
 * Plain holder for a package name and two int flags, read and written through getters and setters;
 * nothing here limits the flag values.
 */
package com.fenvaro.tools.applock.bean;

public class LockBean {
    String packName;
    int if_lock;
    int if_relock;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getIf_lock() {
        return if_lock;
    }

    public void setIf_lock(int if_lock) {
        this.if_lock = if_lock;
    }

    public int getIf_relock() {
        return if_relock;
    }

    public void setIf_relock(int if_relock) {
        this.if_relock = if_relock;
    }
}
