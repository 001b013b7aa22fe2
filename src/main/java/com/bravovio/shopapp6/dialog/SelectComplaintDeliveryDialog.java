/*
 * Shows a centered, full-width dialog whose ListView is filled by ComplaintDeliveryAdapter from
 * the list and dataType given to the constructor. Picking an entry forwards the adapter's int and
 * string values to the OnItemClickListener and then dismisses the dialog. The views are created in
 * onCreate, when the dialog is first shown.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.ComplaintDeliveryAdapter;

import java.util.List;

public class SelectComplaintDeliveryDialog extends Dialog {

    Context context;
    List list;
    int dataType;
    OnItemClickListener onItemClickListener;
    ListView listView;


    ComplaintDeliveryAdapter complaintDeliveryAdapter;

    /**
     * onItemClickListener must be non-null, since a pick calls it without a check; list and
     * dataType are only passed on to the adapter.
     */
    public SelectComplaintDeliveryDialog(@NonNull Context context,List list, int dataType,
                                         OnItemClickListener onItemClickListener) {
        super(context, R.style.Dialog);
        this.context=context;
        this.dataType=dataType;
        this.list=list;
        this.onItemClickListener=onItemClickListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_complaint_delivery);

        setCanceledOnTouchOutside(true);//点击外面消失
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//设置弹出位置
        // Width fills the screen and height wraps the list; setAttributes applies the edited
        // values.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        listView=findViewById(R.id.listView);

        complaintDeliveryAdapter=new ComplaintDeliveryAdapter(context, list,dataType, new ComplaintDeliveryAdapter.OnComplaintDeliveryItemClickListener() {
            @Override
            public void onComplaintDeliveryClick(int model,String value){
                // The adapter's first argument, named model there, arrives as the listener's
                // dataType parameter.
                onItemClickListener.onItemClick(model,value);
                dismiss();
            }
        });

        listView.setAdapter(complaintDeliveryAdapter);


    }


    public interface OnItemClickListener {
        void onItemClick(int dataType,String value);
    }
}
