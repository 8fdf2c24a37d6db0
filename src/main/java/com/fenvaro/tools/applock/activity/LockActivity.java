/*
 * Shows a lock screen in front of the app named by the "packname" intent extra, with that app's
 * icon, label and a gesture grid. onCreate reads the stored pattern, retry count, vibration,
 * hidden-pattern flag and theme from SettingmenuSetting. It configures GestureLockViewGroup and
 * starts loading an interstitial ad. A matching gesture either shows the loaded ad, whose close
 * callback then leaves, or leaves at once through gotoActivity, which opens the home screen and
 * then starts the unlocked package. Too many failed gestures can start an intruder photo on a
 * background thread.
 */
package com.fenvaro.tools.applock.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import com.fenvaro.tools.applock.bean.GestureLockViewGroup;
import com.fenvaro.tools.applock.bean.MyTheme;
import com.fenvaro.tools.applock.fragment.ThemePattrenFragment;
import com.fenvaro.tools.applock.utils.AppInfoService;
import com.fenvaro.tools.applock.utils.AppManager;
import com.fenvaro.tools.applock.utils.BitMapUtils;
import com.fenvaro.tools.applock.utils.DensityUtil;
import com.fenvaro.tools.applock.utils.LockUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;
import com.fenvaro.tools.applock.utils.StartActivityUtils;
import com.fenvaro.tools.applock.utils.SystemBarTintManager;
import com.fenvaro.tools.applock.utils.TakePictureUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import net.fenvaro.android.xmlparser.SystemUtil;

/**
 * Lock interface
 */
public class LockActivity extends Activity {

    ImageView appicon_top;
    TextView appname_top;
    TextView openappname;
    ImageView app_icon_lock;
    LinearLayout appname;
    String packname;
    String openappnamestring;
    Drawable appicon;
    private GestureLockViewGroup mGestureLockViewGroup;
    StartActivityUtils startActivityUtils;
    RelativeLayout ly_lock;//open app layout
    LockUtil lockUtil;
    TakePictureUtils takePictureUtils;
    /**
     * Set to the current instance in onCreate and cleared in onDestroy. getInstance returns it,
     * and builds a LockActivity with new only when it is null.
     */
    private static LockActivity lockActivity;
    MyTheme mytheme;//theme
    SettingmenuSetting setting;
    int trytime;//Lock Settings test time
    private InterstitialAd mInterstitial;//admob(google service)

    public LockActivity getInstance() {
        if (lockActivity == null) {
            lockActivity = new LockActivity();
            return lockActivity;
        } else {
            return lockActivity;
        }
    }

