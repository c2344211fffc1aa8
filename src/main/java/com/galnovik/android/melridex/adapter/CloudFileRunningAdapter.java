/*
 * Binds a list of transfer records (Details) to ListView rows for either a download or an upload
 * screen. The layout resource given at construction picks which layout is inflated and which
 * formatting applies. getView turns records whose message equals one of four transport strings
 * into non-clickable section headers. Other rows are inflated or reused in createViewHolder,
 * filled with common fields by setHolderData, and then finished by createDonwloadView or
 * createUploadView. At most one row is expanded at a time, tracked by currentExpandIndex. While a
 * transfer runs, updateItemView and pause patch the visible row in place through the ListView
 * given to setListView, without rebuilding the list.
 */
package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.NumberUtils;
import com.galnovik.android.melridex.util.StringUtils;
import com.galnovik.android.melridex.util.ThumbnailUtil;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.CircleProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudFileRunningAdapter extends ArrayAdapter<Details> {

    /**
     * Caches one transfer row's child views so binding skips findViewById. createViewHolder stores
     * it as the row's tag, and setHolderData and updateItemView read it back.
     */
    private static class ViewHolder {
        CheckBox arraw;
        TextView fileSize;
        ViewGroup moreContainer;
        ViewGroup moreContainerInner;
        TextView name;
        ImageView pic;
        TextView time;

        RelativeLayout btnProRelay;
        ImageView btnPause;// 暂停/开始
        CircleProgressBar progress;// 进度条
    }

    /**
     * Holds the title view of a section header row built by createTagsViewHolder.
     */
    private static class ViewHolderTag {
        TextView name;
    }

    private List<String> filesTags;
    private Context context;
    /**
     * Position of the single expanded row, or -1 when none is expanded. setHolderData compares it
     * with the position being bound to show or hide the action area.
     */
    private int currentExpandIndex = -1;

    /**
     * The same list instance handed to the ArrayAdapter superclass, so changing it through
     * setFilesList also changes what getCount and getItem report.
     */
    private List<Details> files;

    private LayoutInflater inflater;

    /**
     * updateItemView and pause use it to find the on-screen row for a position, and both do
     * nothing while it is null.
     */
    private ListView listView;

    /**
     * One listener shared by the arrow checkbox, the expanded action buttons and the progress
     * button. Each of those views carries its integer position as a tag, so the listener can tell
     * rows apart.
     */
    private View.OnClickListener onClickListener;

    /**
     * Reassigned on every bind to the first child of the bound row's action area. The create*View
     * methods show it only for successful transfers, so it is only meaningful right after
     * setHolderData for that same row.
     */
    private View openBtn;

    /**
     * Layout id from the constructor. It is inflated for every non-header row and decides whether
     * getView applies download or upload formatting.
     */
    private int resource;

    /**
     * Selection flags keyed by position. toggleSelected discards them whenever it collapses the
     * expanded row.
     */
    private SparseBooleanArray selectedArray;

    public CloudFileRunningAdapter(Context context, int resource, List<Details> files) {
        super(context, resource, files);

        this.context = context;
        this.resource = resource;
        this.files = files;

        inflater = LayoutInflater.from(context);
        // The argument is only a capacity hint; the array starts empty.
        selectedArray = new SparseBooleanArray(getCount());
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public List<Details> getAdapterList() {
        return files;
    }

    public void setItemClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 关闭展开的列表（不需要更新）
     */
    public void closeExpandSelected() {
        // Resets the expansion without notifyDataSetChanged, so the row stays open on screen until
        // the next redraw.
        currentExpandIndex = -1;
    }

    /**
     * Collapses the row if it is already expanded, otherwise moves the expansion to it. For
     * example, toggling 3 then 3 gives 3 then -1, while toggling 3 then 5 jumps straight to 5.
     */
    public void toggleSelected(int position) {
        if (currentExpandIndex == position) {
            currentExpandIndex = -1;
            selectedArray = new SparseBooleanArray(getCount());
        } else {
            currentExpandIndex = position;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Walks selectedArray and adds one entry for each true flag.
     */
    public List<Integer> getSelectedIndexs() {
        List<Integer> selectedItem = new ArrayList<Integer>();
        for (int i = 0; i < selectedArray.size(); i++) {
            int key = selectedArray.keyAt(i);
            Boolean value = selectedArray.get(key, false);
            if (value) {
                selectedItem.add(i);
            }
        }
        return selectedItem;
    }

    /**
     * Returns the index of the first record whose path equals the argument, so path must be
     * non-null. If nothing matches, the loop runs out and the result equals files.size(), e.g. 4
     * for a four-record list.
     */
    public int getItemRow(String path) {
        int i = 0;
        Iterator<Details> iterator = files.iterator();
        while (iterator.hasNext()) {
            Details details = iterator.next();
            String detailsPath = details.getPath();
            if (path.equals(detailsPath)) {
                break;
            }
            i++;
        }
        return i;
    }

    @Override
    public View getView(int position, View content, ViewGroup parent) {
        Details details = files.get(position);
        setNotifyOnChange(true);
        notifyDataSetChanged();

        if (details != null) {
            // 分组标题行
            if (context.getString(R.string.transport_downloading).equals(details.getMsg())
                    || context.getString(R.string.transport_downloaded).equals(details.getMsg())
                    || context.getString(R.string.transport_uploading).equals(details.getMsg())
                    || context.getString(R.string.transport_uploaded).equals(details.getMsg())) {
                // A header view is inflated anew on every call, and the recycled content view is
                // ignored.
                content = createTagsViewHolder(details.getMsg());
                return content;
            }

            // Reuses or inflates the row before the download- or upload-specific binder fills it.
            content = createViewHolder(content);

            // With any other layout resource, the row is returned with only its holder and no data
            // bound.
            if (resource == R.layout.list_cloud_download_item) {
                content = createDonwloadView(content, details, position);
            } else if (resource == R.layout.list_cloud_upload_item) {
                content = createUploadView(content, details, position);
            }
        }

        return content;
    }

    private View createTagsViewHolder(String msg) {
        View convertView = inflater.inflate(R.layout.group_list_item_tag, null);
        ViewHolderTag holder = new ViewHolderTag();
        holder.name = (TextView) convertView.findViewById(R.id.tvListTitle);
        holder.name.setText(msg);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        if (files.size() == position) {
            System.out.println("size = position = " + position);
        }
        // Header rows are reported as disabled so the ListView ignores clicks on them. They are
        // found by the same four-string test that getView uses.
        Details details = files.get(position);
        if (context.getString(R.string.transport_downloading).equals(details.getMsg()) ||
                context.getString(R.string.transport_downloaded).equals(details.getMsg()) ||
                context.getString(R.string.transport_uploading).equals(details.getMsg()) ||
                context.getString(R.string.transport_uploaded).equals(details.getMsg())) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    private View createViewHolder(View content) {
        // Inflates a fresh row when content is null or its id differs from resource. Otherwise the
        // recycled view keeps the ViewHolder already in its tag.
        if (content == null || content.getId() != resource) {
            content = inflater.inflate(resource, null);
            ViewHolder holder = new ViewHolder();

            holder.arraw = (CheckBox) content.findViewById(R.id.cbListArraw);
            holder.fileSize = (TextView) content.findViewById(R.id.tvListFileSize);
            holder.moreContainer = (ViewGroup) content.findViewById(R.id.llListMore);
            holder.moreContainerInner = (ViewGroup) content.findViewById(R.id.llListMoreInner);
            holder.name = (TextView) content.findViewById(R.id.tvListTitle);

            holder.pic = (ImageView) content.findViewById(R.id.imgListPic);
            holder.time = (TextView) content.findViewById(R.id.tvListTime);

            holder.btnProRelay = (RelativeLayout) content.findViewById(R.id.rlCircleProgress);
            holder.btnPause = (ImageView) content.findViewById(R.id.btnPause);
            holder.progress = (CircleProgressBar) content.findViewById(R.id.circleProgressbar);

            // The size text starts visible; pause() may later hide it and show the pause tip
            // instead.
            holder.fileSize.setVisibility(View.VISIBLE);

            content.setTag(holder);
            // The listener is attached once per inflated row, and setHolderData retags the arrow
            // with the current position on every bind.
            holder.arraw.setOnClickListener(onClickListener);
        } else {
            Object obj = content.getTag();
        }

        return content;
    }

    private ViewHolder setHolderData(View content, Details details, int position) {
        ViewHolder holder = (ViewHolder) content.getTag();
        // Only the expanded row shows its action area, and each action child is tagged with the
        // position so the shared listener knows which record was chosen.
        if (currentExpandIndex == position) {
            holder.moreContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < holder.moreContainerInner.getChildCount(); i++) {
                View item = holder.moreContainerInner.getChildAt(i);
                item.setTag(position);
                item.setOnClickListener(onClickListener);
            }
        } else {
            holder.moreContainer.setVisibility(View.GONE);
        }
        // The open button is hidden by default; the download and upload binders show it again only
        // for successful records.
        openBtn = holder.moreContainerInner.getChildAt(0);
        openBtn.setVisibility(View.GONE);

        holder.name.setText(details.getName());

        // Progress widgets and the arrow are hidden first because a recycled row may still show a
        // previous record's state. showProgress turns them back on when needed.
        holder.btnProRelay.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.arraw.setVisibility(View.GONE);
        getImage(holder, details);

        // Running records and records with status 6 or 7 get the progress layout instead of the
        // arrow.
        if (details.isRunning() 
        		|| details.getStatus() == 6 
        		|| details.getStatus() == 7) {

            // 进度条
            showProgress(holder, details, position);

        }
        holder.arraw.setTag(position);

        return holder;
    }

    private View createDonwloadView(View content, Details details, int position) {
        ViewHolder holder = setHolderData(content, details, position);

        // Only non-negative statuses other than 6 and 7 enter this block. Rows with status 6 or 7
        // keep the layout set by showProgress.
        if (details.getStatus() >= 0 
        		&& details.getStatus() != 6
                && details.getStatus() != 7) {
            boolean isShow = true;

            // Folder rows show a folder label in place of a size and no time.
            if ("bt_folder".equals(details.getIcon())) {
                holder.fileSize.setText(context.getResources().getString(R.string.normal_folder));
                holder.time.setText("");
            } else if ("back_up_level".equals(details.getIcon())) {// 向上
                holder.time.setText("");
                holder.fileSize.setText("");
                isShow = false;

            } else if (-2 == details.getStatus()) {
                holder.time.setText(context
    					.getString(R.string.transport_download_wait));
                holder.fileSize.setText(Utils.getSize(details.getSize()));
            } else {
                // Only successful records get the open button, a date and a size here.
                if (details.hasSuccess()) {//更新成功
                    openBtn.setVisibility(View.VISIBLE);
                    holder.time.setText(Utils.toDate(details.getModifyTime())
                            + "");
                    holder.fileSize.setText(Utils.getSize(details.getSize()));
                }
            }
            if (isShow) {
                holder.arraw.setVisibility(View.VISIBLE);
                // The checkbox is unchecked only on the expanded row. For example, with
                // currentExpandIndex 4, row 4 is unchecked and every other row is checked.
                holder.arraw.setChecked(!(currentExpandIndex == position));// 是否展开显示
            }
        }
        return content;
    }

    private View createUploadView(View content, Details details, int pos) {
        ViewHolder holder = setHolderData(content, details, pos);

        // Unlike the download binder, there is no folder or up-level case, so every row that
        // enters this block shows the arrow.
        if (details.getStatus() >= 0
        		&& details.getStatus() != 6
                && details.getStatus() != 7) {
            holder.arraw.setVisibility(View.VISIBLE);
            holder.arraw.setChecked(!(currentExpandIndex == pos));
            if (details.hasSuccess()) {
                openBtn.setVisibility(View.VISIBLE);
                holder.time.setText(Utils.toDate(details.getModifyTime()) + "");
                holder.fileSize.setText(Utils.getSize(details.getSize()));
            } else if (-1 == details.getStatus()) {
            	holder.time.setText(context
    					.getString(R.string.transport_upload_wait));
            	holder.fileSize.setText(Utils.getSize(details.getSize()));
            }
        }
        return content;
    }

    /**
     * 设置传输进度
     * 
     * @param holder
     * @param details
     * @param position
     */
    private void showProgress(ViewHolder holder, Details details, int position) {
        // 进度条
        holder.arraw.setVisibility(View.GONE);
        // The time and size views show the record's date and size until updateItemView replaces
        // them with progress text and speed.
        holder.time.setText(Utils.toDate(details.getModifyTime()) + "");
        holder.fileSize.setText(Utils.getSize(details.getSize()));
        holder.progress.setVisibility(View.VISIBLE);
        holder.btnProRelay.setVisibility(View.VISIBLE);
        holder.btnProRelay.setOnClickListener(onClickListener);
        // The position tag lets the shared listener tell which row's progress button was tapped.
        holder.btnProRelay.setTag(position);
        // The pause icon with tag "0" appears only for a running record whose status is not 6 or
        // 7. Every other case shows the play icon with tag "1", so the tag reflects which icon is
        // showing.
        if (details.getStatus() != 6 
        		&& details.getStatus() != 7
                && details.isRunning()) {
            holder.btnPause.setBackgroundResource(R.drawable.pause);
            holder.btnPause.setTag("0");
        } else {
            holder.btnPause.setBackgroundResource(R.drawable.play);
            holder.btnPause.setTag("1");
        }
    }

    private void getImage(ViewHolder holder, Details details) {
        Bitmap thumb;
        // A numeric thumbnail string goes through Utils.getThumbnail. Otherwise a thumbnail is
        // made from the object file, but only if that path is set and the file exists.
        if (NumberUtils.isNumeric(details.getThumbnail())) {
            thumb = Utils.getThumbnail(context, details.getThumbnail(), details.getIcon());
        } else if (details.getObjectPath() == null
                || !new File(details.getObjectPath()).exists()) {
            thumb = null;
        } else {
            thumb = ThumbnailUtil.getImageThumbnail(context, context.getContentResolver(),
                    details.getObjectPath());
        }
        // A missing or recycled bitmap falls back to the default icon chosen from the record.
        if (thumb != null && !thumb.isRecycled()) {
            holder.pic.setImageBitmap(thumb);// 设置缩略图
        } else {
            holder.pic.setImageResource(Utils.getDetailsIcon(context, details));// 设置默认图标
        }
    }

    /**
     * 更新指定位置View的进度百分比<br/>
     * 未设置ListView时不做任何处理
     * 
     * @param position 指定位置
     */
    public void updateItemView(int position) {
        // Returns early without a ListView, and position 0 is always skipped.
        if (null == listView || position == 0) {
            return;
        }
        int visiblePosition = listView.getFirstVisiblePosition();
        // Converts an adapter position into a child index. For example, position 12 with the first
        // visible row at 9 gives child 3, while a negative offset means the row is scrolled above
        // the screen.
        int offset = position - visiblePosition;
        if (offset >= 0 && files.size() > position) {
            View view = listView.getChildAt(offset);
            // Rows that are off screen (no child) or have no tag are left alone.
            if (null == view || null == view.getTag() || view.getId() == R.layout.group_list_item_tag) {
                return;
            }

            Details details = files.get(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            // If the row was bound before the transfer started, its progress widgets are switched
            // on first.
            if (holder.progress.getVisibility() == View.GONE) {
                showProgress(holder, details, position);
            }
            holder.progress.setProgress(details.getProgress());

            String fileSize = StringUtils.getSize(details.getSize(), 2, 2);
            // Transferred size is the total times the percentage divided by 100. For example, a
            // size of 2000 at progress 25 gives 500, shown as "500/2000" after formatting.
            String proSize = StringUtils.getSize(details.getSize() * details.getProgress() / 100, 2,
                    2);
            String proInfo = proSize + "/" + fileSize;
            holder.time.setText(proInfo);
            // During a transfer, the size view is reused to show the speed.
            holder.fileSize.setText(details.getProSpeed() + " KB/S");// 传输速度
        }
    }

	public void pause(int position, Object object) {
		if (null == listView || position == 0) {
			return;
		}
		int visiblePosition = listView.getFirstVisiblePosition();
		int offset = position - visiblePosition;
		// Finds the row the same way updateItemView does.
		if (offset >= 0 && files.size() > position) {
			View view = listView.getChildAt(offset);
			if (null == view || null == view.getTag()
					|| view.getId() == R.layout.group_list_item_tag) {
				return;
			}
			// "0" hides the size text and shows the pause tip; any other value reverses this.
			if ("0".equals(object)) {
				view.findViewById(R.id.tvListFileSize).setVisibility(View.GONE);
				view.findViewById(R.id.pauseTip).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.tvListFileSize).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.pauseTip).setVisibility(View.GONE);
			}
		}
	}

    /**
     * 设置files，不通过adapter的add方法添加
     * 
     * @param files
     */
    public void setFilesList(List<Details> files) {
        // Clears and refills the adapter's own list without notifying, so the caller must call
        // notifyDataSetChanged. Passing getAdapterList() itself leaves the list empty, because it
        // is cleared before being copied.
        this.files.clear();
        this.files.addAll(files);
    }
}
