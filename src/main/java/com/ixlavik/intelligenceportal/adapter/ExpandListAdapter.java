/*
 * Supplies a fixed expandable list of five groups, each with one child row, for an
 * ExpandableListView. getGroupView and getChildView inflate their row layout only when no recycled
 * view is passed in. They keep the looked-up child views in a holder stored as the view's tag,
 * then fill every field from groupPosition alone through a switch. The group row's right image
 * follows the expanded state, and the first and last groups get separate top and bottom
 * backgrounds so the five rows read as one block. The data accessors return null or zero, so all
 * content lives in these two switches.
 */
package com.ixlavik.intelligenceportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * ExpandListView适配器
 * 
 */
public final class ExpandListAdapter extends BaseExpandableListAdapter {
	/**
	 * Used only to read the group title and prompt strings from resources in getGroupView.
	 */
	private Context context;
	private LayoutInflater inflater;

	public ExpandListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Fixed at five to match cases 0 to 4 in both view switches; a larger count would send rows to
	 * the default branch, which for groups sets nothing, so a recycled view would keep another
	 * row's content.
	 */
	public int getGroupCount() {
		return 5;
	}

	/**
	 * One child per group, so the list asks getChildView only for childPosition 0, and that method
	 * does not read it.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * Every id is 0 and hasStableIds returns false, so the list cannot tell rows apart by id.
	 */
	public long getGroupId(int groupPosition) {
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Caches the four views of a group row so a recycled row skips the findViewById lookups.
	 */
	public final class GroupViewHolder {
		ImageView leftImage;
		ImageView rightImage;
		TextView titleText;
		TextView descText;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder holder = null;
		// A fresh row is inflated and its holder is saved as the tag; a recycled row is assumed to
		// carry a GroupViewHolder tag set here.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(
					R.layout.v_expandlistview_item, null);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.v_expand_left_img);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.v_expand_right_img);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.v_expand_title);
			holder.descText = (TextView) convertView
					.findViewById(R.id.v_expand_shuoming);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// Set on every call, not only at inflation, because a recycled view may come from a row
		// with the opposite expanded state.
		if (isExpanded) {
			holder.rightImage.setBackgroundResource(R.drawable.v_expand_r_view2_select);
		} else {
			holder.rightImage.setBackgroundResource(R.drawable.v_expand_r_view1_select);
		}

		// Each case sets the icon, background and both texts, so a recycled row is fully
		// overwritten: group 0 gets the top background, group 4 the bottom one, groups 1 to 3 the
		// middle one.
		switch (groupPosition) {
		case 0:
			holder.leftImage.setBackgroundResource(R.drawable.v_img1);
			convertView.setBackgroundResource(R.drawable.selector_top);
			holder.titleText.setText(context.getResources().getString(
					R.string.expand_title1));
			holder.descText.setText(context.getResources().getString(
					R.string.expand_prompt1));
			break;
		case 1:
			holder.leftImage.setBackgroundResource(R.drawable.v_img2);
			convertView.setBackgroundResource(R.drawable.selector_middle);
			holder.titleText.setText(context.getResources().getString(
					R.string.expand_title2));
			holder.descText.setText(context.getResources().getString(
					R.string.expand_prompt2));
			break;
		case 2:
			holder.leftImage.setBackgroundResource(R.drawable.v_img3);
			convertView.setBackgroundResource(R.drawable.selector_middle);
			holder.titleText.setText(context.getResources().getString(
					R.string.expand_title3));
			holder.descText.setText(context.getResources().getString(
					R.string.expand_prompt3));
			break;
		case 3:
			holder.leftImage.setBackgroundResource(R.drawable.v_img4);
			convertView.setBackgroundResource(R.drawable.selector_middle);
			holder.titleText.setText(context.getResources().getString(
					R.string.expand_title4));
			holder.descText.setText(context.getResources().getString(
					R.string.expand_prompt4));
			break;
		case 4:
			holder.leftImage.setBackgroundResource(R.drawable.v_img5);
			convertView.setBackgroundResource(R.drawable.selector_bottom);
			holder.titleText.setText(context.getResources().getString(
					R.string.expand_title5));
			holder.descText.setText(context.getResources().getString(
					R.string.expand_prompt5));
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Caches the three text lines of a child row for reuse.
	 */
	public final class ChildViewHolder {
		TextView titleText;
		TextView subtitleText;
		TextView extraText;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder = null;

		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(
					R.layout.v_expandlistview_child_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv1);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.tv2);
			holder.extraText = (TextView) convertView.findViewById(R.id.tv3);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// Reset before the switch because groups 1 and 2 hide this line; without it, a view
		// recycled from those groups would stay hidden for groups 0, 3 and 4.
		holder.subtitleText.setVisibility(View.VISIBLE);

		switch (groupPosition) {
		case 0:
			convertView.setBackgroundResource(R.drawable.v_expand_c_b_mid);
			holder.titleText.setText("二套房公积金如何办理");
			holder.subtitleText.setText("退休人员能享受医疗保险吗");
			holder.extraText.setText("怎么缴纳医疗保险?");
			break;
		case 1:
			convertView.setBackgroundResource(R.drawable.v_expand_c_b_mid);
			holder.titleText.setText("我要订肯德基外卖");
			holder.extraText.setText("我要订海底捞餐位");
			holder.subtitleText.setVisibility(View.GONE);
			break;
		case 2:
			convertView.setBackgroundResource(R.drawable.v_expand_c_b_mid);
			holder.titleText.setText("我要看湖南卫视");
			holder.extraText.setText("江苏卫视有什么节目");
			holder.subtitleText.setVisibility(View.GONE);
			break;
		case 3:
			convertView.setBackgroundResource(R.drawable.v_expand_c_b_mid);
			holder.titleText.setText("中山路堵不堵？");
			holder.subtitleText.setText("龙蟠中路路况怎么样");
			holder.extraText.setText("长江路交通情况如何");
			break;
		// The last group uses the bottom background since its child is the final row of the whole
		// list.
		case 4:
			holder.titleText.setText("明天天气如何");
			holder.subtitleText.setText("查一查附近的农家乐");
			holder.extraText.setText("我要查航班");
			convertView.setBackgroundResource(R.drawable.v_expand_c_b_bottom);
			break;
		// Unreached with five groups; it sets only the background and leaves the texts as they
		// were.
		default:
			convertView.setBackgroundResource(R.drawable.v_expand_c_b_mid);
			break;
		}

		return convertView;
	}

	/**
	 * The list does not treat child rows as selectable, so they act as display-only prompts.
	 */
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}
}
