/*
 * Sets up the same shared header as BaseFragment: it inflates the layout, sets the title, hides
 * the search button and then calls onViewCreate. Here the menu button and the back bar do not go
 * back. Both replace the current screen with a new MainFragment through
 * FragmentControlUtil.setMainFragment, passing "main".
 */
package com.fenvaro.tools.applock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.utils.FragmentControlUtil;

public abstract class BaseFragmentMain extends Fragment {
    RelativeLayout rly_back;
    TextView tv_title;
    ImageButton imageButton_menu;
    ImageButton ibtn_search;
    FragmentControlUtil fragmentControlUtil;
    View view;

    public View getFragmentView(){
        return view;
    };

    abstract int setFragmentView();
    abstract void onViewCreate();
    abstract String setTitle();
    public abstract Fragment getFragmentInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before inflation so that the click listeners set below can use it.
        fragmentControlUtil=new FragmentControlUtil(getActivity().getSupportFragmentManager(),getActivity());
        view=inflater.inflate(setFragmentView(),null);
        // Every subclass layout needs rly_back, title, iBtn_menu and iBtn_search, because each
        // lookup result is used with no null check.
        rly_back= (RelativeLayout) view.findViewById(R.id.rly_back);
        tv_title= (TextView) view.findViewById(R.id.title);
        tv_title.setText(setTitle());
        imageButton_menu=(ImageButton) view.findViewById(R.id.iBtn_menu);
        ibtn_search= (ImageButton) view.findViewById(R.id.iBtn_search);
        ibtn_search.setVisibility(View.GONE);
        // Each tap builds a fresh MainFragment instead of reusing an existing one.
        imageButton_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去主界面
                fragmentControlUtil.setMainFragment("main",new MainFragment());
            }
        });
        rly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentControlUtil.setMainFragment("main",new MainFragment());
            }
        });
        // Called last, so subclasses see the listeners and title already in place and
        // getFragmentView already set.
        onViewCreate();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
