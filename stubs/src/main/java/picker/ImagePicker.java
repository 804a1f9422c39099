package picker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.config.ISCameraConfig;

/**
 * Stand-in for the photo picker's ImagePicker: starts CameraActivity for result from a fragment;
 * the photo's file path comes back as the String extra "result" (stubs/, not the real library).
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void start(Fragment fragment, ISCameraConfig config, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), CameraActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
}
