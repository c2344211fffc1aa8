/*
 * Lets the user bind a vehicle to their account by entering a plate and an ID or enterprise
 * number, attaching a cropped photo of themselves with the car, and submitting both in two network
 * steps. The photo path runs through onActivityResult: a gallery pick (code 1) or a camera shot
 * (code 6) opens CropImageActivity with code 7. The code 7 result shows the image, sets
 * isHavePhoto and writes the bitmap to fileName. On submit, the file at fileName is uploaded
 * first. When onPostHandle gets a successful 2901 answer, requestUploadInfo sends the returned
 * picture id with the plate and number as the encrypted request 133. The static uri shared with
 * getCropImageIntent is set in onCreate, so that method relies on onCreate having run.
 */
package com.ixlavik.intelligenceportal.activity.my.traffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.cropimg.CropImageActivity;
import com.ixlavik.intelligenceportal.cropimg.PhotoPickPopup;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.SuccessDialog;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 添加车辆
 */
public class CarAddActivity extends BaseActivity implements OnClickListener {
    
    private EditText car_num, six_num;
    private  RelativeLayout btn_left;    
    private ImageButton img_select;
    private Button btn_search,btn_register;
    /**
     * carNum and sixNum are captured when search is clicked and are read later by
     * requestUploadInfo, once the upload answer arrives, so they hold the values from that click.
     */
    private String type,carNum,sixNum;
    /**
     * Holds "1" or "0" and flips on each tap of img_select, mirrored by the checkbox drawable.
     */
    private String isRemindAccount;
    private TextView txt_one,txt_two,txt_three;
    
    private Intent intent;
    /**
     * This fixed value is sent as the currDate parameter on every submission.
     */
    private final String currDate = "2199-12-31 00:00:00";
    private final int PAGE_SIZE = 0;
    private LinearLayout linear_register;
    private TextView page_title,provinceText;
    /**
     * Becomes true only after a cropped image has been decoded and saved; the search button
     * refuses to submit while it is false.
     */
    private boolean isHavePhoto;
    private LinearLayout whole;
    
    // 图片上传
    private static Uri uri; 
    private PhotoPickPopup pickPhoto;
    private ImageView upload_image;
    /**
     * Serves both as the path the cropped bitmap is saved to and as the filepath sent with the
     * upload, so a new crop replaces the file that will be uploaded.
     */
    private String fileName = StoragePaths.carAndMeImagePath;    
    private final String IMAGE_FILE_LOCATION = "file:///" + fileName;// 本地图片路径
    HttpRequestManager http;
    
    /**
     * Messages 10000 and 10001 get the same handling as a successful request 133: dismiss the
     * dialog, show the review notice and move to the car list.
     */
    Handler hadler = new Handler() {
    	@Override
    	public void handleMessage( Message msg ) {
    		super.handleMessage( msg );
    		switch( msg.what ) {
    			case 10000:
    			case 10001:
    				if( mPopupDialog != null && mPopupDialog.isShowing() ) {
    					mPopupDialog.dismiss();
    				}
    				Toast.makeText(CarAddActivity.this, "请耐心等待审核", Toast.LENGTH_SHORT).show();
    				Intent intent = new Intent( CarAddActivity.this, CarListActivity.class );
    				startActivity( intent );
    				finish();
    				break;
    			default:
    				break;
    		}
    	}
    };
    
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
    	super.onCreate( savedInstanceState );		
    	setContentView( R.layout.my_traffic_add );
    	intent = getIntent();
        // The type extra decides whether the register section is shown and whether leaving this
        // screen reopens CarListActivity.
        type = intent.getStringExtra("type");
        isHavePhoto = false;
        uri = Uri.parse(IMAGE_FILE_LOCATION);
        
    	page_title = (TextView)findViewById( R.id.text_title );
        txt_one = (TextView)findViewById( R.id.txt_one );
        txt_two = (TextView)findViewById( R.id.txt_two );
        txt_three = (TextView)findViewById( R.id.txt_three );
        provinceText = (TextView)findViewById( R.id.sua );		
        upload_image = (ImageView) findViewById( R.id.upload_image );
        img_select = (ImageButton) findViewById( R.id.img_select );
        whole = (LinearLayout) findViewById( R.id.whole );
        page_title.setText("添加车辆");
        page_title.setTextColor( getResources().getColor( com.ixlavik.zxing.client.android.R.color.color_new_my) );
        btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
        
