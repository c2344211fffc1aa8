/*
 * Backs the list of bound gas accounts, showing each GasItem's account and arrearage and switching
 * the row icons according to a mode of 0, 1 or 2. Each row gets one GasItemClickListener for the
 * row, edit and delete taps. That listener and DeleteRequestListener read the package-visible
 * gasItems, activity, requester and mode fields to open screens or send the delete request.
 * setMode changes the mode and redraws every row.
 */
package com.ixlavik.intelligenceportal.family.water;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasItem;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class GasAccountAdapter extends BaseAdapter {
    /**
     * Shared by reference with the caller and indexed by position inside the listeners, so entries
     * must not move while a row's listener can still fire.
     */
    final List<GasItem> gasItems;

    final BaseActivity activity;

    final HttpRequestManager requester;

    /**
     * Also read by GasItemClickListener, which acts on a tap on the row body only in mode 0.
     */
    int mode = 0;

    public GasAccountAdapter(BaseActivity activity, List<GasItem> gasitems,
                             HttpRequestManager requester) {
        this.activity = activity;
        this.gasItems = gasitems;
        this.requester = requester;
    }

    /**
     * mode 0, view 1, edit 2, delete
     */
    public void setMode(int mode) {
        this.mode = mode;
        // notifyDataSetChanged makes the list call getView again for the visible rows, which is
        // what applies the new icon visibility.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gasItems.size();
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
        LayoutInflater inflater = LayoutInflater.from(activity);

        GasAccountViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gas_accountitem, null);
            holder = new GasAccountViewHolder();

            holder.listLayout = (RelativeLayout) convertView.findViewById(R.id.gas_list);
            holder.accountView = (TextView) convertView.findViewById(R.id.gas_account);
            holder.addressView = (TextView) convertView.findViewById(R.id.gas_address);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.gas_arrow);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.gas_delete);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.gas_edit);
            holder.arrearageView = (TextView) convertView.findViewById(R.id.gas_arrearage);
            convertView.setTag(holder);
        } else {
            holder = (GasAccountViewHolder) convertView.getTag();
        }

        holder.accountView.setText("卡号：" + gasItems.get(position).getBandingAccount());

        // The address is cleared and hidden on every bind, so no row ever shows one, even a row
        // recycled from earlier content.
        holder.addressView.setText("");
        holder.addressView.setVisibility(View.GONE);
        String arrearage = gasItems.get(position).getArrearage();
        // Only a non-null, non-empty arrearage is run through buildDoubleHashSpan. Otherwise the
        // text is cleared, so a recycled row does not keep the previous account's amount.
        if(arrearage != null && !"".equals(arrearage)){
            holder.arrearageView.setText(PortalDisplayUtils.buildDoubleHashSpan(activity, arrearage));
        }else{
            holder.arrearageView.setText("");
        }

        // One listener serves all three targets and tells them apart by view id. Creating a new
        // one on each bind ties a recycled row to its current position.
        GasItemClickListener listener = new GasItemClickListener(this, position);

        holder.listLayout.setOnClickListener(listener);
        holder.deleteIcon.setOnClickListener(listener);
        holder.editIcon.setOnClickListener(listener);
        // Mode 0 shows only the arrow, mode 1 only the edit icon and mode 2 only the delete icon.
        // GONE lets the remaining views take the freed space. Any other mode leaves whatever
        // visibility a recycled row already had.
        switch (mode) {
            case 0:
                holder.deleteIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.editIcon.setVisibility(View.GONE);
                break;
            case 1:
                holder.deleteIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.GONE);
                holder.editIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.editIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return convertView;
    }

    private final class GasAccountViewHolder {
        private RelativeLayout listLayout;

        private TextView accountView;

        private TextView addressView;

        private TextView arrearageView;

        private ImageView deleteIcon;

        private ImageView editIcon;

        private ImageView arrowIcon;
    }

}
