/*
 * Lets the user pick or capture a photo, write a description and an author name, and submit them
 * in two uploads. Each accepted pick gets a scaled, EXIF-rotated preview, and a rotated full-size
 * copy is written to fileName. sendPic validates the form, shows a cancellable dialog and starts
 * an InfoUploadThread for the image. MHandler reacts to the replies: a successful image reply
 * triggers sendInfo, and a successful info reply opens the success screen. Most outcomes are
 * reported through sendCreateGyPic, and isCancelSend plus the sendHandler identity check keep
 * replies from a cancelled or superseded send from acting.
 */
package com.ixlavik.intelligenceportal.activity.city.newgynj;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.cropimg.ExifRotationUtil;
import com.ixlavik.intelligenceportal.cropimg.PickPhotoPopup;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.net.InfoUploadThread;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.view.LoadingCancelDialog;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传照片页面
 */
public class GynjUploadActivity extends BaseActivity implements View.OnClickListener {

	private Button btnDone;

	private RelativeLayout btnLeft;

	private EditText editAuthor;

	EditText editContent;

	/**
	 * The file that every accepted pick is written to and that sendPic uploads; picking again
	 * overwrites it.
	 */
	String fileName = StoragePaths.imageFilePath;

	private ImageView imgupload, imgClose;

	/**
	 * A file URI for the same path as fileName, handed to PickPhotoPopup and later decoded back in
	 * request code 6.
	 */
	private final String IMAGE_FILE_LOCATION = "file:///" + fileName;

	/**
	 * Filled only by sendInfo and read by sendCreateGyPic; if a failure is reported before
	 * sendInfo has run, these hold null or the values of an earlier attempt.
	 */
	private String author, mobile, description, imagename;

	private InfoUploadThread httpSubmitGynj;

	private Handler sendHandler;

	/**
	 * Static, so every instance shares it, but onCreate parses it again each time.
	 */
	private static Uri uri;

	private PickPhotoPopup pickPhotoPopuNew;

	/**
	 * Gates sendPic: it becomes true only after a pick has been processed and false again when the
	 * close icon is tapped.
	 */
	private boolean isHavePic;

	private TextView textTitle;

	LoadingCancelDialog loadCancelDialog;

	private RelativeLayout relateContent, relateupload;

	TextView text_content_left;

	/**
	 * Length limit read from an integer resource; here it only feeds the counter text and is not
	 * enforced.
	 */
	int contentTotle;

