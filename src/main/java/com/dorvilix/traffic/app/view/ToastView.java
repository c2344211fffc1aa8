/*
 * Builds a short toast from the toast_view layout and holds it in the static toast field, so
 * creating a new ToastView cancels the previous one and cancel() reaches whichever was made last.
 */
package com.dorvilix.traffic.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvilix.traffic.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastView  {

	public ToastView(Context context,String str){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.toast_view, null);
		TextView toastText = (TextView)view.findViewById(R.id.toast_text);
		toastText.setText(str);
		if(toast != null)toast.cancel();
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
	}
	
	public ToastView(Context context,int strID){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.toast_view, null);
		TextView toastText = (TextView)view.findViewById(R.id.toast_text);
		toastText.setText(strID);
		if(toast != null)toast.cancel();
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
	}

	public void setGravity(int gravity,int x,int y){
		// Acts on the shared static toast, which a later ToastView may have replaced.
		toast.setGravity(gravity, x, y);
	}
	
	public void setDuration(int time){
		toast.setDuration(time);
	}
	
	int time;
	Timer timer;
	public void setLongTime(int time){
		this.time =time;
		if(timer != null)timer.cancel();
		final Timer current = new Timer();
		timer = current;
	
		// Calls show once a second while at least 1000 ms remain: time 3500 shows at 0, 1 and 2 s,
		// then 500 stops the timer. A later call cancels the earlier timer.
		current.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if((ToastView.this.time-1000)>=0){
					show();
					ToastView.this.time =ToastView.this.time-1000;
				}else{
					current.cancel();
				}
			}
		}, 0,1000);
	}
	
	public void show(){
		toast.show();
	}
	
	public static Toast toast;
	
	public static void cancel(){
		if(toast != null){
			toast.cancel();
		}
		
	}
}
