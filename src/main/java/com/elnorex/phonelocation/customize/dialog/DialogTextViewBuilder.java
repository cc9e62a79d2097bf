package com.elnorex.phonelocation.customize.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogTextViewBuilder {

    public interface DialogOnClickListener {
        void oneClick();

        void twoClick();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private final String oneText;
        private String twoText;
        private DialogOnClickListener listener;

        public Builder(Context context, String title, String content, String oneText) {
            builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
            this.oneText = oneText;
        }

        public Builder twoButton(String twoText) {
            this.twoText = twoText;
            return this;
        }

        public Builder listener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(boolean cancelable) {
            builder.setCancelable(cancelable)
                    .setPositiveButton(oneText, (dialog, which) -> listener.oneClick())
                    .setNegativeButton(twoText, (dialog, which) -> listener.twoClick())
                    .show();
        }
    }
}
