/* Stand-in for the ImageSelector library's camera screen: asks the system camera for a thumbnail,
   saves it as a JPEG in the cache folder and returns its path under "result". */
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ISCameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return; // the camera is already open
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } catch (RuntimeException e) { // no camera app, or camera permission declared but not granted
            cancel();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Parcelable extra = resultCode == RESULT_OK && data != null ? data.getParcelableExtra("data") : null;
        if (!(extra instanceof Bitmap)) {
            cancel();
            return;
        }
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("compress failed");
        } catch (IOException e) {
            file.delete();
            cancel();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("result", file.getAbsolutePath()));
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
