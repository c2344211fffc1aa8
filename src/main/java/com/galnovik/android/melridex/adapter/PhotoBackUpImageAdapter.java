package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.model.Details;

import java.util.ArrayList;
import java.util.List;

/** The grid of the latest backed-up photos, newest first; a photo comes in once only (by path). */
public class PhotoBackUpImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<Details> list = new ArrayList<Details>();
    private boolean notifyOnChange = true;
    private boolean showAnima = true;

    public PhotoBackUpImageAdapter(Context context) {
        this.context = context;
    }

    public List<Details> getList() {
        return list;
    }

    public boolean hasDetails(Details details) {
        for (Details d : list) {
            if (d.getPath() != null && d.getPath().equalsIgnoreCase(details.getPath())) {
                return true;
            }
        }
        return false;
    }

    public void insert(int position, Details details) {
        list.add(position, details);
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        list.clear();
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    /** New photos fade in while set. */
    public void setShowAnima(boolean showAnima) {
        this.showAnima = showAnima;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Details getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.lw_photobackup_gridview_item, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.imgListPhoto);
        image.setImageResource(R.drawable.lw_img_default);
        if (showAnima && convertView == null) {
            view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        }
        return view;
    }
}
