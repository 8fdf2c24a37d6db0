/*
 * Backs a list of captured pictures, with one image file path per row. Each row reads the owning
 * app's package and a capture timestamp from the file name, then shows that app's icon and name,
 * the formatted date and time, and a 100 dp thumbnail loaded with Glide. Tapping delete removes
 * the path from the list, tells a listener the new count, and deletes the file from the app's
 * external "image" directory. It then runs a short collapse animation, and the list is refreshed
 * when that animation ends.
 */
package com.fenvaro.tools.applock.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.bean.AppInfo;
import com.fenvaro.tools.applock.utils.AppInfoService;
import com.fenvaro.tools.applock.utils.DensityUtil;
import com.fenvaro.tools.applock.utils.SdFileUtils;

import java.io.File;
import java.util.List;

public class PicAdapter extends BaseAdapter {
    Context context;
    List<String> picList;
    LayoutInflater inflater;
    /**
     * A style of 1 selects the pic_item_new layout; any other value selects pic_item.
     */
    int style;
    /**
     * Static, so every instance shares the last resolved directory path.
     */
    private static String allpath;
    PicNumChangeListener picNumChangeListener;

    public PicAdapter(Context context, List<String> picList, int style) {
        this.context = context;
        this.picList = picList;
        this.style=style;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // picList must be non-null; its size is the row count.
        return picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View v;
        CapturedHolder holder;
        // A recycled row keeps its CapturedHolder in the view tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView != null) {
            v = convertView;
            holder = (CapturedHolder) v.getTag();
        } else {
            if(style==1){
                v = inflater.inflate(R.layout.pic_item_new, null);
            }else {
                v= inflater.inflate(R.layout.pic_item, null);
            }

            holder = new CapturedHolder();
            holder.captrue_time = (TextView) v.findViewById(R.id.captrue_time);
            holder.data = (TextView) v.findViewById(R.id.data);
            holder.pic = (ImageView) v.findViewById(R.id.pic);
            holder.capture_icon = (ImageView) v.findViewById(R.id.capture_icon);
            holder.captured_appname = (TextView) v.findViewById(R.id.captured_appname);
            holder.iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
            v.setTag(holder);
        }
        // The text after the last "_" is read as the timestamp, the text before it as the package
        // name, which may hold "_" too. The timestamp's digits 0-3, 4-5, 6-7, 8-9 and 10-11 are
        // shown as month/day/year and hour:minute. A timestamp shorter than 12 characters throws
        // on substring.
        final String pic = picList.get(position);
        String[] picname = pic.split("/");

        // Only the last path segment is used. Both the app lookups and the file deletion work from
        // this name alone.
        final String fileName = picname[picname.length - 1];
        int cut = fileName.lastIndexOf('_');
        String timeString = fileName.substring(cut + 1).replace(".png", "");
        holder.data.setText(timeString.substring(4, 6) + "/" + timeString.substring(6, 8) + "/" + timeString.substring(0, 4));
        holder.captrue_time.setText(timeString.substring(8, 10) + ":" + timeString.substring(10, 12));
        holder.capture_icon.setBackgroundDrawable(getPackIcon(fileName.substring(0, cut)));
        // Both sides are converted from 100 dp to pixels, so the thumbnail size is the same on any
        // screen density.
        Glide.with(context).load(SdFileUtils.getFiles(fileName, context))
                .override(DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 100))//强制固定大小
                .fitCenter()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.pic);

        holder.captured_appname.setText(getAppName(fileName.substring(0, cut)));
        // The row view is copied into a final local so the delete listener can animate it.
        final   View view1=v;
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This removes the picture bound to this row, so a second tap removes nothing
                // more. The listener receives the count after removal.
                picList.remove(pic);
                if (picNumChangeListener != null) {
                    picNumChangeListener.onNumChange(picList.size());
                }
                // The file is looked up by name in the external "image" files directory, not at
                // the full path held in picList.
                allpath = context.getExternalFilesDir("image").getPath();
                File file = new File(allpath, fileName);
                SdFileUtils.deleteFile(file);
                collapse(view1);
            }
        });
        return v;
    }

    /**
     * Builds a new AppInfoService on every call and returns the icon recorded for the package.
     */
    public Drawable getPackIcon(String packname){
        AppInfoService appInfoService =new AppInfoService(context);
        AppInfo appinfo= appInfoService.getMyAppInfo(packname);
        Drawable d=appinfo.getApp_icon();
        return d;
    }
    private static class CapturedHolder {
        TextView captrue_time;
        TextView data;
        TextView captured_appname;
        ImageView capture_icon;
        ImageView pic;
        ImageView iv_delete;
    }
    public String getAppName(String packname){
        AppInfoService appInfoService =new AppInfoService(context);
        AppInfo appinfo= appInfoService.getMyAppInfo(packname);
        String app_name=appinfo.getApp_name();
        return app_name;
    }
    private void collapse(View view) {
        // Shrinks the row vertically to nothing over 200 ms, using the default pivot at its top
        // edge.
        Animation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The list was changed before the animation started, so this refresh is the point
                // where the deleted row goes away.
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }
    /**
     * Shrinks the view's real layout height over 300 ms, rather than only scaling how it is drawn,
     * and passes events to an optional listener.
     */
    void collapse(final View view, Animation.AnimationListener al) {
        final int originHeight = view.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // On the last frame the view is set to GONE instead of being left at zero height.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // The height falls linearly: with an original height of 200 px and
                    // interpolatedTime 0.25, it becomes 200 − 50 = 150 px.
                    view.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (al != null) {
            a.setAnimationListener(al);
        }
        a.setDuration(300);
        view.startAnimation(a);
    }
    public void setNumberChangeListener(PicNumChangeListener picNumChangeListener) {
        this.picNumChangeListener = picNumChangeListener;
    }

    public interface PicNumChangeListener {
        void onNumChange(int num);
    }
}
