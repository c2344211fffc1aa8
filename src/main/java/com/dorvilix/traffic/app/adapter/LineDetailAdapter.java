/*
 * Shows the stations of one direction of a bus line as a vertical timeline in a ListView, with
 * live bus positions drawn beside each station. getCount and getItem scan lineDetails for the
 * entry whose direction equals curDir and cache it in curLineDetail, which getView then reads, so
 * getView depends on one of them having run first. Each row is a recycled view whose child widgets
 * are cached in a ViewHolder; initView resets every widget before getView fills in this row's
 * station, buses and highlights. Taps either open other activities with the Station as a
 * serializable extra or call back into the hosting LineDetailActivity.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.activity.LineDetailActivity;
import com.dorvilix.traffic.app.activity.LocStationActivity;
import com.dorvilix.traffic.app.activity.ModifyStationActivity;
import com.dorvilix.traffic.app.activity.SmartTrafficMainActivity;
import com.dorvilix.traffic.app.util.widit.MyTextViewLineDetail;
import com.dorvilix.traffic.app.vo.CurPos;
import com.dorvilix.traffic.app.vo.LineDetail;
import com.dorvilix.traffic.app.vo.Station;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.NumberFormat;
import java.util.LinkedList;

public class LineDetailAdapter extends BaseAdapter {
	/**
	 * The constructor casts its Context argument to this type, so passing any other Context fails
	 * with ClassCastException; popView, flush and lineInfo are reached through it.
	 */
	LineDetailActivity context;
	private LayoutInflater mInflater;
	private LinkedList<LineDetail> lineDetails;
  	protected ImageLoader imageLoader ;
  	private DisplayImageOptions options;
  	/**
  	 * Direction whose stations are listed; it takes effect only when getCount or getItem next
  	 * rescans lineDetails.
  	 */
  	int curDir = 0; //点击切换方向时有不同的显示
  	/**
  	 * Cached entry for curDir, set by getCount/getItem and read by getView. It is never reset to
  	 * null, so if no entry matches a new curDir the previously cached line stays in use.
  	 */
  	private LineDetail curLineDetail;

	public LineDetailAdapter(Context context, LinkedList<LineDetail> lineDetails) {
		this.lineDetails = lineDetails;
		this.context = (LineDetailActivity) context;
		this.mInflater = LayoutInflater.from(context);
	    this.imageLoader = ImageLoader.getInstance();
	    // Header image options: st_malephoto is shown while loading, for an empty URI and on
	    // failure; images are subsampled, decoded as RGB_565 and cached in memory.
	    options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.st_malephoto)
		.showImageForEmptyUri(R.drawable.st_malephoto).showImageOnFail(R.drawable.st_malephoto)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer()).cacheInMemory(true).build();
	}
	public void setCurDir(int curDir){
		this.curDir = curDir;
	}

	/**
	 * Returns the station count of the cached line, or 0 when no line matched or its station list
	 * is null. The loop has no break, so with duplicate directions the last matching entry wins.
	 */
	@Override
	public int getCount() {
		for(LineDetail lineDetail: this.lineDetails){
			if(lineDetail.getDir() == curDir){
				curLineDetail = lineDetail;
			}
		}
		if(curLineDetail != null && curLineDetail.stats != null){
			return curLineDetail.getStats().size();
		} else {
			return 0;
		}
	}

	/**
	 * Repeats getCount's scan so the cache is current even when called on its own; returns null
	 * when there is no station list.
	 */
	@Override
	public Object getItem(int position) {
		for(LineDetail lineDetail: this.lineDetails){
			if(lineDetail.getDir() == curDir){
				curLineDetail = lineDetail;
			}
		}
		if(curLineDetail != null && curLineDetail.getStats() != null){
			return curLineDetail.getStats().get(position);
		} else {
			return null;
		}
	}

	/**
	 * Row id is just the position; ids are not stable across direction changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads curLineDetail directly without rescanning, relying on getCount having set it; a
		// null cache would throw here.
		final LinkedList<Station> stats = curLineDetail.getStats();
		final Station station = stats.get(position);
		final Station suggSt = this.curLineDetail.getSuggSt();
		final LinkedList<CurPos> busCurPos = curLineDetail.getBusCurPos();
		// Becomes 1 only when a bus is drawn in the at-station slot; afterwards it decides whether
		// that slot is cleared.
		int isStationBus = 0;
		View view = convertView;
		ViewHolder holder;
		// Inflates and caches the widgets only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (view == null) {
			view = mInflater.inflate(R.layout.st_listitem_line_detail, null);
			holder = new ViewHolder();
			holder.ivUserHeader = (ImageView)view.findViewById(R.id.user_header);
			holder.btnSlectLoc = (Button)view.findViewById(R.id.slect_loc);
			holder.tvRemark = (MyTextViewLineDetail)view.findViewById(R.id.remark);
			holder.stationNo =(TextView)view.findViewById(R.id.station_no);
			holder.stationName = (TextView)view.findViewById(R.id.station_name);
			holder.timeLineFlag = (RelativeLayout)view.findViewById(R.id.time_line_flag);
			holder.tvStationBus = (MyTextViewLineDetail)view.findViewById(R.id.station_car);
			holder.tvRoadBus = (MyTextViewLineDetail)view.findViewById(R.id.road_car);
			holder.tvRoadBus1 = (MyTextViewLineDetail)view.findViewById(R.id.road_car1);
			holder.tvRoadBus2 = (MyTextViewLineDetail)view.findViewById(R.id.road_car2);
			holder.tvRoadBus3 = (MyTextViewLineDetail)view.findViewById(R.id.road_car3);
			holder.tvRoadBus4 = (MyTextViewLineDetail)view.findViewById(R.id.road_car4);
			holder.tvRoadBus5 = (MyTextViewLineDetail)view.findViewById(R.id.road_car5);
			holder.tvRoadBus6 = (MyTextViewLineDetail)view.findViewById(R.id.road_car6);
			holder.tvRoadBus7 = (MyTextViewLineDetail)view.findViewById(R.id.road_car7);
			holder.tvStationBusLay = (LinearLayout)view.findViewById(R.id.station_car_lay);
			holder.tvRoadBusLay = (LinearLayout)view.findViewById(R.id.road_car_lay);
			holder.tvRoadBusLay1 = (LinearLayout)view.findViewById(R.id.road_car_lay1);
			holder.tvRoadBusLay2 = (LinearLayout)view.findViewById(R.id.road_car_lay2);
			holder.tvRoadBusLay3 = (LinearLayout)view.findViewById(R.id.road_car_lay3);
			holder.tvRoadBusLay4 = (LinearLayout)view.findViewById(R.id.road_car_lay4);
			holder.tvRoadBusLay5 = (LinearLayout)view.findViewById(R.id.road_car_lay5);
			holder.tvRoadBusLay6 = (LinearLayout)view.findViewById(R.id.road_car_lay6);
			holder.tvRoadBusLay7 = (LinearLayout)view.findViewById(R.id.road_car_lay7);
			holder.tvStationBusFlag = (ImageView)view.findViewById(R.id.station_car_img);
			holder.tvRoadBusFlag = (ImageView)view.findViewById(R.id.road_car_img);
			holder.tvRoadBusFlag1 = (ImageView)view.findViewById(R.id.road_car_img1);
			holder.tvRoadBusFlag2 = (ImageView)view.findViewById(R.id.road_car_img2);
			holder.tvRoadBusFlag3 = (ImageView)view.findViewById(R.id.road_car_img3);
			holder.tvRoadBusFlag4 = (ImageView)view.findViewById(R.id.road_car_img4);
			holder.tvRoadBusFlag5 = (ImageView)view.findViewById(R.id.road_car_img5);
			holder.tvRoadBusFlag6 = (ImageView)view.findViewById(R.id.road_car_img6);
			holder.tvRoadBusFlag7 = (ImageView)view.findViewById(R.id.road_car_img7);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		// Station numbers are 1-based, so position 0 shows "1".
		holder.stationNo.setText((position+1) + "");
		// Picks the first, last or middle timeline dot. With a single station, position 0 is also
		// the last, and the first-dot image wins.
		if(position == 0){
			holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_point_first_p));
		} else if(position == stats.size() - 1){
			holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_point_last_p));
		} else {
			holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_point_mid_p));
		}
		// Must run before any per-row setting below, because only widgets for buses present at
		// this station are touched later and old values from a recycled row would otherwise
		// remain.
		initView(holder);
		// The listener captures this row's station; an empty name shows a toast instead of opening
		// the locate screen.
		holder.btnSlectLoc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(station.getStName())){
					Intent intent = new Intent().setClass(context,LocStationActivity.class);
					Bundle bundle = new Bundle(0);
					bundle.putSerializable("stat", station);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "站点名字为空", Toast.LENGTH_LONG).show();
				}

			}
		});
		if(station != null){
			holder.stationName.setText(station.getStName());
			// k is the index of the next free road slot (0 to 7) among buses that are not at the
			// station itself.
			int k = 0;
			if(busCurPos != null && busCurPos.size() > 0){
				isStationBus = 0;
				k = 0;
				for(final CurPos pos :busCurPos){
					// Only buses whose begin-station id equals this station are drawn on this row.
					if(pos.getBegStId().equals(station.getStId())){
						// A bus whose begin and end station ids are equal is at the station and
						// uses the single at-station slot; this branch also requires a suggested
						// station to exist, otherwise such a bus falls to the road slots.
						if(suggSt != null && pos.getBegStId().equals(pos.getEndStId()) && (pos.getBegStId().equals(station.getStId()))){
							isStationBus = 1;
							holder.tvStationBus.setTextColor(context.getResources().getColor(R.color.st_black7));
							if(suggSt != null && suggSt.getStId().equals(station.getStId())){
								holder.stationName.setTextColor(Color.RED);
							}
							StringBuffer becurPosRemarkb = new StringBuffer();
							// The travel time is appended only beyond 100 metres; for example dis
							// 80 gives only "距您约80米", while dis 1530 gives "距您约1.5公里" followed by
							// the time clause.
							becurPosRemarkb.append("距您约"+getDistance(pos.getDis()));
							if(pos.getDis() > 100){
								becurPosRemarkb.append(",根据当前路况，约").append(pos.getTime()).append("分钟到您那儿");
							}
							holder.tvStationBus.setText(becurPosRemarkb.toString());
							holder.tvStationBusLay.setVisibility(View.VISIBLE);
							holder.tvStationBus.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									context.popView(pos,v);
								}});
						} else {
							StringBuffer becurPosRemark = new StringBuffer();
							becurPosRemark.append("距您约"+getDistance(pos.getDis()));
							if(pos.getDis() > 100){
								becurPosRemark.append(",根据当前路况，约").append(pos.getTime()).append("分钟到您那儿");
							}
							// Post-increment: the bus fills slot k and k then advances, so after
							// the first road bus k is 1. From the ninth road bus on, default
							// matches and the bus is not shown.
							switch (k++) {
							case 0:
								holder.tvRoadBus.setText(becurPosRemark.toString());
								holder.tvRoadBusLay.setVisibility(View.VISIBLE);
								holder.tvRoadBus.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										context.popView(pos,v);
									}});
								break;
							case 1:
								holder.tvRoadBus1.setText(becurPosRemark);
								holder.tvRoadBusLay1.setVisibility(View.VISIBLE);
								holder.tvRoadBus1.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										context.popView(pos,v);
									}});
								break;
							case 2:
								holder.tvRoadBus2.setText(becurPosRemark);
								holder.tvRoadBusLay2.setVisibility(View.VISIBLE);
								holder.tvRoadBus2.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										context.popView(pos,v);
									}});
								break;
							case 3:
								holder.tvRoadBus3.setText(becurPosRemark);
								holder.tvRoadBusLay3.setVisibility(View.VISIBLE);
								holder.tvRoadBus3.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										context.popView(pos,v);
									}});
								break;
							case 4:
								holder.tvRoadBus4.setText(becurPosRemark);
								holder.tvRoadBusLay4.setVisibility(View.VISIBLE);
								holder.tvRoadBus4.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										context.popView(pos,v);
									}});
								break;
							case 5:
								holder.tvRoadBus5.setText(becurPosRemark);
								holder.tvRoadBusLay5.setVisibility(View.VISIBLE);
								holder.tvRoadBus5.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										context.popView(pos,v);
									}});
								break;
							case 6:
								holder.tvRoadBus6.setText(becurPosRemark);
								holder.tvRoadBusLay6.setVisibility(View.VISIBLE);
								holder.tvRoadBus6.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										context.popView(pos,v);
									}});
								break;
							case 7:
								holder.tvRoadBus7.setText(becurPosRemark);
								holder.tvRoadBusLay7.setVisibility(View.VISIBLE);
								holder.tvRoadBus7.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										context.popView(pos,v);
									}});
								break;
							default:
								break;
							}
							// When this bus has the same eqpid as the last entry in busCurPos,
							// viewLastPosCar highlights the slot just filled, passing the already
							// incremented k.
							if((pos.getEqpid() == busCurPos.getLast().getEqpid())){
								viewLastPosCar(k,holder);
							}
						}
					}
				}
			}
		}
		// With no bus at the station the slot is cleared and made INVISIBLE, so it still takes
		// space, unlike the GONE set by initView.
		if(isStationBus == 0){
			holder.tvStationBus.setText("");
			holder.tvStationBusLay.setVisibility(View.INVISIBLE);
		}
		// The suggested station gets red timeline dots in the same first/last/middle choice, a red
		// name, yellow at-station text, a blue car icon and the user header image.
		if(suggSt != null && suggSt.getStId().equals(station.getStId())){
			if(position == 0){
				holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_point_first_red));
			} else if(position == stats.size() - 1){
				holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_point_last_red));
			} else {
				holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_point_mid_red));
			}
			holder.stationName.setTextColor(Color.RED);
			holder.tvStationBus.setTextColor(context.getResources().getColor(R.color.st_yellow));
			holder.tvStationBusFlag.setBackgroundResource(R.drawable.st_car_blue);
			// Tapping the suggested station's name is left as a no-op; other rows instead ask the
			// activity to flush using their station id.
			holder.stationName.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					//推荐站点点击不做处理
				}});
			// Loads the header from the static URL held by SmartTrafficMainActivity; options
			// supply the placeholder when it is empty or fails.
			imageLoader.displayImage(SmartTrafficMainActivity.userHeaderImg, holder.ivUserHeader, options);
			holder.ivUserHeader.setVisibility(View.VISIBLE);
		} else {
			holder.stationName.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					context.flush(station.getStId());
				}});
		}

		// Tapping the timeline dot opens ModifyStationActivity with the direction as a string
		// extra plus the station and the activity's lineInfo.
		holder.timeLineFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(context,ModifyStationActivity.class);
				intent.putExtra("direct",curDir+"");
				Bundle bundle = new Bundle(0);
				bundle.putSerializable("stat", station);
				bundle.putSerializable("lineInfo", context.lineInfo);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// A focusflag of 2 shows the "not selected" remark; any other value shows the station's
		// remark text in the "selected" message. Either way the remark hidden by initView is made
		// visible again.
		if(station.getFocusflag() == 2){
			holder.tvRemark.setText("(未选择对应站点)");
			holder.tvRemark.setVisibility(View.VISIBLE);
		} else {
			holder.tvRemark.setText("(已选择对应站点,"+station.getRemark()+")");
			holder.tvRemark.setVisibility(View.VISIBLE);
		}
		return view;

	}

	/**
	 * Puts a recycled row back into its default state: header hidden, remark and every bus slot
	 * GONE, all texts in st_black7 and every car icon st_car_n. Any widget getView sets
	 * conditionally must be reset here, or its value leaks into other rows.
	 */
	private void initView(ViewHolder holder){
		holder.ivUserHeader.setVisibility(View.INVISIBLE);
		holder.tvRemark.setVisibility(View.GONE);
		holder.stationName.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvStationBus.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvStationBus.setText("");
		holder.tvStationBusLay.setVisibility(View.GONE);
		holder.tvRoadBusLay.setVisibility(View.GONE);
		holder.tvRoadBusLay1.setVisibility(View.GONE);
		holder.tvRoadBusLay2.setVisibility(View.GONE);
		holder.tvRoadBusLay3.setVisibility(View.GONE);
		holder.tvRoadBusLay4.setVisibility(View.GONE);
		holder.tvRoadBusLay5.setVisibility(View.GONE);
		holder.tvRoadBusLay6.setVisibility(View.GONE);
		holder.tvRoadBusLay7.setVisibility(View.GONE);
		holder.tvRemark.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvRoadBus.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvRoadBus1.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvRoadBus2.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvRoadBus3.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvRoadBus4.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvRoadBus5.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvRoadBus6.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvRoadBus7.setTextColor(context.getResources().getColor(R.color.st_black7));
		holder.tvStationBusFlag.setBackgroundResource(R.drawable.st_car_n);
		holder.tvRoadBusFlag.setBackgroundResource(R.drawable.st_car_n);
		holder.tvRoadBusFlag1.setBackgroundResource(R.drawable.st_car_n);
		holder.tvRoadBusFlag2.setBackgroundResource(R.drawable.st_car_n);
		holder.tvRoadBusFlag3.setBackgroundResource(R.drawable.st_car_n);
		holder.tvRoadBusFlag4.setBackgroundResource(R.drawable.st_car_n);
		holder.tvRoadBusFlag5.setBackgroundResource(R.drawable.st_car_n);
		holder.tvRoadBusFlag6.setBackgroundResource(R.drawable.st_car_n);
		holder.tvRoadBusFlag7.setBackgroundResource(R.drawable.st_car_n);
	}

	/**
	 * Caches one row's widgets: an at-station slot and eight road slots (0 to 7, the unnumbered
	 * one being slot 0), each made of a text, its container layout and a car icon.
	 */
	static class ViewHolder {
		public MyTextViewLineDetail tvStationBus;
		public MyTextViewLineDetail tvRoadBus;
		public MyTextViewLineDetail tvRoadBus1;
		public MyTextViewLineDetail tvRoadBus2;
		public MyTextViewLineDetail tvRoadBus3;
		public MyTextViewLineDetail tvRoadBus4;
		public MyTextViewLineDetail tvRoadBus5;
		public MyTextViewLineDetail tvRoadBus6;
		public MyTextViewLineDetail tvRoadBus7;
		public TextView stationNo;
		public TextView stationName;
		public MyTextViewLineDetail tvRemark;
		public RelativeLayout timeLineFlag;
		public LinearLayout tvStationBusLay;
		public LinearLayout tvRoadBusLay;
		public LinearLayout tvRoadBusLay1;
		public LinearLayout tvRoadBusLay2;
		public LinearLayout tvRoadBusLay3;
		public LinearLayout tvRoadBusLay4;
		public LinearLayout tvRoadBusLay5;
		public LinearLayout tvRoadBusLay6;
		public LinearLayout tvRoadBusLay7;
		public ImageView tvStationBusFlag;
		public ImageView tvRoadBusFlag;
		public ImageView tvRoadBusFlag1;
		public ImageView tvRoadBusFlag2;
		public ImageView tvRoadBusFlag3;
		public ImageView tvRoadBusFlag4;
		public ImageView tvRoadBusFlag5;
		public ImageView tvRoadBusFlag6;
		public ImageView tvRoadBusFlag7;
		public Button btnSlectLoc;
		public  ImageView ivUserHeader;
	}

	/**
	 * Receives the slot count after the post-increment in getView, so k-1 is the slot just filled.
	 * For example k = 3 highlights slot 2 (tvRoadBus2). Values of k outside 1 to 8 change nothing.
	 */
	private void viewLastPosCar(int k,ViewHolder holder){
		switch (k-1) {
		case 0:
			holder.tvRoadBus.setTextColor(context.getResources().getColor(R.color.st_yellow));
			holder.tvRoadBusFlag.setBackgroundResource(R.drawable.st_car_blue);
			break;
		case 1:
			holder.tvRoadBus1.setTextColor(context.getResources().getColor(R.color.st_yellow));
			holder.tvRoadBusFlag1.setBackgroundResource(R.drawable.st_car_blue);
			break;
		case 2:
			holder.tvRoadBus2.setTextColor(context.getResources().getColor(R.color.st_yellow));
			holder.tvRoadBusFlag2.setBackgroundResource(R.drawable.st_car_blue);
			break;
		case 3:
			holder.tvRoadBus3.setTextColor(context.getResources().getColor(R.color.st_yellow));
			holder.tvRoadBusFlag3.setBackgroundResource(R.drawable.st_car_blue);
			break;
		case 4:
			holder.tvRoadBus4.setTextColor(context.getResources().getColor(R.color.st_yellow));
			holder.tvRoadBusFlag4.setBackgroundResource(R.drawable.st_car_blue);
			break;
		case 5:
			holder.tvRoadBusFlag5.setBackgroundResource(R.drawable.st_car_blue);
			holder.tvRoadBus5.setTextColor(context.getResources().getColor(R.color.st_yellow));
			break;
		case 6:
			holder.tvRoadBus6.setTextColor(context.getResources().getColor(R.color.st_yellow));
			holder.tvRoadBusFlag6.setBackgroundResource(R.drawable.st_car_blue);
			break;
		case 7:
			holder.tvRoadBus7.setTextColor(context.getResources().getColor(R.color.st_yellow));
			holder.tvRoadBusFlag7.setBackgroundResource(R.drawable.st_car_blue);
			break;
		default:
			break;
		}
	}
	//将距离（米）格式化为米或公里的显示文本
	private String getDistance(long distanceL){
		// Distances from 1000 metres up are divided by 1000 and formatted with the default locale
		// to at most one decimal, e.g. 1530 becomes "1.5公里" and 12000 becomes "12公里". Anything
		// below that is printed as whole metres, e.g. 999 becomes "999米".
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(1);//最多保留一位小数
		float fDistance = 0f;
		if(distanceL >= 1000){
			fDistance = distanceL / 1000f;
			return nf.format(fDistance) + "公里";
		} else {
			return distanceL + "米";
		}
	}
}
