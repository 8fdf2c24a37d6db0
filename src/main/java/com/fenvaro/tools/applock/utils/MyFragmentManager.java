/*
 * Holds fragments for the whole process through one lazily created shared instance. It has two
 * independent stores: an ordered list used by addFragment, getList and the Fragment/index
 * removals, and a tag map used by add, find, get and remove(String). Nothing links the two, so a
 * fragment added to one store is not visible in the other.
 */
package com.fenvaro.tools.applock.utils;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存Fragment
 */
public class MyFragmentManager {
    static MyFragmentManager instance;


    public  static MyFragmentManager getFragmentList(){
        if(instance==null){
            instance=new MyFragmentManager();
        }
        return instance;
    }
    List<Fragment> fragments=new ArrayList<Fragment>();
    Map<String,Fragment> fragmentList=new HashMap<>();
    public List<Fragment> getList(){
        return fragments;
    }
    public void addFragment(Fragment f){
        fragments.add(f);

    }
    // returns true if the tag was already registered
    public Boolean add(Fragment f,String tag){
        Boolean flag;
        if(!fragmentList.containsKey(tag)){
            fragmentList.put(tag, f);
            flag=false;
        }else flag=true;
        return flag;

    }
    public Boolean find(String tag){
        return fragmentList.containsKey(tag);


    }

    /**
     * Returns null for an unknown tag.
     */
    public Fragment get(String tag){
        Fragment fragment;
        fragment=fragmentList.get(tag);
        return fragment;
    }

    public void remove(String tag){
        fragmentList.remove(tag);

    }
    public void remove(Fragment fragment){
        fragments.remove(fragment);
    }
    /**
     * Throws IndexOutOfBoundsException when the index is outside the list.
     */
    public void remove(int index){
        fragments.remove(index);
    }

}
