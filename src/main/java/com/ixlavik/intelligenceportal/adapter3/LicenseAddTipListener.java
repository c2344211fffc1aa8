/*
 * Opens the calendar editor in add mode. It pre-fills a reminder at 09:00:00 on the license's
 * inspection date, plus a tip text naming the holder, the license number and that date.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.my.calendar.CalendarEditActivity;

/**
 * 通知设置
 */
final class LicenseAddTipListener implements View.OnClickListener {
    final LicenseAdapter adapter;
    final int pos;

    LicenseAddTipListener(LicenseAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity, CalendarEditActivity.class);
        intent.putExtra("flag", "add");
        intent.putExtra("currentDate", (adapter.licenses.get(pos)).getFactualTime() + " " + "09:00:00");

        String tipInfo;
        String time = (adapter.licenses.get(pos)).getFactualTime();
        // A date shaped YYYY-MM-DD splits into three parts and is rewritten as YYYY年MM月DD日; any
        // other shape is used unchanged. The date must be non-null for the split to run.
        String[] array = time.split("-");
        int length = array.length;
        if (length == 3) {
            tipInfo = array[0] + "年" + array[1] + "月" + array[2] + "日";
        } else {
            tipInfo = time;
        }

        intent.putExtra("tip", "" + (adapter.licenses.get(pos)).getUserName() + "的驾驶证：" + (adapter.licenses.get(pos)).getBandingAccount() + "，需要在" + tipInfo + "前换领。");

        adapter.activity.startActivity(intent);
    }
}
