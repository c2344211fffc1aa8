/*
 * Binds a grid of calendar day cells from a list of CalendarInfo. Flags stored as the string "1"
 * mark today, the chosen day, days with personal or public plans, and days of the current month.
 * getView restyles every recycled cell in a fixed order: background reset, today, chosen, plan
 * icons, month colors, then the lunar label. Later steps can therefore override colors set by
 * earlier ones. A null list yields zero cells.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.my.CalendarInfo;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 日历Adapter
 */
public final class CalendarAdapter extends BaseAdapter {
    private final Context context;
    private final List<CalendarInfo> calendarDays;
    /**
     * Always true as set by the constructor, so the lunar-label branch in getView is the one that
     * runs.
     */
    private final boolean showLunar;

    public CalendarAdapter(Context context, List<CalendarInfo> calendarDays) {
        this.context = context;
        this.calendarDays = calendarDays;
        this.showLunar = true;
    }

    @Override
    public final int getCount() {
        return this.calendarDays == null ? 0 : this.calendarDays.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        CalendarViewHolder holder = null;
        if (convertView == null) {
            holder = new CalendarViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_calendar_item, null);
            holder.dayLayout = (RelativeLayout) convertView.findViewById(com.galnovik.android.melridex.R.id.relate);
            holder.scheduleIcon = (ImageView) convertView.findViewById(R.id.img_schedule);
            holder.dayText = (TextView) convertView.findViewById(R.id.text_num);
            holder.lunarText = (TextView) convertView.findViewById(R.id.text_lunar);
            holder.myPlanIcon = (ImageView) convertView.findViewById(R.id.img_my);
            holder.comIcon = (ImageView) convertView.findViewById(R.id.img_com);
            convertView.setTag(holder);
        } else {
            holder = (CalendarViewHolder) convertView.getTag();
        }
        // The background is reset first because a recycled cell may still carry the today or
        // chosen drawable from the position it showed before.
        holder.dayLayout.setBackgroundColor(Color.WHITE);
        // Only the exact string "1" counts as set for this and every other flag below; null or any
        // other value counts as unset.
        if ("1".equals((this.calendarDays.get(position)).getIsToday())) {
            holder.dayLayout.setBackgroundResource(R.drawable.today_bj);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.bind_orange));
            holder.lunarText.setTextColor(context.getResources().getColor(R.color.bind_orange));
            holder.dayText.setText("今天");
        } else {
            (holder.dayText).setText((calendarDays.get(position)).getDay());
        }
        // The chosen style is skipped for today, so the today drawable set above is kept.
        if ("1".equals((calendarDays.get(position)).getIsChoose()) && !"1".equals((this.calendarDays.get(position)).getIsToday())) {
            holder.dayLayout.setBackgroundResource(R.drawable.my_hui_bj);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.my_black));
            holder.lunarText.setTextColor(context.getResources().getColor(R.color.my_gray));
        }
        // Visibility is set in both branches so a recycled cell never keeps an icon from its
        // previous day.
        if("1".equals((calendarDays.get(position)).getIsPlan())) {//"我的"计划日期显示
            holder.myPlanIcon.setVisibility(View.VISIBLE);
        } else {
            holder.myPlanIcon.setVisibility(View.GONE);
        }
        if ("1".equals((this.calendarDays.get(position)).getIsCom())) {//公共日期显示
            holder.comIcon.setVisibility(View.VISIBLE);
        } else {
            holder.comIcon.setVisibility(View.GONE);
        }
        // This step runs after the today and chosen branches, so its text colors replace theirs:
        // gray for days outside the current month, and color_3 with color_6 for days inside it.
        if (!"1".equals((calendarDays.get(position)).getIsCurMon())) {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.bind_gray));
            holder.lunarText.setTextColor(context.getResources().getColor(R.color.bind_gray));
        } else {
            holder.dayText.setTextColor(context.getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_3));
            holder.lunarText.setTextColor(context.getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
        }
        if (this.showLunar) {
            String lunar = calendarDays.get(position).getLunar();
            // Shrinks the font as the lunar label grows. Labels of 8 or more characters use size
            // 5, 6 or 7 characters use 7, 4 or 5 use 10, and shorter ones use 12, so a 5-character
            // label gets size 10. The label must be non-null, since its length is read.
            if (lunar.length() >= 8) {
                holder.lunarText.setTextSize(5F);
            } else if (lunar.length() >= 6) {
                holder.lunarText.setTextSize(7F);
            } else if (lunar.length() >= 4) {
                holder.lunarText.setTextSize(10F);
            } else {
                holder.lunarText.setTextSize(12F);
            }
            (holder.lunarText).setText(lunar);
        } else {
            holder.lunarText.setVisibility(View.GONE);
        }
        return convertView;
    }

    final class CalendarViewHolder {
        private RelativeLayout dayLayout;
        private ImageView scheduleIcon;
        private TextView dayText;
        private TextView lunarText;//阴历文本
        private ImageView myPlanIcon;//“我的”计划图标
        private ImageView comIcon;//公共日期显示
    }
}
