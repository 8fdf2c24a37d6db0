/*
 * Lists the pictures saved in the app's external "image" directory and lets the user switch the
 * "captured_intruders" setting, which depends on the camera permission. onViewCreate shows a
 * progress view and scans the directory on a worker thread. The thread posts message 1 to a
 * main-thread handler, which fills the list through PicAdapter or shows the empty view, then hides
 * the progress. PicAdapter reports count changes back through onNumChange. onResume turns the
 * switch off when the camera permission is not held, and getCamearpermission only turns it on once
 * the permission is held.
 */
package com.fenvaro.tools.applock.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.adapter.PicAdapter;
import com.fenvaro.tools.applock.utils.FragmentControlUtil;
import com.fenvaro.tools.applock.utils.SdFileUtils;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.util.ArrayList;
import java.util.List;

public class CapturedFragment extends BaseFragment implements PicAdapter.PicNumChangeListener {
    //声明一个存储卡的状态
    private static String sdState = Environment.getExternalStorageState();
    /**
     * Default root path; onViewCreate replaces this static with the app-specific image directory
     * before the scan reads it.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    List<String> picList;
    RelativeLayout progress;
    ListView lv_pic;
    LinearLayout ly_nobody,ly_somebpdy,ly_search;
    SettingmenuSetting setting;
    FragmentControlUtil fragmentControlUtil;
    TextView photo_count;
    /**
     * Static, so the button looked up by the most recent onViewCreate is the one every instance
     * updates.
     */
    public static ImageButton iBtn_search;
    ImageView shader;
    PicAdapter adapter;

    static Fragment fragment;
    /**
     * The handler binds to the looper of the thread that creates the fragment, so handleMessage
     * runs there and may touch views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The only message sent is 1, meaning the picture scan has finished. It is dropped
            // once the fragment has left its activity.
            if (msg.what == 1 && isAdded()) {

                // These two views are looked up here because onViewCreate does not assign them.
                photo_count = (TextView) getFragmentView().findViewById(R.id.photo_count);
                lv_pic = (ListView) getFragmentView().findViewById(R.id.lv_pic);
                iBtn_search.setVisibility(View.VISIBLE);
                if (setting.getBoolean("captured_intruders")) {
                    iBtn_search.setBackgroundDrawable(getResources().getDrawable(R.mipmap.captured_intrudersz_button_turn_on));
                } else {
                    iBtn_search.setBackgroundDrawable(getResources().getDrawable(R.mipmap.captured_intrudersz_button_turn_off));
                }
                // The button does not consume taps; the toggle is driven by the listener on
                // ly_search.
                iBtn_search.setClickable(false);
                iBtn_search.setFocusable(false);

                ly_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCamearpermission();
                    }
                });
                // A null or empty result shows the empty view; for example, three picture paths
                // show "3" as the count and fill the list.
                if (picList != null && picList.size() > 0) {
                    ly_nobody.setVisibility(View.GONE);
                    ly_somebpdy.setVisibility(View.VISIBLE);

                    photo_count.setText(picList.size() + "");
                    adapter = new PicAdapter(getActivity(), picList,0);
                    adapter.setNumberChangeListener(CapturedFragment.this);
                    lv_pic.setAdapter(adapter);

                } else {
                    ly_nobody.setVisibility(View.VISIBLE);
                    ly_somebpdy.setVisibility(View.GONE);
                }
                progress.setVisibility(View.GONE);
            }
            return false;
        }
    });

    @Override
    int setFragmentView() {
        return R.layout.captured_layout;
    }

    @Override
    void onViewCreate() {
        // Replaces the default path, and must come before the scan thread starts because that
        // thread reads path.
        path= getActivity().getExternalFilesDir("image").getPath();

        setting = new SettingmenuSetting(getActivity());
        picList = new ArrayList<>();
        fragmentControlUtil = new FragmentControlUtil(getActivity().getSupportFragmentManager(), getActivity());

        iBtn_search = (ImageButton) getFragmentView().findViewById(R.id.iBtn_search);
        ly_nobody = (LinearLayout) getFragmentView().findViewById(R.id.nobody);
        ly_somebpdy = (LinearLayout) getFragmentView().findViewById(R.id.somebody);
        progress = (RelativeLayout) getFragmentView().findViewById(R.id.progress);
        ly_search=(LinearLayout)getFragmentView().findViewById(R.id.ly_search);
        progress.setVisibility(View.VISIBLE);
        ly_nobody.setVisibility(View.GONE);
        ly_somebpdy.setVisibility(View.GONE);
        // The scan replaces picList. A non-null result posts message 1 after 400 ms, and a null
        // result posts it immediately; both end in the same handler branch.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                picList = SdFileUtils.getPictures(path, "");
                Message msg = new Message();
                msg.what = 1;
                if (picList != null) {
                    handler.sendMessageDelayed(msg, 400);
                } else {
                    handler.sendMessage(msg);
                }
            }
        });
        thread.start();

    }

    @Override
    String setTitle() {
        return getResources().getString(R.string.captured);
    }

    @Override
    public Fragment getFragmentInstance() {
        if (fragment==null){
            fragment=new CapturedFragment();
        }
        return fragment;
    }



    /**
     * Called by PicAdapter when its count changes. At 0 the empty view replaces the list; for
     * positive counts only the number text changes.
     */
    @Override
    public void onNumChange(int num) {
        photo_count.setText(num + "");
        if (num == 0) {
            ly_nobody.setVisibility(View.VISIBLE);
            ly_somebpdy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Each return to the screen, for example after the permission prompt, turns the switch off
        // in both the image and the stored setting if the camera permission is not held.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED){
                iBtn_search.setBackgroundDrawable(getResources().getDrawable(R.mipmap.captured_intrudersz_button_turn_off));
                setting.setBoolean("captured_intruders", false);
        }
        Log.e("getpermission","onresume");
        super.onResume();
    }

    /**
     * Request code sent with the camera permission request so a result handler can tell this
     * request apart.
     */
    final static private int REQUEST_PERMISSION_STORAGE = 1;

    /**
     * Without the camera permission, it asks for it, showing an explanation dialog first when the
     * system says a rationale is due; granting does not change the switch. With the permission, it
     * flips the setting and the button image together, for example from on to off on a single tap.
     */
    public void getCamearpermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setTitle(R.string.no_permission);
                alertBuilder.setMessage(R.string.no_permission_sum);
                alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_STORAGE);
                    }
                });
                alertBuilder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertBuilder.create().show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_STORAGE);
            }
        } else {
            if (setting.getBoolean("captured_intruders")) {
                iBtn_search.setBackgroundDrawable(getResources().getDrawable(R.mipmap.captured_intrudersz_button_turn_off));
                setting.setBoolean("captured_intruders", false);
            } else {
                setting.setBoolean("captured_intruders", true);
                iBtn_search.setBackgroundDrawable(getResources().getDrawable(R.mipmap.captured_intrudersz_button_turn_on));
            }
        }
    }
}
