/*
 * Settings screen for the app lock: onViewCreate finds the views, wires the click listeners and
 * reads stored values through one SettingmenuSetting, under keys such as "lock_mode", "times",
 * "click" and "captured_intruders". initSetting then paints the buttons from that store, and
 * onResume repeats this each time the screen returns. Each listener writes back to the same store
 * and updates the matching images, so the store and the views have to change together. The lock
 * hints and intruder capture switches first check a runtime permission. On the overlay path a
 * Timer posts message 2 to the handler, which then opens the system overlay settings.
 */
package com.fenvaro.tools.applock.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.activity.PassCodeSettingActivity;
import com.fenvaro.tools.applock.bean.ChangePassCodeDialog;
import com.fenvaro.tools.applock.bean.ConfirmDialog;
import com.fenvaro.tools.applock.bean.NewPackAddView;
import com.fenvaro.tools.applock.interfac.FragmentJumpListener;
import com.fenvaro.tools.applock.utils.FragmentControlUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SettingFragment extends BaseFragment {
	//Fragment.
	static Fragment fragment;
	//Instance of SettingFragment.
	public static SettingFragment settingFragment;
	//Layout
	public static ImageButton ibtn_lock_hints;
	/**
	 * These buttons, like ibtn_lock_hints, are static, so each one holds the view from whichever
	 * instance ran onViewCreate last.
	 */
	public static ImageButton ibtn_vibration;
	public static ImageButton ibtn_allow;
	public static ImageButton ibtn_relock;
	public static ImageButton invisiable_pattern;
	/**
	 * Its image and the stored "captured_intruders" flag are flipped together in
	 * getCamearpermission.
	 */
	ImageButton iv_capture_intruders;
	//Change passcode window.
	ChangePassCodeDialog passcodeChangeDialog;
	//Adding package dialog.
	NewPackAddView newPackAddView;
	//Camera permission.
	private static final int REQUEST_PERMISSION_STORAGE = 1;
	//Adding package permission.
	public static final int REQUEST_PERMISSION_ADDPACKET = 2;
	//Lock mode layout.
	ImageView mode_number;
	/**
	 * With mode_number, shows which lock mode is selected; when "lock_mode" is 0 or 1, one shows
	 * pick_on and the other no_select.
	 */
	ImageView mode_pattern;

	/**
	 * Clicking this row runs the same camera permission check as the capture switch.
	 */
	RelativeLayout ry_cap;
	RelativeLayout ly_captured;
	/**
	 * Opens the retry count dialog; it is clickable only while "captured_intruders" is true.
	 */
	RelativeLayout ly_setting_count;
	TextView tv_lock_mode;
	TextView count;
	//Other setting.
	RelativeLayout ly_passcode_change,ly_lock_hints,ly_vibration,ly_allow,ly_relock,ly_invisiable_pattern;
	/**
	 * Read only by handler message 3, to remove newPackAddView from the window.
	 */
	WindowManager wmManager;

	private ListView areaRadioListView;
	/**
	 * Holds the selected row of the retry count dialog, seeded from the stored "click" index.
	 */
	private RadioOnClick radioOnClick;
	/**
	 * Labels in the same order as the cases of RadioOnClick.onClick: rows 0 to 3 store counts 1,
	 * 2, 3 and 5.
	 */
	private String[] areas;
	//Fragment jump listener.
	FragmentJumpListener fragmentJumpListener;
	//Guide up.
	LinearLayout guide_finger;
	/**
	 * Shown together with guide_finger during the three second wait before the overlay settings
	 * open.
	 */
	RelativeLayout guide_permission;
	//Right-hand button.
	ImageButton iBtnSearch;
	//A jump stack.
	FragmentControlUtil fragmentControlUtil;
	//Confirm permission.
    ConfirmDialog confirmDialog;
    //Setting.
	SettingmenuSetting settingmenuSetting;

	@Override
	int setFragmentView() {
		return R.layout.setting_layout;
	}

	//Get SettingFragment instance.
	public static SettingFragment getInstanse(){
		// Created on the first call; later calls return the same object.
		if(settingFragment==null){
			settingFragment = new SettingFragment();
		}
		return settingFragment;
	}

	@Override
	void onViewCreate() {
		// Created first because every step below reads from or writes to this store.
		settingmenuSetting = new SettingmenuSetting(getActivity());
		areas=new String[] {getResources().getString(R.string.one_time),getResources().getString(R.string.two_time),getResources().getString(R.string.three_time),getResources().getString(R.string.five_time)};
		// Defaults to row 1 when "click" was never stored, which matches the default count of 2
		// set just below.
		radioOnClick = new RadioOnClick(settingmenuSetting.getInt("click",1));

		guide_finger=(LinearLayout)getFragmentView().findViewById(R.id.guide_finger);//指导手.
		guide_permission=(RelativeLayout)getFragmentView().findViewById(R.id.guide_permission);//引导层.

		ly_setting_count = (RelativeLayout) getFragmentView().findViewById(R.id.ly_setting_count);
		count = (TextView) getFragmentView().findViewById(R.id.count);
		// A stored 0 counts as unset: on first run "times" becomes 2, so count shows "2".
		if(settingmenuSetting.getInt("times")==0){
			settingmenuSetting.setInt("times",2);
		}
		count.setText(""+settingmenuSetting.getInt("times"));
		ly_setting_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog preselects radioOnClick's index; RadioOnClick.onClick handles a tap,
				// stores the choice and dismisses the dialog.
				AlertDialog ad = new AlertDialog.Builder(getActivity())
						.setTitle(getResources().getString(R.string.setting_time_title))
						.setSingleChoiceItems(areas, radioOnClick.getIndex(),
								radioOnClick).create();
				areaRadioListView = ad.getListView();
				ad.show();
			}
		});

		iv_capture_intruders=(ImageButton)getFragmentView().findViewById(R.id.iv_capture_intruders);//"sum cap" switch
		iBtnSearch=(ImageButton)getFragmentView().findViewById(R.id.iBtn_search);//"new add package" button.
		// The search button is hidden on this screen.
		iBtnSearch.setVisibility(View.GONE);
		// Used by capture_click to switch the main area to CapturedFragment.
		fragmentControlUtil = new FragmentControlUtil(getActivity().getSupportFragmentManager(),getActivity());
		//Lock mode button.
		mode_number = (ImageView)getFragmentView().findViewById(R.id.mode_number);
		mode_pattern = (ImageView)getFragmentView().findViewById(R.id.mode_pattern);
		mode_number.setOnClickListener(mode_click);
		mode_pattern.setOnClickListener(mode_click);
		//Capture intruders button.
		ry_cap = (RelativeLayout)getFragmentView().findViewById(R.id.ry_cap);
		ry_cap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCamearpermission();
			}
		});

		tv_lock_mode = (TextView)getFragmentView().findViewById(R.id.tv_lock_mode);
		// "lock_mode" defaults to 1 (pattern); a stored value other than 0 or 1 leaves the label
		// unchanged.
		if(settingmenuSetting.getInt("lock_mode",1)==0){
			tv_lock_mode.setText(getResources().getString(R.string.number));
		}else if(settingmenuSetting.getInt("lock_mode",1)==1){
			tv_lock_mode.setText(getResources().getString(R.string.pattern));
		}
		ibtn_lock_hints=(ImageButton)getFragmentView().findViewById(R.id.ibtn_lock_hints);
		ibtn_vibration = (ImageButton)getFragmentView().findViewById(R.id.ibtn_vibration);
		ibtn_allow = (ImageButton)getFragmentView().findViewById(R.id.ibtn_allow);
		ibtn_relock = (ImageButton)getFragmentView().findViewById(R.id.ibtn_relock);
		invisiable_pattern = (ImageButton)getFragmentView().findViewById(R.id.invisiable_pattern);

		ly_lock_hints=(RelativeLayout)getFragmentView().findViewById(R.id.ly_lock_hints);
		ly_vibration=(RelativeLayout)getFragmentView().findViewById(R.id.ly_vibration);
		ly_allow=(RelativeLayout)getFragmentView().findViewById(R.id.ly_allow);
		ly_relock=(RelativeLayout)getFragmentView().findViewById(R.id.ly_relock);
		ly_invisiable_pattern=(RelativeLayout)getFragmentView().findViewById(R.id.ly_invisiable_pattern);

		ly_lock_hints.setOnClickListener(other_Click);
		ly_vibration.setOnClickListener(other_Click);
		ly_allow.setOnClickListener(other_Click);
		ly_relock.setOnClickListener(other_Click);
		ly_invisiable_pattern.setOnClickListener(other_Click);

		iv_capture_intruders.setOnClickListener(other_Click);
		ly_passcode_change = (RelativeLayout)getFragmentView().findViewById(R.id.ly_passcode_change);
		ly_captured  = (RelativeLayout)getFragmentView().findViewById(R.id.ly_capture);

		ly_passcode_change.setOnClickListener(passcode_click);
		ly_captured.setOnClickListener(capture_click);

		// Runs last because it touches every view found above.
		initSetting();
	}

	@Override
	String setTitle() {
		return getResources().getString(R.string.setting);
	}

	//Initiate setting.
	private void initSetting(){
		//设置锁定模式图标
		if(settingmenuSetting.getInt("lock_mode",1)==0){   //表示选中数字锁定模式
			mode_number.setImageResource(R.mipmap.setting_button_pick_on);
			mode_pattern.setImageResource(R.mipmap.setting_button_no_select);
		}else if(settingmenuSetting.getInt("lock_mode",1)==1){   //表示选中图案锁定模式
			mode_number.setImageResource(R.mipmap.setting_button_no_select);
			mode_pattern.setImageResource(R.mipmap.setting_button_pick_on);
		}
		//初始化应用锁提示,振动提示，断开立刻重新锁定栏目右边的按钮背景图片.
		settingmenuSetting.initTogglebtn("lock_hints",ibtn_lock_hints);
		settingmenuSetting.initTogglebtn("vibration",ibtn_vibration);
		settingmenuSetting.initTogglebtn("allow",ibtn_allow);
		settingmenuSetting.initTogglebtn("relock",ibtn_relock);
		settingmenuSetting.initTogglebtn("invisiable_pattern",invisiable_pattern);
		settingmenuSetting.initTogglebtn("captured_intruders",iv_capture_intruders);
		// The count row follows the capture flag: when false it is not clickable and gets the big
		// background color; when true it is clickable and gets the small one.
		ly_setting_count.setClickable(settingmenuSetting.getBoolean("captured_intruders"));
		ly_setting_count.setBackgroundColor(getResources().getColor(settingmenuSetting.getBoolean("captured_intruders") ? R.color.applock_background_small : R.color.applock_background_big));
	}

	//Listener of switching Fragment.
	public void setFragmentJumpListener(FragmentJumpListener fragmentJumpListener){
		this.fragmentJumpListener = fragmentJumpListener;
	}

	@Override
	public Fragment getFragmentInstance() {
		// Uses the static fragment field, not settingFragment, so this can return a different
		// object than getInstanse.
		if(fragment==null){
			fragment = new SettingFragment();
		}
		return fragment;
	}
 
    //Get permission to protect package.
    public void getpermission(){
		// When the permission is missing, a request is made with code REQUEST_PERMISSION_ADDPACKET
		// and the switch stays as it is; only a granted check toggles "lock_hints". In the
		// rationale dialog, Exit finishes the whole activity.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.SYSTEM_ALERT_WINDOW)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.no_permission);
				builder.setMessage(R.string.no_permission_add);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(getActivity(),
								new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW},
								REQUEST_PERMISSION_ADDPACKET);
					}
				});
				builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				});
				builder.create().show();
			} else {
				ActivityCompat.requestPermissions(getActivity(),
						new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW},
						REQUEST_PERMISSION_ADDPACKET);
			}
		} else {
			settingmenuSetting.toogleClick("lock_hints",ibtn_lock_hints);
		}
	}

    /*
    * 按钮点击监听事件
    */
	View.OnClickListener passcode_click = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Opens ChangePassCodeDialog; its choice index picks the kind of passcode to edit.
			int vid = view.getId();
			switch (vid){
				case R.id.ly_passcode_change:
					passcodeChangeDialog = new ChangePassCodeDialog(getActivity()); //设置密码，给出弹窗，由用户选择设置图案密码还是数字密码
					passcodeChangeDialog.setConfirmListener(new ChangePassCodeDialog.LockModeChooseListener() {
						@Override
						public void onLockModeChoose(int index) {
							// Index 0 sends tag "changepasscode_number" and index 1 sends
							// "changepasscode_pattern"; the dialog is dismissed after any index,
							// even one that starts nothing.
							if(index == 0){
								Intent intent = new Intent(getActivity(),PassCodeSettingActivity.class);
								intent.putExtra("tag", "changepasscode_number");
								startActivity(intent);
							}else if(index == 1){
								Intent intent = new Intent(getActivity(),PassCodeSettingActivity.class);
								intent.putExtra("tag", "changepasscode_pattern");
								startActivity(intent);
							}
							passcodeChangeDialog.dismiss();
						}
					});
					passcodeChangeDialog.show();

					break;
                   
			}
		}

	};
	View.OnClickListener capture_click = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int vid = view.getId();
			switch (vid){
				case R.id.ly_capture:
					// The visit time is stored as a 14-digit yyyyMMddHHmmss string in the local
					// time zone before the captured screen opens.
					long systemTime = System.currentTimeMillis();
					Date date = new Date(systemTime);
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
					String time =format.format(date);
					//Timestamp.
					settingmenuSetting.setString("cap_last",time);
					//Open new captured Fragment to show images.
			    	fragmentControlUtil.setMainFragment("captured", new CapturedFragment());

					break;

			}
		}

	};

	/*
	 * 设置锁定模式按钮监听事件
	 */
	View.OnClickListener mode_click = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();   
			switch(id) {
				case R.id.mode_number:
					// Writes only when the mode actually changes; tapping the mode that is already
					// selected changes no image and no stored value.
					if(settingmenuSetting.getInt("lock_mode",1)==1){
					   mode_number.setImageResource(R.mipmap.setting_button_pick_on);
					   mode_pattern.setImageResource(R.mipmap.setting_button_no_select);
					   settingmenuSetting.setInt("lock_mode",0);
					}
					break;
			   case R.id.mode_pattern:
				if(settingmenuSetting.getInt("lock_mode",1)==0){
					   mode_pattern.setImageResource(R.mipmap.setting_button_pick_on);
					   mode_number.setImageResource(R.mipmap.setting_button_no_select);
					   settingmenuSetting.setInt("lock_mode",1);
					}
				  break;
			}
			// Refreshed after either case, so the label always matches the stored mode.
			tv_lock_mode.setText(settingmenuSetting.getInt("lock_mode",1)==0 ? R.string.number : R.string.pattern);
		}   	
	};

	View.OnClickListener other_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int btnId = v.getId();
			switch (btnId){
			case R.id.ly_lock_hints:
				// On API 23 and higher the overlay permission must be granted by the user in
				// system settings; below that the switch toggles at once.
				if (Build.VERSION.SDK_INT >= 23) {	//如果Android版本大于等于23
					if (!Settings.canDrawOverlays(getActivity())) {  //如果缺少权限
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage(R.string.perssiom_tips_ovlay);
						builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Both guide views appear, then after 3000 ms the Timer thread
								// sends message 2 to handler, which handles it on the thread that
								// created this fragment.
								guide_permission.setVisibility(View.VISIBLE);
								guide_finger.setVisibility(View.VISIBLE);
								Timer timer = new Timer();
								timer.schedule(new TimerTask() {
									@Override
									public void run() {
										Message msg = new Message();
										msg.what = 2;
										handler.sendMessage(msg);
										// This ends the Timer thread with its only task.
										timer.cancel();
									}
								}, 3000);


							}
						});
						// Exit only closes the dialog; "lock_hints" and its button stay as they
						// are.
						builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.create().show();
					} else {
						settingmenuSetting.toogleClick("lock_hints",ibtn_lock_hints);
					}
				} else {
					settingmenuSetting.toogleClick("lock_hints",ibtn_lock_hints);
				}
				break;
			case R.id.ly_vibration:
				// toogleClick flips the stored flag under this key and the button image.
				settingmenuSetting.toogleClick("vibration",ibtn_vibration);
				break;
			case R.id.ly_allow:
				settingmenuSetting.toogleClick("allow",ibtn_allow);
				break;
			case R.id.ly_relock:
				settingmenuSetting.toogleClick("relock",ibtn_relock);
				break;
			case R.id.ly_invisiable_pattern:
				settingmenuSetting.toogleClick("invisiable_pattern",invisiable_pattern);
				break;
			// The switch goes through the camera check, so it flips only when the permission is
			// already granted.
			case R.id.iv_capture_intruders:
				getCamearpermission();
				break;
			}
		}
	};
	/**
	 * Message codes: 1 dismisses confirmDialog, 2 ends the overlay guide, 3 removes
	 * newPackAddView. Returning false lets Handler.handleMessage run after this callback.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what==1){
				confirmDialog.dismiss();
			}
			// Message 2 ends the overlay guide shown from the lock hints row, unless the screen
			// has left its activity meanwhile. It hides both guide views, then opens this
			// package's overlay permission screen.
			if(msg.what==2 && getActivity() != null){
				guide_finger.setVisibility(View.GONE);
				guide_permission.setVisibility(View.GONE);
		        //Open the overlay permission screen of this app.
		    	Intent alertPermisitionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
		    	alertPermisitionIntent.setData(Uri.parse("package:"+getActivity().getPackageName()));
		    	// Needed to start the settings screen as a new task.
		    	alertPermisitionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	startActivity(alertPermisitionIntent);
				
			}
			if(msg.what==3){
		    	wmManager.removeView(newPackAddView);
			}
			
			return false;
		}
	});

	//Camera permission.
	public void getCamearpermission(){
		// When the camera is not granted, a permission request with code
		// REQUEST_PERMISSION_STORAGE is made and nothing is toggled; the user must tap again after
		// granting it.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.CAMERA)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.no_permission);
				builder.setMessage(R.string.no_permission_sum);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_STORAGE);
					}
				});
				builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				});
				builder.create().show();
			} else {
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_STORAGE);
			}
		} else {
			// Turns capture off: off image, flag false, count row unclickable with the big color.
			// The else branch does the reverse.
			if(settingmenuSetting.getBoolean("captured_intruders")){
				iv_capture_intruders.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_button_turn_off));
				settingmenuSetting.setBoolean("captured_intruders",false);
				ly_setting_count.setClickable(false);
				ly_setting_count.setBackgroundColor(getResources().getColor(R.color.applock_background_big));
			}else{
				settingmenuSetting.setBoolean("captured_intruders",true);
				ly_setting_count.setClickable(true);
				ly_setting_count.setBackgroundColor(getResources().getColor(R.color.applock_background_small));
				iv_capture_intruders.setBackgroundDrawable(getResources().getDrawable(R.mipmap.setting_button_turn_on));
			}
		}
	}

	@Override
	public void onResume(){
		// Repaints everything from the store, since the values can change while another screen is
		// in front.
		initSetting();
		if(settingmenuSetting.getInt("lock_mode",1)==0){
			tv_lock_mode.setText(getResources().getString(R.string.number));
		}else if(settingmenuSetting.getInt("lock_mode",1)==1){
			tv_lock_mode.setText(getResources().getString(R.string.pattern));
		}
		// Same test as SDK_INT >= 23: if the overlay permission was revoked, "lock_hints" is
		// forced to false so the switch cannot show on without it.
		if (Build.VERSION.SDK_INT > 22 && !Settings.canDrawOverlays(getActivity())) {
			ibtn_lock_hints.setBackgroundDrawable(getActivity().getResources().getDrawable(R.mipmap.setting_button_turn_off));
			settingmenuSetting.setBoolean("lock_hints",false);
		}
		super.onResume();
	}

	/**
	 * Click handler for the retry count dialog; index is the row last chosen and the row
	 * preselected the next time the dialog opens.
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {
		private int index;
		public RadioOnClick( int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// For single choice items whichButton is the tapped row. Example: row 2 stores click=2
			// and times=3 and shows "3". Any other value only updates index, and the dialog is
			// still dismissed.
			setIndex(whichButton);
			switch (index){
				case 0:
					settingmenuSetting.setInt("click",index);
					settingmenuSetting.setInt("times",1);
					count.setText("1");
					break;
				case 1:
					settingmenuSetting.setInt("click",index);
					settingmenuSetting.setInt("times",2);
					count.setText("2");
					break;
				case 2:settingmenuSetting.setInt("click",index);
					settingmenuSetting.setInt("times",3);
					count.setText("3");
					break;
				case 3:
					settingmenuSetting.setInt("click",index);
					settingmenuSetting.setInt("times",5);
					count.setText("5");
					break;
			}
			dialog.dismiss();
		}
	}
}
