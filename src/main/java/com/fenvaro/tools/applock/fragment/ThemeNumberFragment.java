/*
 * Shows the number-lock themes as a two-column grid of previews and stores the tapped theme's
 * index under "theme_number". onViewCreate reads the settings and fills the static thems list
 * through getTheme, and only then attaches HomeAdapter, whose item count and bindings read that
 * list. The settings object, context, theme list and current check mark are static, so every
 * instance of this class shares them and they are kept from one view creation to the next. A tap
 * updates the stored index, the choose flags in thems and which check mark is visible, all without
 * redrawing the list.
 */
package com.fenvaro.tools.applock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.bean.MarginDecoration;
import com.fenvaro.tools.applock.bean.MyTheme;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;
import com.fenvaro.tools.applock.utils.ThemeBuilderUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ThemeNumberFragment extends BaseFragment {
    private static ThemeNumberFragment themeNumberFragment;
    GridView gv_parttern;
    static SettingmenuSetting setting;
    static Context context;
    static List<MyTheme> thems;
    /**
     * Settings key for the chosen number theme; its value is a position in thems, from 0 to 7.
     */
    static String tag = "theme_number";
    int choose;
    List<ImageView> chooses;
    /**
     * Check mark of the theme shown as chosen; it is hidden again when another item is tapped.
     */
    static RelativeLayout chooseone;
    private RecyclerView mRecyclerView;
    HomeAdapter mAdapter;
    /**
     * Height and width of the last preview sized by a view holder, written in MyViewHolder.
     */
    int theme_height1;
    int thrme_width1;
    @Override
    int setFragmentView() {
        return R.layout.theme_pattern;
    }

    @Override
    void onViewCreate() {

        // Assigned before getTheme, which reads the stored index through it.
        setting = new SettingmenuSetting(getActivity());
        chooses = new ArrayList<>();
        choose = setting.getInt(tag, 0);
        gv_parttern = (GridView) getFragmentView().findViewById(R.id.gv_pattern);
        context = getActivity();
        // Called for its side effect of refilling thems; the returned grouping is not kept here.
        getTheme();

        mRecyclerView =(RecyclerView) getFragmentView().findViewById(R.id.id_recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        mRecyclerView.addItemDecoration(new MarginDecoration(getActivity()));

    }



    @Override
    String setTitle() {
        return  getResources().getString(R.string.number);
    }

    @Override
    public Fragment getFragmentInstance() {
        // Returns null; a shared instance comes from getInstance instead.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static ThemeNumberFragment getInstance(Context context) {
        // The context is used only when the first instance is made; later calls return that
        // instance and ignore the argument.
        if (themeNumberFragment == null) {
            setting = new SettingmenuSetting(context);
            themeNumberFragment = new ThemeNumberFragment();
        }
        return themeNumberFragment;

    }


    public List<List<MyTheme>> getTheme() {
        thems = new ArrayList<>();
        // The first argument equals the list position, and the click handler relies on that: it
        // stores the position and later uses the stored value as an index into thems. Each item is
        // flagged as chosen when its id equals the stored index.
        thems.add(new MyTheme(0, R.mipmap.theme_bg_small_number, setting.getInt(tag) == 0, R.mipmap.theme_bg, 0, 0, 0));
        thems.add(new MyTheme(1, R.mipmap.theme_bg5_small_number, setting.getInt(tag) == 1, R.mipmap.theme5_bg, 0, 0, 0));
        thems.add(new MyTheme(2, R.mipmap.theme_bg7_small_number, setting.getInt(tag) == 2, R.mipmap.theme7_bg, 0, 0, 0,0,R.color.text_color_captured_while,5));
        thems.add(new MyTheme(3, R.mipmap.theme_bg8_small_number, setting.getInt(tag) == 3, R.mipmap.theme8_bg, 0, 0, 0,0,R.color.text_color_captured_while,5));
        thems.add(new MyTheme(4, R.mipmap.theme_bg6_small_number, setting.getInt(tag) == 4, R.mipmap.theme6_bg, 0, 0, 0));
        thems.add(new MyTheme(5, R.mipmap.theme_bg2_small_number, setting.getInt(tag) == 5, R.mipmap.theme2_bg, 0, 0, 0));
        thems.add(new MyTheme(6, R.mipmap.theme_bg4_small_number, setting.getInt(tag) == 6, R.mipmap.theme4_bg, 0, 0, 0));
        thems.add(new MyTheme(7, R.mipmap.theme_bg3_small_number, setting.getInt(tag) == 7, R.mipmap.theme3_bg, 0, 0, 0));
        ThemeBuilderUtils themeBuilderUtils = new ThemeBuilderUtils(thems);
        return themeBuilderUtils.getTheme();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {


        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            HomeAdapter.MyViewHolder holder = new HomeAdapter.MyViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.theme_girdview_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final HomeAdapter.MyViewHolder holder, final int position) {


            Picasso.with(context).load(thems.get(position).getResouseId()).into(holder.iv_theme);
            chooses.add(holder.iv_theme);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the previous choice from the settings before storing the new one; with
                    // 2 stored and position 5 tapped, theme 2 is unflagged, theme 5 is flagged and
                    // 5 is saved.
                    choose = setting.getInt(tag);

                    setting.setInt(tag, position);
                    thems.get(choose).setChoose(false);
                    thems.get(position).setChoose(true);
                    if (chooseone != null) {
                        chooseone.setVisibility(View.GONE);

                    }
                    holder.theme_choose_icon.setVisibility(View.VISIBLE);
                    chooseone = holder.theme_choose_icon;

                }
            });
            // Both branches set visibility because holders are recycled, so a reused holder could
            // still show the mark of another item.
            if (thems.get(position).getChoose() == true) {
                chooseone = holder.theme_choose_icon;
                holder.theme_choose_icon.setVisibility(View.VISIBLE);
            } else {
                holder.theme_choose_icon.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            return thems.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {


            ImageView iv_theme;
            RelativeLayout theme_choose_icon;
            RelativeLayout choose_content;

            public MyViewHolder(View view) {
                super(view);
                iv_theme = (ImageView) view.findViewById(R.id.iv_theme);
                ViewGroup.LayoutParams ps = iv_theme.getLayoutParams();
                WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                // Each preview takes half the screen width less 30 pixels; on a screen 1080 pixels
                // wide that is (1080 - 30) / 2 = 525.
                thrme_width1 = (width - 30) / 2;
                ps.width = (width - 30) / 2;
                iv_theme.setLayoutParams(ps);
                theme_choose_icon = (RelativeLayout) view.findViewById(R.id.theme_choose_icon);

                choose_content = (RelativeLayout) view.findViewById(R.id.choose_content);
                ViewGroup.LayoutParams cs = choose_content.getLayoutParams();
                int width1 = wm.getDefaultDisplay().getWidth();
                cs.width = (width1 - 30) / 2;
                // Height is 1.79 times the width, cut to an int: 525 * 1.79 = 939.75 gives 939.
                theme_height1 =cs. height = (int) ((cs.width) * 1.79);
                choose_content.setLayoutParams(cs);

            }
        }
    }
}
