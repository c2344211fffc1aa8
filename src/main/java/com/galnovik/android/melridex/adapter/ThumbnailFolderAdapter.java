/*
 * Abstract grid adapter for ThumbnailFolder items. Each cell shows the folder's name and picture
 * count, and up to four preview slots depending on the size of its tag list; subclasses load the
 * actual previews through setImage. Checked folders are tracked both by each folder's own flag and
 * in a position-keyed map. The check overlay appears only when flag is 2010 or 2011. The Handler
 * made in the constructor refreshes the grid on any message.
 */
package com.galnovik.android.melridex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.model.ThumbnailFolder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "UseSparseArrays" }) public abstract class ThumbnailFolderAdapter extends ArrayAdapter<ThumbnailFolder> {

    // Maps position to folder for each checked item; doCheck keeps it in step with
    // folder.isCheck().
    private Map<Integer, ThumbnailFolder> checkArray;
    protected Context context;
    public static final int RESOURCE = R.layout.thumbnail_folder_gridview_item;

    private LayoutInflater inflater;
    // getView assigns this shared field just before setView, so setView and a subclass's setImage
    // read the holder of the cell being bound.
    protected ViewHolder holder;
    private int flag;

    public ThumbnailFolderAdapter(Context context, LinkedList<ThumbnailFolder> images, int flag){
        super(context, RESOURCE, images);
        this.context = context;
        inflater = LayoutInflater.from(context);
        checkArray = new HashMap<Integer, ThumbnailFolder>();
        this.flag = flag;

        // The Handler binds to the constructing thread, and every message, whatever its content,
        // triggers notifyDataSetChanged.
        handler = new Handler(){
            @Override public void handleMessage(Message msg){
                notifyDataSetChanged();
            }
        };
    }

    public Map<Integer, ThumbnailFolder> getCheckList(){
        return checkArray;
    }

    public void checked(int position){
        doCheck(position);
        notifyDataSetChanged();
    }

    // Flips each of the first itemCount positions, so checked folders become unchecked and the
    // reverse; an itemCount above getCount makes getItem throw.
    public void invertChecked(int itemCount){
        for (int i = 0; i < itemCount; i++){
            doCheck(i);
        }
        notifyDataSetChanged();
    }

    protected Handler handler;

    // For example, position 2 unchecked becomes checked and the map gains {2: folder}; a second
    // call unchecks it and removes the key.
    private void doCheck(int position){
        ThumbnailFolder folder = getItem(position);
        if (folder.isCheck()){
            folder.setCheck(false);
            checkArray.remove(position);
        } else {
            folder.setCheck(true);
            checkArray.put(position, folder);
        }
    }

    // Empties the check map and then the item list.
    public void reSet(){
        checkArray.clear();
        clear();
    }

    @Override public long getItemId(int position){
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent){
        ThumbnailFolder folder = getItem(position);
        // A null item gets a fresh view with no holder tag; the tag check below makes any later
        // reuse of that view build a holder.
        if (folder == null){
            convertView = inflater.inflate(RESOURCE, null);
        } else {
            if (convertView == null || convertView.getTag() == null){
                convertView = inflater.inflate(RESOURCE, null);
                holder = new ViewHolder();
                holder.bc = (RelativeLayout) convertView.findViewById(R.id.image_background);
                holder.one = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.two = (ImageView) convertView.findViewById(R.id.imageView2);
                holder.three = (ImageView) convertView.findViewById(R.id.imageView3);
                holder.four = (ImageView) convertView.findViewById(R.id.imageView4);
                holder.tName = (TextView) convertView.findViewById(R.id.folder_title);
                holder.tNum = (TextView) convertView.findViewById(R.id.folder_title_num);
                holder.check = (ImageView) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            setView(folder);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tName;
        TextView tNum;
        ImageView one;
        ImageView two;
        ImageView three;
        ImageView four;
        ImageView check;
        RelativeLayout bc;
    }

    private void setView(ThumbnailFolder folder){
        holder.tName.setText(folder.displayName);
        holder.tNum.setText(folder.picturecount);

        // Slot one is always left as it is; slots two to four appear only while the tag list is
        // large enough. With size 3, slots two and three show and slot four is INVISIBLE, which
        // keeps the cell's space.
        if (folder.tag.size() > 3){
            holder.two.setVisibility(View.VISIBLE);
            holder.three.setVisibility(View.VISIBLE);
            holder.four.setVisibility(View.VISIBLE);

        } else if (folder.tag.size() > 2){
            holder.two.setVisibility(View.VISIBLE);
            holder.three.setVisibility(View.VISIBLE);
            holder.four.setVisibility(View.INVISIBLE);

        } else if (folder.tag.size() > 1){
            holder.two.setVisibility(View.VISIBLE);
            holder.three.setVisibility(View.INVISIBLE);
            holder.four.setVisibility(View.INVISIBLE);
        } else {
            holder.two.setVisibility(View.INVISIBLE);
            holder.three.setVisibility(View.INVISIBLE);
            holder.four.setVisibility(View.INVISIBLE);
        }
        // Checked cells use the pressed background and the checked tag; unchecked cells use the
        // selector and the unchecked tag.
        if ((flag == 2010) || (flag == 2011)){
            holder.check.setVisibility(View.VISIBLE);
            if (folder.isCheck()){
                holder.bc.setBackgroundResource(R.drawable.gridview_item_src_bg_pressed);
                holder.check.setImageResource(R.drawable.lw_small_editable_mode_checked_tag);
            } else {
                holder.bc.setBackgroundResource(R.drawable.gridview_item_src_bg_selector);
                holder.check.setImageResource(R.drawable.lw_small_editable_mode_unchecked_tag);
            }

        } else {
            holder.check.setVisibility(View.GONE);
        }

        // Runs last, so the subclass sees views whose visibility is already set for this folder.
        setImage(folder);
    }

    /**
     * 设置文件夹的预览图片。
     * 
     * @param folder
     */
    public abstract void setImage(ThumbnailFolder folder);

    // Callback that hands back several bitmaps in one call.
    public interface LoadImageCallback {
        public void imageLoaded(Bitmap[] b);
    }
}
