package com.galnovik.android.melridex.adapter.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.g.a.b.c_2;
import com.g.a.b.d_2;
import com.g.a.b.f.a_2;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.widget.load.LoadingCircleView;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexException;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one PhotoView per entry of listDetails. The context must be an Activity whose layout holds
 * progressbarLoadImage.
 */
public class ImagePagerAdapter extends PagerAdapter {

	Context cxt;
	List<Details> listDetails;
	private c_2 options;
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
		// The progress view belongs to the activity, so every page drives the same one.
		final LoadingCircleView progressBar = (LoadingCircleView) ((Activity) cxt)
				.findViewById(R.id.progressbarLoadImage);
		Details details = listDetails.get(position);
		PhotoView photoView = new PhotoView(container.getContext());
		// Rebuilt per page, so the field holds the options of the page instantiated last.
		options = changeOption(details);
		try {
			String url = MelridexContext.mApi.thumbLink(details.getPath(),
					details.getVersion(),
					MelridexAPI.ThumbSize.ICON_640x480,
					MelridexAPI.ThumbFormat.JPEG);
			d_2.a().a(url, new com.g.a.b.e.b_2(photoView),
					options, new a_2() {
						@Override
						public void onLoadingStarted(String s,
								View view) {

						}

						@Override
						public void onLoadingFailed(
								String s,
								View view,
								com.g.a.b.a.b_2 failReason) {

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

					}, new com.g.a.b.f.b_2() {

						@Override
						public void onProgressUpdate(
								String imageUri,
								View view, int current,
								int total) {
							// An unknown length (total of zero or less) is skipped, so there is no
							// division by zero.
							if (total > 0) {
								progressBar
										.setVisibility(View.VISIBLE);
								// For example, 320 of 1280 gives 25. A value of 0 or 100 is not
								// pushed; completion hides the view instead.
								int progress = (int) (((double) current / total) * 100);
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
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		// The listener is read now, so a later setOnPhotoTapListener only reaches pages created
		// afterwards.
		photoView.setOnPhotoTapListener(onPhotoTapListener);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
	}
	
	/**
	 * Uses the 128x128 image as placeholder when the lookup returns an existing file, otherwise
	 * the default image. If the link call throws, the placeholder stays null.
	 */
	private c_2 changeOption(Details details) {
		Drawable drawable = null;
		try {
			File file = null;
			String url = MelridexContext.mApi.thumbLink(details.getPath(),
					details.getVersion(),
					MelridexAPI.ThumbSize.ICON_128x128,
					MelridexAPI.ThumbFormat.JPEG);
			file = d_2.a().c().a(url);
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

		return new c_2.a_2().a().a(true)
				.a(drawable).c();
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, which is what isViewFromObject
		// compares by identity.
		container.removeView((View) object); 
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public PhotoViewAttacher.OnPhotoTapListener getOnPhotoTapListener() {
		return onPhotoTapListener;
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
		this.onPhotoTapListener = onPhotoTapListener;
	}

}
