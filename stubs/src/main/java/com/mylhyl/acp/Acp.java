package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Acp library's Acp: asks runtime permissions through AcpActivity and reports to
 * an AcpListener (stubs/, not the real library).
 */
public class Acp {
    static final String EXTRA_PERMISSIONS = "acp_permissions";
    static final String EXTRA_REQUEST_ID = "acp_request_id";

    private static Acp instance;
    /** Listeners waiting for AcpActivity, by request id. */
    private static final Map<Integer, AcpListener> pending = new HashMap<>();
    private static int nextId = 1;

    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static synchronized Acp getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new Acp(app);
        }
        return instance;
    }

    /** Reports granted at once when all are already granted; otherwise starts AcpActivity to ask. */
    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        int id;
        synchronized (pending) {
            id = nextId++;
            pending.put(id, listener);
        }
        Intent intent = new Intent(context, AcpActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        intent.putExtra(EXTRA_REQUEST_ID, id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Removes and returns the listener waiting on request id, or null. */
    static AcpListener takeListener(int id) {
        synchronized (pending) {
            return pending.remove(id);
        }
    }
}
