/*
 * Splits a theme list into consecutive groups of two, in order, and the last group holds one theme
 * when the count is odd. For example, five themes give [[t0,t1],[t2,t3],[t4]], and an empty list
 * gives an empty result.
 */
package com.fenvaro.tools.applock.utils;

import com.fenvaro.tools.applock.bean.MyTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入主题列表，生成主题数组
 */
public class ThemeBuilderUtils {
    List<List<MyTheme>> themesList = new ArrayList<>();
    List<MyTheme> themes = new ArrayList<>();
    List<MyTheme> themList;

    //构造函数
    public ThemeBuilderUtils(List<MyTheme> themList) {
        this.themList = themList;
    }

    // groups the themes in pairs
    public List<List<MyTheme>> getTheme() {
        // Results accumulate in fields, so a second getTheme call appends the groups again.
        for (int i = 0; i < themList.size(); i++) {
            int j = i + 1;
            MyTheme theme = themList.get(i);
            themes.add(theme);
            // j is the 1-based position, so every even position closes the current pair.
            if (j % 2 == 0) {
                themesList.add(themes);
                themes = new ArrayList<>();
            }
        }
        if (themes.size() != 0) {
            themesList.add(themes);
        }
        return themesList;

    }
}
