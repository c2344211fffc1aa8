package com.ixlavik.intelligenceportal.cropimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片: 显示extra "path"的图片(按EXIF转正), 确定后取中间的正方形(最长 SIZE 像素)存为新文件,
 * 以extra "path"返回; 取消则不返回结果。
 */
public class CropImageActivity extends Activity {

	static final int SIZE = 480;

	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.ixlavik.intelligenceportal_gaochun.R.layout.crop_image);
		String path = getIntent().getStringExtra("path");
		photo = path == null ? null : BitmapFactory.decodeFile(path);
		if (photo == null) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(ExifRotationUtil.getExifRotation(new File(path)));
		photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
		((ImageView) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.clip)).setImageBitmap(photo);
		findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.btn_cancel).setOnClickListener(v -> finish());
		findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.ok).setOnClickListener(v -> crop());
	}

	private void crop() {
		int side = Math.min(photo.getWidth(), photo.getHeight());
		Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
		if (side > SIZE) {
			square = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		}
		File file = new File(getCacheDir(), "crop.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
		finish();
	}
}
