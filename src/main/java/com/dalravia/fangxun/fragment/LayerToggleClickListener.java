/*
 * Click handler shared by the layer buttons for rain, water, flood, danger, blame, traffic and
 * material. It acts only when the network is up and more than one second has passed since the last
 * accepted click; it then switches the clicked layer on or off according to the view's tag. With
 * no network it shows a toast, and a click that comes too soon only dismisses the loading dialog.
 */
package com.dalravia.fangxun.fragment;

import android.view.View;

import com.dalravia.fangxun.R;
import com.dalravia.utils.SystemUtils;
import com.dalravia.utils.TispToastFactory;

import java.util.Calendar;

class LayerToggleClickListener implements View.OnClickListener {
	final FangxunBaiduMapActivity activity;
	LayerToggleClickListener(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean isConnected =  SystemUtils.checkNetWorkStatus(activity);
		if(isConnected){
			// lastClickTime lives on the activity, so the one-second gap applies across all the
			// layer buttons, not per button.
			long currentTime = Calendar.getInstance().getTimeInMillis();
			
			// For example, a click at 10500 ms after one accepted at 10000 ms gives 500, which is
			// not above 1000, so it is ignored and lastClickTime stays 10000.
			if (currentTime - activity.lastClickTime > 1 * 1000) {//2个按键之间的点击间隔——控制在1秒之外,防止误操作
				activity.lastClickTime = currentTime;
		
				
				if(id==R.id.rb_rain){//暴雨点击事件
					// Tag "0" turns the layer on; any other tag value turns it off.
					if(v.getTag().equals("0")){//未选中——选中状态
						activity.setRainCheck(true);
					}else{
						activity.setRainCheck(false);
					}
				}else if(id==R.id.rb_water){
					if(v.getTag().equals("0")){//未选中——选中状态
						activity.setWaterCheck(true);
					}else{
						activity.setWaterCheck(false);
					}
				}else if(id==R.id.rb_flood){
					if(v.getTag().equals("0")){//未选中——选中状态
						activity.setFloodCheck(true);
					}else{
						activity.setFloodCheck(false);
					}
				}else if(id==R.id.rb_danger){
					if(v.getTag().equals("0")){//未选中——选中状态
						activity.setDangerCheck(true);
					}else{
						activity.setDangerCheck(false);
					}
				}else if(id==R.id.rb_blame){
					if(v.getTag().equals("0")){//未选中——选中状态
						activity.setBlameCheck(true);
					}else{
						activity.setBlameCheck(false);
					}
				}else if(id==R.id.rb_traffic){
					if(v.getTag().equals("0")){//未选中——选中状态
						activity.setTrafficCheck(true);
					}else{
						activity.setTrafficCheck(false);
					}
				}else if(id==R.id.rb_material){
					if(v.getTag().equals("0")){//未选中——选中状态
						activity.setMaterialCheck(true);//物资
				
					}else{
						activity.setMaterialCheck(false);
		
					}
				}
			}else{
				activity.loadDialog.dismiss();
			}
		}else{
			TispToastFactory.getToast(activity, activity.getString(R.string.show_msg_no_network)).show();
		}
		
	}
}
