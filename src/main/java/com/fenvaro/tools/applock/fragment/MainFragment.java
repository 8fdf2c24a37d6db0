/*
 * Shows the app-lock home screen: a list of installed apps fed by AppInfoService, a search bar
 * that filters it as the user types, a strip of pictures found since the last visit, and a guide
 * to the usage-access setting. App data is first loaded off the main thread by loadAPPInfosTask,
 * after which the list is revealed and an AppRecyclerAdapter is built from appInfo and items.
 * Later refreshes, from typing, reload or the picture thread, post numbered messages to the
 * handler, which changes the views on the UI thread. appInfo, items and picList are fields shared
 * by those threads, the receiver and the handler.
 */
package com.fenvaro.tools.applock.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.activity.WelcomeAcativity;
import com.fenvaro.tools.applock.adapter.AppRecyclerAdapter;
import com.fenvaro.tools.applock.adapter.PicAdapter;
import com.fenvaro.tools.applock.bean.AppInfo;
import com.fenvaro.tools.applock.bean.NewPackAddView;
import com.fenvaro.tools.applock.bean.RecycleViewDivider;
import com.fenvaro.tools.applock.utils.AdUtil;
import com.fenvaro.tools.applock.utils.AppInfoService;
import com.fenvaro.tools.applock.utils.SdFileUtils;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;
import com.fenvaro.tools.applock.utils.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.SystemUtil;

public class MainFragment extends Fragment implements AppRecyclerAdapter.GuideListener, View.OnTouchListener {
	/**
	 * Static and public, so it is shared by all instances; it is true while the search bar is open
	 * and is set by the open and back clicks.
	 */
	public static Boolean issearch = false;
	ListView lv_pic;
	ImageView dismiss;
	LinearLayout cap;
	RelativeLayout status_background;
	EditText et_search;
	List<String> picList;
	AppInfoService appInfoService;
	AppRecyclerAdapter appRecyclerAdapter;
	PicAdapter adapter;
	public List<AppInfo> appInfo;
	private RecyclerView lv_appList;
	LinearLayout lldissmiss;
	ImageButton imageButton_menu, ibtn_search;
	public List<Integer> items;
	RelativeLayout rly_back;
	LinearLayout ly_search, lv_inprogress, guide_finger;
	LinearLayout ly_applist;
	/**
	 * These static view fields point at the views of the most recently created layout and are
	 * shared by all instances.
	 */
	public static RelativeLayout ly1;
	static RelativeLayout rly;
	static RelativeLayout rl2;
	NewPackAddView newPackAddView;
	RelativeLayout guide_permission;
	WindowManager wmManager;
	public static TextView item_name;
	InputMethodManager m;
	SettingmenuSetting setting;
	ImageView gift;
	ImageView search_back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 布局加载
		View view = inflater.inflate(R.layout.main_app_list, null);

