/*
 * show and showInfo post a short toast, and showError a long one. All use the application context,
 * so no activity is needed.
 */
package toast;

import android.widget.Toast;

import com.talsavex.translate.App;

/**
 * The app's one toast helper.
 */
public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showInfo(String message) {
        show(message);
    }

    public static void showError(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
