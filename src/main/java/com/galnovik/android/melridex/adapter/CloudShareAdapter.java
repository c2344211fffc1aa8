/*
 * Shows share records (MelridexAPI.Shares) as rows with a sent-or-received icon, the path, a time
 * and a count. In normal mode the adapter tracks one expanded position. In multi-select mode it
 * keeps per-position flags in a SparseBooleanArray and draws a checked or unchecked tag on each
 * row. Every add, insert and remove override resets the flags because positions may shift, and
 * adjusts folderCount under mLock. getView also clears pressed and selected state on every visible
 * child and passes the row to the pull-to-refresh list's recycle hook.
 */
package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshSwipeListView;
import com.melridex.client.MelridexAPI;

import java.util.ArrayList;
import java.util.List;

public class CloudShareAdapter extends ArrayAdapter<MelridexAPI.Shares> {

    private class ViewHolder {
        ImageView cb;
        TextView fileSize;
        TextView name;
        ImageView pic;
        TextView time;
        TextView count;
    }

    private Context context;
    private int currentExpandIndex = -1;
    /**
     * Raised by one for each record added or inserted, lowered by one for each remove, zeroed by
     * clear, and replaceable through setFolderCount.
     */
    private int folderCount = 0;
    /**
     * When true, getView hides the row's back view in every row.
     */
    private boolean hiddenBack = false;

    private LayoutInflater inflater;

    private Boolean isMutilMode = false;
    /**
     * Guards only the folderCount updates.
     */
    private final Object mLock = new Object();
    private View.OnClickListener onClickListener;

    private List<MelridexAPI.Shares> shareList;

    private SparseBooleanArray selectedArray;

    public CloudShareAdapter(Context context, List<MelridexAPI.Shares> files) {
        super(context, R.layout.lw_cloud_file_list_item, files);
        this.shareList = files;
        this.context = context;

        inflater = LayoutInflater.from(context);
        selectedArray = new SparseBooleanArray(getCount());
    }

    public List<MelridexAPI.Shares> getShareList() {
        return shareList;
    }

    public void setItemClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    
    public void setMuliMode(boolean mode)
    {
    	this.isMutilMode = mode;
    }

    public boolean getIsMuliMode() {
        return isMutilMode;
    }

    /**
     * Entering multi-select collapses any expanded row and clears all selections. Leaving it keeps
     * the flags, which getView then no longer draws.
     */
    public void toggleMutliMode() {
        isMutilMode = !isMutilMode;
        if (isMutilMode) {
            currentExpandIndex = -1;
            selectedArray = new SparseBooleanArray(getCount());
        }
        this.notifyDataSetChanged();
    }

