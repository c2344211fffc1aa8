/*
 * Binds Details items to file rows showing a name, a size or folder label, and either a loaded
 * thumbnail or a type icon. The item's icon string chooses the row kind: folders get a folder
 * label and an arrow, the back-up entry gets a blank label, and other items show a formatted size.
 * Views are cached in a ViewHolder stored as the row's tag, so each bind must reset every
 * visibility it may change.
 */
package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.Utils;

import java.util.ArrayList;

/**
 * Description: 文件列表ListView的Adapter
 */
public class DownLoadAdapter extends ArrayAdapter<Details> {
    private Boolean isMutilMode = false;//设置文件管理窗口是否显示checkbox  记住状态

    private LayoutInflater inflater;

    private Context context;

    /**
     * The layout resource passed to the constructor is used both by the superclass and for
     * inflating rows here.
     */
    private int RESOURCE;

    static class ViewHolder {
        ImageView imgIV;

        ImageView imgMedia;

        ImageView imgarIv;

        TextView sizeTV;

        TextView nameTV;

    }

    public DownLoadAdapter(Context context, ArrayList<Details> detailsList,
                       int textViewResourceId) {
        super(context, textViewResourceId, detailsList);
        this.context = context;
        this.RESOURCE = textViewResourceId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Details item = this.getItem(position);
        if (item == null) {
            // A null item yields the recycled view unchanged, and that view may itself be null.
            return convertView;
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(RESOURCE, null);
            holder = new ViewHolder();
            holder.imgIV = (ImageView) convertView.findViewById(R.id.ImageView01);
            holder.imgMedia = (ImageView) convertView.findViewById(R.id.ImageView02);
            holder.imgarIv = (ImageView) convertView.findViewById(R.id.image_arrow);
            holder.nameTV = (TextView) convertView.findViewById(R.id.d_name_tv);
            holder.sizeTV = (TextView) convertView.findViewById(R.id.d_size_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTV.setText(item.getName());

        // Reset before the branch because a recycled folder row would otherwise keep its arrow
        // visible on a file row.
        holder.imgarIv.setVisibility(View.GONE);
        if ("bt_folder".equals(item.getIcon())) {
            holder.sizeTV.setText(context.getResources().getString(R.string.normal_folder));
            holder.imgarIv.setVisibility(View.VISIBLE);
        } else if ("back_up_level".equals(item.getIcon())) {
            holder.sizeTV.setText("");
        } else {
            holder.sizeTV.setText(context.getResources().getString(R.string.file_size)
                    + Utils.getSize(item.getSize()));
        }

        Bitmap newThumb = Utils.getThumbnail(context, item.getThumbnail(), item.getIcon());

        // The video overlay is hidden first and shown only for bt_avi items that have a usable
        // bitmap.
        holder.imgMedia.setVisibility(View.GONE);
        // A missing or recycled bitmap falls back to the icon resource that Utils picks for the
        // item.
        if (newThumb != null && !newThumb.isRecycled()) {
            holder.imgIV.setImageBitmap(newThumb);
            if ("bt_avi".equals(item.getIcon())) {
                holder.imgMedia.setVisibility(View.VISIBLE);
            }
        } else {
            holder.imgIV.setImageResource(Utils.getDetailsIcon(context, item));
        }
        return convertView;
    }
}
