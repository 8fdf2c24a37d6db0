/*
 * Supplies the package names of apps suggested for locking. LockUtil uses it to separate
 * recommended from other chosen apps.
 */
package com.fenvaro.tools.applock.utils;

import java.util.ArrayList;
import java.util.List;

public class RecommendUtils {
    static List<String> appList;
    //推荐加锁应用名单
    public static List<String> getRecommendAppList(){
        appList=new ArrayList<>();
        appList.add("com.facebook.katana");//facebook,雜誌 新聞
        appList.add("com.facebook.orca");//facebook massager,通讯
        appList.add("com.instagram.android");//Instagram,社交
        appList.add("com.twitter.android");//twitter,社交
        appList.add("com.paypal.android.p2pmobile");//paypal,金融
        appList.add("com.google.android.gm");//Gmail,電子郵件
        appList.add("com.google.android.contacts");//谷歌通讯录，没有联系人方式
        appList.add("com.google.android.dialer");//拨号界面，生活
        appList.add("com.google.android.apps.messaging");//短信（谷歌默认），未列出
        appList.add("com.google.android.apps.photos");//谷歌相册
        appList.add("jp.naver.line.android");//line，通讯
        appList.add("com.skype.raider");//skype，工具
        appList.add("com.whatsapp");//whatapp，通讯
        appList.add("com.android.settings");//设置，系统
        appList.add("com.tencent.mm");//微信,通讯
        appList.add("com.tencent.mobileqq");//qq,社交
        appList.add("com.sina.weibo");//微博，社交
        appList.add("com.eg.android.AlipayGphone");//阿里巴巴支付,金融
        appList.add("com.android.providers.telephony");//短信
        appList.add("com.miui.gallery");//相册，小米
        appList.add("com.android.mms");//短信
        return appList;
    }
}
