/*
 * Shows a single-text list of MediEntity names, using the medicine_item layout, with the text view
 * cached in a MediViewHolder that lives in each row's tag.
 */
package com.ixlavik.intelligenceportal.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.city.citymedic.MediEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class MediAdapter extends BaseAdapter {

    private Context context;

    /**
     * Must not be null: getCount calls size without the null guard used in the search adapter.
     */
    private List<MediEntity> medicines;

    public MediAdapter(Context context, List<MediEntity> medicines) {
        this.context = context;
        this.medicines = medicines;
    }

    @Override
    public int getCount() {
        return medicines.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so the entity for a row is read from the list the caller owns.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediViewHolder holder = null;
        if (convertView == null) {
            holder = new MediViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.medicine_item, null);

            holder.contentText = (TextView) convertView.findViewById(R.id.text_content);

            convertView.setTag(holder);
        } else {
            holder = (MediViewHolder) convertView.getTag();
        }
        // Text is refreshed on every bind, because a recycled row still shows the previous name.
        holder.contentText.setText(medicines.get(position).getMEDI_NAME());
        return convertView;
    }

    final class MediViewHolder {
        private TextView contentText;
    }
}
