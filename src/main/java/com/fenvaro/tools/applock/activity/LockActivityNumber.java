/*
 * Shows a four-digit numeric lock screen over a locked app whose package name arrives as the
 * "packname" extra, using that app's icon and name, and the chosen theme as the background. Every
 * digit and delete key goes through num_click into addPassCode, which keeps the typed digits in
 * passcode and lights one of the four indicator images per digit. On the fourth digit the list's
 * string form is compared with the stored "passcode_number" setting. A match closes the screen,
 * shows home and relaunches the app, while a miss may count trytime down toward a camera capture.
 */
package com.fenvaro.tools.applock.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaro.tools.applock.MainApplication;
import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.bean.AppInfo;
import com.fenvaro.tools.applock.bean.Blur;
import com.fenvaro.tools.applock.bean.MyTheme;
import com.fenvaro.tools.applock.fragment.ThemeNumberFragment;
import com.fenvaro.tools.applock.utils.AppInfoService;
import com.fenvaro.tools.applock.utils.AppManager;
import com.fenvaro.tools.applock.utils.BitMapUtils;
import com.fenvaro.tools.applock.utils.LockUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;
import com.fenvaro.tools.applock.utils.StartActivityUtils;
import com.fenvaro.tools.applock.utils.SystemBarTintManager;
import com.fenvaro.tools.applock.utils.TakePictureUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import net.fenvaro.android.xmlparser.SystemUtil;

