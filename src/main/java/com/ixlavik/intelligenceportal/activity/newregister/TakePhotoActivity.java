/*
 * Shows a full-screen camera preview and captures a portrait photo, using the front camera when
 * the device has exactly two. surfaceCreated computes the mask rectangle and opens a camera. The
 * switch button releases it and opens the other facing. Pinch gestures on the preview or overlays
 * step the zoom by 2 within 0..maxZoom. Capture autofocuses, then pictureCallback rotates and
 * scales the image, writes two JPEGs to the cache directory and returns their paths with
 * RESULT_OK. camera, cameraInfo, zoomValue and maxZoom are shared state set by openCamrea, so the
 * surface must exist before capture, switching or zoom can work.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.utils.CameraUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 系统手机摄像获取头像
 */
public class TakePhotoActivity extends BaseActivity implements Callback,
		OnTouchListener {

	/**
	 * Set by openCamrea and released by both the switch button and surfaceDestroyed; it stays null
	 * if opening fails.
	 */
	Camera camera;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	ImageButton butCapture;
	private ImageView imageMask, img_move;
	private RelativeLayout layoutBottom, layout;
	/**
	 * Current zoom level; setZoomIn keeps it within 0..maxZoom, and each openCamrea resets it to
	 * 0.
	 */
	private int zoomValue = 0;
	/**
	 * The facing of the open camera; pictureCallback reads it to choose between the front and back
	 * image handling.
	 */
	Camera.CameraInfo cameraInfo;
	private int maxZoom;

	private int screenWidth;// 屏幕宽度
	private int screenHight;// 屏幕高度

	/**
	 * The mask area in surface coordinates, built in surfaceCreated and handed to
	 * CameraUtils.setRects.
	 */
	private Rect picRect;

	private Button btn_open;
	// 是否前置摄像头
	boolean isPreCamera;

	/** surface的宽度px */
	private int surfaceWidth;
	/** surface的高度px */
	private int surfaceHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.takephoto);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		layoutBottom = (RelativeLayout) findViewById(R.id.bottom);
		layout = (RelativeLayout) findViewById(R.id.layout);
		// Keeps the bottom controls drawn above the SurfaceView.
		layoutBottom.bringToFront();
		layout.measure(0, 0);
		// SurfaceHolder是一个接口，拥有并且控制者surface。
		surfaceHolder = surfaceView.getHolder();
		// 获得原始相
		imageMask = (ImageView) findViewById(R.id.camera_mask);
		// PUSH_BUFFERS：等待push缓冲 SIMPLE：简单的
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// 保持屏幕在亮着
		surfaceHolder.setKeepScreenOn(true);
		// The screen size is the target for choosing preview and picture sizes; it is passed
		// height first.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHight = getWindowManager().getDefaultDisplay().getHeight();
		// 设置这个类作为拥有者surface的回叫
		surfaceHolder.addCallback(this);

		butCapture = (ImageButton) findViewById(R.id.takephoto);
		// 设置为前置摄像头
		isPreCamera = true;
		btn_open = (Button) findViewById(R.id.btn_open);
		img_move = (ImageView) findViewById(R.id.img_move);

		picRect = new Rect();

		// The same listener sits on the preview and both overlays, so a pinch works wherever the
		// fingers land.
		surfaceView.setOnTouchListener(this);
		imageMask.setOnTouchListener(this);
		img_move.setOnTouchListener(this);

		// 监听点击事件
		butCapture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// The picture is taken in the focus callback whatever the focus result is; a
					// null camera throws here and closes the screen.
					camera.autoFocus(new AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean success, Camera camera) {

							try {
								camera.takePicture(null, null, pictureCallback);
							} catch (Exception e) {
								Toast.makeText(
										TakePhotoActivity.this,
										"拍照发生异常请选用其他方式注册或重新尝试！",
										Toast.LENGTH_LONG).show();
								TakePhotoActivity.this.finish();
							}

						}
					});
				} catch (Exception e) {
					Toast.makeText(TakePhotoActivity.this,
							"拍照发生异常请选用其他方式注册或重新尝试！", Toast.LENGTH_LONG)
							.show();
					TakePhotoActivity.this.finish();
				}
			}

		});
		// 切换摄像头

		btn_open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The current camera must be released before openCamrea can open the other
					// one.
					camera.stopPreview();
					camera.release();
					camera = null;

					// A true isPreCamera means the front camera is open now, so the back one is
					// opened, and the reverse.
					if (isPreCamera) {

						openCamrea(Camera.CameraInfo.CAMERA_FACING_BACK);
					} else {

						openCamrea(Camera.CameraInfo.CAMERA_FACING_FRONT);
					}

					// The flag is flipped only after openCamrea returns, and it is also returned
					// with the result.
					isPreCamera = !isPreCamera;

					camera.setPreviewDisplay(surfaceHolder);
					camera.startPreview();
					System.out.println("---camerainfo:---"
							+ camera.getParameters());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 拍件回调操作 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		// Decodes the JPEG and produces two images: the rotated copy, scaled to the frame size,
		// for display, and the unscaled copy for upload.
		public void onPictureTaken(byte[] data, Camera camera) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// 保存路径
			File pictureFile = new File(getCacheDir() + File.separator
					+ "cameraBitmap.jpg");
			File pictureFileUpload = new File(getCacheDir() + File.separator
					+ "cameraBitmapUpload.jpg");
			// Old files are removed so that each capture writes new ones.
			if (pictureFile.exists()) {
				pictureFile.delete();
			}
			if (pictureFileUpload.exists()) {
				pictureFileUpload.delete();
			}
			try {
				// 获取上传图片
				Bitmap bitmap = null;
				Bitmap cameraBitmap = null;
				// For the front camera, the display copy is rotated counterclockwise, while the
				// upload copy is only mirrored horizontally and not rotated.
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					System.out.println("CameraInfo.CAMERA_FACING_FRONT");
					bitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length, options);
					System.out.println("---cameraraw---w:" + bitmap.getWidth()
												+ "h:" + bitmap.getHeight());
					// 旋转
					cameraBitmap = CameraUtils
							.rotateBitmapCounterClockwise(bitmap);
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					// 水平镜像翻转
					Matrix matrix = new Matrix();
					// A scale of (-1, 1) mirrors left to right; createBitmap keeps the size w by
					// h.
					matrix.postScale(-1F, 1F);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
							true);
					System.out.println("---cameracapture---w:"
							+ cameraBitmap.getWidth() + "h:"
							+ cameraBitmap.getHeight());
				} else {
					System.out.println("CameraInfo.CAMERA_FACING_BACK");
					bitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length, options);
					System.out.println("---cameraraw---w:" + bitmap.getWidth()
												+ "h:" + bitmap.getHeight());

					// For the back camera, the upload copy stays as decoded and only the display
					// copy is rotated clockwise.
					cameraBitmap = CameraUtils.rotateBitmapClockwise(bitmap);
				}

				// 载入底图获取尺寸
				Bitmap bitmapFrame = BitmapFactory.decodeResource(
								getResources(), R.drawable.pic_under);
				float widthFrame = bitmapFrame.getWidth();
				float heightFrame = bitmapFrame.getHeight();
				float cwidth = cameraBitmap.getWidth();
				float cheight = cameraBitmap.getHeight();

				Matrix matrix = new Matrix();
				// Each axis is scaled on its own, so the aspect ratio can change. For example, a
				// 1200x1600 image and a 300x400 frame give 0.25 on both axes and a 300x400 result.
				matrix.postScale(widthFrame / cwidth, heightFrame / cheight);
				cameraBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0,
						(int) cwidth, (int) cheight, matrix, true);

				// 写入文件
				pictureFile.createNewFile();
				FileOutputStream os = new FileOutputStream(pictureFile);
				// Writes the scaled display copy at quality 100 to the "picPath" file.
				cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
				os.close();
				pictureFileUpload.createNewFile();
				FileOutputStream upload = new FileOutputStream(
						pictureFileUpload);
				// Writes the unscaled copy to the upload file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, upload);
				upload.flush();
				upload.close();

				Intent intent = new Intent();
				intent.putExtra("picPath", pictureFile.getAbsolutePath());
				// The key is spelled "picPathUplaod", and the caller must read it with that exact
				// spelling.
				intent.putExtra("picPathUplaod",
						pictureFileUpload.getAbsolutePath());
				intent.putExtra("isPreCamera", isPreCamera);
				setResult(RESULT_OK, intent);

				finish();
			} catch (Exception e) {
				// On any failure no result is set and the screen stays open.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// 预览中
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// Computes the mask rectangle relative to the surface. x is the mask's screen x, and y is
		// the mask's screen y minus the surface's top. For example, a 400x500 mask at (40,300)
		// over a surface at (0,100) gives (40,200,440,700).
		int[] maskLocation = new int[2];
		int[] surfaceLocation = new int[2];
		surfaceWidth = surfaceView.getWidth();
		surfaceHeight = surfaceView.getHeight();

		imageMask.getLocationOnScreen(maskLocation);
		surfaceView.getLocationOnScreen(surfaceLocation);

		Rect surfaceRect = new Rect(0, 0, surfaceWidth, surfaceHeight); // surface的rect
		int maskWidth = imageMask.getWidth();
		int maskHeigth = imageMask.getHeight();
		int calRectLeft = maskLocation[0];
		int calRectRight = maskWidth + maskLocation[0];
		int calRectTop = maskLocation[1] - surfaceLocation[1];
		int calRectBottom = calRectTop + maskHeigth;
		picRect = new Rect(calRectLeft, calRectTop, calRectRight,
				calRectBottom); // 取景框的rect

		// With exactly two cameras the switch button is shown and the front camera is opened; any
		// other count opens the back camera.
		if (android.hardware.Camera.getNumberOfCameras() == 2) {
			btn_open.setVisibility(View.VISIBLE);
			openCamrea(Camera.CameraInfo.CAMERA_FACING_FRONT);
		} else {
			openCamrea(Camera.CameraInfo.CAMERA_FACING_BACK);
		}
		CameraUtils.setRects(surfaceRect, picRect);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		try {
			// Exceptions are caught here, which covers a camera left null by a failed open.
			camera.stopPreview();
			camera.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the first camera with the given facing, portrait-rotates the preview, picks preview
	 * and picture sizes, resets zoom and starts the preview. Any failure shows a dialog whose
	 * dismissal finishes the activity.
	 */
	final void openCamrea(int darwType) {

		try {
			int cameraId = findCameraId(darwType);
			camera = Camera.open(cameraId);
			cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);

			// 获取相机所有功能
			Camera.Parameters parameters = camera.getParameters();
			// 获取当前相机缩放焦距
			maxZoom = parameters.getMaxZoom();
			// 设置拍出来的屏幕为竖屏
			camera.setDisplayOrientation(90);
			// 设置拍出来的照片格式
			parameters.setPictureFormat(PixelFormat.JPEG);

			// 系统支持的图片预览
			List<Camera.Size> prevSizes = parameters.getSupportedPreviewSizes();
			// The preview size also fixes the surface buffer size, so the two match.
			Camera.Size prevSize = CameraUtils.getOptimalPreviewSize(prevSizes,
					screenHight, screenWidth);// 获取合适尺寸
			surfaceHolder.setFixedSize(prevSize.width, prevSize.height);
			// 设置预览图片的高和宽
			parameters.setPreviewSize(prevSize.width, prevSize.height);

			// 系统支持的相机照片图片大小
			List<Camera.Size> picSizes = parameters.getSupportedPictureSizes();
			// The same helper picks the picture size from the supported list.
			Camera.Size picSize = CameraUtils.getOptimalPreviewSize(picSizes,
					screenHight, screenWidth);// 获取合适尺寸
			// 设置照片的高和宽
			parameters.setPictureSize(picSize.width, picSize.height);
			// 默认缩放到0的位置
			zoomValue = 0;
			parameters.setZoom(zoomValue);
			// 设置保持的设置
			camera.setParameters(parameters);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			showConfirmDialog("相机无法启动，请到系统设置或者360安全卫士等管理软件开启相机权限，或重启手机。");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the index of the first camera with the given facing, or 0 when none matches.
	 */
	private int findCameraId(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The dialog cannot be closed by touching outside it; any dismissal, including the button,
	 * finishes the activity.
	 */
	private void showConfirmDialog(String message) {
		final Dialog mPopupDialog;
		mPopupDialog = new Dialog(TakePhotoActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		mPopupDialog.setCanceledOnTouchOutside(false);
		View popuView = LayoutInflater.from(TakePhotoActivity.this).inflate(
				R.layout.uncompleteddialog, null);
		mPopupDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		TextView title = (TextView) popuView.findViewById(com.galtaria.webserver.R.id.dialog_title);
		mPopupDialog.setContentView(popuView);
		Button button = (Button) popuView.findViewById(R.id.btn);
		TextView tv = (TextView) popuView.findViewById(R.id.dialog_message);
		tv.setText(message);
		title.setText(com.dalravia.fangxun.R.string.app_name);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupDialog.dismiss();
			}
		});
		mPopupDialog.show();
	}

	/** 取景框缩放 */
	public void setZoomIn(int type) {

		// type is a step added to zoomValue, and the result is clamped. For example, with maxZoom
		// 30, values 28+2 gives 30, and a further +2 is held at 30; anything at or below 0 becomes
		// 0.
		try {
			if (camera.getParameters().isZoomSupported()) {
				Camera.Parameters parameters = camera.getParameters();
				zoomValue = zoomValue + type;
				System.out.println("----zoomValue----        " + zoomValue);

				if (zoomValue <= 0) {
					parameters.setZoom(0);
					zoomValue = 0;
				} else if (zoomValue > maxZoom) {
					zoomValue = maxZoom;
					parameters.setZoom(maxZoom);
				} else {
					parameters.setZoom(zoomValue);
				}
				camera.setParameters(parameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 保持放大缩小
	private float oriDis = 1f;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int NONE = 0;
	/**
	 * Gesture state: NONE between touches, DRAG with one finger, ZOOM after a second finger goes
	 * down.
	 */
	private int mode = NONE;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			break;
		// 多点触摸
		case MotionEvent.ACTION_POINTER_DOWN:
			// The baseline is set once per second-finger press. Every later move compares against
			// it, so zoom keeps stepping by 2 on each move event while the fingers stay farther
			// apart, or closer together, than at the start.
			oriDis = distance(event);
			System.out.println("------oriDis----" + oriDis);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			// Single-finger drags are tracked but do nothing.
			if (mode == DRAG) {

			} else if (mode == ZOOM) {
				float newDis = distance(event);
				if (newDis - oriDis > 0) {
					setZoomIn(2);
				} else if (newDis - oriDis < 0) {
					setZoomIn(-2);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		// All touches are consumed, so the views under these listeners get none of them.
		return true;
	}

	private float distance(MotionEvent event) {

		// Uses pointers 0 and 1, so it is valid only with two fingers down; it is called only
		// after ACTION_POINTER_DOWN.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
}
