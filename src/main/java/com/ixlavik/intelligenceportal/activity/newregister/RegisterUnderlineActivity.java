/*
 * Runs the registration step where the user supplies a photo, either taken in TakePhotoActivity
 * (request code 4) or picked from the gallery (request code 1). Each chosen image is rotated by
 * its EXIF angle and shown in clipImg after scaling against the pic_under drawable. The rotated
 * full-size bitmap is also written to picPathNew, and a size-limited copy is written to
 * picUplaodNew. Uploading checks the network, that a photo exists and a minimum file size, then
 * starts an ImageUploadTask that is given MHandler. On a success message the handler reads
 * underLinePicId and opens RegisterOnLineSecondActivity.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.cropimg.ExifRotationUtil;
import com.ixlavik.intelligenceportal.net.ImageUploadTask;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.clippic.ClipImageView;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal.view.LoadingCancelDialog;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class RegisterUnderlineActivity extends BaseActivity implements OnClickListener  {
	
	private TextView text_title;
	private RelativeLayout btn_left;
	
	private String albumPath;
	private RelativeLayout relate;
	private Button btn_takephoto;
	private Button btn_albumpic;
	private Button btn_upload;
	
	/**
	 * True once a photo has been taken or picked, or restored from picPathNew; the upload button
	 * requires it together with a non-null headBit.
	 */
	private boolean isPic;
	private Bitmap headBit;
	private TextView textMatters;
	
	/**
	 * Holds the rotated full-size photo; initRes reloads it on the next start, so a saved photo
	 * survives leaving the screen.
	 */
	String picPathNew = StoragePaths.underlineDir + "/picPathNew.jpg";
	/**
	 * Holds the copy shrunk by compressImage, and it is this file that sendHttpPic uploads and
	 * checkPicMinSize measures.
	 */
	String picUplaodNew = StoragePaths.underlineDir + "/picUplaodNew.jpg";
	ImageUploadTask httpSubmitForm;
	
	LoadingCancelDialog loadCancelDialog;
	
	/**
	 * Handles the cancel action of the loading dialog. Only sendHttpPic shows that dialog, and it
	 * assigns httpSubmitForm on the same thread right after, so the task exists whenever this
	 * check passes.
	 */
	private final OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
				httpSubmitForm.interrupt();
				loadCancelDialog.dismiss();
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_underline_third);
		// The dialog must exist before any upload starts, because sendHttpPic and every handler
		// branch test it.
		loadCancelDialog = new LoadingCancelDialog(this, "上传中", onClickListener);
		initRes();
        showMatters();
	}

	private TextView text_tip;

	private ClipImageView clipImg;
	@SuppressLint("NewApi")
	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		relate = (RelativeLayout) findViewById(com.galnovik.android.melridex.R.id.relate);
		btn_takephoto = (Button) findViewById(R.id.btn_takephoto);
		btn_albumpic = (Button) findViewById(R.id.btn_albumpic);
		text_tip = (TextView) findViewById(R.id.text_tip);
		textMatters = (TextView) findViewById(R.id.textMatters);
		clipImg = (ClipImageView) findViewById(R.id.clipImg);
		
		AppLayoutHelper.getInstance();
		// Adds the flow-line header at step index 1, using the titles from AppLayoutHelper.
		relate.addView(FlowLineFactory.createFlowLine(this, 1, AppLayoutHelper.getTitles()));
		text_title.setText("手持身份证照片认证");
		text_title.setTextColor(getResources().getColor(R.color.title_color));
		
		btn_left.setOnClickListener(this);
		btn_upload.setOnClickListener(this);
		btn_takephoto.setOnClickListener(this);
		btn_albumpic.setOnClickListener(this);
		
		// Restores the earlier session: if the saved full-size photo still decodes, it is shown
		// again and the take-photo button becomes the retake action. Otherwise the pic_under
		// placeholder is shown and isPic stays false.
		if(BitmapFactoryInstrumentation.decodeFile(picPathNew) != null) {
			isPic = true;
			headBit = showPicMatrix(picPathNew,0);
			setSelectImage(headBit);
			
			text_tip.setText("拖动或缩放照片确认人像与身份证是否清晰");
			btn_takephoto.setText("重新拍照");
			
			// Once a photo exists, the gallery button is hidden, so after that only retaking or
			// uploading is offered.
			btn_albumpic.setVisibility(View.GONE);
			btn_takephoto.setVisibility(View.VISIBLE);
			btn_upload.setVisibility(View.VISIBLE);
			
		} else {
			isPic = false;
			setSelectImage(BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.pic_under));
		}
	}
	