	private LinearLayout whole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gynj_upload);
		contentTotle = this.getResources().getInteger(R.integer.city_gynj_content_new);
		uri = Uri.parse(IMAGE_FILE_LOCATION);
		isHavePic = false;
		// Clearing the cancel flag lets replies through MHandler; it is cleared again on each
		// press of the done button.
		isCancelSend = false;

		// The dialog's cancel action goes to onClickListener, which sets isCancelSend so later
		// replies are ignored.
		loadCancelDialog = new LoadingCancelDialog(this, "上传中", onClickListener);

		initRes();
		editChangeListener();
	}

	private void initRes() {
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		imgupload = (ImageView) findViewById(R.id.imgupload);
		imgClose = (ImageView) findViewById(R.id.img_close);
		editContent = (EditText) findViewById(R.id.edit_content);
		editAuthor = (EditText) findViewById(R.id.edit_author);
		btnDone = (Button) findViewById(R.id.btn_done);
		relateContent = (RelativeLayout) findViewById(R.id.relatecontent);
		text_content_left = (TextView) findViewById(R.id.text_content_left);
		whole = (LinearLayout) findViewById(R.id.whole);

		relateupload = (RelativeLayout) findViewById(R.id.relateupload);

		textTitle.setText("上传照片");
		editAuthor.setText(IpApplication.MY_NICKNAME);
		// Starts the counter at zero out of contentTotle, before any text change fires the
		// watcher.
		text_content_left.setText(this.getString(R.string.city_gynj_title, 0, contentTotle));
		btnLeft.setOnClickListener(this);
		imgupload.setOnClickListener(this);
		imgClose.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		relateContent.setOnClickListener(this);
		relateupload.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_left:
			finish();

			break;
		case R.id.btn_done:
			// Reset before sending, so a cancel from an earlier attempt does not swallow this
			// attempt's replies.
			isCancelSend = false;
			// 发送给后台
			sendPic();
			break;
		case R.id.img_close:
			isHavePic = false;
			// 要重新选择，重新变回图标
			imgupload.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_gynj_choose_photo));
			imgClose.setVisibility(View.GONE);
			break;

		// Tapping the surrounding area and the image itself both open a new popup, built around
		// the shared uri.
		case R.id.relateupload:
			KeyboardUtils.hideKeyboard(this);
			pickPhotoPopuNew = new PickPhotoPopup(this, uri);
			pickPhotoPopuNew.showAtLocation(whole, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.imgupload:
			KeyboardUtils.hideKeyboard(this);
			pickPhotoPopuNew = new PickPhotoPopup(this, uri);
			pickPhotoPopuNew.showAtLocation(whole, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.relatecontent:
			// 获得焦点
			getFocus(editContent);
			break;
		}
	}

	private void editChangeListener() {
		editContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes from the whole text, not from count, so pastes and deletions give the
				// right total; after typing 12 characters the string gets 12 and contentTotle.
				text_content_left.setText(GynjUploadActivity.this.getString(R.string.city_gynj_title,
						editContent.getText().toString().length(), contentTotle));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void getFocus(EditText edittext) {
		// Focusability is forced on first, because requestFocus has no effect on a view that
		// cannot take focus.
		edittext.setFocusable(true);
		edittext.setFocusableInTouchMode(true);
		edittext.requestFocus();
		// 打开软键盘
		KeyboardUtils.showKeyboard(this, edittext);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 1:
				if (data != null) {
					Uri imageFilePath_uri = data.getData();
					// A non-empty authority marks a content URI whose file path must be looked up;
					// otherwise the URI's own path is used as the file path.
					String authority = imageFilePath_uri.getAuthority();

					String imageFilePath = "";
					if (!TextUtils.isEmpty(authority)) {
						Cursor cursor = this.getContentResolver().query(imageFilePath_uri,
								new String[] { MediaStore.Images.Media.DATA }, null, null, null);
						if (null == cursor) {
							Toast.makeText(GynjUploadActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}
						int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// Both an empty result and a missing DATA column end with the same
						// not-found toast, after closing the cursor.
						if (!cursor.moveToFirst() || dataIndex < 0) {
							cursor.close();
							Toast.makeText(GynjUploadActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}
						imageFilePath = cursor.getString(dataIndex);

						cursor.close();
						// Decoded here only to write the upload copy; matrixPic decodes the file
						// again for the preview.
						Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(imageFilePath);
						if (null != bitmap) {

							imgClose.setVisibility(View.VISIBLE);
							isHavePic = true;
							// 旋转图片
							imgupload.setBackgroundDrawable(new BitmapDrawable(
									BitmapUtils.processBitmap(matrixPic(imageFilePath))));
							// The file at fileName is what sendPic uploads. It gets the decoded
							// bitmap turned by its EXIF rotation, as the preview is; only the preview is scaled.
							StoragePaths.getInstance();
							StoragePaths.saveBitmapToPath(this, rotatePic(bitmap, imageFilePath), fileName);

						}
					} else {
						// Same handling as the content branch, but the path comes straight from
						// the URI.
						Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(imageFilePath_uri.getPath());
						if (null != bitmap) {
							imgClose.setVisibility(View.VISIBLE);
							isHavePic = true;
							// 旋转图片
							imgupload.setBackgroundDrawable(new BitmapDrawable(
									BitmapUtils.processBitmap(matrixPic(imageFilePath_uri.getPath()))));
							StoragePaths.getInstance();
							StoragePaths.saveBitmapToPath(this, rotatePic(bitmap, imageFilePath_uri.getPath()), fileName);
						}
					}

				}
				break;
			// Request code 6 carries no data: the image is read from the shared uri path that was
			// handed to the popup.
			case 6:

				Bitmap bitmap1 = BitmapFactoryInstrumentation.decodeFile(uri.getPath());
				if (null == bitmap1) {
					Toast.makeText(GynjUploadActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
					break;
				}
				imgClose.setVisibility(View.VISIBLE);
				isHavePic = true;
				// 旋转图片
				imgupload.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.processBitmap(matrixPic(uri.getPath()))));
				StoragePaths.getInstance();
				StoragePaths.saveBitmapToPath(this, rotatePic(bitmap1, uri.getPath()), fileName);
				break;

			case 7:
				if (data != null) {

					// Request code 7 takes a file path from the "path" extra; the bitmap is saved
					// as-is, with no rotation and no change to the preview image.
					String pathName = data.getStringExtra("path");
					Log.i("", "截取到的图片路径是 = " + pathName);
					Bitmap b = BitmapFactoryInstrumentation.decodeFile(pathName);
					imgClose.setVisibility(View.VISIBLE);
					isHavePic = true;
					StoragePaths.getInstance();
					StoragePaths.saveBitmapToPath(this, b, fileName);
				}
				break;

			default:
				break;
			}
		}

	}

	private void sendPic() {
		// Checks run in order and stop at the first failure: picture, description, empty author,
		// then InputValidator's author rule.
		if (!isHavePic) {
			Toast.makeText(GynjUploadActivity.this, "请选择图片", Toast.LENGTH_LONG).show();
			return;
		}
		if (editContent.getText().toString() == null || "".equals(editContent.getText().toString())) {
			Toast.makeText(GynjUploadActivity.this, "请发表您的想法", Toast.LENGTH_LONG).show();
			return;
		}

		if (editAuthor.getText().toString() == null || "".equals(editAuthor.getText().toString())) {
			Toast.makeText(GynjUploadActivity.this, "请输入作者", Toast.LENGTH_LONG).show();
			return;
		} else {
			if (!InputValidator.isValidAuthor(editAuthor.getText().toString())) {
				Toast.makeText(GynjUploadActivity.this, "限10个字符的中文或者英文", Toast.LENGTH_LONG).show();
				return;
			}
		}

		// The dialog is shown only if it is not already up, so a repeated tap does not stack it.
		if (loadCancelDialog != null && !loadCancelDialog.isShowing()) {
			loadCancelDialog.show();
		}

		// 1.先上传图片
		sendHandler = newSendHandler();
		// First stage: only the image file at fileName is sent; the text goes later from sendInfo.
		httpSubmitGynj = new InfoUploadThread(this, sendHandler, InfoUploadThread.IMAGE_UPLOAD_CODE, null, null, fileName);
		httpSubmitGynj.start();
	}

	private Handler newSendHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only replies of the latest send reach MHandler.
				if (this == sendHandler) {
					// A handler from an earlier send fails this identity check once sendPic has
					// replaced sendHandler.
					MHandler.handleMessage(msg);
				}
			}
		};
	}

	private final Handler MHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			/******* 这里接收到jsonString，进行业务处理 ********/
			super.handleMessage(msg);
			// Set by the dialog's cancel button or by back while the dialog shows; all late
			// replies then stop here, including success.
			if (isCancelSend) {
				return;

			}
			switch (msg.what) {
			case 1:
				String imageName = (String) msg.obj;

				try {
					JSONObject jsonobject = JSONObjectInstrumentation.init(imageName);
					int index = jsonobject.optInt("index");
					String errorMsg = jsonobject.optString("msg");
					// A non-empty msg field wins over index: it is shown as the toast and nothing
					// is reported.
					if (!"".equals(errorMsg)) {
						if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
							loadCancelDialog.dismiss();
						}
						Toast.makeText(GynjUploadActivity.this, errorMsg, Toast.LENGTH_LONG).show();
						return;
					}

					// Only index 1 moves to the second stage, and the dialog stays open until the
					// info reply arrives.
					if (index == 1) {

						sendInfo(jsonobject.optString("imageName"));
					} else {
						if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
							loadCancelDialog.dismiss();
						}
						Toast.makeText(GynjUploadActivity.this, "图片上传失败", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
						loadCancelDialog.dismiss();
					}
					sendCreateGyPic("1", "服务器返回异常");
					Toast.makeText(GynjUploadActivity.this, "服务器返回异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;
			case 2:
				// Case 2 carries no JSON; it is reported as an image upload exception.
				if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
					loadCancelDialog.dismiss();
				}
				sendCreateGyPic("1", "图片上传异常");
				Toast.makeText(GynjUploadActivity.this, "图片上传异常", Toast.LENGTH_LONG).show();
				break;
			case 3:
				// Case 3 closes the dialog before parsing, so every outcome from here leaves it
				// closed.
				if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
					loadCancelDialog.dismiss();
				}
				String situation = (String) msg.obj;

				try {
					JSONObject jsonobject = JSONObjectInstrumentation.init(situation);
					int index = jsonobject.optInt("index");

					// Only index 3 counts as success: the result is reported with "0", the success
					// screen opens and this screen finishes.
					if (index == 3) {
						sendCreateGyPic("0", "");
						startActivity(new Intent(GynjUploadActivity.this, GynjUploadSuccessActivity.class));
						finish();
					} else {
						sendCreateGyPic("1", "信息上传失败");
						Toast.makeText(GynjUploadActivity.this, "信息上传失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					sendCreateGyPic("1", "服务器返回异常");
					Toast.makeText(GynjUploadActivity.this, "服务器返回异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

				break;

			case 4:
				// Case 4 carries no JSON; it is reported as an info upload exception.
				if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
					loadCancelDialog.dismiss();
				}
				sendCreateGyPic("1", "信息上传异常");
				Toast.makeText(GynjUploadActivity.this, "信息上传异常", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * 
	 * sendInfo:上传图片的描述信息 <br/>
	 * 
	 */
	final void sendInfo(String imageName) {
		JSONObject json = new JSONObject();
		try {
			// These values are stored in fields as well, so sendCreateGyPic can report the same
			// data later.
			author = editAuthor.getText().toString();
			mobile = IpApplication.getInstance().getTelPhone();
			description = editContent.getText().toString();
			imagename = imageName;

			json.put("userId", IpApplication.getInstance().getUserId_2());
			json.put("Author", author);
			json.put("mobile", mobile);
			json.put("description", description);
			// The address is always sent empty.
			json.put("address", "");
			json.put("imageName", imageName);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Second stage reuses sendHandler, so its replies still pass the identity check in
		// newSendHandler.
		httpSubmitGynj = new InfoUploadThread(this, sendHandler, InfoUploadThread.TEXT_UPLOAD_CODE, "information", json.toString(), null);
		httpSubmitGynj.start();
	}

	/** Turns the picture decoded from url by its EXIF angle, as the saved file keeps no EXIF. */
	private Bitmap rotatePic(Bitmap bm, String url) {
		// A rotation of 90 swaps the sides, so a 4000x3000 image comes back as 3000x4000;
		// filtering smooths the turned pixels.
		Matrix matrix = new Matrix();
		matrix.setRotate(ExifRotationUtil.getRotation(new File(url)));
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	private Bitmap matrixPic(String url) {
		// Builds the preview: the file is decoded again, rotated like rotatePic, and then shrunk
		// to fit the placeholder drawable.
		Bitmap bm = BitmapFactoryInstrumentation.decodeFile(url);

		Matrix matrix = new Matrix();
		int rotation = ExifRotationUtil.getRotation(new File(url));

		matrix.setRotate(rotation);

		Bitmap mBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

		// 获取手机屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		int densityDpi = dm.densityDpi;

		int bitmapWidth = mBitmap.getWidth();
		int bitmapHeight = mBitmap.getHeight();

		System.out.println("screenWidth = " + screenWidth);
		System.out.println("screenHeight = " + screenHeight);
		System.out.println("density = " + density);
		System.out.println("densityDpi = " + densityDpi);
		System.out.println("Bitmap = " + bitmapWidth + "  " + bitmapHeight);

		// 选取进行比较的图片
		Bitmap tempBitmap = BitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.gynj_choose);

		// The placeholder size is multiplied by density to compare it in screen pixels; 100x100 at
		// density 2 becomes 200x200.
		float tempBitmapWidth = tempBitmap.getWidth() * density;
		float tempBitmapHeight = tempBitmap.getHeight() * density;

		System.out.println("tempBitmap = " + tempBitmapWidth + "  " + tempBitmapHeight);

		float widthScanScale = tempBitmapWidth / bitmapWidth;
		float heightScanScale = tempBitmapHeight / bitmapHeight;

		float screenTempScale = 1.0f;
		// The four branches give min(1, widthScale, heightScale), so the preview shrinks to fit
		// but never grows: an 800x400 bitmap against 200x200 gives 0.25 and 0.5, so 0.25 and
		// 200x100.
		if (widthScanScale >= 1 && heightScanScale >= 1) {

			screenTempScale = 1.0f;
		} else if (widthScanScale < 1 && heightScanScale >= 1) {
			// Only the width is too large: with 400x100 against 200x200 the scales are 0.5 and 2,
			// so 0.5 is used.
			screenTempScale = widthScanScale;
		} else if (widthScanScale >= 1 && heightScanScale < 1) {
			screenTempScale = heightScanScale;
		} else if (widthScanScale < 1 && heightScanScale < 1) {
			screenTempScale = widthScanScale < heightScanScale ? widthScanScale : heightScanScale;
		}

		// 图片压缩缩放
		Matrix tempMatrix = new Matrix();
		tempMatrix.postScale(screenTempScale, screenTempScale);
		Bitmap tempScaleBitmap = Bitmap.createBitmap(mBitmap, 0, 0, bitmapWidth, bitmapHeight, tempMatrix, true);

		return tempScaleBitmap;

	}

	boolean isCancelSend;

	private final View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Marks the send as cancelled; the upload thread is not stopped, but MHandler ignores
			// what it returns.
			isCancelSend = true;
			if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
				loadCancelDialog.dismiss();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// While an upload is in progress, back cancels it and stays on the screen; a second back
		// leaves.
		if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
			isCancelSend = true;
			loadCancelDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * sendCreateGyPic:上报本次上传的结果 <br/>
	 */
	final void sendCreateGyPic(String isexception, String errorinfo) {
		// The report goes out through HttpRequestManager with mHandler, not through sendHandler,
		// so its reply never reaches MHandler.
		HttpRequestManager requestManager = new HttpRequestManager(GynjUploadActivity.this, mHandler,
				GynjUploadActivity.this);
		Map<String, String> datamap = new HashMap<String, String>();
		datamap.put("author", author);
		datamap.put("mobile", mobile);
		datamap.put("description", description);
		datamap.put("imagename", imagename);
		datamap.put("currenttime",
				new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss").format(new Date(System.currentTimeMillis())));
		// "0" marks success and "1" a failure, and errorinfo then holds the message shown to the
		// user.
		datamap.put("isexception", isexception);
		datamap.put("errorinfo", errorinfo);
		requestManager.sendRequest(2705, datamap, true);
	}
}
