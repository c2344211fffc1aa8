package com.ixlavik.intelligenceportal.cropimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 选择图片的弹出框: 拍照(照片写入给定的uri, 结果请求码6)或从相册选择(请求码1), 结果回到弹出它的Activity。
 * selectPhotoType "1" 只给相册, "2" 只给拍照, 其他两者都给。
 */
public class PickPhotoPopup extends PopupWindow {

	static final int REQUEST_ALBUM = 1;
	static final int REQUEST_CAMERA = 6;

	private final Activity activity;
	private final Uri uri;

	public PickPhotoPopup(Activity activity, Uri uri) {
		this(activity, uri, "");
	}

	public PickPhotoPopup(Activity activity, Uri uri, String selectPhotoType) {
		super(LayoutInflater.from(activity).inflate(R.layout.pickphoto_h5, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.activity = activity;
		this.uri = uri;
		setBackgroundDrawable(new ColorDrawable(0x66000000));
		View view = getContentView();
		view.findViewById(R.id.linear_photograph).setVisibility("1".equals(selectPhotoType) ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.linear_album).setVisibility("2".equals(selectPhotoType) ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.linear_photograph).setOnClickListener(v -> takePhoto());
		view.findViewById(R.id.linear_album).setOnClickListener(v -> pickFromAlbum());
		view.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
	}

	private void takePhoto() {
		dismiss();
		UserPrefs.leavingForOtherApp = true;
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri),
				REQUEST_CAMERA);
	}

	private void pickFromAlbum() {
		dismiss();
		UserPrefs.leavingForOtherApp = true;
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
	}
}
