package com.mylhyl.acp;

import java.util.List;

/**
 * Stand-in for the Acp library's AcpListener: result of a permission request (stubs/, not the real library).
 */
public interface AcpListener {
    /** Every requested permission is granted. */
    void onGranted();

    /** At least one was refused; permissions lists the refused ones. */
    void onDenied(List<String> permissions);
}