    /**
     * In multi-select mode this flips the row's flag; otherwise it expands or collapses the row,
     * like a one-at-a-time accordion.
     */
    public void toggleArrawClicked(int position) {
        if (isMutilMode) {
            Boolean selected = selectedArray.get(position, false);
            selectedArray.put(position, !selected);
        } else {
            if (currentExpandIndex == position) {
                currentExpandIndex = -1;
            } else {
                currentExpandIndex = position;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Flips the flag only in multi-select mode, but redraws in either mode.
     */
    public void toggleSelected(int position) {
        if (isMutilMode) {
            Boolean selected = selectedArray.get(position, false);
            selectedArray.put(position, !selected);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Writes an explicit flag for each position from 0 to getCount()-1, so selecting none still
     * leaves false entries.
     */
    public void toggleSelectedAll(boolean selected) {
        for (int i = 0; i < getCount(); i++) {
            selectedArray.put(i, selected);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the keys flagged true, in ascending order because SparseBooleanArray keeps its keys
     * sorted.
     */
    public List<Integer> getSelectedIndexs() {
        List<Integer> selectedItem = new ArrayList<Integer>();
        for (int i = 0; i < selectedArray.size(); i++) {
            int key = selectedArray.keyAt(i);
            Boolean value = selectedArray.get(key, false);
            if (value) {
                selectedItem.add(Integer.valueOf(key));
            }
        }
        return selectedItem;
    }

    /**
     * Maps each flagged position to its record through getItem, so the flags must match the
     * current list.
     */
    public List<MelridexAPI.Shares> getSelectedItems() {
        List<MelridexAPI.Shares> selectedItem = new ArrayList<MelridexAPI.Shares>();
        for (int i = 0; i < selectedArray.size(); i++) {
            int key = selectedArray.keyAt(i);
            Boolean value = selectedArray.get(key, false);
            if (value) {
                selectedItem.add(getItem(key));
            }
        }
        return selectedItem;
    }

    @Override
    public void add(MelridexAPI.Shares files) {
        super.add(files);
        synchronized (mLock)
        {
        	folderCount++;
        }	
        // The flags are replaced after the add because the item count has changed.
        selectedArray = new SparseBooleanArray(getCount());
    }

    @Override
    public void clear() {
        // The fresh array is made before super.clear, so getCount here is the old size, used only
        // as a capacity hint.
        folderCount = 0;
        selectedArray = new SparseBooleanArray(getCount());
        currentExpandIndex = -1;
        super.clear();
    }

    @Override
    public void remove(MelridexAPI.Shares object) {
        super.remove(object);
        synchronized (mLock)
        {
        	folderCount--;
        }
        currentExpandIndex = -1;
        selectedArray = new SparseBooleanArray(getCount());
    }

    /**
     * An overload rather than an override. Each record goes through super.add, which may notify
     * once per record, and the flags are reset once at the end.
     */
    public void add(List<MelridexAPI.Shares> files) {
        for (MelridexAPI.Shares f : files) {
            super.add(f);
            synchronized (mLock)
            {
            	 folderCount++;
            }      
           
        }
        selectedArray = new SparseBooleanArray(getCount());
    }

    public void remove(List<MelridexAPI.Shares> files) {
        for (MelridexAPI.Shares f : files) {
            super.remove(f);
            synchronized (mLock)
            {
            	folderCount--;
            }      
        }
        currentExpandIndex = -1;
        selectedArray = new SparseBooleanArray(getCount());
    }

    @Override
    public void insert(MelridexAPI.Shares object, int index) {
        // The expansion collapses only when inserting exactly at the expanded index. An expanded
        // row after the index keeps its old number even though its record shifts down.
        if (currentExpandIndex == index) {
            currentExpandIndex = -1;
        }
        super.insert(object, index);
        synchronized (mLock)
        {
        	folderCount++;
        }      
        selectedArray = new SparseBooleanArray(getCount());
    }

    @Override
    public View getView(int position, View content, ViewGroup parent) {
        MelridexAPI.Shares file = getItem(position);
        // Positions with no entry count as unselected.
        Boolean selected = selectedArray.get(position, false);
        ViewHolder holder = null;
        if (content == null) {
            // Inflated with the parent but not attached; the holder is tagged before its fields
            // are filled.
            content = inflater.inflate(R.layout.lw_share_list_item, parent, false);

            holder = new ViewHolder();
            content.setTag(holder);

            holder.cb = (ImageView) content.findViewById(R.id.imgListPhoto);
            holder.fileSize = (TextView) content.findViewById(R.id.tvListFileSize);
            holder.name = (TextView) content.findViewById(R.id.tvListTitle);
            holder.pic = (ImageView) content.findViewById(R.id.imgListPic);
            holder.time = (TextView) content.findViewById(R.id.tvListTime);
            holder.count = (TextView) content.findViewById(R.id.tvShareCount);

        } else {
            holder = (ViewHolder) content.getTag();
        }
        if (hiddenBack) {
            content.findViewById(R.id.lw_list_item_cloud_back).setVisibility(View.GONE);
        } else {
            content.findViewById(R.id.lw_list_item_cloud_back).setVisibility(View.VISIBLE);
        }

        // Lets the swipe list reset swipe state on the recycled row for this position.
        if (parent instanceof PullToRefreshSwipeListView.InternalListView) {
            ((PullToRefreshSwipeListView.InternalListView) parent).recycle(content, position);
        }
        // Clears pressed and selected state on every visible child on each bind, logging any child
        // that was still pressed.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).isPressed()) {
                System.err.println("pressed at p=" + position + "i = " + i);
            }
            parent.getChildAt(i).setPressed(false);
            parent.getChildAt(i).setSelected(false);
        }
        // Type 2 gets the sent-share icon; any other type gets the received-share icon.
        if (file.type == 2) {// 表示发送
            holder.pic.setImageResource(R.drawable.ic_w_share);
        } else {
            holder.pic.setImageResource(R.drawable.ic_w_beshare);
        }
        holder.name.setText(file.path);
        holder.time.setText(file.time);
        holder.count.setText(file.count + "");
        // The tag image follows the row's flag only in multi-select mode; otherwise the tag is
        // hidden.
        if (isMutilMode) {
            holder.cb.setImageResource(selected ? R.drawable.lw_small_editable_mode_checked_tag
                    : R.drawable.lw_small_editable_mode_unchecked_tag);
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setVisibility(View.GONE);
        }
        return content;
    }

    public int getFolderCount() {
        return folderCount;
    }

    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }

    /**
     * Drops all flags without redrawing.
     */
    public void clearSelected() {
        selectedArray = new SparseBooleanArray(getCount());
    }

    public boolean isHiddenBack() {
        return hiddenBack;
    }

    public void setHiddenBack(boolean hiddenBack) {
        this.hiddenBack = hiddenBack;
    }

}