private void showMatters(){
		
		SpannableString spString = new SpannableString("如何一次注册成功？");
		
		// Makes the whole text clickable, and the click opens WebViewLoadActivity with a title and
		// the content key key_photo_matters.
		spString.setSpan(new IntentSpan(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterUnderlineActivity.this, WebViewLoadActivity.class);
				intent.putExtra("WEBVIEW_TITLE", "拍照注意事项");
				intent.putExtra("WEBVIEW_KEY", "key_photo_matters");
				startActivity(intent);
			}
		}), 0, "如何一次注册成功？".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		spString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bind_orange)), 0, "如何一次注册成功？".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
		// the link would do nothing.
		textMatters.setMovementMethod(LinkMovementMethod.getInstance());
		textMatters.setText(spString);
	}

	// 触发ClickableSpan的点击事件
	public class IntentSpan extends ClickableSpan {
		private final OnClickListener listener;
		public IntentSpan(OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View widget) {
			// Passes the span click straight to the wrapped listener, so the span itself holds no
			// behaviour.
			listener.onClick(widget);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Each action runs only when ClickGuard.isRapidPost() returns false; otherwise the tap
			// is ignored.
			if (!ClickGuard.isRapidPost()) {
				finish();
			}
			break;
		case R.id.clipImg:
			if (!ClickGuard.isRapidPost()) {
				makePopupWindow().showAtLocation((View) findViewById(R.id.linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.btn_takephoto:
			if (!ClickGuard.isRapidPost()) {
				// Writes isGrid as "0" to SettingsPrefs before launching the camera screen. The
				// result comes back in onActivityResult with request code 4.
				SettingsPrefs.putSetting((Context) RegisterUnderlineActivity.this, "isGrid", (Object) "0");
				startActivityForResult(new Intent(RegisterUnderlineActivity.this, TakePhotoActivity.class), 4);
			}
			break;
		case R.id.btn_albumpic:
			if (!ClickGuard.isRapidPost()) {
				SettingsPrefs.putSetting((Context) RegisterUnderlineActivity.this, "isGrid", (Object) "0");
				getPhoto();
			}
			break;
		case R.id.btn_upload:
			if (!ClickGuard.isRapidPost()) {
				// The checks run in order: network, then a photo, then the minimum size. Only if
				// all three pass does sendHttpPic run.
				if (!NetworkUtils.isNetworkAvailable(RegisterUnderlineActivity.this)) {
					Toast.makeText(RegisterUnderlineActivity.this, "亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
					return;
				}
				if (isPic && headBit != null) {
					if (checkPicMinSize()) {
						sendHttpPic();
					}
				} else {
					Toast.makeText(this, "请先拍照或者从相册选取照片", Toast.LENGTH_LONG).show();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results change nothing. Any OK result sets isPic before the image itself is
		// handled.
		if (resultCode == RESULT_OK) {
			isPic = true;
			switch (requestCode) {
			case 4:
				// The camera screen returns the file path in the picPathUplaod extra.
				String picPathUplaod = data.getStringExtra("picPathUplaod");
				data.getBooleanExtra("isPreCamera", true);

				// Creates the storage directory before either saveBitmapToPath call writes into
				// it.
				CreateFile();
				// Camera images get 90 degrees added to their EXIF rotation. The file is decoded
				// twice: once scaled for display in headBit, and once at full size for saving.
				headBit = showPicMatrix(picPathUplaod, 90);
				Bitmap bitmap = showPic(picPathUplaod,90);
				setSelectImage(headBit);
				StoragePaths.getInstance();
				StoragePaths.saveBitmapToPath(this, bitmap, picPathNew);
				StoragePaths.getInstance();
				// The upload copy is made from the full-size bitmap, so its size limit applies to
				// the unscaled image.
				StoragePaths.saveBitmapToPath(this, compressImage(bitmap), picUplaodNew);
				
				text_tip.setText("拖动或缩放照片确认人像与身份证是否清晰");
				btn_takephoto.setText("重新拍照");
				
				btn_albumpic.setVisibility(View.GONE);
				btn_takephoto.setVisibility(View.VISIBLE);
				btn_upload.setVisibility(View.VISIBLE);
				break;

			case 1:
				if (data == null || data == null) {
					break;
				}
				CreateFile();
                Uri selectedImage = data.getData();
                // A URI with an authority is resolved through MediaStore's DATA column to a file
                // path. A URI without an authority is treated as a path and used directly.
                if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
                    Cursor cursor = getContentResolver().query(selectedImage, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (null == cursor) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // Stops with a toast when the query returns no row or has no DATA column; the
                    // cursor is closed on both this path and the success path.
                    if (!cursor.moveToFirst() || dataIndex < 0) {
                        cursor.close();
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String pathImg = cursor.getString(dataIndex);
                    cursor.close();
                    headBit = showPicMatrix(pathImg, 0);
    				setSelectImage(headBit);
    				Bitmap bitmap1 = showPic(pathImg, 0);
    				StoragePaths.getInstance();
    				StoragePaths.saveBitmapToPath(this, bitmap1, picPathNew);
    				StoragePaths.getInstance();
    				StoragePaths.saveBitmapToPath(this, compressImage(bitmap1), picUplaodNew);
                } else {
                    albumPath = selectedImage.getPath();
                    headBit = showPicMatrix(albumPath, 0);
                    setSelectImage(headBit);
                    Bitmap bitmap1 = showPic(albumPath, 0);
                    StoragePaths.getInstance();
                    StoragePaths.saveBitmapToPath(this, bitmap1, picPathNew);
                    StoragePaths.getInstance();
                    StoragePaths.saveBitmapToPath(this, compressImage(bitmap1), picUplaodNew);
                }
                
				break;
			}
		}
	}

	/**
	 * Builds a photo-source popup with close, camera and album entries, and shows it centred on
	 * R.id.linear before returning it. Camera and album both dismiss the popup first and then
	 * start the same flows as the on-screen buttons.
	 */
	final PopupWindow makePopupWindow() {
		final View popupWidow = LayoutInflater.from(this).inflate(R.layout.popuwindow_pic, null);
		final PopupWindow window = new PopupWindow(popupWidow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		window.setContentView(popupWidow);
		View closeView = popupWidow.findViewById(R.id.img_close);

		LinearLayout linear_photograph = (LinearLayout) popupWidow.findViewById(R.id.linear_photograph);
		LinearLayout linear_album = (LinearLayout) popupWidow.findViewById(R.id.linear_album);
		closeView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		linear_photograph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				SettingsPrefs.putSetting((Context) RegisterUnderlineActivity.this, "isGrid", (Object) "0");
				startActivityForResult(new Intent(RegisterUnderlineActivity.this, TakePhotoActivity.class), 4);
			}
		});

		linear_album.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				SettingsPrefs.putSetting((Context) RegisterUnderlineActivity.this, "isGrid", (Object) "0");
				getPhoto();
			}
		});

		window.setContentView(popupWidow);
		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);

		window.setAnimationStyle(R.style.mystyle); 
		window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		window.showAtLocation((View) this.findViewById(R.id.linear), Gravity.CENTER, 0, 0);

		// Touches are consumed. On ACTION_UP, a touch above the top edge of pop_layout dismisses
		// the popup, so tapping the dimmed area closes it.
		popupWidow.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = popupWidow.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						window.dismiss();
					}
				}
				return true;
			}
		});
		return window;
	}

	String underLinePicId;
	/**
	 * Sets UserPrefs.leavingForOtherApp before handing off to the system picker. Any image type is
	 * accepted, and the result arrives with request code 1.
	 */
	final void getPhoto() {
        UserPrefs.leavingForOtherApp = true;
		Intent picchooseIntent = new Intent();
		picchooseIntent.setAction(Intent.ACTION_PICK);
		picchooseIntent.setType("image/*");
		startActivityForResult(picchooseIntent, 1);
	}

	private void setSelectImage(Bitmap bitmap) {
		clipImg.setImageBitmap(bitmap);
	}

	/**
	 * Runs on the thread that created the activity, and the upload task receives this handler in
	 * sendHttpPic. Codes 10000 to 10003 all close the loading dialog first: 10000 continues the
	 * flow, 10001 and 10003 show a toast, and 10002 only closes the dialog.
	 */
	Handler MHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				makePopupWindow().showAtLocation((View) findViewById(R.id.linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;

			case 10000:
			
				if (loadCancelDialog != null && loadCancelDialog.isShowing())
					loadCancelDialog.dismiss();
				try {
					// The response is expected to be JSON with a body object. If it fails to
					// parse, the stack trace is printed and the screen stays as it is.
					JSONObject body = JSONObjectInstrumentation.init((String)msg.obj);
					JSONObject jsonObject = body.optJSONObject("body");
					underLinePicId = jsonObject.optString("underLinePicId");
					Intent intent = new Intent(RegisterUnderlineActivity.this,RegisterOnLineSecondActivity.class);
					// Tells the next screen which registration type this is (8) and passes the id
					// from the upload response.
					intent.putExtra("register_type",8);
					intent.putExtra("underLinePicId",underLinePicId);
					startActivity(intent);
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;

			case 10001:
				if (loadCancelDialog != null && loadCancelDialog.isShowing())
					loadCancelDialog.dismiss();
				Toast.makeText(RegisterUnderlineActivity.this, "图片上传失败,请重新上传", Toast.LENGTH_LONG).show();
				break;

			case 10002:
				if (loadCancelDialog != null && loadCancelDialog.isShowing())
					loadCancelDialog.dismiss();
				break;

			case 10003:
				if (loadCancelDialog != null && loadCancelDialog.isShowing())
					loadCancelDialog.dismiss();
				Toast.makeText(RegisterUnderlineActivity.this, "亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};


	private void sendHttpPic() {
		if (loadCancelDialog != null && !loadCancelDialog.isShowing()) {
			loadCancelDialog.show();
		}
		// Uploads the compressed file picUplaodNew, not the full-size one. The last four arguments
		// are passed through to ImageUploadTask as fixed values.
		httpSubmitForm = new ImageUploadTask(MHandler, ServerConfig.uploadUrl, picUplaodNew, "", "", "0", "6");
		httpSubmitForm.start();

	}

	/**
	 * Re-encodes at a JPEG quality chosen so the size lands near pic_maxsize KB, which defaults to
	 * 600. For example, a 1200 KB encode at quality 100 gives 600/1200 = 0.5, so quality 50. A 400
	 * KB encode gives 150, which is not below 100, so the bitmap is returned untouched.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		float picsize = 600;

		if(IpApplication.configMap.containsKey("pic_maxsize")) {
			picsize = Float.parseFloat(IpApplication.configMap.get("pic_maxsize").getValue());
		} 

		float pics = picsize / (((float)baos.toByteArray().length)/1024);
		int picp = (int)(pics * 100);

		if(picp < 100){
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, picp, baos);
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
			// Decoding the re-encoded bytes gives back a bitmap with the same pixel size, but it
			// carries the quality loss of the lower-quality encode.
			image = BitmapFactoryInstrumentation.decodeStream(isBm, null, null);
		}
		return image;
	}

	public void CreateFile() {
		File mDir = new File(StoragePaths.underlineDir);
		if (!mDir.exists()) {
			try {
				mDir.mkdirs();
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Re-encodes the saved upload file at quality 100 and compares the size in whole KB with
	 * pic_minsize, which defaults to 50. Integer division truncates: 51,199 bytes gives 49 and is
	 * rejected, while 51,200 gives 50 and passes.
	 */
	private boolean checkPicMinSize() {
		float picMinSize = 50;
		if (IpApplication.configMap.containsKey("pic_minsize")) {
			picMinSize = Float.parseFloat(IpApplication.configMap.get("pic_minsize").getValue());
		} 
		Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(picUplaodNew);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if(baos.toByteArray().length/1024 < picMinSize){ //像素过低
			Toast.makeText(RegisterUnderlineActivity.this, "您的照片过于模糊，请使用后置摄像头或其他手机进行拍照认证", Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Scales so the bitmap's shorter side matches the placeholder. Portrait images match its
	 * width, and all others match its height. For example, with a 600x400 placeholder, a 3000x4000
	 * photo scales by 0.2 to 600x800, and a 4000x3000 photo scales by about 0.133 to roughly
	 * 533x400.
	 */
	private Bitmap matrixPic(Bitmap bp) {

		Bitmap stan = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.pic_under);
		float standw = stan.getWidth();
		float standh = stan.getHeight();
		float picw = bp.getWidth();
		float pich = bp.getHeight();
		float scalew = 0;// 图片缩放系数
		if (picw < pich) {
			scalew = standw / picw;
		} else {
			scalew = standh / pich;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scalew, scalew); // 长和宽放大缩小的比例 默认的是1
		int w = (int) picw;
		int h = (int) pich;
		bp = Bitmap.createBitmap(bp, 0, 0, w, h, matrix, true);
		return bp;
	}
	
	private void showConfirmDialog(String msg) {
		PopupWindow popupWindow = PopupHelper.getInstance().showOneButtonTip(this, msg, "确定", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RegisterUnderlineActivity.this.finish();
			}
		});
		popupWindow.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
	}
	
	// 获取图片 根据图片地址
    private Bitmap showPicMatrix(String path,int addDegree) {
        Bitmap bp = BitmapFactoryInstrumentation.decodeFile(path);
        Matrix matrix = new Matrix();
        
        int w = bp.getWidth();
        int h = bp.getHeight();
        
        float degree = 0;
        degree = ExifRotationUtil.getExifRotation(new File(path)) + addDegree;
        
        matrix.setRotate(degree);
        bp = Bitmap.createBitmap(bp, 0, 0, w, h, matrix, true);
        
        bp = matrixPic(bp);
        return bp;
    }
    
    /**
     * Applies the same rotation as showPicMatrix but skips the scaling, so the saved copies keep
     * the photo's full resolution.
     */
    private Bitmap showPic(String path,int addDegree){
        Bitmap bp = BitmapFactoryInstrumentation.decodeFile(path);
        Matrix matrix = new Matrix();

        int w = bp.getWidth();
        int h = bp.getHeight();

        float degree = 0;
        degree = ExifRotationUtil.getExifRotation(new File(path)) + addDegree;

        matrix.setRotate(degree);
        bp = Bitmap.createBitmap(bp, 0, 0, w, h, matrix, true);
        return bp;
    }
    
}
