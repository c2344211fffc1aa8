/*
 * Backs a list view of cloud entries (Details) in which file type 0 is a file and any other value
 * is counted as a folder, with two interaction modes: normal mode, where one row at a time can be
 * expanded, and multi-select mode, where flags are kept per position in a SparseBooleanArray
 * alongside running file and folder counters. The add, remove, insert and clear overrides keep
 * folderCount in step with the list and rebuild the selection array, because any change shifts
 * positions and would leave flags on the wrong rows. getView binds each row: a placeholder icon by
 * type and name, a server thumbnail through ImageLoader, a downloaded or downloading badge, and
 * action buttons tagged with their position so one shared click listener can find the item. The
 * image helpers build ordered image lists and map a raw row position to an index among image rows.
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
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.interf.LoadImageCallback;
import com.galnovik.android.melridex.interf.SetDataTaskAdapter;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.runnables.LoadImageThread;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.PathUtils;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshSwipeListView;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class CloudFileAdapter extends ArrayAdapter<Details> implements
		SetDataTaskAdapter<Details> {

	private LayoutInflater inflater;
	/**
	 * Held around the folderCount increments and decrements in the add, remove and insert
	 * overrides.
	 */
	private final Object mLock = new Object();

	/**
	 * When true, rows show a selection indicator, the swipe back view is hidden, and taps flip
	 * selection instead of expanding rows.
	 */
	private Boolean isMutilMode = false;
	private View.OnClickListener onClickListener;
	/**
	 * Selection flags keyed by adapter position; the constructor argument is only an initial
	 * capacity, and an absent key reads as unselected.
	 */
	private SparseBooleanArray selectedArray;
	/**
	 * Position of the row expanded in normal mode, or -1 when none is.
	 */
	private int currentExpandIndex = -1;
	/**
	 * Count of entries whose file type is above zero, adjusted by each mutation override and
	 * overwritable through setFolderCount.
	 */
	private int folderCount = 0;

	private DisplayImageOptions options;
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static ExecutorService executorService;

	Context context;

	/**
	 * Running counts of selected files (type 0) and folders (any other type), kept by
	 * toggleSelected and toggleSelectedAll and recomputed by getSelectedItems.
	 */
	private Integer selectFolderCountInteger = 0;
	private Integer selectFileCountInteger = 0;
	private boolean hiddenBack = false;

	public CloudFileAdapter(Context context, List<Details> objects) {
		super(context, R.layout.lw_cloud_file_list_item, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
		selectedArray = new SparseBooleanArray(getCount());
		// Thumbnails are cached in memory and on disk so scrolling back to a row does not fetch
		// the image again.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	public void setItemClick(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setMuliMode(boolean isMuliMode) {
		this.isMutilMode = isMuliMode;
	}

	public boolean getIsMuliMode() {
		return isMutilMode;
	}

	/**
	 * Entering multi mode collapses any expanded row and starts from an empty selection; leaving
	 * it keeps the flags.
	 */
	public void toggleMutliMode() {
		isMutilMode = !isMutilMode;
		if (isMutilMode) {
			currentExpandIndex = -1;
			selectedArray = new SparseBooleanArray(getCount());
		}
		notifyDataSetChanged();
	}

	/**
	 * In multi mode this flips the flag only, leaving the counters untouched; in normal mode
	 * tapping the expanded row collapses it, e.g. with row 3 expanded, pos 3 gives -1 and pos 5
	 * gives 5.
	 */
	public void toggleArrawClicked(int pos) {
		if (isMutilMode) {
			Boolean select = selectedArray.get(pos, false);
			selectedArray.put(pos, !select.booleanValue());
		} else {
			if (currentExpandIndex == pos) {
				currentExpandIndex = -1;
			} else {
				currentExpandIndex = pos;
			}
		}
		
		notifyDataSetChanged();
	}

	/**
	 * Flips the flag and moves the matching counter: an unselected file at pos 2 becomes selected
	 * and selectFileCountInteger goes 0 to 1, and a second tap brings it back to 0. Outside multi
	 * mode only the refresh happens.
	 */
	public void toggleSelected(int pos) {
		if (isMutilMode) {
			Boolean select = selectedArray.get(pos, false);
			selectedArray.put(pos, !select.booleanValue());
			long fileType = getItem(pos).getFileType();
			if (!select) {
				if (fileType == 0) {
					selectFileCountInteger++;
				} else {
					selectFolderCountInteger++;
				}
			} else {
				if (fileType == 0) {
					selectFileCountInteger--;
				} else {
					selectFolderCountInteger--;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Counters are zeroed first so that deselecting all leaves both at 0 and selecting all counts
	 * every row exactly once.
	 */
	public void toggleSelectedAll(boolean isSelctedAll) {
		selectFileCountInteger = 0;
		selectFolderCountInteger = 0;
		for (int i = 0; i < getCount(); i++) {
			selectedArray.put(i, isSelctedAll);
			Details item = getItem(i);
			if (isSelctedAll) {
				if (item.getFileType() == 0) {
					selectFileCountInteger++;
				} else {
					selectFolderCountInteger++;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Walks only the stored keys, which SparseBooleanArray keeps in ascending order, so the result
	 * is sorted and skips positions stored as false.
	 */
	public List<Integer> getSelectedIndexs() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < selectedArray.size(); i++) {
			int position = selectedArray.keyAt(i);
			if (Boolean.valueOf(selectedArray.get(position, false))) {
				list.add(Integer.valueOf(position));
			}
		}
		return list;
	}

	/**
	 * Besides returning the selected items in list order, this rebuilds both counters from the
	 * flags, so afterwards they match the selection exactly.
	 */
	public List<Details> getSelectedItems() {
		selectFileCountInteger = 0;
		selectFolderCountInteger = 0;
		List<Details> list = new ArrayList<Details>();
		for (int i = 0; i < getCount(); i++) {
			if (Boolean.valueOf(selectedArray.get(i, false))) {
				Details item = getItem(i);
				if (item.getFileType() == 0) {
					selectFileCountInteger++;
				} else {
					selectFolderCountInteger++;
				}
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Rebuilding the array drops every selection, since flags are keyed by position.
	 */
	public void add(Details details) {
		super.add(details);
		if (details.getFileType() > 0) {
			synchronized (mLock) {
				folderCount++;
			}
		}
		selectedArray = new SparseBooleanArray(getCount());
	}

	/**
	 * The counters and selection are reset before the list empties; getCount here only sizes the
	 * new array.
	 */
	public void clear() {
		folderCount = 0;
		selectedArray = new SparseBooleanArray(getCount());
		currentExpandIndex = -1;
		selectFileCountInteger = 0;
		selectFolderCountInteger = 0;
		super.clear();
	}

	/**
	 * The expanded row is collapsed because the rows after the removed one move up by one.
	 */
	public void remove(Details details) {
		super.remove(details);
		if (details.getFileType() > 0) {
			synchronized (mLock) {
				folderCount--;
			}
		}
		currentExpandIndex = -1;
		selectedArray = new SparseBooleanArray(getCount());
	}

	public void removeObject(Details object) {
		for (int i = 0; i < getCount(); i++) {
		}
	}

	/**
	 * Each item must belong to the folder currently shown by LocalNavigation; at the first item
	 * whose parent ID differs the method returns, so items before it stay added and the selection
	 * array is not rebuilt.
	 */
	public void add(List<Details> objectList) {
		Details details;
		for (Iterator<Details> iterator = objectList.iterator(); iterator
				.hasNext();) {
			details = iterator.next();
			Details currentDetails = LocalNavigation.getInstance()
					.getCurrentDetails();
			if (details.getParentID() != currentDetails.getID())
				return;
			super.add(details);
			if (details.getFileType() <= 0)
				continue;
			synchronized (mLock) {
				folderCount++;
			}
		}
		selectedArray = new SparseBooleanArray(getCount());
	}

	/**
	 * Same parent check as the list add: removal stops at the first item outside the current
	 * folder, skipping the collapse and selection reset.
	 */
	public void remove(List<Details> objectList) {
		Iterator<Details> iterator = objectList.iterator();
		while (iterator.hasNext()) {
			Details object = iterator.next();
			Details curDetail = LocalNavigation.getInstance()
					.getCurrentDetails();
			if (object.getParentID() == curDetail.getID()) {
				super.remove(object);
				if (object.getFileType() > 0) {
					synchronized (mLock) {
						folderCount--;
					}

				}
			} else {
				return;

			}
		}
		currentExpandIndex = -1;
		selectedArray = new SparseBooleanArray(getCount());
	}

	/**
	 * A row expanded at the insertion index is collapsed, since a different item now takes that
	 * position.
	 */
	public void insert(Details object, int index) {
		if (currentExpandIndex == index) {
			currentExpandIndex = -1;
		}
		super.insert(object, index);
		if (object.getFileType() > 0) {
			synchronized (mLock) {
				folderCount++;
			}
		}
		selectedArray = new SparseBooleanArray(getCount());
	}

	/**
	 * The tapped item comes first, followed by every other file that has a thumbnail, in list
	 * order; for rows [folder, image, image, image] and position 2 the result is items 2, 1, 3.
	 */
	public List<Details> getImagesList(int position) {

		List<Details> list = new ArrayList<Details>();
		list.add(getItem(position));
		Details mDetails;
		for (int i = 0; i < getCount(); i++) {
			if (i == position) {
				continue;
			}
			mDetails = getItem(i);
			if (mDetails.getFileType() == 0 && mDetails.isThumbExists()) {
				list.add(mDetails);
			}
		}

		return list;
	}

	/**
	 * If the item is not in the adapter, getPosition gives -1, so no row is skipped while
	 * scanning.
	 */
	public List<Details> getImagesList(Details details) {

		List<Details> list = new ArrayList<Details>();
		list.add(details);
		int position = getPosition(details);
		Details mDetails;
		for (int i = 0; i < getCount(); i++) {
			if (i == position) {
				continue;
			}
			mDetails = getItem(i);
			if (mDetails.getFileType() == 0 && mDetails.isThumbExists()) {
				list.add(mDetails);
			}
		}

		return list;
	}

	public List<Details> getAllDetail() {
		List<Details> list = new ArrayList<Details>();
		for (int i = 0; i < getCount(); i++) {
			list.add(getItem(i));
		}
		return list;
	}

	public List<Details> getAllImages() {
		List<Details> list = new ArrayList<Details>();
		for (int i = 0; i < getCount(); i++) {
			Details details = getItem(i);
			if (details.getFileType() == 0 && details.isThumbExists()) {
				list.add(details);
			}
		}

		return list;
	}

	/**
	 * Subtracts the non-image rows at or before rawPostion; for rows [folder, image, folder,
	 * image] and raw 3, rows 0 and 2 are subtracted giving 1, the index of that row in
	 * getAllImages.
	 */
	public int getImagesPostion(int rawPostion) {

		int imagesPostion = rawPostion;
		Details details;
		for (int i = 0; i < getCount(); i++) {
			details = getItem(i);
			if (i > rawPostion) {
				break;
			}
			if (!(details.getFileType() == 0 && details.isThumbExists())) {
				imagesPostion--;
			}
		}
		return imagesPostion;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final Details item = getItem(position);
		// Read once here; it drives the selection indicator near the end of binding.
		Boolean mBoolean2 = selectedArray.get(position, false);

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lw_cloud_file_list_item,
					parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.cb = (ImageView) convertView
					.findViewById(R.id.imgListPhoto);
			holder.fileSize = ((TextView) convertView
					.findViewById(R.id.tvListFileSize));
			holder.name = ((TextView) convertView
					.findViewById(R.id.tvListTitle));
			holder.pic = ((ImageView) convertView
					.findViewById(R.id.imgListPic));
			holder.time = ((TextView) convertView.findViewById(R.id.tvListTime));
			holder.moreContainerInner = ((ViewGroup) convertView
					.findViewById(R.id.llListMoreInner));

			holder.imgStatesShow = ((ImageView) convertView
					.findViewById(R.id.imgStatesShow));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so the badge is reset to hidden and only the download check or
		// setCurrentStatus below shows it again.
		holder.imgStatesShow.setImageResource(R.drawable.lw_icon_downloaded);
		holder.imgStatesShow.setVisibility(View.GONE);
		
		View backView = convertView.findViewById(R.id.lw_list_item_cloud_back);

		// The back view is hidden before the front view is shown, then made visible again below
		// unless back views are disabled or multi mode is on.
		backView.setVisibility(View.GONE);
		View frontView = convertView
				.findViewById(R.id.lw_list_item_cloud_front);

		frontView.setVisibility(View.VISIBLE);

		frontView.setTag(Integer.valueOf(position));
		backView.setTag(Integer.valueOf(position));
		
		if(hiddenBack || isMutilMode == true) {
			convertView.findViewById(R.id.lw_list_item_cloud_back).setVisibility(View.GONE);
		}else {
			convertView.findViewById(R.id.lw_list_item_cloud_back).setVisibility(View.VISIBLE);
		}
		
		// Lets the swipe list view reset its swipe state for this recycled row and position.
		if (parent instanceof PullToRefreshSwipeListView.InternalListView) {
			((PullToRefreshSwipeListView.InternalListView) parent).recycle(convertView, position);
		}
		
		// Clears pressed and selected state on every visible child so no highlight carries over
		// from a reused view.
		for (int i = 0; i < parent.getChildCount(); i++) {
			parent.getChildAt(i).setPressed(false);
			parent.getChildAt(i).setSelected(false);
		}

		if (item.getFileType() == 0) {
			holder.fileSize.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);
			holder.fileSize.setText(Utils.getSize(item.getSize()));
		} else {
			holder.time.setVisibility(View.GONE);
			holder.fileSize.setVisibility(View.GONE);
		}

		// The type icon is the placeholder; for files with a server thumbnail, loadImageBackground
		// replaces both the image and the tag with the thumbnail URL.
		int resId = Utils.getResItByFileName(context, item.getFileType(),
				item.getName());
		holder.pic.setImageResource(resId);
		holder.pic.setTag("drawable://resourceId/" + resId);

		if (item.getFileType() == 0) {
			loadImageBackground(item, holder.pic);
		}

		holder.name.setText(item.getName());
		holder.time.setText(Utils.toDate(item.getModifyTime()));
		// The downloaded badge is re-verified on each bind: a success flag with a non-empty path
		// stays true only while the file exists inside the application folder, otherwise the flag
		// is cleared.
		if (item.hasSuccess() && item.getObjectPath() != null
				&& !"".equalsIgnoreCase(item.getObjectPath())) {
			if (new File(item.getObjectPath()).exists()
					&& PathUtils.isInApplicationFolder(item.getObjectPath())) {
				item.setSuccess(true);
				convertView.findViewById(R.id.imgStatesShow).setVisibility(
						View.VISIBLE);
			} else {
				item.setSuccess(false);
			}
		}
		// May overwrite the badge with the downloading icon.
		setCurrentStatus(item, holder);
		
		// Each action button carries the row position as its tag for the shared listener; the
		// download button is hidden for folders.
		for (int i = 0; i < holder.moreContainerInner.getChildCount(); i++) {
			View childView = holder.moreContainerInner.getChildAt(i);
			childView.setTag(Integer.valueOf(position));
			childView.setOnClickListener(onClickListener);
			if (item.getFileType() > 0
					&& childView.getId() == R.id.btnListDownload) {
				childView.setVisibility(View.GONE);
			} else {
				childView.setVisibility(View.VISIBLE);
			}
		}

		if (isMutilMode) {
			holder.cb.setSelected(mBoolean2);
			holder.cb.setVisibility(View.VISIBLE);
		} else {
			holder.cb.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById lookups.
	 */
	static class ViewHolder {
		ImageView cb;
		TextView fileSize;
		TextView name;
		ImageView pic;
		TextView time;
		ViewGroup moreContainerInner;
		ImageView imgStatesShow;

		private ViewHolder() {
		}
	}

	/**
	 * Only entries reported to have a thumbnail are fetched, as a 128x128 JPEG link built from
	 * path and version; any exception is printed and the placeholder icon stays.
	 */
	private void loadImageBackground(Details item, ImageView imageView) {

		if (item.isThumbExists()) {
			try {
				if (MelridexContext.mApi == null) {
					MLog.i("impossible is nothing!!!!!");
				} else {
					String url = MelridexContext.mApi.thumbLink(
							item.getPath(), item.getVersion(),
							MelridexAPI.ThumbSize.ICON_128x128,
							MelridexAPI.ThumbFormat.JPEG);
					imageView.setTag(url);
					ImageLoader.getInstance()
							.displayImage(url, imageView, options);
				}
			} catch (MelridexException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows a stored thumbnail bitmap if there is one; otherwise, for a file with a thumbnail when
	 * SD card and network are available and the path is not in the image cache, it loads a copy
	 * stored under the user SD path in .ebox/thumbnail plus the item path.
	 */
	private void setValue(View view, final ViewHolder holder,
			final Details details, final int position) {
		Bitmap bm = Utils.getThumbnail(context, details.getThumbnail(),
				details.getIcon());
		if (bm != null) {
			holder.pic.setImageBitmap(bm);
		} else if (MelridexContext.mSystemInfo.hasSdcard()
				&& MelridexContext.mSystemInfo.hasNet()
				&& !MelridexContext.imageCache.containsKey(details.getPath()
						.toLowerCase()) && details.getFileType() == 0
				&& bm == null && details.isThumbExists()) {
			String localPicPath = new StringBuilder(String.valueOf(MelridexContext
					.mSystemInfo.getUserSdPath())).append(File.separator)
					.append(".ebox").append(File.separator).append("thumbnail")
					.append(details.getPath()).toString();
			MLog.d(this.getClass().getSimpleName(), " get thumbnail path: "
					+ localPicPath);
			Utils.isExitParent(localPicPath);
			loadDrawable(position, details.getPath(), localPicPath,
					details.getIcon(), new LoadImageCallback() {
						// The bitmap is applied only if the view's tag still parses to this
						// position, so a row recycled for another item keeps its image; the
						// thumbnail is then recorded in the database once.
						public void imageLoaded(Bitmap icon, int mPosition) {
							if (icon != null
									&& position == Integer.valueOf(
											holder.pic.getTag().toString())
											.intValue()) {
								holder.pic.setImageBitmap(icon);
								if (details.getThumbnail() == null) {
									ActionDB.updateDetailThumbnail(context,
											details.getPath());
									details.setThumbnail(details.getPath());
								}
							}
						}
					});
		}
	}

	/**
	 * The Handler is bound to the calling thread's looper, so a bitmap produced on a pool thread
	 * is delivered back there as a message whose what is the position and whose obj is the bitmap.
	 * A rejected or failed submit is swallowed and the placeholder remains.
	 */
	@SuppressLint("HandlerLeak")
	private void loadDrawable(final int position, String srcPath,
			String localPicPath, String suffix,
			final LoadImageCallback callback) {
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				callback.imageLoaded((Bitmap) message.obj, position);
			}
		};
		try {
			// Created on first use. The five-thread pool is then shared by every
			// adapter, so a new adapter adds no threads.
			if (executorService == null)
				executorService = Executors.newFixedThreadPool(5);

			executorService.submit(new LoadImageThread(context, srcPath,
					localPicPath, false, position) {
				public void imageLoaded(Bitmap icon, int mPosition) {
					handler.sendMessage(handler.obtainMessage(
							mPosition, icon));
				}
			});

		} catch (RejectedExecutionException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Used to set the status of current detail.
	 * 
	 * @param item
	 * @param mHolder
	 */
	private void setCurrentStatus(Details item, ViewHolder mHolder) {
		// Status -2 shows the downloading icon; -1 leaves the badge as getView set it.
		if (item.getStatus() == -1) {
			item.isRunning();
		} else if (item.getStatus() == -2) {
			item.isRunning();
			mHolder.imgStatesShow.setImageResource(R.drawable.lw_icon_downloading);
			mHolder.imgStatesShow.setVisibility(View.VISIBLE);
		}
	}

	public int getFolderCount() {
		return folderCount;
	}

	public void setFolderCount(int folderCount) {
		this.folderCount = folderCount;
	}

	/**
	 * Does not call notifyDataSetChanged, so visible indicators stay until the next refresh.
	 */
	public void clearSelected() {
		selectedArray = new SparseBooleanArray(getCount());
		selectFileCountInteger = 0;
		selectFolderCountInteger = 0;
	}

	public boolean isHiddenBack() {
		return hiddenBack;
	}

	public void setHiddenBack(boolean hiddenBack) {
		this.hiddenBack = hiddenBack;
	}

	/**
	 * Linear scan comparing paths case-insensitively; stops at the first match.
	 */
	public boolean isExist(Details details) {
		boolean isExist = false;
		String path = details.getPath();
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getPath().equalsIgnoreCase(path)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
	
	public Integer getSelectFolderCountInteger() {
		return selectFolderCountInteger;
	}

	public Integer getSelectFileCountInteger() {
		return selectFileCountInteger;
	}
	
	/**
	 * Total of both counters, so it is accurate only while they match the flags, as after
	 * getSelectedItems.
	 */
	public int getSelectedCount() {
		return selectFileCountInteger + selectFolderCountInteger;
	}

}
