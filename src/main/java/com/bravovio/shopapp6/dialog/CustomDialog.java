/*
 * Builds a tip dialog from values gathered on a Builder. The chained setters only store text and
 * listeners, and the int overloads turn a string resource id into text through the builder's
 * context. create() inflates dialog_tip and fills in the title and message. It then shows either
 * the one-button row or the two-button row, chosen by whether a negative text was set. setButton
 * wires each button so that its listener gets the dialog and a DialogInterface button constant, or
 * so that the button just dismisses when there is no listener.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

/**
 * Title, message and one or two buttons (the message layout of TipDialog). Built with Builder;
 * every create() makes a new dialog from the Builder's current values.
 */
public class CustomDialog extends Dialog {

    /**
     * Private, so create() is the only way to get an instance, always with the R.style.Dialog
     * theme.
     */
    private CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Values stay here until create(); setters can be called in any order, and a later call
     * overwrites an earlier one.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The resource is resolved at call time through the builder's context, so the stored title
         * is plain text.
         */
        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener makes the button just close the dialog.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(negativeButtonText), listener);
        }

        /**
         * A non-null negative text is what switches create() to the two-button layout; passing
         * null text goes back to the single centred button.
         */
        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Without a negative button the positive one stands alone in the middle; with both, the
         * negative is on the left and the positive on the right.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Inflated without a parent; setContentView then attaches the view to the dialog's
            // window.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.textViewTitle)).setText(title);
            ((TextView) layout.findViewById(R.id.textViewContent)).setText(message);

            // Example: only setPositiveButton("OK", l) was called, so negativeButtonText is null,
            // relativeLayoutOneButton is shown and buttonOne gets "OK".
            boolean oneButton = negativeButtonText == null;
            layout.findViewById(R.id.relativeLayoutOneButton).setVisibility(oneButton ? View.VISIBLE : View.GONE);
            layout.findViewById(R.id.linearLayoutTwoButton).setVisibility(oneButton ? View.GONE : View.VISIBLE);
            if (oneButton) {
                setButton(dialog, (TextView) layout.findViewById(R.id.buttonOne), positiveButtonText,
                        positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            } else {
                setButton(dialog, (TextView) layout.findViewById(R.id.buttonConform), positiveButtonText,
                        positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
                setButton(dialog, (TextView) layout.findViewById(R.id.buttonCancel), negativeButtonText,
                        negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            }
            return dialog;
        }

        /**
         * When a listener is given, only the listener runs and the dialog stays open, so the
         * listener must call dismiss() itself if the dialog should close.
         */
        private void setButton(final CustomDialog dialog, TextView button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
