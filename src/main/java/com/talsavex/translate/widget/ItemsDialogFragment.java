/*
 * Shows a one-choice list in an AlertDialog. The wrapper show method stores the title, items and
 * listener in fields, and onCreateDialog reads them later when the fragment manager builds the
 * dialog. Open it through that four-argument show, because the inherited show(manager, tag) leaves
 * the fields null.
 */
package com.talsavex.translate.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A titled list to pick one item from; the picked index goes to the listener.
 */
public class ItemsDialogFragment extends DialogFragment {
    private String title;
    private String[] items;
    private DialogInterface.OnClickListener listener;

    public void show(String title, String[] items, DialogInterface.OnClickListener listener, FragmentManager fragmentManager) {
        this.title = title;
        this.items = items;
        this.listener = listener;
        // Every instance uses the same tag, so it can be looked up by "ItemsDialogFragment".
        show(fragmentManager, "ItemsDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setItems passes the picked row's index as the listener's which argument, and the
        // AlertDialog dismisses itself after a pick.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setItems(items, listener)
                .create();
    }
}
