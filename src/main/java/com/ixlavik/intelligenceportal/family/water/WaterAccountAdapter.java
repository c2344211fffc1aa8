/*
 * Backs the list of bound water accounts, showing each WaterInfo's account, address and arrearage
 * and switching the arrow, edit and delete icons according to a mode of 0, 1 or 2. Edit and delete
 * taps go to WaterEditListener and WaterDeleteListener, each built with this adapter and the row's
 * position. deleteAccount sends the delete request for a given id. setMode redraws all rows, and
 * getMode exposes the current mode to callers.
 */
package com.ixlavik.intelligenceportal.family.water;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterFee;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfo;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WaterAccountAdapter extends BaseAdapter {
    /**
     * Package-visible so the row listeners in this package can reach the requester, activity and
     * list.
     */
    HttpRequestManager requester;

    BaseActivity activity;

    List<WaterInfo> waters;

    private int mode = 0;

    String key;

    public WaterAccountAdapter(BaseActivity activity,
                               HttpRequestManager requester, List<WaterInfo> waters, String key) {
        this.requester = requester;
        this.activity = activity;
        this.waters = waters;
        this.key = key;
    }

    /**
     * Sends encrypted request 67 with the account id, then shows the activity's popup dialog only
     * if it exists and is not already showing.
     */
    void deleteAccount(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        requester.sendEncryptedRequest(67, params);
        if (activity.mPopupDialog != null
                && !activity.mPopupDialog.isShowing()) {
            activity.mPopupDialog.show();
        }
    }

    /**
     * mode 0, view 1, edit 2, delete
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Rebinding every row is what applies the icon visibility for the new mode.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return waters.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        WaterAccountViewHolder holder;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.water_accountlistitem, null);
            holder = new WaterAccountViewHolder();
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.water_arraw);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.water_delete);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.water_edit);
            holder.accountView = (TextView) convertView.findViewById(R.id.water_account);
            holder.addressView = (TextView) convertView.findViewById(R.id.water_address);
            holder.arrearageView = (TextView) convertView.findViewById(R.id.water_arrearage);
            convertView.setTag(holder);
        } else {
            holder = (WaterAccountViewHolder) convertView.getTag();
        }

        holder.accountView.setText("卡号："+waters.get(position).getAccount());
        // Concatenating with an empty string turns a null address into the text "null" instead of
        // passing null to setText.
        holder.addressView.setText("" + waters.get(position).getWaterAddr());
        // Starts out empty, so an account with no WaterFee falls through to the branch below that
        // clears the text.
        String arrearage = "";
        WaterFee waterFee = waters.get(position).getWaterFee();
        if (waterFee != null) {
            arrearage = waters.get(position).getWaterFee().getArrearage();
        }
        // A null or empty arrearage clears the text, so a recycled row never shows another
        // account's amount. For example, a fee whose arrearage is "" and an account with no fee at
        // all both end up blank.
        if(arrearage != null && !"".equals(arrearage)){
            holder.arrearageView.setText(PortalDisplayUtils.buildDoubleHashSpan(activity, arrearage));
        }else{
            holder.arrearageView.setText("");
        }
        // New listeners on every bind tie a recycled row's icons to its current position.
        holder.deleteIcon.setOnClickListener(new WaterDeleteListener(this, position));

        holder.editIcon.setOnClickListener(new WaterEditListener(this, position));

        // Unlike the gas list, hidden icons here are INVISIBLE, so they keep their space and the
        // row layout does not shift between modes. Any other mode value leaves the earlier
        // visibilities in place.
        switch (mode) {
            case 0:
                holder.deleteIcon.setVisibility(View.INVISIBLE);
                holder.editIcon.setVisibility(View.INVISIBLE);
                holder.arrowIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.deleteIcon.setVisibility(View.INVISIBLE);
                holder.editIcon.setVisibility(View.VISIBLE);
                holder.arrowIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.editIcon.setVisibility(View.INVISIBLE);
                holder.arrowIcon.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        return convertView;
    }

    private final class WaterAccountViewHolder {
        private TextView accountView;
        private TextView addressView;
        private TextView arrearageView;
        private ImageView editIcon;
        private ImageView deleteIcon;
        private ImageView arrowIcon;
    }

}
