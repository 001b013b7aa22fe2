/*
 * Builds the same full-screen two-level reason picker as CancelReasonDialog, using the same layout
 * and adapter. create() returns a CancelReasonDialog instance. Set the reason list and listener on
 * Builder before calling create(). On confirm, the handler scans the list for the selected
 * sub-reason. If nothing is found it shows a toast and stays open; otherwise it reports the
 * category and sub-reason ids and dismisses.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.CancelReasonAdapter;
import com.bravovio.shopapp6.bean.CancelReason;

import java.util.List;

public class ComRefundAuditDialog extends Dialog {

    public ComRefundAuditDialog(Context context) {
        super(context);
    }

    public ComRefundAuditDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private View layout;
        public OnSelectedListener onSelectedListener;
        private List<CancelReason> reasons;

        /**
         * Call this before create(), because the adapter and the confirm handler both use this
         * list reference.
         */
        public void setCancelReasons(List<CancelReason> reasons) {
            this.reasons = reasons;
        }
        public void setOnSelectedListener(OnSelectedListener onSelectedListener){
            this.onSelectedListener = onSelectedListener;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Builds and returns a CancelReasonDialog, so callers hold that type. This class's own
         * constructors are not used here.
         */
        public CancelReasonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CancelReasonDialog dialog = new CancelReasonDialog(context,
                    R.style.Dialog);
            layout = inflater.inflate(R.layout.dlg_cancel_reason,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Adds 100 pixels of bottom padding and sizes the window to the screen's full pixel
            // width and height.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 100);
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.height = context.getResources().getDisplayMetrics().heightPixels;
            dialogWindow.setAttributes(lp);

            ListView lvReason = (ListView) layout.findViewById(R.id.lv_cancelreason);
            lvReason.setAdapter(new CancelReasonAdapter(context, reasons));

            layout.findViewById(R.id.btn_conform).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int menu_categor_id = 0;
                    int menu_id = 0;
					// The small_ pair always holds the same values as the menu_ pair. The menu_
					// pair drives the empty check, and the small_ pair is what the listener
					// receives.
					int small_categor_id = 0;
					int small_id = 0;

                    // The last selected sub-reason in list order wins. With selections in category
                    // 1 and then category 4, both pairs end up holding category 4's ids.
                    for (int i = 0; i < reasons.size(); i++){
                        for (int j = 0; j < reasons.get(i).smallCancelReasons.size(); j++){
                            if (reasons.get(i).smallCancelReasons.get(j).isSelected == true){
                                menu_categor_id = reasons.get(i).id;
                                menu_id = reasons.get(i).smallCancelReasons.get(j).id;
								small_categor_id = reasons.get(i).id;
								small_id = reasons.get(i).smallCancelReasons.get(j).id;
                            }
                        }
                    }
					// If both ids are still 0, as when nothing is selected, a toast asks for a
					// reason and the dialog stays open.
					if (menu_categor_id == 0 && menu_id == 0){
						Toast.makeText(context,"请选择取消原因",Toast.LENGTH_SHORT).show();
						return;
					}
					if (onSelectedListener != null){
						onSelectedListener.selected(small_categor_id,small_id);
					}
                    dialog.dismiss();
                }
            });

            layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
        /**
         * Receives the category id first and the sub-reason id second, in the same order as
         * CancelReasonDialog's listener.
         */
        public interface OnSelectedListener {
            void selected(int small_categor_id, int small_id);
        }
    }
}
