/*
 * Boots the StubServer on port 18080 and then resolves whichever activity the manifest declares
 * for the MAIN/LAUNCHER intent in this package. It builds that activity through its full lifecycle
 * and drains the main looper. The decor view tree is then written into a text outline by dump and
 * drawn into a bitmap, with the latest showing dialog painted over it. The outline is printed and
 * the bitmap is saved as a PNG. The server is started before the activity is built, so a request
 * made during setup already has a backend to reach.
 */
package com.talsavex.translate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way its host does: the backend stand-in, then the launcher activity. Prints
 * what the screen shows (and any dialog over it) and writes target/screenshots/launch.png. Not part
 * of the test suite; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        StubServer.start(18080);
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) takes the first match and throws if the manifest declares no launcher activity
        // for this package.
        String name = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        // setup() runs create, start, resume and makes the window visible, so the decor view is
        // measured and laid out and its width and height below are non-zero; the xhdpi qualifier
        // means density 2, so 360dp is 720 px.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        // idle() runs only tasks already due on the main looper; delayed posts stay queued because
        // the clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder("Launched " + name + "\n");
        View root = activity.getWindow().getDecorView();
        dump(root, 0, sb);
        // The bitmap takes the root's laid-out size; a zero width or height would make
        // createBitmap throw, which is why the activity must be fully set up first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // ShadowDialog holds the most recently created dialog even after it is dismissed, hence
        // the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            sb.append("Dialog over it:\n");
            dump(dialogRoot, 1, sb);
            // An alpha of 0x99 (153 of 255, about 60%) darkens the screenshot under the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog; for example, a 720 px wide root and a 600 px wide dialog shift
            // it (720 - 600) / 2 = 60 px right.
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File png = new File("target/screenshots/launch.png");
        // The path is relative to the working directory; the mkdirs result is ignored, and
        // FileOutputStream throws if the folder could not be made.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sb.append("screenshot: ").append(png.getAbsolutePath());
        System.out.println(sb);
    }

    /**
     * Depth-first outline with two spaces per level, one line per view as "Class #entry \"text\"
     * [WxH]"; a view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids that are not resource ids make getResourceEntryName throw, and then the line
            // simply carries no #entry part.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }
}
