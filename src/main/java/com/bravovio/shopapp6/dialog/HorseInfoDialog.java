/*
 * Shows one horse record from a HorseBean: name, phone, store name, remark, and a status text with
 * a matching icon. Tapping the icon posts the opposite status for the bean's id to the
 * horseman-service update endpoint. On success the same bean object is updated, the view is
 * redrawn and the listener is told. The close button cancels the dialog; the edit button notifies
 * the listener first and then cancels.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.HorseBean;
import com.bravovio.shopapp6.bean.request.HorseUpdateStatusReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class HorseInfoDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private HorseBean bean;
    private TextView textViewName,textViewStatus,textViewPhone,textViewStoreName,textViewRemark;
    private ImageView imageViewStatus;
    private Button buttonClose,buttonEdit;
    private OnEditClickListener listener;

    public HorseInfoDialog(@NonNull Context context, HorseBean bean) {
        super(context, R.style.Dialog);
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_horse_info);
        setCanceledOnTouchOutside(false);
        // setInfo and updateStatus both use context, so it has to be set before setInfo runs.
        context = getContext();
        initView();
        initListener();
        setInfo();
    }

    private void initView(){
        textViewName = findViewById(R.id.textViewName);
        textViewStatus = findViewById(R.id.textViewStatus);
        imageViewStatus = findViewById(R.id.imageViewStatus);
        textViewPhone = findViewById(R.id.textViewPhone);
        textViewStoreName = findViewById(R.id.textViewStoreName);
        textViewRemark = findViewById(R.id.textViewRemark);
        buttonClose = findViewById(R.id.buttonClose);
        buttonEdit = findViewById(R.id.buttonEdit);
    }

    private void initListener(){
        imageViewStatus.setOnClickListener(this);
        buttonClose.setOnClickListener(this);
        buttonEdit.setOnClickListener(this);
    }

    private void setInfo(){
        textViewName.setText(bean.getHorsemanName());
        textViewPhone.setText(bean.getHorsemanPhone());
        textViewStoreName.setText(bean.getBomsStoreName());
        // A null remark shows as an empty string after the label.
        textViewRemark.setText(context.getString(R.string.horse_remark)+"："+(bean.getRemarkBoms() != null ? bean.getRemarkBoms() :""));
        // Status 1 shows as in use. Any other value shows as quit, with the matching icon.
        textViewStatus.setText(context.getString(bean.getStatus() == 1 ? R.string.horse_using : R.string.horse_quit));
        imageViewStatus.setImageResource(bean.getStatus() == 1 ? R.drawable.left_open : R.drawable.left_close);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.buttonClose:
                cancel();
                break;
            case R.id.buttonEdit:
                // The listener may be unset; the dialog cancels either way.
                if(listener != null) listener.onEditClick();
                cancel();
                break;
            case R.id.imageViewStatus :
                // Sends a one-element id list. A status of 1 is sent as 0, and any other value is
                // sent as 1.
                List<Integer> list = new ArrayList<>();
                list.add(bean.getId());
                if(bean.getStatus() == 1) updateStatus(list,0);
                else updateStatus(list,1);
                break;
        }
    }

    public void setOnEditClickListener(OnEditClickListener listener){
        this.listener = listener;
    }

    /**
     * onEditClick fires just before the dialog cancels; onStatusUpdate fires only after a
     * successful status post.
     */
    public interface OnEditClickListener{
        void onEditClick();
        void onStatusUpdate();
    }


    private void updateStatus(List<Integer> ids, int status){
        HorseUpdateStatusReqBean reqBean = new HorseUpdateStatusReqBean();
        reqBean.setIds(ids);
        reqBean.setStatus(status);
        HttpUtil.postDms(context, "horseman-service/external/updateStatus", reqBean, new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {
            @Override
            public void onSuccess(Object response) {
                // Changes the caller's bean in place before redrawing, so anyone holding the same
                // object sees the new status.
                bean.setStatus(status);
                setInfo();
                if(listener != null) listener.onStatusUpdate();
            }

            @Override
            public void onFailure(int code, String message) {
                // On a failure or a network error, the bean and the view stay unchanged and a
                // toast shows the reason.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        });
    }
}
