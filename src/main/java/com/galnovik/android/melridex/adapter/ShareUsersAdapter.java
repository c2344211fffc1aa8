/*
 * Binds a list of Details records to lw_cloud_file_list_item rows and runs in one of two modes. In
 * multi-select mode each row shows a check image, and taps flip that position in a
 * SparseBooleanArray. Otherwise taps expand or collapse a single row, tracked by
 * currentExpandIndex. Each add, insert, remove or clear also keeps a tally of folder items (file
 * type above zero) and replaces the selection array. For file rows with no local bitmap, getView
 * may queue a thumbnail load on a five-thread pool; a Handler hands the result back, and it is
 * applied only if the row's image still carries the same position tag.
 */
package com.galnovik.android.melridex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.interf.LoadImageCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.runnables.LoadImageThread;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshSwipeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

@SuppressLint({ "ResourceAsColor", "ViewHolder", "UseSparseArrays" }) public class ShareUsersAdapter extends ArrayAdapter<Details> {
    // Holds the child views found once when a row is inflated; it is stored as the row's tag so
    // recycled rows skip findViewById.
    class ViewHolder {
        ImageView cb;
        TextView fileSize;
        ViewGroup moreContainerInner;
        TextView name;
        ImageView pic;
        TextView time;
    }

    // Guards the increments and decrements of folderCount in add, insert and remove; clear and
    // setFolderCount write the counter without taking it.
    private final Object mLock = new Object();
    Context context;
    private Map<String, Boolean> detailsMap;
    private ExecutorService executorService;
    private int folderCount = 0;
    private DisplayImageOptions options;
    private View.OnClickListener onClickListener;
    // Keys are list positions and values are checked states; a key that is absent reads as false.
    // It is replaced with an empty array after every list change, so no selection points at a
    // shifted item.
    private SparseBooleanArray selectedArray;
    private LayoutInflater inflater;

    private Boolean isMutilMode = false;
    // When true, getView hides the lw_list_item_cloud_back view in every row it binds.
    private boolean hiddenBack = false;

