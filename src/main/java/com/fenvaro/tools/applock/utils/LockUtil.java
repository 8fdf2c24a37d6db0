/*
 * Keeps per-app lock state in four private preference files keyed by package name. LOCK_APP says
 * whether each app is locked, and APPS records which apps the user has chosen (only key presence
 * matters). RE_LOCK_APP marks a temporary unlock (true means currently passed), and
 * RE_LOCK_APP_TIME stores when it happened. lockApp and unlockApp maintain LOCK_APP and APPS,
 * reUnlockApp grants a temporary pass, and the bulk methods walk the APPS keys and split them by
 * the recommended list. Every write is committed synchronously.
 */
package com.fenvaro.tools.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LockUtil {
    public static final String LOCK_APP="LOCK_APP";
    public static final String APPS="APPS";
    public static final String RE_LOCK_APP="RE_LOCK_APP";
    public static final String RE_LOCK_APP_TIME="RE_LOCK_APP_TIME";
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences resharedPreferences;
    SharedPreferences appPreferences;
    SharedPreferences rePreferences_time;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor appEditor;
    SharedPreferences.Editor reeditor;
    SharedPreferences.Editor reEditor_time;
    SettingmenuSetting setting;
    List<String> recommends;
    /**
     * Editors are created once and reused by every method. The recommended list is fetched once
     * here, so the bulk methods use the list as it was at construction.
     */
    public LockUtil(Context context){
        this.context=context;
        setting=new SettingmenuSetting(context);
        sharedPreferences = context.getSharedPreferences(LOCK_APP, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        resharedPreferences = context.getSharedPreferences(RE_LOCK_APP, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        appPreferences = context.getSharedPreferences(APPS, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        rePreferences_time = context.getSharedPreferences(RE_LOCK_APP_TIME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        reEditor_time = rePreferences_time.edit();
        appEditor=appPreferences.edit();
        editor=sharedPreferences.edit();
        reeditor=resharedPreferences.edit();
        recommends= RecommendUtils.getRecommendAppList();
    }
    public void lockApp(String app){
        // Clearing any earlier temporary pass first makes the app count as locked at once. Adding
        // it to APPS lets the bulk lock/unlock methods find it later.
        reeditor.putBoolean(app, false).commit();
        editor.putBoolean(app, true).commit();
        appEditor.putBoolean(app, true).commit();
    }
    public void unlockApp(String app){
        // Dropping the key from APPS takes the app out of every bulk operation, while LOCK_APP
        // keeps an explicit false.
        appEditor.remove(app).commit();
        editor.putBoolean(app, false).commit();
    }
    public void reLockApp(String app){
            // A null package clears every temporary pass at once.
            if(app==null)
                reeditor.clear().commit();
            reeditor.putBoolean(app, false).commit();
    }
    /**
     * One-shot timer task that revokes the temporary pass for its package and then cancels itself.
     */
    class MyTask extends TimerTask {
        String packname;
        public MyTask(String packname){
            this.packname=packname;
        }
        @Override
        public void run() {
            reLockApp(packname);
            this.cancel();
        }
    }
    /**
     * Stores the pass and its time in epoch milliseconds for getReUnlocktime. The automatic relock
     * is scheduled only when the "allow" setting is true, and SettingmenuSetting reads that key as
     * false when it was never set.
     */
    public void reUnlockApp(String app,Class aClass){
        reeditor.putBoolean(app, true).commit();
        reEditor_time.putLong(app, System.currentTimeMillis()).commit();
        // relock automatically after five minutes
        if(setting.getBoolean("allow")){
            // A new Timer is created on every call, so two unlocks of the same app schedule two
            // independent relocks.
            Timer timer = new Timer();
            timer.schedule(new MyTask(app), 300000);
        }
    }
    public long getReUnlocktime(String app){
        // Returns 0 for an app that was never temporarily unlocked.
        return rePreferences_time.getLong(app, 0);
    }
    public Boolean ifReAppLock(String app){
        // A missing entry reads as false, meaning no temporary pass.
        return resharedPreferences.getBoolean(app, false);
    }
    public Boolean ifAppLock(String app){
        return sharedPreferences.getBoolean(app, false);
    }
    /**
     * Lets the caller choose the answer for apps that have no LOCK_APP entry yet.
     */
    public Boolean ifAppLock(String app,Boolean b){
        return sharedPreferences.getBoolean(app, b);
    }


    /**
     * For chosen apps that are on the recommended list, removes their LOCK_APP entry so ifAppLock
     * falls back to its default. APPS is left unchanged, so lockRecommend can restore them; all
     * edits go out in one commit.
     */
    public  void  unlockRecommend(){
        Map<String,?> m= appPreferences.getAll();
        Set<String> set=m.keySet();
        for(String key:set){
            if(recommends.contains(key)){
                editor.remove(key);
            }
        }
        editor.commit();
    }
    public  void  lockRecommend(){
        Map<String,?> m= appPreferences.getAll();
        Set<String> set=m.keySet();
        for(String key:set){
            if(recommends.contains(key)){
                editor.putBoolean(key, true);
            }
        }
        editor.commit();
    }
    /**
     * Same walk over APPS as lockRecommend, but it locks only the chosen apps that are not on the
     * recommended list.
     */
    public void lockCommon(){
        Map<String,?> m= appPreferences.getAll();
        Set<String> set=m.keySet();
        for(String key:set){
            if(!recommends.contains(key)){
                editor.putBoolean(key, true);
            }
        }
        editor.commit();
    }
    public void unlockCommon(){
        Map<String,?> m= appPreferences.getAll();
        Set<String> set=m.keySet();
        for(String key:set){
            if(!recommends.contains(key)){
                editor.remove(key);
            }
        }
        editor.commit();
    }
    /**
     * Sets every package recorded in RE_LOCK_APP back to false, committing once per key.
     */
    public void reLockAllApp(){
        Map<String,?> m= resharedPreferences.getAll();
        Set<String> set=m.keySet();
        for(String key:set){
            reLockApp(key);
        }
    }
}
