/*
 * Base for screens that share a header. onCreateView inflates the layout id from setFragmentView,
 * sets the title from setTitle, hides the search button and makes the back bar go back. It then
 * calls onViewCreate so subclasses can find their own views. The inflated root is kept in view, so
 * getFragmentView returns null until onCreateView has run.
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

public abstract class BaseFragment extends Fragment{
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
        fragmentControlUtil=new FragmentControlUtil(getActivity().getSupportFragmentManager(),getActivity());
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        view=inflater.inflate(setFragmentView(),null);
        // Every subclass layout needs rly_back, title, iBtn_menu and iBtn_search, because each
        // lookup result is used with no null check.
        rly_back= (RelativeLayout) view.findViewById(R.id.rly_back);
        tv_title= (TextView) view.findViewById(R.id.title);
        tv_title.setText(setTitle());
        imageButton_menu=(ImageButton) view.findViewById(R.id.iBtn_menu);
        ibtn_search= (ImageButton) view.findViewById(R.id.iBtn_search);
        ibtn_search.setVisibility(View.GONE);

        rly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back bar defers to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
        // Called last, so subclasses find the header set up and getFragmentView already returning
        // the inflated root.
        onViewCreate();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
