package com.yuyh.library.imgsel;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;

/**
 * Stand-in for ImageSelector's ISNav: starts ISCameraActivity for result from a fragment;
 * the photo's file path comes back as the String extra "result" (stubs/, not the real library).
 */
public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /**
     * config is ignored in this stub, while the library applies its options, such as cropping, to
     * the photo taken.
     */
    public void toCameraActivity(Fragment fragment, ISCameraConfig config, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), ISCameraActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
}
