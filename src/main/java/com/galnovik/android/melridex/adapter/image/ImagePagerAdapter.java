/*
 * Shows a list of Details as zoomable PhotoView pages, loading each page's 640x480 JPEG thumbnail
 * through Universal Image Loader. Before each load, changeOption looks for the 128x128 thumbnail
 * of the same file in the loader's disk cache and uses it as the loading placeholder, falling back
 * to a default drawable. One progress circle from the hosting activity reports download progress
 * for whichever page is loading and is hidden when a load completes. Each page copies the tap
 * listener when it is created, so setOnPhotoTapListener must run before pages are instantiated.
 */
package com.galnovik.android.melridex.adapter.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.widget.load.LoadingCircleView;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {

	/**
	 * Must be an Activity: instantiateItem casts it to find the progress circle, and changeOption
	 * reads resources from it.
	 */
	Context cxt;
	/**
	 * Kept by reference, so getCount reflects the list's current size.
	 */
	List<Details> listDetails;
	/**
	 * Rebuilt for every page in instantiateItem, so it only ever holds the options of the most
	 * recently created page.
	 */
	private DisplayImageOptions options;
	private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;

	public ImagePagerAdapter(Context cxt, List<Details> listDetails) {
		this.cxt = cxt;
		this.listDetails = listDetails;
	}

	@Override
	public int getCount() {
		return listDetails.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// The circle is part of the activity layout, not the page, so every page updates the same
		// view.
		final LoadingCircleView progressBar = (LoadingCircleView) ((Activity) cxt)
				.findViewById(R.id.progressbarLoadImage);
		Details details = listDetails.get(position);
		PhotoView photoView = new PhotoView(container.getContext());
		options = changeOption(details);
		try {
			// If building the URL throws MelridexException, the catch below still adds a blank
			// page, but without the tap listener.
			String url = MelridexContext.mApi.thumbLink(details.getPath(),
					details.getVersion(),
					MelridexAPI.ThumbSize.ICON_640x480,
					MelridexAPI.ThumbFormat.JPEG);
			ImageLoader.getInstance().displayImage(url, new ImageViewAware(photoView),
					options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s,
								View view) {

						}

						@Override
						public void onLoadingFailed(
								String s,
								View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(
								String imageUri,
								View view, Bitmap loadBitmap) {
							progressBar.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingCancelled(
								String s,
								View view) {
						}

					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(
								String imageUri,
								View view, int current,
								int total) {
							// A total of zero or less means the length is unknown; skipping it
							// avoids dividing by zero and leaves the circle unchanged. Example:
							// current 300 of total 400 gives 75.
							if (total > 0) {
								progressBar
										.setVisibility(View.VISIBLE);
								int progress = (int) (((double) current / total) * 100);
								// 0 and 100 are never pushed to the circle; the end of the load is
								// handled by onLoadingComplete hiding it.
								if ((0 < progress)
										&& (progress < 100)) {
									progressBar
											.setProgress(progress);
								}
							}
						}
					});

		} catch (MelridexException e) {
			String message;
			if (e.getMessage() != null) {
				message = e.getMessage();
			} else {
				message = "none error message";
			}
			MLog.i(message);
			// The page is still added so the pager has a view for this position even though no
			// image will load.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		// Only pages whose URL was built get the listener; a null listener is passed through as
		// is.
		photoView.setOnPhotoTapListener(onPhotoTapListener);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
	}
	
	/**
	 * Enables memory and disk caching and sets the placeholder shown while loading. If thumbLink
	 * throws, drawable stays null and no placeholder is set.
	 */
	private DisplayImageOptions changeOption(Details details) {
		Drawable drawable = null;
		try {
			File file = null;
			String url = MelridexContext.mApi.thumbLink(details.getPath(),
					details.getVersion(),
					MelridexAPI.ThumbSize.ICON_128x128,
					MelridexAPI.ThumbFormat.JPEG);
			// The lookup key is the URL string, so it only hits if the small thumbnail was loaded
			// earlier with exactly this URL.
			file = ImageLoader.getInstance().getDiskCache().get(url);
			if (file != null && file.exists()) {
				drawable = Drawable.createFromPath(file.getPath());
			} else {
				drawable = cxt.getResources().getDrawable(
						R.drawable.lw_img_default);
			}
		} catch (MelridexException e) {
			e.printStackTrace();
		} catch (Exception e) {
			MLog.d("Load iamge error!");
		}

		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(drawable).build();
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the PhotoView that instantiateItem returned as the page key.
		container.removeView((View) object); 
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	public PhotoViewAttacher.OnPhotoTapListener getOnPhotoTapListener() {
		return onPhotoTapListener;
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
		this.onPhotoTapListener = onPhotoTapListener;
	}

}
