/*
 * Shows a notice dialog for a printed order and plays a reservation-order ring while it is up.
 * show() starts the ring, displays the dialog and schedules a one-shot Timer. After 8000 ms, the
 * Timer posts a message to hand, which hides the dialog on the thread that built this object. The
 * close button stops ring type 100 and hides the dialog at once.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.RingBean;
import com.bravovio.shopapp6.ring.RingManager;

import java.util.Timer;
import java.util.TimerTask;

public class OrderPrintDialog {
	
	private Context context;
	private View view;
	private TextView btnClose;
	private Dialog dlg;
	public OrderPrintDialog(Context context) {
		this.context = context;
		
		
		view = LayoutInflater.from(context).inflate(R.layout.dlg_order_print_layout, null);
		
		btnClose = (TextView) view.findViewById(R.id.btn_close);
		
		dlg = new Dialog(context, R.style.cameraShowStyle);
		dlg.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RingManager.getInstance().stopRingForType(100);
				hide();
			}
		});
		
		
	}
	
	
	public void show(){
		
		RingManager.getInstance().addOrderRing(RingBean.TYPE_RESERVATION_ORDER);
		
		dlg.show();
		// A new Timer is created on each show. It cancels itself after firing once, so its thread
		// does not linger.
		final Timer timer = new Timer();
	        timer.schedule(new TimerTask() {

	        	@Override
	        	public void run() {
	        		// The Timer task runs on the Timer's own thread, so the hide is routed through
	        		// hand rather than touching dlg directly.
	        		Message msg = hand.obtainMessage();
	        		msg.what = 1;
	        		hand.sendMessage(msg);
	        		timer.cancel();
	        	}
	        }, 8000);
	}
	public void hide(){
		// hide() keeps the Dialog instance alive, so a later show() can display it again.
		dlg.hide();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler hand=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				hide();
			}
		}
		
	};
}
