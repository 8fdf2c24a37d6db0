/*
 * Hosts a theme picker that shows either the number theme list or the pattern theme list, chosen
 * by the stored "lock_mode" setting. The constructor makes both child fragments once, and they are
 * swapped into theme_content_container under the tag "one".
 */
package com.fenvaro.tools.applock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

public class ThemeFragment extends Fragment{
    private ThemePattrenFragment themePattrenFragment;
    private ThemeNumberFragment themeNumberFragment;
    SettingmenuSetting setting;

    /**
     * Reusing these two instances means each switch shows the same child object rather than a new
     * one.
     */
    public ThemeFragment() {
        themePattrenFragment= new ThemePattrenFragment();
        themeNumberFragment=new ThemeNumberFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.theme_fragment_layout,null);
        setting=new SettingmenuSetting(getActivity());
        // Mode 0 picks numbers, and mode 1, which is also the default when nothing is stored,
        // picks patterns; any other value adds no child.
        if(setting.getInt("lock_mode",1)==0) {
            // The child goes through the activity's fragment manager, not the child manager, under
            // tag "one". Replace keeps one list when the view is created again.
            getActivity().getSupportFragmentManager().beginTransaction().
                    replace(R.id.theme_content_container, themeNumberFragment, "one").commit();
        } else if (setting.getInt("lock_mode",1)==1) {
            getActivity().getSupportFragmentManager().beginTransaction().
                    replace(R.id.theme_content_container, themePattrenFragment, "one").commit();
        }
        return view;
    }

    /**
     * Reads setting, which only onCreateView assigns, so call this only after the view has been
     * created.
     */
    public void changeFragment(){
        if(setting.getInt("lock_mode",1)==0) {
            getActivity().getSupportFragmentManager().beginTransaction().
                    replace(R.id.theme_content_container, themeNumberFragment, "one").commit();
        } else if(setting.getInt("lock_mode",1)==1) {
            getActivity().getSupportFragmentManager().beginTransaction().
                    replace(R.id.theme_content_container, themePattrenFragment, "one").commit();
        }

    }
}
