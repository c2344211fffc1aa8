/*
 * Speaks text through a singleton that init creates. While useLocalEngine is true, speak and stop
 * are passed to VoicePlayer. Otherwise speak stops earlier playback, fills the text into the TTS
 * URL template and runs a TtsFetchTask. uiHandler messages switch the icon of the message being
 * played. playingIcon, playTask and mediaPlayer are the playback state that speak and stop share,
 * and roundCorners is an unrelated static bitmap helper.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * desc:语音播放，
 * 收到文本之后，可以调用此类来合成并播放语音
 * 
 */
public final class VoicePlayer2
{  
	private static VoicePlayer2 instance;
	static Context appContext;
	public static  String contentPlaceholder = "%content%"; //消息文本内容占位符
	/**
	 * Built once when the class loads, from the tts.server system property or its default;
	 * assigning contentPlaceholder later leaves the template unchanged, so replace in speak would
	 * then find nothing.
	 */
	public static  String ttsUrlTemplate = System.getProperty("tts.server", "http://203.0.113.10:9001") + "/QianYuSrv/tts?vid=CN_Female1&text='" + contentPlaceholder + "'&format=10&volume=200&speed=100&pitch=105";
	static String tempVoicePath = "";  //临时声音文件路径
	private String storageDir = "" + Environment.getExternalStorageDirectory();//系统存储目录
	private AsyncTask<Object, Object, Boolean> playTask = null; //异步播放任务
	String pendingText = null; //待播放文本消息
	MediaPlayer mediaPlayer = null;
	
	ImageView playingIcon = null; //当前正在播放语音的图标控件

	public String getCurrentText() {
		return currentText;
	}

	public void setCurrentText(String currentText) {
		this.currentText = currentText;
	}

	private String currentText = null; //当前播放的语音串
    private boolean useLocalEngine = true;
    private boolean playbackPaused = false;
	
	// UI message handler
	Handler uiHandler = new Handler(new VoiceMessageHandler(this));
	
	/**
	 * 初始化
	 * @param context
	 */
	public static void init(Context context){
		// Must run before getInstance, which returns null until then; calling it again replaces
		// the instance and its playback state.
		instance = new VoicePlayer2();
		appContext = context;
		tempVoicePath = context.getCacheDir() + "/tempVoice";
		
		VoicePlayer.init(context);
	}
	
	/**
	 * 获取语音播放实例
	 * @return
	 */
	public static VoicePlayer2 getInstance(){
		return instance;
	}
	
	/**
	 * 播放语音内容
	 * @param text 要播放的消息文本
	 * @param playingIcon 播放时的图标控件，用于改变播放进行样式状态显示
	 */
	public void speak(String text,ImageView playingIcon){
		if(useLocalEngine){
			VoicePlayer.getInstance().play(text, playingIcon);
		}else{
			//如果当前有正在播放的图标控件，首先把该图标设置为播放结束时的样子
			boolean isAsyTaskExecute = true;
			// Tapping the icon whose fetch is still pending leaves isAsyTaskExecute false, so stop
			// below cancels the task and nothing new starts: a second tap stops playback.
			if(this.playingIcon!=null)
			{
				this.playingIcon.setBackgroundResource(R.drawable.ico_nosound);
				
				//防止同一个icon被点击时重复播放
				if(this.playingIcon.equals(playingIcon) && playTask!=null)
					isAsyTaskExecute = false;
				else 
					this.playingIcon = playingIcon;
			}else 
				this.playingIcon = playingIcon;
			
			//停止之前的播放
			if(mediaPlayer!=null || playTask!=null)
				stop();
			
			if(isAsyTaskExecute)
			{
				//设置为开始播放时的样子
				uiHandler.obtainMessage(0).sendToTarget();
				//合成声音，创建并执行TtsFetchTask
				String ttsUrl = "";
				try {
					// Example: text a b encodes to a+b and ends up in the URL as text='a+b'; if
					// encoding throws, the raw text is used.
					ttsUrl = URLEncoder.encode(text, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					ttsUrl = text;
				}
				String realTtsUrl = ttsUrlTemplate.replace(contentPlaceholder, ttsUrl);
				playTask = new TtsFetchTask(this,text, realTtsUrl);
				AsyncTaskInstrumentation.execute(playTask, new Object[0]);
			}

		}
	}
	
	/**
	 * 停止语音播放
	 */
	public void stop(){
		if(useLocalEngine){
			VoicePlayer.getInstance().stop();
		}else {
			// The fetch task is cancelled with interruption and forgotten, then the player is
			// stopped and released; playingIcon is reset to the silent drawable but keeps its
			// reference.
			if(playTask!=null)
			{
				playTask.cancel(true);
				playTask = null;
			}

			if(mediaPlayer!=null){
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}

			if(playingIcon!=null)
			{
				playingIcon.setBackgroundResource(R.drawable.ico_nosound);
			}
		}
	}

	public static Bitmap roundCorners(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Corner radius is 5 dp in pixels, e.g. 10 at density 2; 12 is used only if that is not
		// positive.
		float px = IpApplication.getInstance().getApplicationContext()
				.getResources().getDisplayMetrics().density * 5;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
     
		final Paint paint = new Paint();
		// The image is drawn 2 px short on the right and bottom, e.g. 0,0,98,78 for a 100x80
		// bitmap, leaving that strip for the grey backing.
		final Rect rect = new Rect(0, 0, bitmap.getWidth()-2, bitmap.getHeight()-2);
		final RectF rectF = new RectF(rect);
		final float roundPx = px > 0 ? px : 12;
     
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// The opaque rounded shape is a mask: with SRC_IN next, bitmap pixels are kept only inside
		// it, so the corners stay transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
     
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
     
		// DST_OVER paints the full-size light grey rounded rectangle behind what is drawn, so it
		// shows only in the transparent strip and corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		final Rect foreRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF foreRectF = new RectF(foreRect);
		paint.setColor(Color.rgb(218, 218, 218));
		canvas.drawRoundRect(foreRectF, roundPx, roundPx, paint);
		return output;
	}	
}
