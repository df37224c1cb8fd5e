/*
 * Shows a message with up to two buttons, set up through Builder and wired when the dialog's
 * onCreate runs.
 */
package com.smart.app.jijia.timelyInfo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.smart.app.jijia.xin.beautifulDance.R;

/**
 * The app's message dialog: a message and up to two buttons (layout app_custom_dialog).
 */
public class CustomDialog extends Dialog {
    /**
     * Read in onCreate, so changes made to the builder after create but before show still apply.
     */
    private final Builder builder;

    private CustomDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Comes from the builder; a false value stops back-press and outside taps from closing the
        // dialog.
        setCancelable(builder.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_custom_dialog);
        ((TextView) findViewById(R.id.dialog_message)).setText(builder.message);
        bind(R.id.dialog_positive, builder.positiveText, builder.positive, DialogInterface.BUTTON_POSITIVE);
        bind(R.id.dialog_negative, builder.negativeText, builder.negative, DialogInterface.BUTTON_NEGATIVE);
    }

    private void bind(int id, CharSequence text, final OnClickListener listener, final int which) {
        Button button = findViewById(id);
        // A button with no text is hidden, so leaving out setNegativeButton gives a one-button
        // dialog.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(v -> {
            // With a listener the dialog stays open unless the listener dismisses it; without one
            // the button just dismisses it.
            if (listener != null) {
                listener.onClick(CustomDialog.this, which);
            } else {
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnClickListener positive;
        private OnClickListener negative;
        /**
         * The dialog can be cancelled unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Text and listener are set together; a null text hides the button whatever the listener
         * is.
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            positiveText = text;
            positive = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            negativeText = text;
            negative = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            return new CustomDialog(this);
        }
    }
}
