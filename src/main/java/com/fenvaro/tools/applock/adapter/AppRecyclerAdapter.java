/*
 * Feeds a RecyclerView that lists apps in two groups, each led by a header row with a lock-all
 * switch. Row 0 heads the "Recommend" group and row header_position heads the "Common" group;
 * every other row is an app whose icon toggles its lock through LockUtil. A group switch that is
 * off greys its rows and disables their clicks. Before any change on API 22 and later,
 * ifOpenPermission checks usage-stats access and can stop the action with a dialog. Each app
 * toggle also advances the MainActivity click counter that decides when an interstitial is shown.
 */
package com.fenvaro.tools.applock.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.activity.MainActivity;
import com.fenvaro.tools.applock.bean.AppInfo;
import com.fenvaro.tools.applock.utils.LockUtil;

import java.util.Calendar;
import java.util.List;

public class AppRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Boolean isconvert=false;
    List<AppInfo> appInfo;
    Context context;
    List<Integer> items;
    /**
     * Row index of the "Common" header. It is static, so every adapter instance shares it, and the
     * most recently constructed one sets it.
     */
    public static int header_position;
    /**
     * State sets given to setImageState. An empty set selects the selector drawable's default
     * (unlocked) look, and state_activated selects the locked look.
     */
    private static final int[] STATE_CHECKED = {android.R.attr.state_activated};
    private static final int[] STATE_UNCHECKED = {};
    LockUtil lockUtil;
    private Drawable drawable;
    RecyclerView listview;
    /**
     * items must hold at least one element, since its first value becomes header_position. appInfo
     * needs one entry per row, headers included, because the row count is its size.
     */
    public AppRecyclerAdapter(Context context, List<AppInfo> appInfo,  List<Integer> items, RecyclerView listview) {
        this.appInfo=appInfo;
        this.context=context;
        this.items=items;
        header_position=items.get(0);
        lockUtil=new LockUtil(context);
        this.listview=listview;
    }


    /**
     * The view types are the ordinals: ITEM1 (0) is an app row and ITEM2 (1) is a group header.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }


    /**
     * For example, with header_position 5, rows 0 and 5 are headers, rows 1–4 are Recommend apps
     * and rows 6 and up are Common apps.
     */
    public int getItemViewType(int position) {
        if(position==0||position==header_position){
            return ITEM_TYPE.ITEM2.ordinal();
        }
        else {
            return ITEM_TYPE.ITEM1.ordinal();
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE.ITEM1.ordinal())
        {
            return new MyViewHolder1(LayoutInflater.from(context).inflate(R.layout.applist_item,parent,false));
        }
        else
        {
            return new MyViewHolder2(LayoutInflater.from(context).inflate(R.layout.app_list_item,parent,false));
        }

    }
    /**
     * Clears the drawable reference left by the previous bind, so a row never reuses another row's
     * selector instance.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(drawable!=null)
            drawable=null;
        if (holder instanceof MyViewHolder1) {
            isconvert=true;
            final TextView app_name=((MyViewHolder1) holder).tv_app_name;
            final ImageView app_icon=((MyViewHolder1) holder).iv_app_icon;
            final RelativeLayout ry_item=((MyViewHolder1) holder).ry_item;
            final ImageView iv_lock=((MyViewHolder1) holder).iv_lock;
            // On Lollipop and later, each app row gets a fresh lock_anim_selector whose look is
            // driven by image state. Earlier versions swap plain image resources instead.
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                drawable=context.getResources().getDrawable(R.drawable.lock_anim_selector);
                iv_lock.setImageDrawable(drawable);
            }


            final LinearLayout ly_lock=((MyViewHolder1) holder).ly_lock;
            String appName = appInfo.get(position).getApp_name();
            final String appPackName =appInfo.get(position).getPackagename();
            //判断应用加锁状态
            if (lockUtil.ifAppLock(appPackName)) {
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                    iv_lock.setImageState(STATE_CHECKED,true);
                }else {
                    iv_lock.setImageResource(R.drawable.icon_2_9);
                }

            } else {
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                    iv_lock.setImageState(STATE_UNCHECKED, true);
                }else {
                    iv_lock.setImageResource(R.drawable.icon_1_1);
                }
            }
            //电体字体状态
            app_name.setTextColor(context.getResources().getColor(R.color.applock_textcolor_big));
            // An off group switch overrides the per-app state: the row shows unlocked with greyed
            // text, whatever LockUtil holds for the package.
            if(!lockUtil.ifAppLock("Recommend",true)&&position<header_position){
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                    iv_lock.setImageState(STATE_UNCHECKED, true);
                }else {
                    iv_lock.setImageResource(R.drawable.icon_1_1);
                }
                app_name.setTextColor(context.getResources().getColor(R.color.text_color_cant));
            }
            if(!lockUtil.ifAppLock("Common",true)&&position>header_position){
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                    iv_lock.setImageState(STATE_UNCHECKED, true);
                }else {
                    iv_lock.setImageResource(R.drawable.icon_1_1);
                }
                app_name.setTextColor(context.getResources().getColor(R.color.text_color_cant));
            }
            app_name.setText(appName);
            app_icon.setImageDrawable(appInfo.get(position).getApp_icon());

            // Holders are recycled, so every bind starts disabled. A row is re-enabled below only
            // when its group switch is on, which clears any enabled state left over from a
            // previous row.
            ry_item.setEnabled(false);
            ly_lock.setEnabled(false);
            // A strict > and < are used because position header_position is itself a header and
            // never reaches this branch.
            if(lockUtil.ifAppLock("Common",true)&&position>header_position){
                ry_item.setEnabled(true);
                ly_lock.setEnabled(true);
                ry_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lockApp(iv_lock,appPackName);
                    }
                });
                ly_lock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lockApp(iv_lock,appPackName);
                    }
                });
            }
            if(lockUtil.ifAppLock("Recommend",true)&&position<header_position){
                ry_item.setEnabled(true);
                ly_lock.setEnabled(true);
                ry_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lockApp(iv_lock,appPackName);
                    }
                });
                ly_lock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lockApp(iv_lock,appPackName);
                    }
                });
            }
        }
        else if (holder instanceof MyViewHolder2) {
            isconvert=false;
            String tag=null;
            // Header rows are only ever bound at position 0 or header_position, so tag is always
            // set before the switch state is read.
            if(position==0){
                tag="Recommend";
                ((MyViewHolder2) holder).item_name.setText(context.getResources().getString(R.string.recommend));
            }
            else if(position==header_position){
                tag="Common";
                ((MyViewHolder2) holder).item_name.setText(context.getResources().getString(R.string.common));
            }
            if(!lockUtil.ifAppLock(tag,true)){
                ((MyViewHolder2) holder).lockall.setImageResource(R.mipmap.home_button_turn_off);
            }else {

                ((MyViewHolder2) holder).lockall.setImageResource(R.mipmap.home_button_turn_on);
            }

            // The tag is copied into a final local so the click listener can capture it.
            final String finalTag = tag;
            ((MyViewHolder2) holder).ly_lockall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lock(((MyViewHolder2) holder).lockall, finalTag);
                }
            });
        }



    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of an exception.
        return appInfo==null?0:appInfo.size();
    }

    public class MyViewHolder1 extends RecyclerView.ViewHolder{
        TextView tv_app_name;
        ImageView iv_app_icon;
        ImageView iv_lock;
        LinearLayout ly_lock;
        RelativeLayout ry_item;

        public MyViewHolder1(View   convertView) {
            super(convertView);
            tv_app_name=(TextView) convertView.findViewById(R.id.tv_app_name);
            iv_app_icon=(ImageView) convertView.findViewById(R.id.iv_app_icon);
            iv_lock= (ImageView) convertView.findViewById(R.id.iv_lock);
            ly_lock=(LinearLayout)convertView.findViewById(R.id.ly_lock_icon);
            ry_item=(RelativeLayout)convertView.findViewById(R.id.ry_item) ;
        }
    }
    public class MyViewHolder2 extends RecyclerView.ViewHolder{
        ImageView lockall;
        TextView item_name;
        LinearLayout  ly_lockall;

        public MyViewHolder2(View   convertView) {
            super(convertView);
            lockall=(ImageView) convertView.findViewById(R.id.lock_all);
            item_name=(TextView) convertView.findViewById(R.id.item_name);
            ly_lockall=(LinearLayout)convertView.findViewById(R.id.ly_lockall);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener=listener;
    }

    private OnItemClickListener listener;
    public interface  OnItemClickListener{
        void onItemClick(int position,Object obj,View icon,ImageView v);
    }

    /**
     * Flips the lock on one package. It checks the stored state, animates the icon to the opposite
     * look, and then writes the new state through LockUtil. On API 22 and later, it does nothing
     * unless usage-stats access is present.
     */
    public void lockApp(ImageView iv_lock,String appPackName){
        if (Build.VERSION.SDK_INT > 21) {
            Boolean ss = ifOpenPermission();
            if (!ss) {
                return;
            }
        }
        if(lockUtil.ifAppLock(appPackName)){
            // Sets the old state and then the new one, so the selector moves from locked to
            // unlocked, not just to the final state.
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                iv_lock.setImageState(STATE_CHECKED,true);
                iv_lock.setImageState(STATE_UNCHECKED, true);
            }else {
                // Before Lollipop, the new icon is scaled from 1.6x down to its normal size around
                // its centre. This takes 300 ms for unlocking and 200 ms for locking.
                ScaleAnimation animation = new ScaleAnimation(1.6f, 1.0f, 1.6f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(300);
                iv_lock.setImageResource(R.drawable.icon_1_1);
                iv_lock.startAnimation(animation);
            }
            lockUtil.unlockApp(appPackName);
        }
        else {

            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                iv_lock.setImageState(STATE_UNCHECKED, true);
                iv_lock.setImageState(STATE_CHECKED,true);
            }else {
                ScaleAnimation animation = new ScaleAnimation(1.6f, 1.0f, 1.6f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200);
                iv_lock.setImageResource(R.drawable.icon_2_9);
                iv_lock.startAnimation(animation);
            }
            lockUtil.lockApp(appPackName);

        }
        // context must be the MainActivity or this cast throws. The interstitial is considered
        // when the counter's value before the increment is 1, 4, 7 and so on, and it is shown only
        // if it is loaded.
        if(((MainActivity) context).iclick++ %3==1&&((MainActivity) context).mClickInterstitial!=null&&((MainActivity) context).mClickInterstitial.isLoaded())
            ((MainActivity) context).mClickInterstitial.show();
    }


    /**
     * apk 5.0后需要判断使用权限
     */
    public Boolean ifOpenPermission() {
        // An empty usage-stats list for the past year is taken to mean access has not been
        // granted.
        Boolean isOpen=true;
        List<UsageStats> usr = getUsageStatsList(context);
        if (usr.size() > 0) {
            isOpen= true;
        } else {
            isOpen=false;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.perssiom_tips);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(guideListener!=null){
                        guideListener.onguide();
                    }
                }
            });
            builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // The dialog does not block, so false is returned at once. The user's choice only
            // matters through guideListener.
            builder.create().show();
        }

        return isOpen;
    }
    /**
     * Without a guideListener, the OK button just closes the dialog, as exit does.
     */
    GuideListener guideListener;

    public void setGuideListener(GuideListener guideListener){
        this.guideListener=guideListener;
    }
    public interface  GuideListener{
        void onguide();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static UsageStatsManager getUsageStatsManager(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        return usm;
    }

    /**
     * Asks for daily usage buckets from exactly one year ago up to now. It returns whatever the
     * service supplies, which is empty when access has not been granted.
     */
    public static List<UsageStats> getUsageStatsList(Context context) {
        UsageStatsManager usm = getUsageStatsManager(context);
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        long startTime = calendar.getTimeInMillis();
        List<UsageStats> usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);

        return usageStatsList;
    }

    /**
     * Toggles a whole group. The tag itself is stored through lockApp or unlockApp, and this is
     * the same value ifAppLock(tag, true) reads back. Then the matching Recommend or Common bulk
     * call runs.
     */
    void lock(final ImageView lockall, String tag){
        if (Build.VERSION.SDK_INT > 21) {
            Boolean ss = ifOpenPermission();
            if (!ss) {
                return;
            }
        }

        if(lockUtil.ifAppLock(tag,true)){
            lockall.setImageResource(R.mipmap.home_icon2_all_lock);
            lockUtil.unlockApp(tag);
            if(tag.equals("Recommend")){
                lockUtil.unlockRecommend();
            }
            else if(tag.equals("Common")){
                lockUtil.unlockCommon();
            }
        }else {

            lockall.setImageResource(R.drawable.icon_2_9);
            lockUtil.lockApp(tag);
            if(tag.equals("Recommend")){
                lockUtil.lockRecommend() ;
            }
            else if(tag.equals("Common")){
                lockUtil.lockCommon();
            }
        }
        // Rebinds every row, so app rows pick up the new group switch in their colour, icon and
        // enabled state.
        notifyDataSetChanged();
    }
}
