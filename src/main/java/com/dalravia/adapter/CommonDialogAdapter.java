/*
 * Turns a list of CommonInfo entries into list rows. Each row shows the camera name, a selected or
 * plain icon chosen by the entry's status, and a background that alternates from row to row. Rows
 * are recycled through a holder kept as the view's tag, and setNotifyData swaps in a new list and
 * tells the view to redraw.
 */
package com.dalravia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalravia.fangxun.R;
import com.dalravia.fangxun.element.CommonInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonDialogAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<CommonInfo> list=new ArrayList<CommonInfo>();

	public CommonDialogAdapter(Context context,List<CommonInfo> data) {
		super();
		mContext=context;
		// The caller's list object itself is stored, so the empty ArrayList created by the field
		// initializer is replaced.
		list=data;
		inflater=LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null) {
			vh=new ViewHolder();
			convertView=inflater.inflate(R.layout.common_dialog_adapter, null);
			vh.common_name=(TextView) convertView.findViewById(R.id.tv_common_name);
			vh.common_img=(ImageView) convertView.findViewById(R.id.common_img);
			vh.common_rl=(RelativeLayout) convertView.findViewById(R.id.rl_common_adapter);
			// Storing the holder as the tag lets a recycled view skip the findViewById lookups
			// when it is reused.
			convertView.setTag(vh);
		} else {
			vh=(ViewHolder) convertView.getTag();
		}
		CommonInfo info = (CommonInfo) getItem(position);
		vh.common_name.setText(info.getCamera_name());
		// The selected icon appears only when the status string equals "1". Any other value gets
		// the plain icon.
		if(info!=null && info.getHlsStatus().equals("1")){//查看是否加入常用视频
			vh.common_img.setBackgroundResource(R.drawable.common_cell_select);
		} else {
			vh.common_img.setBackgroundResource(R.drawable.common_cell);
		}
		// Odd positions are white and even positions are white_press. For example, position 3 is
		// white and position 4 is white_press, so neighbouring rows differ.
		if(position % 2 == 1) {
			vh.common_rl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			vh.common_rl.setBackgroundColor(mContext.getResources().getColor(R.color.white_press));
		}
		return convertView;
	}

	private class ViewHolder{
		TextView common_name;
		ImageView common_img;
		RelativeLayout common_rl;
	}
	
	public void setNotifyData(List<CommonInfo> dList) {
		// Clearing is skipped when the same list comes back, since clearing it would empty the
		// data that is about to be shown.
		if (list != dList) {
			list.clear();
		}
		this.list = dList;
		notifyDataSetChanged();
	}

	static class ViewHolderAccess {
	}
}
