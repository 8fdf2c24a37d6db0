/*
 * Lists installed apps for one context, split into a recommended section and a common section, and
 * keeps a filtered copy of each. getAppInfo(String) rebuilds the full lists and then filters them;
 * filterApp(String) filters again from the full lists, and getAppInfo(int) and getAppInfos return
 * the filtered results. Each filtered list begins with a placeholder entry that has an icon and
 * empty strings. getInstance hands out one shared instance, built with the first context it is
 * given.
 */
package com.fenvaro.tools.applock.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取APP信息。
 *
 * @Package com.fenvaro.tools.applock.utils
 */
public class AppInfoService {


    private PackageManager pm;

    // 本机已安装应用列表
    List<AppInfo> appInfos;

    /**
     * The full lists of the last getAppInfo(String), which filterApp filters. Each instance has its
     * own, so an instance made elsewhere (for one app's icon) leaves the shared one's lists alone.
     */
    List<AppInfo> appInfo1;
    List<AppInfo> appInfo2;
    private Context context;

    /**
     * Between a rebuild and filterApp this is the full recommended list; after filterApp it is the
     * filtered one, which is what getAppInfo(1) returns.
     */
    List<AppInfo> appInfos_recommend;
    List<AppInfo> appInfos_commom;
    /**
     * Filtered result list; filterApp replaces it with a new object each time it runs.
     */
    List<AppInfo> appInfos_recommend1;
    List<AppInfo> appInfos_commom1;

    public static AppInfoService appInfoService;

    /**
     * Later calls ignore their context and return the instance built with the first one.
     */
    public static AppInfoService getInstance(Context context) {
        if (appInfoService == null) {
            appInfoService = new AppInfoService(context);
        }
        return appInfoService;
    }

    public AppInfoService(Context context) {
        this.context = context;
        pm = context.getPackageManager();
        appInfo1=new ArrayList<>();
        appInfo2=new ArrayList<>();
        appInfos_commom=new ArrayList<>();
        appInfos_recommend=new ArrayList<>();
        appInfos_recommend1=new ArrayList<>();
        appInfos_commom1=new ArrayList<>();
    }

