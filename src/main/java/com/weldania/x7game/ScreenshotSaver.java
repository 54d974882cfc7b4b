/*
 * Saves a view's drawing cache as a JPEG under the DCIM folder of external storage, then
 * broadcasts a media scan so the gallery picks it up. saveViewAsImage enables the cache, hands the
 * bitmap to saveBitmap and only then releases the cache, so the bitmap is used while the cache is
 * still alive. getScreenshotDir picks the folder, and failures are printed rather than thrown.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotSaver {


    public void saveViewAsImage(View screenView, Activity activity, String filename) {
        screenView.setDrawingCacheEnabled(true);
        Bitmap screenshot = screenView.getDrawingCache();
        saveBitmap(screenshot, activity, filename);
        screenView.setDrawingCacheEnabled(false);
        screenView.destroyDrawingCache();
    }

    public final void saveBitmap(Bitmap screenshot, Activity activity, String filename) {

        try {
            String storage = getScreenshotDir();
            File dirFile = new File(storage);
            if (!dirFile.exists()) {               //如果目录不存在，则新建一个目录
                // Only the last folder level is created here; getScreenshotDir has already created
                // DCIM when it could.
                dirFile.mkdir();
            }
            File myCaptureFile = new File(dirFile, filename);//将要保存的图片文件
            try (FileOutputStream out = new FileOutputStream(myCaptureFile)) {
                // Quality 100 is the highest JPEG setting.
                screenshot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 通知系统媒体扫描，使相册中能够找到该文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(myCaptureFile));
            // The scan broadcast is sent even if writing the file failed.
            activity.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Prefers an existing lowercase "dcim" folder and otherwise uses "DCIM", creating it when
     * missing. Returns an empty string when storage is not mounted or the folder can't be made.
     */
    public final String getScreenshotDir() {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return "";
        }

        String filePath;

        filePath = Environment.getExternalStorageDirectory().getPath() +
                "/dcim/";

        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }


        filePath = Environment.getExternalStorageDirectory().getPath() +
                "/DCIM/";

        file = new File(filePath);
        if (file.exists() || file.mkdirs()) {
            return filePath;
        }

        return "";
    }

}
