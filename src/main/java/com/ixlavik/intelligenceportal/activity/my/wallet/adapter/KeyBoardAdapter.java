/*
 * Supplies the cells of a keypad grid from a list of KeyUtils entries, one cell per entry in list
 * order. getView inflates the wallet_keyview layout when no recycled view is given and looks up
 * its three views through ViewUtils.findCachedView. It then styles the cell by the entry's id: the
 * delete key, the blank key, or a text key showing the entry's string.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.my.wallet.utils.KeyUtils;
import com.ixlavik.intelligenceportal.utils.ViewUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public class KeyBoardAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * getCount and getView read this list directly, so grid position n is always entry n.
	 */
	private List<KeyUtils> listKey;

	public KeyBoardAdapter(Context context, List<KeyUtils> list) {
		mContext = context;
		listKey = list;
	}

	@Override
	public int getCount() {
		return listKey.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids stay unique only while entries are not reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null parent means the root's layout params from XML are not applied; the grid supplies
		// its own.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wallet_keyview, null);
		}
		RelativeLayout relate = (RelativeLayout) ViewUtils.findCachedView(convertView,
				com.galnovik.android.melridex.R.id.relate);
		TextView textKey = (TextView) ViewUtils.findCachedView(convertView, R.id.textKey);
		ImageView imgDel = (ImageView) ViewUtils.findCachedView(convertView, R.id.imgDel);

		// The delete key shows the image instead of text. The blank key shows neither text nor
		// image.
		if (listKey.get(position).getId() == KeyUtils.KEY_DELETE) {
			relate.setBackgroundResource(R.drawable.selector_keyboard1);// 删除
			textKey.setVisibility(View.GONE);
			imgDel.setVisibility(View.VISIBLE);
		} else if (listKey.get(position).getId() == KeyUtils.KEY_BLANK) {
			relate.setBackgroundResource(R.drawable.wallet_pay_fang1);
			textKey.setVisibility(View.GONE);
			imgDel.setVisibility(View.GONE);
		} else {
			relate.setBackgroundResource(R.drawable.selector_keyboard);
			textKey.setText(listKey.get(position).getStr());
			textKey.setVisibility(View.VISIBLE);
			imgDel.setVisibility(View.GONE);
		}
		return convertView;
	}

	class HoldView {
		private TextView textKey;
	}

}
