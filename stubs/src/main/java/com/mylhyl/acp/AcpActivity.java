package com.mylhyl.acp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Acp library's AcpActivity: asks the runtime permissions, reports the result to
 * the waiting AcpListener and finishes (stubs/, not the real library).
 */
public class AcpActivity extends Activity {
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the system dialog is up: its result still comes to this instance.
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(Acp.EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            report(new ArrayList<String>());
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            // Before API 23 permissions are granted at install time; report what the system says.
            List<String> denied = new ArrayList<>();
            for (String p : permissions) {
                if (checkPermission(p, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
            report(denied);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        String[] asked = permissions.length > 0 ? permissions : getIntent().getStringArrayExtra(Acp.EXTRA_PERMISSIONS);
        for (int i = 0; asked != null && i < asked.length; i++) {
            // An interrupted request comes back with no results: count those as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        // Refused permissions go straight to onDenied here; the library may first show its
        // rationale dialog or its dialog pointing to the app settings.
        report(denied);
    }

    private void report(List<String> denied) {
        AcpListener listener = Acp.takeListener(getIntent().getIntExtra(Acp.EXTRA_REQUEST_ID, 0));
        if (listener != null) {
            if (denied.isEmpty()) {
                listener.onGranted();
            } else {
                listener.onDenied(denied);
            }
        }
        finish();
    }
}
