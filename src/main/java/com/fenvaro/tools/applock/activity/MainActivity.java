/*
 * Hosts the main screen: a toolbar and a tab strip over a three-page ViewPager holding the apps,
 * theme and settings fragments. On creation it starts the ObserverOpenApp service, starts
 * PromotionSDK's app-info load with this activity passed in, and preloads an interstitial ad that
 * is requested again after each close. When promotion data arrives, onAppInfoLoaded hands it to
 * PromotionSDK and rebuilds the menu so the gift icon can change. Back presses and the gift menu
 * item are left to PromotionSDK.
 */
package com.fenvaro.tools.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.adapter.MainPagerAdapter;
import com.fenvaro.tools.applock.fragment.MainFragment;
import com.fenvaro.tools.applock.fragment.SettingFragment;
import com.fenvaro.tools.applock.fragment.ThemeFragment;
import com.fenvaro.tools.applock.service.ObserverOpenApp;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.fenvaro.android.xmlparser.GiftEntity;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.PromotionSDK;

public class MainActivity extends BaseActivity implements LoadAppInfoListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    Toolbar toolbar;
    String[] titles;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private MainFragment mainFragment = new MainFragment();
    private ThemeFragment themeFragment = new ThemeFragment();

    private SettingFragment settingFragment = new SettingFragment();
    SettingmenuSetting setting;
    /**
     * Interstitial preloaded in onCreate; public together with the iclick counter, which nothing
     * in this class reads.
     */
    public InterstitialAd mClickInterstitial;
    public int iclick = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initDatas runs first because initViews needs titles for the tab labels.
        initDatas();
        initViews();

        mClickInterstitial = new InterstitialAd(this);
        mClickInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        final AdRequest adRequest = new AdRequest.Builder().build();
        mClickInterstitial.loadAd(adRequest);
        // Each time the ad is closed a new one is requested with the same request, so one stays
        // loaded.
        mClickInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mClickInterstitial.loadAd(adRequest);
            }
        });
    }

    private void initDatas() {
        // Tab titles in page order: apps, theme, settings.
        titles = new String[]{getString(R.string.apps), getString(R.string.theme),
                getString(R.string.setting)};
        // This activity also goes in as an argument and, as a LoadAppInfoListener, receives
        // onAppInfoLoaded.
        PromotionSDK.Init(this, this,"http://www.promo.example/promotion/toolsgift/");
        PromotionSDK.starAppInfoLoadTask();


        setting = new SettingmenuSetting(this);
        // The ObserverOpenApp service is started every time the main screen is created.
        Intent intent1 = new Intent(this, ObserverOpenApp.class);
        startService(intent1);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.logo);
        //设置主页面
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // After a recreation the pager shows the ThemeFragment that the fragment manager restored,
        // so that one is refreshed when its tab is selected.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ThemeFragment) {
                themeFragment = (ThemeFragment) fragment;
            }
        }
        fragmentList.add(mainFragment);
        fragmentList.add(themeFragment);
        fragmentList.add(settingFragment);
        // An offscreen limit of 2 keeps all three pages alive whichever one is shown.
        mViewPager.setOffscreenPageLimit(2);
        MainPagerAdapter viewPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the theme tab at position 1 calls changeFragment on the instance held
                // in the pager.
                switch (position) {
                    case 1:
                        themeFragment.changeFragment();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The gift icon is fetched from PromotionSDK on every menu preparation; onResume and
        // onAppInfoLoaded invalidate the menu to trigger this.
        MenuItem ml_menu_gift = menu.findItem(R.id.ml_menu_gift);
        ml_menu_gift.setIcon(PromotionSDK.getGiftIconForActionBar());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        PromotionSDK.onDes();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        invalidateOptionsMenu();
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so whether the activity closes is left to
        // PromotionSDK.exitWithRate.
        PromotionSDK.exitWithRate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case R.id.ml_menu_gift:
                // The gift item is handled here and returns true; every other item falls through
                // to the default handling.
                PromotionSDK.showInterstitialAd(4);
                break;
            default:
                handle = super.onOptionsItemSelected(item);
                break;
        }
        return handle;
    }


    @Override
    public void onAppInfoLoaded(ArrayList<GiftEntity> result) {
        PromotionSDK.InitAppInfoList(result);
        invalidateOptionsMenu();
    }
}