        car_num = (EditText)findViewById( R.id.car_num_edit );
        six_num = (EditText)findViewById( R.id.six_num_edit );
        btn_search = (Button) findViewById( R.id.btn_search );
        btn_register = (Button) findViewById( R.id.btn_register );
        
        linear_register = (LinearLayout) findViewById( R.id.linear_register );
        // Type "0" hides the registration area and "1" shows it with its button. Any other value,
        // including a missing extra, leaves the layout's own visibility.
        if( "0".equals( type )) {
        	linear_register.setVisibility(View.GONE);
        	btn_register.setVisibility(View.GONE);
        }else if( "1".equals( type ) ) {
        	linear_register.setVisibility(View.VISIBLE);
        	btn_register.setVisibility(View.VISIBLE);
        	btn_register.setText("去实名认证");
        }
        // onPostHandle switches on 2901 for the picture upload answer, whose JSON carries
        // underLinePicId, and on 133 for the encrypted submission sent by requestUploadInfo.
        http = new HttpRequestManager( getApplicationContext(), mHandler, this );
        isRemindAccount = "1";
        txt_one.setText("1.自动获取与本人相关的车辆信息");
        txt_two.setText("2.添加多个车辆信息");
        txt_three.setText("3.可以在线缴纳罚款");
        btn_left.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        img_select.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        upload_image.setOnClickListener( this );
        
    }
    


	@Override
	protected void onResume() { 
		super.onResume();
		
	}
	
	@Override
	protected void onDestroy() { 
		super.onDestroy();  

	}
	
	/**
	 * 网络请求成功或失败时的处理结果
	 */
	@Override
	protected void onPostHandle( int paramInt, Object paramObject,
			boolean paramBoolean, int paramInt2, String paramString ) {
		 super.onPostHandle( paramInt, paramObject, paramBoolean, paramInt2, paramString );
		if( paramBoolean ) {	   	             
           switch( paramInt ) {
                case 2901:
        	  		// optString yields an empty string when underLinePicId is absent, and the
        	  		// submission still goes out with that empty id.
        	  		JSONObject jo = ( JSONObject )paramObject;	 
        	  		String underLinePicId = jo.optString("underLinePicId");
        	  		requestUploadInfo( underLinePicId );
        	  		break;   
                // Request 133 succeeded: the car is awaiting review, so this screen is replaced by
                // the car list.
                case 133:
            		if( mPopupDialog != null && mPopupDialog.isShowing() ) {
            			mPopupDialog.dismiss();
            		}
                	Toast.makeText(this, "请耐心等待审核", Toast.LENGTH_SHORT).show();
	                Intent intent = new Intent( this, CarListActivity.class );
	                startActivity( intent );
	                finish();
                    break;
	              
                default:
        		    break;
           }
			
		} else {	
	        switch( paramInt ) {  
                case 2901:
                	if( mPopupDialog != null && mPopupDialog.isShowing() ) {
            			mPopupDialog.dismiss();
            		}
                	Toast.makeText(this, "上传图片异常！"+paramString, Toast.LENGTH_SHORT).show();
                	break;
		        case 133:
		        	if( mPopupDialog != null && mPopupDialog.isShowing() ) {
            			mPopupDialog.dismiss();
            		}
		        	// An empty server message falls back to a generic add-failed text; otherwise
		        	// the server's message is shown.
		        	if( "".equals( paramString ) ) {
		        		Toast.makeText(this, "添加车辆失败", Toast.LENGTH_SHORT).show();
		        	}else {
		        		Toast.makeText(this, paramString, Toast.LENGTH_SHORT).show();
		        	}		        	
		        	break;
		
		        default:    
		    	    break;
	        }
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen. For type "0" the car list is then started
		// again so the user lands back on it.
		super.onBackPressed();
		if( "0".equals(type) ) {
			Intent intent = new Intent( this, CarListActivity.class);
			startActivity( intent );
		}
	}	

	/*
	 * 控件等点击监听事件
	 */
	@Override
	public void onClick( View view ) {
	    switch( view.getId() )  {
			case R.id.btn_left:	
				// Same exit path as the back key: finish, and for type "0" reopen the car list.
				CarAddActivity.this.finish();				
				if( "0".equals(type) ) {
					Intent intent = new Intent( this, CarListActivity.class);
					startActivity( intent );
				}			
				break;
			case R.id.btn_search: // 添加车辆
				// The plate is the province label plus the typed suffix, e.g. "苏" + "A12345" gives
				// "苏A12345".
				carNum = provinceText.getText().toString().trim() + car_num.getText().toString().trim();
				sixNum = six_num.getText().toString().trim();				
				// Accepts one CJK character, one uppercase letter, then exactly five uppercase
				// letters, digits or underscores, seven characters in all; "苏A12345" matches.
				Pattern pattern = java.util.regex.Pattern.compile( "^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$" );
			    java.util.regex.Matcher matcher = pattern.matcher( carNum );
			    // Emptiness is checked on the typed suffix rather than carNum, so a filled
			    // province label alone does not count as a plate.
			    if( TextUtils.isEmpty(car_num.getText().toString().trim()) 
			    	|| TextUtils.isEmpty(sixNum) ) {
			    	Toast.makeText(CarAddActivity.this, "请输入车牌号和身份证号/企业编号", Toast.LENGTH_SHORT).show();
			    } else {
				  	// Only the upload starts here. The submission itself continues in onPostHandle
				  	// after a successful 2901 answer.
				  	if( isHavePhoto ) {// 照片上传 
				  		Map<String, Object> paramsPhoto  = new HashMap<String, Object>();	
				  		paramsPhoto.put( "filepath", fileName );	
				  		paramsPhoto.put( "uploadtype", "0" );
				  		paramsPhoto.put( "module", "7" );  				  		
				  		paramsPhoto.put( "userid", IpApplication.getInstance().getUserId_2());
				  		http.uploadPicture( paramsPhoto );
				  	}else {
				  		Toast.makeText(CarAddActivity.this, "请拍摄您与车的合影", Toast.LENGTH_SHORT).show();
				  	}	
			    }		
			    break;
			case R.id.img_select:
				// Each tap switches between "1" with checkbox and "0" with checkbox_01, starting
				// from "1" as set in onCreate.
				if( "1".equals(isRemindAccount) ) {
					isRemindAccount = "0";
					img_select.setBackgroundResource( R.drawable.checkbox_01 );
				}else {
					isRemindAccount = "1";
					img_select.setBackgroundResource( R.drawable.checkbox );
				}
				break;	
			case R.id.upload_image:				
				 try {
					   // Hides the soft keyboard before the photo popup slides up from the bottom.
					   // A missing service or focus is caught so the popup still opens.
					   InputMethodManager manager = (InputMethodManager) getSystemService( Activity.INPUT_METHOD_SERVICE );
					   if( manager.isActive() ) {
						   if( getCurrentFocus() != null ) {
							   manager.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
						   }
					   }
				    } catch( NullPointerException e ) {
				    	e.printStackTrace();
				    }
				  // Marks that the app is about to hand control to the camera or gallery.
				  UserPrefs.leavingForOtherApp = true;
				  // The popup gets the shared uri as its capture target; the camera branch of
				  // onActivityResult later reads that same path.
				  pickPhoto = new PhotoPickPopup( this, uri );
				  pickPhoto.showAtLocation( whole, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0 ); 
				 break;
				 
			default:				
				break;
	    }
	}
		
	/**
	 * 提交车辆信息(身份证号 + 车牌号 + 图片)
	 */
	  private void requestUploadInfo( String picId ){
          // Submission body: isBand is "0", currNum is empty, and dLicensePicId carries the id
          // returned by the picture upload.
          Map paramsSearch  = new HashMap();	  
        	  paramsSearch.put( "currDate", currDate );
        	  paramsSearch.put( "currNum", "" );
        	  paramsSearch.put( "isBand", "0" );
        	  paramsSearch.put( "driverCarId", carNum );
        	  paramsSearch.put( "ownernum", sixNum );
        	  paramsSearch.put( "dLicensePicId", picId );
        		      	  		            	
  	      // The progress dialog is shown only if one exists and is not already up; the 133
  	      // branches of onPostHandle dismiss it.
  	      if( mPopupDialog != null && !mPopupDialog.isShowing() ) {
  		      mPopupDialog.show();
  		  }			    	  
 	      http.sendEncryptedRequest( 133, paramsSearch );
			  
          
	  }
	  
	/**
	 * Builds an indeterminate, cancelable progress dialog whose message comes from the given
	 * string resource id.
	 */
	protected ProgressDialog onCreateDialogByResId( int id ) {
    	ProgressDialog dialog;
        dialog = new ProgressDialog( this );
        dialog.setMessage( getResources().getText( id ) );
        dialog.setIndeterminate( true );
        dialog.setCancelable( true );               
        return dialog;
	}
    
    /**
     * 图片选择、裁剪及认证结果处理
     */
    @Override
	protected void onActivityResult( int requestCode,  int resultCode, Intent data ) {
		// Cancelled or failed results are ignored for every request code, so no state changes when
		// the user backs out of the camera or cropper.
		if( resultCode != RESULT_OK ) return;
		Bitmap bt = null;
		switch( requestCode ) {
			case 1: // 图片来自相册的时候
				if( data != null ) {
					// This local uri shadows the static field, so a gallery pick never changes the
					// camera target.
					Uri uri = null;
					uri = data.getData();
					// uri 有 authority 时通过查询获取图片路径,否则直接使用其路径
					if( !TextUtils.isEmpty( uri.getAuthority() ) ) {
						//查询选择图片
						Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null );						 
						// A null cursor, an empty cursor or a missing DATA column all end with the
						// not-found toast and no crop.
						if( cursor == null ) {
						    //未找到图片
							Toast.makeText(this,"图片没找到",Toast.LENGTH_SHORT).show();
							return;
						}
						if( !cursor.moveToFirst() || cursor.getColumnIndex( MediaStore.Images.Media.DATA ) < 0 ) {
							cursor.close();
							Toast.makeText(this,"图片没找到",Toast.LENGTH_SHORT).show();
							return;
						}
						// The file path resolved by the content provider is what the cropper
						// receives.
						String path = cursor.getString( cursor.getColumnIndex( MediaStore.Images.Media.DATA ) );
						cursor.close();
						Intent intent = new Intent(this, CropImageActivity.class);
							//将图片的路径直接放入到裁切的图片上
					    intent.putExtra("path", path);
					    startActivityForResult(intent, 7);
					    
						return;
					}					
					// Without an authority the uri is treated as a plain file and its path is
					// passed to the cropper directly.
					Intent intent = new Intent(this, CropImageActivity.class);
					//将图片的路径直接放入到裁切的图片上
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, 7);
					
				}
				
				return;
			case 6: // 图片来自手机照相的时候
				// The camera wrote to the shared uri, so its path is used and the returned data is
				// not read.
				Intent intent = new Intent(this, CropImageActivity.class);
				//将图片的路径直接放入到裁切的图片上
				intent.putExtra("path", uri.getPath());
				startActivityForResult(intent, 7);
				
				break;
			case 7:
				//获取到裁切完毕后的图片的路径				
				if(data!=null){
					// The cropper reports its output file under "path"; that file is decoded,
					// shown in place of the placeholder background, and marks a photo as present.
					String photoPath = data.getStringExtra("path");
					Log.i("", "截取到的图片路径是 = "+photoPath);
					bt = BitmapFactoryInstrumentation.decodeFile( photoPath );
					upload_image.setBackgroundDrawable( null ); 
					upload_image.setImageBitmap( bt );	
					isHavePhoto = true;
					//将bitmap写入到SD卡
		            StoragePaths.getInstance();  
					// Copies the bitmap to fileName, which is the file the search button uploads.
					StoragePaths.saveBitmapToPath( this, bt, fileName );
				}
				
				break;
					
			case 7776: // 认证结果反馈    
				// The authentication screen reports its outcome as the string "true" under
				// isSuccess; any other value is shown as a failure.
				if(("true").equals(data.getStringExtra("isSuccess"))){
					SuccessDialog successDialog = new SuccessDialog(this);
					successDialog.showSuccessDialog("认证提示", "认证成功！", 
							getResources().getString(R.string.register_success_tips), true);
				}else{
					SuccessDialog successDialog = new SuccessDialog(this);
					successDialog.showSuccessDialog("认证提示", "认证失败了", 
							getResources().getString(R.string.register_success_tips), false);
				}
				break;
			default:
				break;
		}
	}
    
    /**
     * 打开截图界面
     */
    protected void doCropPhoto(){  
        // Opens the system crop screen built by getCropImageIntent under request code 3021.
        startActivityForResult( getCropImageIntent(), 3021 );    
    }
    
    /**
     * 调用系统的裁剪功能
     */
    public static Intent getCropImageIntent(){
        // Crops the shared uri in place at a 1:1 aspect, with the output written back to the same
        // uri and the data also requested in the result.
        UserPrefs.leavingForOtherApp = true;
        Intent intent = new Intent( "com.android.camera.action.CROP" );
        intent.setDataAndType( uri, "image/*" );
        intent.putExtra( "crop", "true" );
        intent.putExtra( "aspectX", 1 ); //裁剪框宽高比
        intent.putExtra("aspectY", 1 );
        intent.putExtra( MediaStore.EXTRA_OUTPUT, uri );
        intent.putExtra("return-data", true);               
        return intent;
    }  
	

}