    public ShareUsersAdapter(Context context, List<Details> objects){
        super(context, R.layout.lw_cloud_file_list_item, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The capacity equals the item count, but the array starts empty, so every position begins
        // unselected.
        selectedArray = new SparseBooleanArray(getCount());
        detailsMap = new HashMap<String, Boolean>();
        // Caches images in memory and on disk and shows lw_img_default while an image loads.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.lw_img_default).cacheOnDisk(true).build();
    }

    public void setItemClick(View.OnClickListener clickListener){
        onClickListener = clickListener;
    }

    // Sets the mode only; unlike toggleMutliMode it neither clears selection or expansion nor
    // refreshes the list.
    public void setMuliMode(boolean b){
        isMutilMode = b;
    }

    /**
     * 获取是否是多选模式
     */
    public boolean getIsMuliMode(){
        return isMutilMode;
    }

    // Entering multi mode collapses any expanded row and drops old selections; leaving it keeps
    // selectedArray as it was. Both directions refresh the list.
    public void toggleMutliMode(){
        isMutilMode = !isMutilMode;
        if (isMutilMode){
            currentExpandIndex = -1;
            selectedArray = new SparseBooleanArray(getCount());
        }
        notifyDataSetChanged();
    }

    // Position of the one expanded row, or -1 when no row is expanded.
    private int currentExpandIndex = -1;

    // In multi mode this flips the row's selection. Otherwise it expands the row, or collapses it
    // when it is already expanded: tapping position 3 twice gives 3, then -1.
    public void toggleArrawClicked(int position){
        if (isMutilMode){
            Boolean b = selectedArray.get(position, false);
            selectedArray.put(position, !b);

        } else {
            if (currentExpandIndex == position){
                currentExpandIndex = -1;
            } else {
                currentExpandIndex = position;
            }
        }
        notifyDataSetChanged();
    }

    // Flips the selection only in multi mode, but refreshes the list in either mode.
    public void toggleSelected(int position){
        if (isMutilMode){
            Boolean b = selectedArray.get(position, false);
            selectedArray.put(position, !b);

        }
        notifyDataSetChanged();
    }

    // Writes newState for each position from 0 to getCount()-1, whatever the current mode.
    public void toggleSelectedAll(boolean newState){
        for (int i = 0; i < getCount(); i++){
            selectedArray.put(i, newState);
        }
        notifyDataSetChanged();
    }

    // Walks the stored keys in ascending order and keeps those mapped to true, so rows toggled
    // back off are skipped: {0:true, 2:false, 5:true} yields [0, 5].
    public List<Integer> getSelectedIndexs(){
        List<Integer> selectedIndexs = new ArrayList<Integer>();
        for (int i = 0; i < selectedArray.size(); i++){
            int key = selectedArray.keyAt(i);
            Boolean b = selectedArray.get(key, false);
            if (b){
                selectedIndexs.add(key);
            }
        }

        return selectedIndexs;
    }
    // Uses the same walk as getSelectedIndexs, but maps each selected position to its item through
    // getItem.
    public List<Details> getSelectedItems(){
        List<Details> selectedItems = new ArrayList<Details>();
        for (int i = 0; i < selectedArray.size(); i++){
            int key = selectedArray.keyAt(i);
            if (selectedArray.get(key, false)){
                selectedItems.add(getItem(key));
            }
        }

        return selectedItems;
    }

    @Override
    public void add(Details object){
        super.add(object);
        // A file type above zero counts as a folder; getView treats type 0 as a plain file.
        if (object.getFileType() > 0){
            synchronized (mLock){
                folderCount++;
            }
        }
        // A fresh array drops the old selections, because positions may now refer to different
        // items.
        selectedArray = new SparseBooleanArray(getCount());

    };
    @Override
    public void clear(){
        // The counters are reset before super.clear, so getCount still returns the old size here;
        // that only affects the new array's capacity.
        folderCount = 0;
        selectedArray = new SparseBooleanArray(getCount());
        currentExpandIndex = -1;
        super.clear();
    };
    @Override
    public void remove(Details object){
        // Collapses the expanded row and resets selection, because items after the removed one
        // shift up by one position.
        super.remove(object);
        if (object.getFileType() > 0){
            synchronized (mLock){
                folderCount--;
            }
        }
        currentExpandIndex = -1;
        selectedArray = new SparseBooleanArray(getCount());
    };

    // Adds the items one by one through super.add and counts the folders, then resets the
    // selection once after the loop.
    public void add(List<Details> object){

        for (Details d : object){
            super.add(d);
            if (d.getFileType() > 0){
                synchronized (mLock){
                    folderCount++;
                }
            }
        }
        selectedArray = new SparseBooleanArray(getCount());
    };
    // Removes the items one by one and lowers the folder count for each folder item, then clears
    // expansion and selection once.
    public void remove(List<Details> object){
        for (Details d : object){
            super.remove(d);
            if (d.getFileType() > 0){
                synchronized (mLock){
                    folderCount--;
                }
            }
        }
        currentExpandIndex = -1;
        selectedArray = new SparseBooleanArray(getCount());
    };
    @Override
    public void insert(Details object, int index){
        // Only an expansion sitting exactly at the insert index is cleared.
        if (currentExpandIndex == index){
            currentExpandIndex = -1;
        }
        super.insert(object, index);
        if (object.getFileType() > 0){
            synchronized (mLock){
                folderCount++;
            }
        }
        selectedArray = new SparseBooleanArray(getCount());
    };

    private ThreadPoolExecutor threadPool = null;
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    // Fills a row in this order: reuse or inflate the holder, set visibility by file type, set the
    // default icon, and for files possibly start a thumbnail load. It then sets the name and time,
    // tags and wires the more-container buttons, and shows the check image in multi mode.
    @Override public View getView(final int position, View convertView, ViewGroup parent){
        final Details item = getItem(position);

        final ViewHolder holder;
        // Reads the checked state before binding; a position that was never stored reads as false.
        Boolean selected = selectedArray.get(position, false);
        if (convertView == null){
            convertView = inflater.inflate(R.layout.lw_cloud_file_list_item, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);

            // item
            holder.cb = (ImageView) convertView.findViewById(R.id.imgListPhoto);
            holder.fileSize = (TextView) convertView.findViewById(R.id.tvListFileSize);
            holder.name = (TextView) convertView.findViewById(R.id.tvListTitle);
            holder.pic = (ImageView) convertView.findViewById(R.id.imgListPic);
            holder.time = (TextView) convertView.findViewById(R.id.tvListTime);

            // moreContainer
            holder.moreContainerInner = (ViewGroup) convertView.findViewById(R.id.llListMoreInner);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled row may still carry the other visibility.
        if (hiddenBack){
            convertView.findViewById(R.id.lw_list_item_cloud_back).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.lw_list_item_cloud_back).setVisibility(View.VISIBLE);
        }
        // When the parent is the swipe list's InternalListView, the row and its position are
        // passed to its recycle method.
        if (parent instanceof PullToRefreshSwipeListView.InternalListView){
            ((PullToRefreshSwipeListView.InternalListView) parent).recycle(convertView, position);
        }
        // Clears the pressed and selected state on every visible child at each bind, and logs to
        // stderr any child that was pressed.
        for (int i = 0; i < parent.getChildCount(); i++){
            if (parent.getChildAt(i).isPressed()){
                System.err.println("pressed at p=" + position + "i = " + i);
            }
            parent.getChildAt(i).setPressed(false);
            parent.getChildAt(i).setSelected(false);
        }
        // Files show their size and time; folders hide both views, though the time text is still
        // set further down.
        if (item.getFileType() == 0){
            holder.fileSize.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            holder.fileSize.setText(Utils.getSize(item.getSize()));
        } else {
            holder.time.setVisibility(View.GONE);
            holder.fileSize.setVisibility(View.GONE);
        }
        // The icon chosen from type and name is set first, so a recycled row never keeps the
        // previous item's thumbnail while a load runs.
        int pic = Utils.getResItByFileName(context, item.getFileType(), item.getName());
        holder.pic.setImageResource(pic);
        setCurrentStatus(item, holder);
        // The position tag lets the async callback tell whether this row still shows the same
        // item.
        holder.pic.setTag(position);

        if (item.getFileType() == 0){
            setValue(convertView, holder, item, position);
        }

        holder.name.setText(item.getName());
        holder.time.setText(Utils.toDate(item.getModifyTime()));

        // 判断是否有本地路径和对应的本地文件 判断是否有本地文件
        if (item.getObjectPath() != null && !"".equalsIgnoreCase(item.getObjectPath())){
            File f = new File(item.getObjectPath());
            if (f.exists()){
                item.setSuccess(true);
            }
        }

        // Each child of the more container gets the row position as its tag and the shared click
        // listener, so the listener can read the tag to find the row. The download button is
        // hidden for folders.
        for (int i = 0; i < holder.moreContainerInner.getChildCount(); i++){
            View child = holder.moreContainerInner.getChildAt(i);
            child.setTag(position);
            child.setOnClickListener(onClickListener);
            if (item.getFileType() > 0 && child.getId() == R.id.btnListDownload){
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }

        // In multi mode the check image's selected state mirrors selectedArray.
        if (isMutilMode){
            holder.cb.setSelected(selected);
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setVisibility(View.GONE);
        }
        return convertView;
    }

    @SuppressWarnings("deprecation") private void setValue(final View v, final ViewHolder holder, final Details details,
            final int position){
        // Uses the bitmap from Utils.getThumbnail when there is one. Otherwise it loads in the
        // background only when an SD card and network are present, imageCache lacks the lowercased
        // path, and the item reports that a thumbnail exists.
        Bitmap b = Utils.getThumbnail(context, details.getThumbnail(), details.getIcon());

        if (b != null){
            holder.pic.setImageBitmap(b);
        } else {
            if (MelridexContext.mSystemInfo.hasSdcard() && MelridexContext.mSystemInfo.hasNet()){
                if (!MelridexContext.imageCache.containsKey(details.getPath().toLowerCase())){
                    if (0 == details.getFileType() && b == null){
                        if (details.isThumbExists()) {
                            // 获取缩略图保存路径
                            String path = MelridexContext.mSystemInfo.getUserSdPath() + File.separator + ".ebox"
                                    + File.separator + "thumbnail" + details.getPath();
                            // The thumbnail file path is the item's path appended under
                            // .ebox/thumbnail on the user's SD path.
                            MLog.d(getClass().getSimpleName(), " get thumbnail path: " + path);
                            Utils.isExitParent(path);
                            loadDrawable(position, details.getPath(), path, details.getIcon(),
                                    new LoadImageCallback() {
                                        @Override
                                        public void imageLoaded(Bitmap bm, int index) {
                                            if (bm != null) {
                                                // If the row has been recycled for another position,
                                                // the bitmap is dropped. The first time a thumbnail
                                                // arrives, the item's path is also recorded as its
                                                // thumbnail in the database and in the model.
                                                if (position == Integer.valueOf(holder.pic.getTag().toString())) {
                                                    holder.pic.setImageBitmap(bm);
                                                    if (details.getThumbnail() == null) {
                                                        ActionDB.updateDetailThumbnail(context,
                                                                details.getPath());
                                                        details.setThumbnail(details.getPath());
                                                    }
                                                }
                                            }
                                        }
                                    });
                        }
                    }

                }
            }
        }
    }

    /**
     * 在线程池中异步加载缩略图，加载完成后通过Handler回调到主线程
     */
    private void loadDrawable(final int position, final String picPath, final String path, String icon,
            final LoadImageCallback callback){
        // A Handler built with no Looper binds to the calling thread's Looper; since this runs
        // from getView, handleMessage runs on the UI thread.
        final Handler handler = new Handler(){
            @Override public void handleMessage(Message message){
                callback.imageLoaded((Bitmap) message.obj, position);
            }

        };

        try {
            // The pool is created with five threads on the first load and reused after that.
            if (executorService == null){
                executorService = Executors.newFixedThreadPool(5);
            }
            executorService.submit(new LoadImageThread(context, picPath, path, false, position){

                @Override public void imageLoaded(Bitmap b, int position){
                    // The message's what is the position and its obj is the bitmap; handleMessage
                    // forwards obj together with the captured position.
                    handler.sendMessage(handler.obtainMessage(position, b));
                }
            });
        } catch (RejectedExecutionException e){
        } catch (Exception e){
        }
    }

    private void setCurrentStatus(Details data, ViewHolder holder){
        if (data.getStatus() == -1){
            data.isRunning();
        } else if (data.getStatus() == -2){
            data.isRunning();
        }
    }

    public int getFolderCount(){
        return folderCount;
    }

    // Overwrites the counter without taking mLock.
    public void setFolderCount(int folderCount){
        this.folderCount = folderCount;
    }

    // Drops all selections but does not refresh; the caller must call notifyDataSetChanged.
    public void clearSelected(){
        selectedArray = new SparseBooleanArray(getCount());
    }

    public boolean isHiddenBack(){
        return hiddenBack;
    }

    public void setHiddenBack(boolean hiddenBack){
        this.hiddenBack = hiddenBack;
    }
}
