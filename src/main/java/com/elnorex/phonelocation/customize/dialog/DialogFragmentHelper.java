/*
 * Shows the app's two simple dialogs. showConfirmDialog stores a message, a button callback and a
 * cancel callback in a new DialogFragment and shows it under the tag "confirm"; onCreateDialog
 * later builds the AlertDialog from those fields. showEditTextDialog skips the fragment and shows
 * a plain AlertDialog around a new EditText, handing its text to the callback when the positive
 * button is pressed.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.*;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import java.util.function.Consumer;

public class DialogFragmentHelper extends DialogFragment {
    private String message;
    private DialogInterface.OnClickListener listener;
    private Runnable cancelListener;

    public static void showConfirmDialog(FragmentManager fragmentManager, String message, Consumer<Integer> listener,
                                         boolean cancelable, Runnable cancelListener) {
        DialogFragmentHelper fragment = new DialogFragmentHelper();
        fragment.message = message;
        // Both buttons share this listener, so the callback tells them apart by the which code,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        fragment.listener = (dialog, which) -> listener.accept(which);
        fragment.cancelListener = cancelListener;
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, "confirm");
    }

    public static void showEditTextDialog(Activity activity, String title, String text, String hint, Consumer<String> listener) {
        EditText editText = new EditText(activity);
        editText.setText(text);
        editText.setHint(hint);
        new AlertDialog.Builder(activity).setTitle(title).setView(editText)
                .setPositiveButton("确定", (dialog, which) -> listener.accept(editText.getText().toString()))
                .show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", listener)
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called when the dialog is cancelled by back or an outside touch, not on a button press,
        // so cancelListener must be non-null whenever the dialog is cancelable.
        cancelListener.run();
    }
}
