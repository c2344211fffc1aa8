/*
 * Backs a ListView of blood bank entries. getView fills one row per BloodBankEntity in the given
 * list and wires three areas of the row to CallClickListener, MapClickListener and
 * MattersClickListener. Those listeners reach back through the package-visible context field to
 * start activities. Row views are recycled through a BloodBankViewHolder stored as the view's tag,
 * so the findViewById lookups happen once per inflated row.
 */
package com.ixlavik.intelligenceportal.blood.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.city.blood.BloodBankEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class BloodBankAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners in this package can start activities from it.
     */
    final Context context;

    /**
     * Kept by reference, so getCount and getView always see the caller's list as it stands at the
     * time of each call.
     */
    private final List<BloodBankEntity> entities;

    public BloodBankAdapter(Context context, List<BloodBankEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when entries are inserted or removed before
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BloodBankViewHolder holder;
        // A null convertView means there is no row to recycle. In that case the layout is inflated
        // and its child views are cached in a holder kept as the tag; otherwise the tag hands the
        // holder back.
        if (convertView == null) {
            holder = new BloodBankViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.blood_lack_agency_item, null);
            holder.agencyNameView = (TextView) convertView.findViewById(R.id.text_agency_name);
            holder.telView = (TextView) convertView.findViewById(R.id.text_tel);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
            holder.locationView = (TextView) convertView.findViewById(R.id.text_location);
            holder.telLayout = (RelativeLayout) convertView.findViewById(R.id.relate_tel);
            holder.locationLayout = (RelativeLayout) convertView.findViewById(R.id.relate_location);
            holder.mattersLayout = (RelativeLayout) convertView.findViewById(R.id.relate_matters);
            convertView.setTag(holder);
        } else {
            holder = (BloodBankViewHolder) convertView.getTag();
        }

        final BloodBankEntity entity = entities.get(position);

        holder.agencyNameView.setText(entity.getBloodName());
        holder.telView.setText(entity.getPhone());
        holder.locationView.setText(entity.getLocation());

        // Listeners are replaced on every bind, so a recycled row acts on the entity now at this
        // position and not on the one it first showed.
        holder.telLayout.setOnClickListener(new CallClickListener(this, entity));

        holder.locationLayout.setOnClickListener(new MapClickListener(this, entity));
        holder.mattersLayout.setOnClickListener(new MattersClickListener(this));
        return convertView;
    }

    final class BloodBankViewHolder {
        private TextView agencyNameView;

        private TextView telView;

        private TextView nameView;

        private TextView locationView;

        private RelativeLayout telLayout;

        private RelativeLayout locationLayout;

        private RelativeLayout mattersLayout;
    }
}
