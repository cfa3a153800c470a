/* Stand-in for the ImageSelector library: opens the stand-in camera or gallery activity for a
   fragment's result. */
package com.yuyh.library.imgsel;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        imageLoader = loader;
    }

    /**
     * Both methods ignore their config in this stub, while ImageSelector passes it on to the
     * screen it opens.
     */
    @SuppressWarnings("deprecation")
    public void toCameraActivity(Fragment fragment, ISCameraConfig config, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), ISCameraActivity.class), requestCode);
    }

    @SuppressWarnings("deprecation")
    public void toListActivity(Fragment fragment, ISListConfig config, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), ISListActivity.class), requestCode);
    }
}
