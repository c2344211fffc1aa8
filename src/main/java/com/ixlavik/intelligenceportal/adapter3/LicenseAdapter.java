/*
 * Shows one card per driver's license with the holder's name, license number, points and
 * inspection date, and wires each card's tip button to LicenseAddTipListener. The activity and the
 * license list are package-visible because that listener reads them to build its intent. The list
 * must be non-null, since getCount reads its size directly.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.my.traffic.LicenseEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class LicenseAdapter extends BaseAdapter {
    final BaseActivity activity;
    final List<LicenseEntity> licenses; //驾驶证列表
    private HttpRequestManager netClient; //网络访客类

    public LicenseAdapter(BaseActivity activity, List<LicenseEntity> licenses, HttpRequestManager netClient) {
        this.activity = activity;
        this.licenses = licenses;
        this.netClient = netClient;
    }

    @Override
    public final int getCount() {
        return this.licenses.size();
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
        LicenseViewHolder holder = null;
        if (convertView == null) {
            holder = new LicenseViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.family_license_card_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            holder.unitText = (TextView) convertView.findViewById(R.id.text_unit);
            holder.balanceText = (TextView) convertView.findViewById(R.id.text_balance);
            holder.monthPayText = (TextView) convertView.findViewById(R.id.text_month_pay);
            holder.addTipButton = (TextView) convertView.findViewById(R.id.btn_add_tip);

            convertView.setTag(holder);
        } else {
            holder = (LicenseViewHolder) convertView.getTag();
        }

        // Every text field and the tip listener are set again on each bind, so a recycled card
        // never shows data from a previous license.
        holder.nameText.setText(this.licenses.get(position).getUserName());//持证人
        holder.unitText.setText(this.licenses.get(position).getBandingAccount());
        // "分" is appended and the two parts are colored separately: 12 points give "12分", where
        // characters 0 and 1 take mecolor and the last character takes my_gray.
        String balance = this.licenses.get(position).getIntegration() + "分";
        SpannableStringBuilder spanBalance = new SpannableStringBuilder(balance);
        ForegroundColorSpan spanColorWait = new ForegroundColorSpan(activity.getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
        ForegroundColorSpan spanColorTip = new ForegroundColorSpan(activity.getResources().getColor(R.color.my_gray));
        // Both span ends are measured from the end of the string, so the split stays right for any
        // number of digits, since the appended unit is one character.
        spanBalance.setSpan(spanColorWait, 0, balance.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanBalance.setSpan(spanColorTip, balance.length() - 1, balance.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //积分
        (holder.balanceText).setText(spanBalance);
        //审验日期
        holder.monthPayText.setText(this.licenses.get(position).getFactualTime());
        //通知设置
        holder.addTipButton.setOnClickListener(new LicenseAddTipListener(this, position));
        return convertView;
    }

    final class LicenseViewHolder {
        private TextView nameText; //姓名
        private TextView unitText; //驾驶证号
        private TextView balanceText; //积分
        private TextView monthPayText; //审验日期
        private TextView addTipButton; //添加通知
    }
}