    /**
     * Rebuilds both lists from all installed packages. Packages in RecommendUtils' list go to the
     * recommended list and the rest to the common list; then both are filtered by query.
     */
    public void getAppInfo(String query) {

        // A new list is made on each rebuild, so getAppInfos returns null until the first rebuild.
        appInfos=new ArrayList<>();
        // At this point appInfos_recommend is the filtered list from the last filterApp, so the
        // clear below also empties any list callers got from getAppInfo(1), and the rebuild then
        // refills that same object.
        appInfo1.clear();
        appInfo2.clear();
        appInfos_recommend.clear();
        appInfos_commom.clear();
        List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : applicationInfos) {
            AppInfo appinfo = new AppInfo();

            // An OutOfMemoryError while loading an icon is caught, and the app is still listed
            // without an icon.
            try {
                Drawable app_icon = pm.getApplicationIcon(applicationInfo);
                appinfo.setApp_icon(app_icon);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            String app_name = applicationInfo.loadLabel(pm).toString();
            appinfo.setApp_name(app_name);

            String packageName = applicationInfo.packageName;
            appinfo.setPackagename(packageName);
            // This app and the two listed applock packages are left out of both lists.
            if (packageName.equals(context.getPackageName())||packageName.equals("fenvaro.app.tools.security.applock")||packageName.equals("fenvaro.app.tools.security.applock2")){
                continue;
            }
            // 进一步获取软件的信息
            PackageInfo packageInfo = null;
            // If the package info cannot be found, the version stays unset but the app is still
            // listed.
            try {
                packageInfo = pm.getPackageInfo(packageName, 0);
                String app_version = packageInfo.versionName;
                appinfo.setApp_version(app_version);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            filterApp(applicationInfo);

            // The recommended list is fetched again for each package, and membership is an exact
            // package-name match.
            if (RecommendUtils.getRecommendAppList().contains(packageName))  {
                Log.e("appinfo",packageName);
                appInfos_recommend.add(appinfo);
            } else {
                appInfos_commom.add(appinfo);
            }
            // From here on, the full lists and the section lists are the same objects, so
            // clearing one also clears the other.
            appInfo1=appInfos_recommend;
            appInfo2=appInfos_commom;
        }
        // An empty query keeps every real entry, because every name contains "".
        filterApp(query);
    }

    /**
     * Scans installed packages, including uninstalled ones whose data was kept, and returns the
     * entry for the first exact name match, or null when there is none. If getPackageInfo fails,
     * the loop goes on, but no other package can match, so the entry is returned without a
     * version.
     */
    public AppInfo getMyAppInfo(String packageName) {

        List<ApplicationInfo> applicationInfos2 = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        AppInfo appinfo = null;
        for (ApplicationInfo applicationInfo : applicationInfos2) {
            String packageName2 = applicationInfo.packageName;
            if (!packageName2.equals(packageName)) {
                continue;
            }
            appinfo = new AppInfo();

            appinfo.setPackagename(packageName2);
            Drawable app_icon = applicationInfo.loadIcon(pm);
            appinfo.setApp_icon(app_icon);

            String app_name = applicationInfo.loadLabel(pm).toString();
            appinfo.setApp_name(app_name);

            // 进一步获取软件的信息
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName2, 0);
                String app_version = packageInfo.versionName;
                appinfo.setApp_version(app_version);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }

            break;
        }
        return appinfo;

    }


    /**
     * Keeps the entries whose lower-cased name contains the trimmed, lower-cased query. For
     * example, the query " Ma " matches "Maps". The query must not be null. An entry with an empty
     * package name, such as the placeholder, never passes the check.
     */
    public void filterApp(String query) {

        appInfos_recommend1=new ArrayList<>();
        appInfos_commom1=new ArrayList<>();
        // Both filtered lists start with this placeholder, which comes before any match.
        appInfos_recommend1.add(new AppInfo(context.getResources().getDrawable(R.mipmap.home_icon3_unlock),"","",""));
        appInfos_commom1.add(new AppInfo(context.getResources().getDrawable(R.mipmap.home_icon3_unlock),"","",""));

        // Filtering always starts from the full lists, so successive queries do not narrow
        // each other.
        appInfos_recommend=appInfo1;
        appInfos_commom=appInfo2;

        for (AppInfo applicationInfo : appInfos_recommend) {
            if (applicationInfo.getApp_name().toLowerCase().contains(query.trim().toLowerCase())&&!applicationInfo.getPackagename().equals("")) {
                appInfos_recommend1.add(applicationInfo);
            }
        }
        appInfos_recommend=appInfos_recommend1;
        for (AppInfo applicationInfo : appInfos_commom) {
            if (applicationInfo.getApp_name().toLowerCase().trim().contains(query.trim().toLowerCase())&&!applicationInfo.getPackagename().equals("")) {
                appInfos_commom1.add(applicationInfo);
            }
        }
        appInfos_commom=appInfos_commom1;
    }


    /**
     * 1 gives the filtered recommended list and 2 gives the filtered common list; any other value
     * gives null. The list returned is the live field, not a copy.
     */
    public List<AppInfo> getAppInfo(int flag) {
        List<AppInfo> appInfos = null;
        switch (flag) {
            case 1:
                appInfos = appInfos_recommend;
                break;
            case 2:
                appInfos = appInfos_commom;
                break;

        }
        return appInfos;
    }

    /**
     * Refills the same list with the filtered recommended entries followed by the filtered common
     * ones, placeholders included. For example, 2 recommended matches and 3 common ones give 1 + 2
     * + 1 + 3 = 7 entries.
     */
    public List<AppInfo> getAppInfos() {
        if (appInfos == null) {
            return appInfos;
        }
        appInfos.clear();
        appInfos.addAll(appInfos_recommend);
        appInfos.addAll(appInfos_commom);
        return appInfos;
    }

    /**
     * 判断是否为用户自装APP（含已更新的系统APP）
     */
    public boolean filterApp(ApplicationInfo info) {
        // The updated-system flag is checked first, so an updated system app counts even when
        // FLAG_SYSTEM is set.
        if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        } else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return true;
        }
        return false;
    }
}