    /**
     * Back opens the home screen instead of going back to the locked app, then still passes the
     * key on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 4.4
     * transparent status bar
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWindow() {
        // With FLAG_TRANSLUCENT_STATUS the content draws under the status bar, which is why
        // onCreate calls addStatusbackground on the same API levels to push the header down.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void addStatusbackground() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // The measured height goes into a static field that is shared across the app and
        // overwritten each time a lock screen is created.
        SystemUtil.statusBarHeight = tintManager.getConfig().getPixelInsetTop(false);//status bar height
        Log.e("outRecttop", SystemUtil.statusBarHeight + "");
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) appname
                .getLayoutParams(); //取控件当前的布局参数
        linearParams.topMargin = SystemUtil.statusBarHeight;// 上边距设为状态栏高度
        appname.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.lock_layout_open_app);
        // The class-wide finishActivity call runs before this instance is added to AppManager's
        // list.
        AppManager.getAppManager()
                .finishActivity(LockActivity.class);
        AppManager.getAppManager().addActivity(this);
        appicon_top = (ImageView) findViewById(R.id.appicon_top);
        appname_top = (TextView) findViewById(R.id.appname_top);
        openappname = (TextView) findViewById(R.id.openappname);
        app_icon_lock = (ImageView) findViewById(R.id.app_icon_lock);
        appname = (LinearLayout) findViewById(R.id.appname);
        if (Build.VERSION.SDK_INT >= 19) {
            addStatusbackground();
        }
        setting = new SettingmenuSetting(
                getApplicationContext());
        // With no stored "times" value, the default 2 gives trytime 1, and
        // setUnMatchExceedBoundary receives this reduced count.
        trytime = setting.getInt("times", 2) - 1;

        List<List<MyTheme>> mythemes = ThemePattrenFragment
                .getInstance(LockActivity.this).getTheme();
        getMytheme(mythemes);//获取theme_pattern
        lockActivity = LockActivity.this;
        ly_lock = (RelativeLayout) findViewById(R.id.ly_lock);
        startActivityUtils = new StartActivityUtils(
                getApplicationContext());

        // A null packname still reaches TakePictureUtils and getPackIcon, but onGestureEvent then
        // never unlocks anything.
        Intent intent = getIntent();
        if (intent != null)
            packname = intent.getStringExtra("packname");
        else {
            packname = null;
        }
        takePictureUtils = new TakePictureUtils(packname, LockActivity.this);
        getPackIcon(packname);
        lockUtil = new LockUtil(LockActivity.this);
        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);
        // The grid is made square, with a side of MainApplication.unlockheight plus 20 dp. With
        // unlockheight 810 px and 20 dp converting to 60 px, the side is 870 px. This depends on
        // MainApplication.onCreate having run first.
        ViewGroup.LayoutParams cs = mGestureLockViewGroup.getLayoutParams();
        cs.height = MainApplication.unlockheight
                + DensityUtil.dip2px(LockActivity.this, 20);// GestureLockViewGroup height
        cs.width = cs.height;
        mGestureLockViewGroup.setLayoutParams(cs);

        // Parses the stored pattern text into cell numbers: "[1, 2, 5, 8]" loses its brackets and
        // spaces to become "1,2,5,8", which splits into {1, 2, 5, 8}. The stored value must hold
        // at least one number, because an empty value reaches Integer.parseInt as an empty string
        // and throws NumberFormatException.
        String sss = setting.getString("passcode_pattern")
                .replace("[", "").replaceAll("]", "").replaceAll(" ", "");
        String[] ssss = sss.split(",");
        int[] myPasscode = new int[ssss.length];
        for (int i = 0; i < ssss.length; i++) {
            myPasscode[i] = Integer.parseInt(ssss[i]);
        }

        mGestureLockViewGroup.setStyle(1);
        mGestureLockViewGroup.setAnswer(myPasscode);
        mGestureLockViewGroup.setUnMatchExceedBoundary(trytime);
        mGestureLockViewGroup
                .setVibrator(setting.getBoolean("vibration", true));
        mGestureLockViewGroup.setIfpattern(setting
                .getBoolean("invisiable_pattern"));

        // mytheme is null when getMytheme found no theme with the stored id; the grid then keeps
        // its own colours and icons and the layout keeps its background.
        if (mytheme != null) {
            mGestureLockViewGroup.setmFingerOnColor(mytheme.getLine_color());
            mGestureLockViewGroup.setLineAlpa(mytheme.getAlpa());
            mGestureLockViewGroup.setLineSize(mytheme.getLine_size());
            // A non-zero theme id uses the theme's background resource. Id 0 uses a blurred copy
            // of the app icon, but only when the icon is a BitmapDrawable; otherwise the
            // background is left unchanged.
            if (mytheme.getId() != 0)
                ly_lock.setBackgroundDrawable(getResources().getDrawable(
                        mytheme.getTheme_background()));
            else if (appicon instanceof BitmapDrawable) {
                //scale blur
                Bitmap bitMapBackGround = ((BitmapDrawable) appicon).getBitmap();
                bitMapBackGround = BitMapUtils.comp(bitMapBackGround);
                // Trims 20 px from each edge of the compressed bitmap, so a 100×100 bitmap becomes
                // 60×60 starting at (20, 20). The bitmap must be wider and taller than 40 px, or
                // createBitmap throws.
                bitMapBackGround = Bitmap.createBitmap(bitMapBackGround, 20, 20, bitMapBackGround.getWidth() - 40, bitMapBackGround.getHeight() - 40);
                ly_lock.setBackgroundDrawable(new BitmapDrawable(Blur.fastblur(LockActivity.this, bitMapBackGround, 40)));
                bitMapBackGround.recycle();
            }
            mGestureLockViewGroup.setIcon_on(getResources().getDrawable(
                    mytheme.getIcon_on()));
            mGestureLockViewGroup.setIcon_off(getResources().getDrawable(
                    mytheme.getIcon()));
            mGestureLockViewGroup.setIcon_up(getResources().getDrawable(
                    mytheme.getIcon_up()));
        }

        mGestureLockViewGroup
                .setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {

                    @Override
                    public void onBlockSelected(int cId) {

                    }

                    @Override
                    public void onGestureEvent(boolean matched) {
                        // Acts only on a match with a known package. If the interstitial has
                        // loaded it is shown, and leaving is deferred to onAdClosed; otherwise the
                        // screen finishes and leaves at once, so both paths end in the same
                        // finish-then-gotoActivity sequence.
                        if (matched && packname != null) {
                            if (mInterstitial != null && mInterstitial.isLoaded()) {
                                mInterstitial.show();
                            } else {
                                finish();
                                gotoActivity();
                            }
                        }

                    }

                    @Override
                    public void onUnmatchedExceedBoundary() {
                        Log.e("unmatch", "onUnmatchedExceedBoundary");
                        // An intruder photo is taken only when camera permission is granted and
                        // the "captured_intruders" setting is true.
                        if (ActivityCompat.checkSelfPermission(LockActivity.this, Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                            if (setting.getBoolean("captured_intruders")) {
                                if (ActivityCompat.checkSelfPermission(LockActivity.this, Manifest.permission.CAMERA)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    // The capture runs on a new thread so that taking the picture
                                    // does not block the UI thread during the gesture callback.
                                    Thread thread = new Thread(new Runnable() {
                                        public void run() {
                                            takePictureUtils.takePicture();
                                        }
                                    });
                                    thread.start();
                                }
                            }
                        }
                    }

                    @Override
                    public void getPasscode(List<Integer> mChoose) {

                    }
                });

        // admobs
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
        // onAdClosed can fire only after show(), which onGestureEvent calls, so attaching the
        // listener after loadAd still catches the close.
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
                gotoActivity();
            }
        });
    }

    /**
     * Leaves the lock screen in three steps: it tells LockUtil about packname, opens the home
     * screen, and then posts the launch of packname so that it runs on a later pass of the main
     * looper, after the home intent has been issued.
     */
    private void gotoActivity() {
        overridePendingTransition(android.R.anim.fade_in,
                R.anim.activitydismiss);
        lockUtil.reUnlockApp(packname, LockActivity.class);
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
        // The Handler is created on the calling thread, the UI thread for both callers, so
        // handleMessage starts the package there. Returning false only reports that the message
        // was not fully consumed.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                startActivityUtils.doStartApplicationWithPackageName(packname);
                return false;
            }
        });
        // The zero-delay post and the message it sends both go through the looper queue, so the
        // package starts after gotoActivity and the current callback have returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }, 0);
    }

    /**
     * get icon and app label
     */
    public void getPackIcon(String packname) {
        // Fills appicon and openappnamestring, which the icon blur in onCreate and showAdvise read
        // later, so it must run before both.
        AppInfoService appInfoService = new AppInfoService(
                LockActivity.this);
        AppInfo appinfo = appInfoService
                .getMyAppInfo(packname);
        appicon = appinfo.getApp_icon();
        openappnamestring = appinfo.getApp_name();
        openappname.setText(openappnamestring);
        app_icon_lock.setImageDrawable(appicon);
    }


    /**
     * Scans every theme list for the id stored under "theme_pattern" (default 0). break leaves
     * only the inner loop, so the outer loop keeps scanning and a later match overwrites an
     * earlier one. With no match, mytheme keeps its previous value, null on a fresh activity.
     */
    private void getMytheme(List<List<MyTheme>> mythemes) {
        for (int i = 0; i < mythemes.size(); i++) {
            for (int j = 0; j < mythemes.get(i).size(); j++) {
                if (mythemes.get(i).get(j).getId() == setting.getInt(
                        "theme_pattern", 0)) {
                    mytheme = mythemes.get(i).get(j);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        // The static field is cleared only while it still points at this instance, so a newer lock
        // screen that has already replaced it keeps its reference.
        if (lockActivity == this)
            lockActivity = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // Uses the same class-wide finishActivity call as onCreate, and applies the fade
        // transition whenever the lock screen is paused, not only after an unlock.
        AppManager.getAppManager()
                .finishActivity(LockActivity.class);
        overridePendingTransition(android.R.anim.fade_in,
                R.anim.activitydismiss);
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        Rect outRect = new Rect();
        getWindow().findViewById(android.R.id.content).getDrawingRect(outRect);

        Rect outRect1 = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        Log.e("statustop", outRect1.top - outRect1.top + " ");
        super.onResume();
    }

    //get top activity package name
    private String getOpenapp1() {
        ActivityManager manager;
        manager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the first entry of the running-task list, the task in front, and returns the
        // package of its top activity.
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;

        String packageName = cn.getPackageName();

        return packageName;
    }

    /**
     * 获取前景App
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getForegroundApp() {

        // Looks only at usage stats from the last 2000 ms and returns null when none exist, which
        // is also the result when usage access has not been granted. Among the entries it picks
        // the greatest getLastTimeUsed: entries used at times 1000 and 1500 give the package used
        // at 1500.
        long ts = System.currentTimeMillis();
        String packageName = null;
        UsageStatsManager usm = getUsageStatsManager(getApplicationContext());
        List<UsageStats> queryUsageStats = usm.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST, ts - 2000, ts);
        if (queryUsageStats == null || queryUsageStats.isEmpty()) {
            return null;
        }
        UsageStats recentStats = null;
        for (UsageStats usageStats : queryUsageStats) {
            if (recentStats == null
                    || recentStats.getLastTimeUsed() < usageStats
                    .getLastTimeUsed()) {
                recentStats = usageStats;
            }
        }
        packageName = recentStats.getPackageName();

        return packageName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static UsageStatsManager getUsageStatsManager(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context
                .getSystemService(Context.USAGE_STATS_SERVICE);
        return usm;
    }

    /**
     * Moves the locked app's label and icon into the top bar and hides the centred icon and name
     * that onCreate and getPackIcon filled.
     */
    public void showAdvise() {
        appname_top.setText(openappnamestring);
        appicon_top.setBackgroundDrawable(appicon);
        app_icon_lock.setVisibility(View.GONE);
        openappname.setVisibility(View.GONE);
    }
}
