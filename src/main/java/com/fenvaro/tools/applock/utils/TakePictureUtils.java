package com.fenvaro.tools.applock.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Takes an intruder picture with the front camera and saves it as
 * "<packname>_<yyyyMMddHHmmss>.png" in the activity's external "image" directory.
 */
public class TakePictureUtils {
    String packname;
    Activity activity;

    public TakePictureUtils(String packname, Activity activity) {
        this.packname = packname;
        this.activity = activity;
    }

    /**
     * Does nothing without a front camera or when it cannot be opened. The picture is saved as PNG
     * when it decodes, otherwise the data received is written as it is; then the camera is
     * released.
     */
    public void takePicture() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Camera camera = null;
                try {
                    camera = Camera.open(i);
                    camera.setPreviewTexture(new SurfaceTexture(0));
                    camera.startPreview();
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            save(data);
                            camera.release();
                        }
                    });
                } catch (Exception e) {
                    if (camera != null) {
                        camera.release();
                    }
                }
                return;
            }
        }
    }

    private void save(byte[] data) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File file = new File(activity.getExternalFilesDir("image"), packname + "_" + time + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(data);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
