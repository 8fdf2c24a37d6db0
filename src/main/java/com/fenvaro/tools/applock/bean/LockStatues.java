/*
 * Lock states, each with an int code; toString returns the code, so LOCK_OPEN prints "2".
 */
package com.fenvaro.tools.applock.bean;

public enum LockStatues {
    LOCK_NOT_OPEN(1),LOCK_OPEN(2),LOCK_AFTER_SCREEN(3),LOCK_DEFAULT(0);
    private int code;

    private LockStatues(int code) {
        this.code = code;
    }
    @Override
    public String toString(){
        return String.valueOf(this.code);
    }
}
