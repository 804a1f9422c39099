package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for ImageSelector's ISCameraActivity (stubs/, not the real library). The camera is a
 * device, so this does not open it: it "takes" the picture by drawing a plain 320x240 bitmap (one
 * solid colour with one filled rectangle), writes it as JPEG to a new file in getCacheDir(), and
 * finishes with RESULT_OK and the file's absolute path as the String extra "result"
 * (RESULT_CANCELED if the file cannot be written).
 */
public class ISCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            File photo = takePicture();
            Intent data = new Intent();
            data.putExtra("result", photo.getAbsolutePath());
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File takePicture() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(60, 80, 260, 160, paint);
        File file = File.createTempFile("camera_", ".jpg", getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG encoding failed");
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file;
    }
}
