// Stand-in for Android-PickerView's BasePickerView: the dialog around a picker, with cancel and submit buttons.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public abstract class BasePickerView {

    protected final Context context;
    /** Set by the builders; 0 leaves the default. */
    public int cancelColor, submitColor;
    public String submitText;
    protected String title;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    public abstract void show();

    /**
     * Shows a plain AlertDialog with cancel and submit buttons, whereas the library's picker
     * slides its own wheel panel in over the activity.
     */
    protected void show(View content, final Runnable onSubmit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content).setTitle(title)
                .setNegativeButton(android.R.string.cancel, null);
        if (submitText != null) {
            builder.setPositiveButton(submitText, (d, which) -> onSubmit.run());
        } else {
            builder.setPositiveButton(android.R.string.ok, (d, which) -> onSubmit.run());
        }
        AlertDialog dialog = builder.show();
        if (cancelColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
        if (submitColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(submitColor);
        }
    }
}
