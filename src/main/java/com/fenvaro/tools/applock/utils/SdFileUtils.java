package com.fenvaro.tools.applock.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the intruder pictures that TakePictureUtils saves as "<package>_<yyyyMMddHHmmss>.png"
 * in the external "image" directory.
 */
public class SdFileUtils {

    /**
     * The paths of the pictures in dir taken after since (yyyyMMddHHmmss; "" gives all), newest
     * first. A missing directory gives an empty list.
     */
    public static List<String> getPictures(String dir, String since) {
        List<String> pictures = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".png") && time(file.getPath()).compareTo(since) > 0) {
                    pictures.add(file.getPath());
                }
            }
        }
        Collections.sort(pictures, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return time(b).compareTo(time(a));
            }
        });
        return pictures;
    }

    private static String time(String path) {
        return path.substring(path.lastIndexOf('_') + 1, path.length() - 4);
    }

    /**
     * The picture file of that name.
     */
    public static File getFiles(String name, Context context) {
        return new File(context.getExternalFilesDir("image"), name);
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}
