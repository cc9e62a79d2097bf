/*
 * An AlertDialog builder whose buttons both report to one DialogOnClickListener: the constructor
 * sets the title, the message and the positive button, twoButton adds a negative one, and build
 * sets cancelability and shows the dialog.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogTextViewBuilder {

    public interface DialogOnClickListener {
        void oneClick();

        void twoClick();
    }

    public static class Builder extends AlertDialog.Builder {
        private DialogOnClickListener listener;

        public Builder(Context context, String title, String content, String oneText) {
            super(context);
            // The listener field is read only when a button is clicked, so listener(...) may be
            // called after the constructor but must be called before any click.
            setTitle(title).setMessage(content).setPositiveButton(oneText, (dialog, which) -> listener.oneClick());
        }

        public Builder twoButton(String twoText) {
            setNegativeButton(twoText, (dialog, which) -> listener.twoClick());
            return this;
        }

        public Builder listener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(boolean cancelable) {
            setCancelable(cancelable).show();
        }
    }
}