public class LockActivityNumber extends Activity {
    /**
     * The four code indicators, lit in order as digits are entered; init also gathers them into
     * imageViews for the delayed reset.
     */
    private ImageView iv1, iv2, iv3, iv4;
    private TextView tv_num0, tv_num1, tv_num2, tv_num3, tv_num4, tv_num5, tv_num6, tv_num7,
            tv_num8, tv_num9, tv_delete;
    ImageView app_icon_lock, appicon_top;
    TextView tips, openappname, appname_top;
    LinearLayout number_key, appname;
    List<ImageView> imageViews;
    List<TextView> textViewList;
    /**
     * passcode holds the digits typed so far, at most four, in entry order; its toString form (for
     * example "[1, 2, 3, 4]") is what gets compared with the stored code.
     */
    List<Integer> passcode, passcode1, passcode2;
    StartActivityUtils startActivityUtils;
    RelativeLayout rl_background;
    MyTheme mytheme;
    SettingmenuSetting setting;
    String packname, openappnameString;
    LockUtil lockUtil;
    TakePictureUtils takePictureUtils;
    /**
     * Wrong attempts left before an intruder photo is tried; loaded from the "times" setting with
     * default 2, and lowered only while "captured_intruders" is on.
     */
    int trytime;
    /**
     * Icon of the locked app, reused for the blurred default background, the centred lock icon and
     * the top row once an ad loads.
     */
    Drawable appicon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_number_open_app_theme);
        appicon_top = (ImageView) findViewById(R.id.appicon_top);
        appname_top = (TextView) findViewById(R.id.appname_top);
        number_key = (LinearLayout)findViewById(R.id.number_key);
        // The keypad is made square, with both sides taken from MainApplication.unlockheight.
        ViewGroup.LayoutParams keyLayoutParams = number_key.getLayoutParams();
        keyLayoutParams.height = MainApplication.unlockheight;
        keyLayoutParams.width = keyLayoutParams.height;
        number_key.setLayoutParams(keyLayoutParams);
        appname = (LinearLayout) findViewById(R.id.appname);
        openappname = (TextView) findViewById(R.id.openappname);
        initWindow();
        // init has to run before getPackIcon below, because getPackIcon writes into app_icon_lock,
        // which init looks up.
        init();
        if (Build.VERSION.SDK_INT >= 19) {
            addStatusbackground();
        }
        AppManager.getAppManager().addActivity(this);
        // rl_background and setting must be set before setMytheme, which reads "theme_number" and
        // draws into this layout.
        rl_background = (RelativeLayout) findViewById(R.id.rl_background);
        setting = new SettingmenuSetting(getApplicationContext());
        List<List<MyTheme>> mythemes = ThemeNumberFragment.getInstance(this).getTheme();
        Intent intent = getIntent();
        // Without an intent packname stays null and is passed on that way to TakePictureUtils and
        // getPackIcon.
        if (intent != null) {
            packname = intent.getStringExtra("packname");
        } else {
            packname = null;
        }
        takePictureUtils = new TakePictureUtils(packname,this);
        // Loads appicon before setMytheme, since theme 0 builds its background from that icon.
        getPackIcon(packname);
        // Any failure while applying the theme, such as an icon that is not a BitmapDrawable, is
        // swallowed and leaves the layout's own background in place.
        try {
            setMytheme(mythemes);
        } catch (Throwable e) {

        }

        lockUtil = new LockUtil(getApplicationContext());
        AppManager.getAppManager().addActivity(this);
        startActivityUtils = new StartActivityUtils(getApplicationContext());
        trytime = setting.getInt("times", 2);
        // A medium-rectangle banner goes into the advertise container; once it loads, showAdvise
        // moves the app name and icon to the top row.
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        final RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.advertise);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded(){
                showAdvise();
            }
        });
        adView.loadAd(adRequest);
    }


    /**
     * On API 19 and later the status bar is made translucent so the layout draws beneath it;
     * addStatusbackground then pushes the name row down by the bar height.
     */
    @TargetApi(19)
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Picks the theme whose id equals "theme_number"; theme 0 uses a blurred copy of the app icon
     * as background, any other id uses the theme's background drawable, and nothing changes if no
     * theme matches.
     */
    private void setMytheme(List<List<MyTheme>> mythemes) {
        getMytheme(mythemes);
        if (mytheme != null) {
            if (setting.getInt("theme_number", 0) == 0) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) appicon;
                Bitmap bitMapBackGround = bitmapDrawable.getBitmap();
                bitMapBackGround = BitMapUtils.comp(bitMapBackGround);
                // Trims 20 px from each edge of the compressed icon before blurring with radius
                // 40; for example a 100x100 bitmap becomes 60x60, starting at (20, 20).
                bitMapBackGround = Bitmap.createBitmap(bitMapBackGround, 20, 20, bitMapBackGround.getWidth() - 40, bitMapBackGround.getHeight() - 40);
                rl_background.setBackgroundDrawable(new BitmapDrawable(Blur.fastblur(LockActivityNumber.this, bitMapBackGround, 40)));
            } else {
                rl_background.setBackgroundDrawable(getResources().getDrawable(mytheme.getTheme_background()));
            }

            textViewList.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen instead of returning to the locked app, then the key is still
        // passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent no = new Intent(Intent.ACTION_MAIN);
            no.addCategory(Intent.CATEGORY_HOME);
            startActivity(no);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Values 0 to 9 append a digit while fewer than four are held; any larger value (the delete
     * key sends 10) removes the last digit and dims its indicator. A fifth digit, or delete on an
     * empty list, does nothing.
     */
    private void addPassCode(int i) {
        if (i <= 9) {
            if (passcode.size() <= 3) {
                passcode.add(i);
            } else {
                return;
            }
        } else if (passcode.size() != 0) {
            // The indicator at the current length is dimmed before removal; for example deleting
            // from three digits dims iv3 and leaves two.
            if (passcode.size() == 1) {
                iv1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.theme_icon_numeric_code));
            } else if (passcode.size() == 2) {
                iv2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.theme_icon_numeric_code));
            } else if (passcode.size() == 3) {
                iv3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.theme_icon_numeric_code));
            } else if (passcode.size() == 4) {
                iv4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.theme_icon_numeric_code));
            }
            int index = passcode.size() - 1;
            passcode.remove(index);
            return;
        } else {
            return;
        }
        // After an append the indicator at the new length is lit, so a third digit lights iv3.
        if (passcode.size() == 1) {
            iv1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.theme_icon_numeric_code_on));
        } else if (passcode.size() == 2) {
            iv2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.theme_icon_numeric_code_on));
        } else if (passcode.size() == 3) {
            iv3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.theme_icon_numeric_code_on));
        } else if (passcode.size() == 4) {
            iv4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.theme_icon_numeric_code_on));
            // The stored code is matched against the list's string form, for example "[1, 2, 3,
            // 4]", so it has to have been saved in that same format.
            if (setting.getString("passcode_number").equals(passcode.toString())) {
                // On a match AppManager's current activity and this screen are closed, the package
                // is unlocked again via reUnlockApp, and home is shown before the app is launched.
                AppManager.getAppManager().finishActivity();
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.activitydismiss);
                lockUtil.reUnlockApp(packname, LockActivity.class);
                Intent no = new Intent(Intent.ACTION_MAIN);
                no.addCategory(Intent.CATEGORY_HOME);
                startActivity(no);
                // The launch goes through a handler with zero delay, so it runs on a later pass of
                // the main looper after the home intent has been started; the one-element array
                // lets the runnable reach that handler.
                final Handler[] mhandler = {new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        startActivityUtils.doStartApplicationWithPackageName(packname);
                        return false;
                    }
                })};
                mhandler[0].postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        mhandler[0].sendMessage(msg);

                    }
                }, 0);
            } else if(setting.getBoolean("captured_intruders")){
                trytime -= 1;
                if(trytime == 0) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)    == PackageManager.PERMISSION_GRANTED) {
                        final Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                takePictureUtils.takePicture();
                            }
                        });
                        thread.start();
                    }
                }
            }
            // Runs after every fourth digit, match or not: 400 ms later the entry is cleared and
            // all four indicators dimmed, so the last dot stays visible briefly.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passcode.clear();
                    for (int i = 0; i < imageViews.size(); i++) {
                        imageViews.get(i).setBackgroundDrawable(getResources().getDrawable(R.mipmap.theme_icon_numeric_code));
                    }
                }
            }, 400);
        }
    }

    /**
     * Finds the keypad and indicator views and routes every key to the one num_click listener.
     */
    private void init() {
        app_icon_lock = (ImageView) findViewById(R.id.app_icon_lock);
        tips = (TextView) findViewById(R.id.tips);
        passcode = new ArrayList<>();
        passcode1 = new ArrayList<>();
        passcode2 = new ArrayList<>();
        tv_num0 = (TextView) findViewById(R.id.tv_num0);
        tv_num1 = (TextView) findViewById(R.id.tv_num1);
        tv_num2 = (TextView) findViewById(R.id.tv_num2);
        tv_num3 = (TextView) findViewById(R.id.tv_num3);
        tv_num4 = (TextView) findViewById(R.id.tv_num4);
        tv_num5 = (TextView) findViewById(R.id.tv_num5);
        tv_num6 = (TextView) findViewById(R.id.tv_num6);
        tv_num7 = (TextView) findViewById(R.id.tv_num7);
        tv_num8 = (TextView) findViewById(R.id.tv_num8);
        tv_num9 = (TextView) findViewById(R.id.tv_num9);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_num0.setOnClickListener(num_click);
        tv_num1.setOnClickListener(num_click);
        tv_num2.setOnClickListener(num_click);
        tv_num3.setOnClickListener(num_click);
        tv_num4.setOnClickListener(num_click);
        tv_num5.setOnClickListener(num_click);
        tv_num6.setOnClickListener(num_click);
        tv_num7.setOnClickListener(num_click);
        tv_num8.setOnClickListener(num_click);
        tv_num9.setOnClickListener(num_click);
        tv_delete.setOnClickListener(num_click);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        imageViews = new ArrayList<>();
        imageViews.add(iv1);
        imageViews.add(iv2);
        imageViews.add(iv3);
        imageViews.add(iv4);
        // Order here is delete first, then digits 0 to 9.
        textViewList = new ArrayList<TextView>();
        textViewList.add(tv_delete);
        textViewList.add(tv_num0);
        textViewList.add(tv_num1);
        textViewList.add(tv_num2);
        textViewList.add(tv_num3);
        textViewList.add(tv_num4);
        textViewList.add(tv_num5);
        textViewList.add(tv_num6);
        textViewList.add(tv_num7);
        textViewList.add(tv_num8);
        textViewList.add(tv_num9);
    }

    /**
     * Maps each key's view id to a digit, with the delete key sent as 10, which addPassCode treats
     * as a backspace; any other id is ignored.
     */
    View.OnClickListener num_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int v_id = v.getId();
            switch (v_id) {
                case R.id.tv_num1:
                    addPassCode(1);
                    break;
                case R.id.tv_num2:
                    addPassCode(2);
                    break;
                case R.id.tv_num3:
                    addPassCode(3);
                    break;
                case R.id.tv_num4:
                    addPassCode(4);
                    break;
                case R.id.tv_num5:
                    addPassCode(5);
                    break;
                case R.id.tv_num6:
                    addPassCode(6);
                    break;
                case R.id.tv_num7:
                    addPassCode(7);
                    break;
                case R.id.tv_num8:
                    addPassCode(8);
                    break;
                case R.id.tv_num9:
                    addPassCode(9);
                    break;
                case R.id.tv_num0:
                    addPassCode(0);
                    break;
                case R.id.tv_delete:
                    addPassCode(10);
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        // On every pause AppManager is asked to finish activities of this class, so the lock is
        // not kept waiting in the background.
        AppManager.getAppManager().finishActivity(LockActivityNumber.class);
        overridePendingTransition(android.R.anim.fade_in, R.anim.activitydismiss);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    /**
     * Looks up the package's icon and label through AppInfoService and shows them in the centre;
     * appicon and openappnameString are kept for setMytheme and showAdvise.
     */
    public void getPackIcon(String packname) {
        AppInfoService appInfoService = new AppInfoService(this);
        AppInfo appInfo;
        appInfo = appInfoService.getMyAppInfo(packname);
        appicon = appInfo.getApp_icon();
        openappnameString = appInfo.getApp_name();
        openappname.setText(openappnameString);
        app_icon_lock.setImageDrawable(appicon);
    }

    private void getMytheme(List<List<MyTheme>> mythemes) {
        // The break leaves only the inner loop, so if an id repeats across groups the last match
        // wins, and mytheme keeps its old value when there is no match.
        for (int i = 0; i < mythemes.size(); i++) {
            for (int j = 0; j < mythemes.get(i).size(); j++) {
                if (mythemes.get(i).get(j).getId() == setting.getInt("theme_number", 0)) {
                    mytheme = mythemes.get(i).get(j);
                    break;
                }
            }
        }
    }

    /**
     * Stores the status bar height in SystemUtil.statusBarHeight and uses it as the top margin of
     * the name row, so the row sits below the translucent bar.
     */
    @TargetApi(19)
    private void addStatusbackground() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        SystemUtil.statusBarHeight = tintManager.getConfig().getPixelInsetTop(false);
        Log.e("outRecttop", "" + SystemUtil.statusBarHeight);
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) appname.getLayoutParams();
        linearParams.topMargin = SystemUtil.statusBarHeight;
        appname.setLayoutParams(linearParams);

    }

    /**
     * Called once the banner has loaded: the name and icon move to the top row, and the centred
     * icon and name are hidden to make room for the ad.
     */
    public void showAdvise(){
        appname_top.setText(openappnameString);
        appicon_top.setBackgroundDrawable(appicon);
        app_icon_lock.setVisibility(View.GONE);
        openappname.setVisibility(View.GONE);
    }
}