		setting = new SettingmenuSetting(getActivity());
		lldissmiss = (LinearLayout) view.findViewById(R.id.lldissmiss);
		status_background = (RelativeLayout) view.findViewById(R.id.status_background);
		// The status-bar spacer is sized only on KitKat and later, which matches the annotation on
		// addStatusbackground.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			addStatusbackground();
		}
		dismiss = (ImageView) view.findViewById(R.id.dismiss);
		cap =(LinearLayout)view.findViewById(R.id.cap);
		// Dismissing the picture strip empties the list behind the PicAdapter, hides the strip and
		// reloads the app list. It needs picList and adapter to exist already, which message 5
		// sets up.
		lldissmiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			picList.clear();

				adapter.notifyDataSetChanged();
			cap.setVisibility(View.GONE);
				reload();

			}
		});
		gift = (ImageView) view.findViewById(R.id.gift);
		guide_permission = (RelativeLayout) view.findViewById(R.id.guide_permission);
		guide_finger = (LinearLayout) view.findViewById(R.id.guide_finger);
		search_back = (ImageView) view.findViewById(R.id.search_back);
		item_name = (TextView) view.findViewById(R.id.item_name);
		ly1 = (RelativeLayout) view.findViewById(R.id.ly1);
		rly = (RelativeLayout) view.findViewById(R.id.rly);
		rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
		rly_back = (RelativeLayout) view.findViewById(R.id.rly_back);
		lv_inprogress = (LinearLayout) view.findViewById(R.id.ly_inprogress);
		ly_applist = (LinearLayout) view.findViewById(R.id.ly_applist);
		ibtn_search = (ImageButton) view.findViewById(R.id.iBtn_search);
		ly_search = (LinearLayout) view.findViewById(R.id.ly_search);
		// The view starts with the progress view showing and the list hidden; onPostExecute, the
		// receiver or a search swaps them.
		ly_applist.setVisibility(View.GONE);
		lv_inprogress.setVisibility(View.VISIBLE);
		et_search = (EditText) view.findViewById(R.id.et_search);
		lv_pic = (ListView)view.findViewById(R.id.lv_pic);
		gift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromotionSDK.showPromoationApp();
			}
		});


		m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		appInfoService = AppInfoService.getInstance(getActivity());
		lv_appList = (RecyclerView) view.findViewById(R.id.lv_app_item_list);
		lv_appList.setHasFixedSize(true);                                                   //使RecyclerView保持固定的大小，这样会提高RecyclerView的性能

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());        //创建一个线性布局管理器
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);                         //默认是Vertical，可以不写
		lv_appList.setLayoutManager(mLayoutManager);                                        //给RecyclerView设置布局管理器
		lv_appList.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.applock_divider)));        //为RecyclerView添加自定义的分割线

		imageButton_menu = (ImageButton) view.findViewById(R.id.iBtn_menu);
		imageButton_menu.setBackgroundResource(R.mipmap.home_icon_menu);

		// The listener does nothing, but setting one makes rly_back clickable, so taps on it are
		// consumed instead of reaching views underneath.
		rly_back.setOnClickListener(new View.OnClickListener() {
			@Override                                  
			public void onClick(View v) {
			}
		});
		// Closing search resets the flag, shows the normal toolbar again and hides the keyboard.
		// Clearing the text fires afterTextChanged with an empty string, which runs the filter
		// again and rebuilds the list.
		search_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				issearch=false;
				et_search.clearFocus();
				//让EditText失去焦点
				et_search.setText("");
				//清空文本
				rly.setVisibility(View.VISIBLE);
				//隐藏EditText控件、
				rl2.setVisibility(View.GONE);
				et_search.setVisibility(View.GONE);
				// The field is made unfocusable while hidden, so it cannot take focus or bring up
				// the keyboard until the search bar is opened again.
				et_search.setFocusable(false);
				et_search.setFocusableInTouchMode(false);
				et_search.clearFocus();
				if (m.isActive()){
					m.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			}
		});
		//打开搜索栏
		ly_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				issearch= true;
				rly.setVisibility(View.GONE);                        //隐藏显示类型Toolbar
				rl2.setVisibility(View.VISIBLE);
				et_search.setVisibility(View.VISIBLE);               //显示EditText控件

				// Focusability is restored before requestFocus, because the back click turned it
				// off and the request would otherwise fail.
				et_search.setFocusable(true);                         //控制控件是否能获取焦点
				et_search.setFocusableInTouchMode(true);              //触摸模式下是否能获取焦点
				et_search.requestFocus();               //请求获取焦点
				m.showSoftInput(et_search, InputMethodManager.RESULT_SHOWN);
				//强制显示软键盘
			}
		});
		//查看EditText是否拥有焦点
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {   //当EditText的焦点被改变时
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//当hasFocus为true时，则EditText获得了输入焦点
				if (!hasFocus) {
					//强制隐藏键盘
					m.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			}
		});

		//输入框实时监听，按输入内容过滤应用
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on the UI thread after every edit. It filters the service with the current
				// text, takes the resulting list and the two counts from getAppInfo(1) and
				// getAppInfo(2), reveals the list, and lets message 2 build a fresh adapter. No
				// message is sent once the fragment has no activity.
				String etString = s.toString(); //获取输入框
				appInfoService = AppInfoService.getInstance(getActivity());
				appInfoService.filterApp(etString);
				appInfo = appInfoService.getAppInfos();
				Log.e("onresume", "" + appInfo.size());
				items = new ArrayList<>();
				items.add(appInfoService.getAppInfo(1).size());
				items.add(appInfoService.getAppInfo(2).size());
				ly_applist.setVisibility(View.VISIBLE);
				lv_inprogress.setVisibility(View.GONE);
				if (getActivity() != null) {
					handler.sendEmptyMessage(2);
				}
			}
		});

		// The app list loads in the background while the view is returned; the ad is attached to
		// the same view.
		new loadAPPInfosTask().execute();
		AdUtil.showMainAD(getActivity(), view);
		return view;
	}



	/**
	 * Runs on a worker thread, so views are changed only through message 5 on the handler.
	 * cap_last is read first and then overwritten with the current time as 14 digits
	 * (yyyyMMddHHmmss). An empty result sends no message.
	 */
	private void loadPicList() {
		Thread mthread = new Thread(new Runnable() {
			@Override
			public void run() {
				String path = getActivity().getExternalFilesDir("image").getPath() ;
				picList = SdFileUtils.getPictures(path, setting.getString("cap_last"));
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				setting.setString("cap_last", df.format(new Date(System.currentTimeMillis())));
				// picList is a field, so message 5 reads it again on the UI thread and checks it
				// before building the strip.
				if (picList.size() > 0){
					Message mmsg =new Message();
					mmsg.what=5;
					handler.sendMessage(mmsg);
				}
				picListSize = picList.size();
			}
		});mthread.start();
	}
	/**
	 * On a broadcast, takes the list held in WelcomeAcativity.appInfo and reveals the list view.
	 * It then builds a new adapter from that list and the current items counts, and skips the
	 * adapter when the fragment has no activity.
	 */
	public class DataLoadReceiver  extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("brocastreceiver", "-------------------");
			appInfo = WelcomeAcativity.appInfo;
			ly_applist.setVisibility(View.VISIBLE);
			lv_inprogress.setVisibility(View.GONE);

			if (getActivity() != null) {
				appRecyclerAdapter = new AppRecyclerAdapter(getActivity(), appInfo, items, lv_appList);
				appRecyclerAdapter.setGuideListener(MainFragment.this);
				lv_appList.setAdapter(appRecyclerAdapter);

			}
		}
	}

	/**
	 * doInBackground fills appInfo and items on a worker thread. onPostExecute then runs on the UI
	 * thread, swaps the progress view for the list, and builds the adapter unless the fragment has
	 * already lost its activity.
	 */
	private class loadAPPInfosTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			loadAppInfos();
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			ly_applist.setVisibility(View.VISIBLE);
			lv_inprogress.setVisibility(View.GONE);

			if (getActivity() != null) {
				appRecyclerAdapter = new AppRecyclerAdapter(getActivity(), appInfo, items, lv_appList);

				appRecyclerAdapter.setGuideListener(MainFragment.this);
				lv_appList.setAdapter(appRecyclerAdapter);

			}
		}
	}

	private void loadAppInfos() {
		// Lowers this worker thread's priority so that loading competes less with the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		appInfoService = AppInfoService.getInstance(getActivity());
		// Loads with an empty argument, as reload does, before reading the list and the two counts
		// that the adapter takes as items.
		appInfoService.getAppInfo("");
		appInfo = appInfoService.getAppInfos();
		items = new ArrayList<>();
		items.add(appInfoService.getAppInfo(1).size());
		items.add(appInfoService.getAppInfo(2).size());
	}
	/**
	 * Sets the spacer's height to the status-bar top inset reported by SystemBarTintManager and
	 * also stores that height in SystemUtil.statusBarHeight. The spacer must have RelativeLayout
	 * params, or the cast fails.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void addStatusbackground() {
		SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
		SystemUtil.statusBarHeight=tintManager.getConfig().getPixelInsetTop(false);
		Log.e("outRecttop", "" + SystemUtil.statusBarHeight);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) status_background.getLayoutParams(); //取控件当前的布局参数
		linearParams.height = SystemUtil.statusBarHeight;
		status_background.setLayoutParams(linearParams);
	}
	public void onPause() {
		super.onPause();
	}

	public void onAttach(Context context) {                 //当一个Fragment与一个Activity建立关联时调用 参数表示与其建立关联的activity
		super.onAttach(context);

	}

	public void onActivityCreated(Bundle savedInstanceState) {    //当Activity对象的onCreate()方法返回时调用 表示与其关联的Activity已经构造完成。
		super.onActivityCreated(savedInstanceState);


	}
	public void onDestroy() {
		super.onDestroy();
	}

	public void onDetach() {
		super.onDetach();

	}

	/**
	 * On API 23 and up, an in-app hint shows for 2500 ms, then message 4 hides it and opens
	 * usage-access settings. Below 23, settings open at once and a full-screen overlay is added,
	 * then removed by message 1 after 2500 ms.
	 */
	@Override
	public void onguide() {
		// 显示使用情况访问权限的引导
		if (Build.VERSION.SDK_INT >= 23) {
			guide_finger.setVisibility(View.VISIBLE);
			guide_permission.setVisibility(View.VISIBLE);
			Handler mhandler = new Handler();
			mhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}, 2500);                                                    //延迟2500毫秒进行handle

		} else {
			Intent intent2 = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
			this.getActivity().startActivity(intent2);
			newPackAddView = new NewPackAddView(getActivity(), "");
			wmManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			// TYPE_SYSTEM_ALERT puts the overlay above other windows, including the settings
			// screen just opened, and requires the overlay permission. FLAG_NOT_FOCUSABLE keeps
			// key input going to the window beneath.
			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;                                                    // 系统提示效果更好,会显示在所有界面上
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// wmManager and newPackAddView stay in fields so that message 1 can remove this exact
			// view 2500 ms later.
			wmManager.addView(newPackAddView, wmParams);
			Handler mhandler = new Handler();
			mhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}, 2500);
		}
	}

	/**
	 * Created on the main thread with the fragment, so messages are handled on the UI thread.
	 * Codes: 1 removes the overlay, 2 shows the app list anew, 3 refreshes the adapter, 4 ends the
	 * hint and opens settings while the activity is there, 5 shows the picture strip only when
	 * pictures exist.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Each code is checked by its own if. Returning false marks the message as not
			// consumed, so the Handler's own handleMessage also runs.
			if (msg.what == 1) {
				wmManager.removeView(newPackAddView);
			}
			if (msg.what == 2) {
				// A new adapter is built from the current appInfo and items rather than notifying
				// the old one, and items is a new list on every load.
				appRecyclerAdapter = new AppRecyclerAdapter(getActivity(), appInfo, items, lv_appList);
				appRecyclerAdapter.setGuideListener(MainFragment.this);
				lv_appList.setAdapter(appRecyclerAdapter);
			}
			if (msg.what ==3) {
				appRecyclerAdapter.notifyDataSetChanged();
			}
			// The activity check covers the 2500 ms delay, during which the fragment may have been
			// detached.
			if(msg.what ==4 && getActivity() != null){
				guide_finger.setVisibility(View.GONE);
				guide_permission.setVisibility(View.GONE);
				Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
				getActivity().startActivity(intent);
			}
			// picList is written by the worker thread, so it is checked again here before the
			// strip and its adapter are built.
			if (msg.what == 5&&picList!=null&&picList.size()>0){
				cap.setVisibility(View.VISIBLE);
				adapter= new PicAdapter(getActivity(),
					picList,1
				);
				lv_pic.setAdapter(adapter);
			}

			return false;
		}
	});
	/**
	 * The picture count from the last loadPicList run.
	 */
	private int picListSize =0;

	/**
	 * Hides the keyboard for whichever view has focus. The result of hideSoftInputFromWindow is
	 * returned, so the touch counts as consumed only when that call reports true; with no focused
	 * view the touch passes on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View focus = getActivity().getCurrentFocus();
		if (focus == null) {
			return false;
		}
		return m.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The strip is hidden on every resume. loadPicList shows it again only if pictures were
		// taken since the last visit.
		cap.setVisibility(View.GONE);
		loadPicList();
	}

	/**
	 * Runs on the UI thread from the dismiss click. It loads the full list as loadAppInfos does,
	 * then reapplies the current search text so an open search keeps its filter. Finally it
	 * refreshes appInfo and items and asks message 2 to rebuild the adapter.
	 */
	private void reload(){
		appInfoService.getAppInfo("");
		appInfoService.filterApp(et_search.getText().toString());
		appInfo = appInfoService.getAppInfos();
		items = new ArrayList<>();
		Log.e("onResume", "-------------1---------------");
		items.add(appInfoService.getAppInfo(1).size());
		items.add(appInfoService.getAppInfo(2).size());
		Log.e("onResume", "-------------2---------------");
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}
}
