/*
 * Downloads advertisement pictures described by a JSON array of entries, each with a start date,
 * an end date and a picture name, and picks which picture applies today. The constructor stores
 * the JSON through ServerConfig before the thread runs. run() parses each entry with Gson, then
 * fetches every picture not yet present into StoragePaths.adImageDir. It writes to a ".tmp" file
 * first and renames it when the write completes. getShowPic parses the same JSON and returns the
 * first entry whose date range contains today.
 */
package com.ixlavik.intelligenceportal.net.image;

import android.content.Context;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdImageDownLoader extends Thread{

	private String ad_picdownloadPic;
	/**
	 * 
	 * @param ad_pic
	 *            广告图名称、开始结束日期 json
	 */
	public AdImageDownLoader(Context context,String ad_pic) {
		this.ad_picdownloadPic =ad_pic;
		// The configuration is saved at construction, so it is stored even if the thread is never
		// started.
		ServerConfig.saveAdImageConfig(context,ad_pic);
		System.out.println("--downloadPic--o-" + ad_picdownloadPic);
	}
	/**
	 * Returns the first entry where start <= today < end, so a start equal to today qualifies but
	 * an end equal to today does not. Returns null on empty input, bad JSON, no match or any parse
	 * exception.
	 */
	public static  AdImage getShowPic(String ad_pic) {
		try {
			System.out.println("--getShowPic---" + ad_pic);
			if (ad_pic == null || "".equals(ad_pic)) {
				return null;
			}
			Gson json = new Gson();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			JSONArray array = null;
			try {
				array = JSONArrayInstrumentation.init(ad_pic);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			// Dates are compared as strings, so this matches chronological order only when stored
			// dates use the same eight-digit yyyyMMdd form.
			String nowDate = sdf.format(Calendar.getInstance().getTime());
			// 遍历
			for (int j = 0; j < array.length(); j++) {
				JSONObject data = array.optJSONObject(j);
				AdImage adImage2 = json.fromJson(JSONObjectInstrumentation.toString(data), AdImage.class);
				int start = compareDate(nowDate, adImage2.getStartTime());
				if (start >= 0 && compareDate(nowDate, adImage2.getEndTime()) < 0)
					return adImage2;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 时间对比
	 */
	public static int compareDate(String a, String b) {
		// Plain lexicographic comparison: negative when a sorts before b, zero when equal.
		return a.compareTo(b);

	}

	@Override
	public void run() {
		if (ad_picdownloadPic == null || "".equals(ad_picdownloadPic)) {
			System.out.println("----downloadPic---imageisempty-");
			return;
		}
		List<AdImage> adImages =new ArrayList<AdImage>();
		Gson json = new Gson();
		try {
			JSONArray array = JSONArrayInstrumentation.init(ad_picdownloadPic);
			for (int j = 0; j < array.length(); j++) {
				JSONObject data = array.optJSONObject(j);
				AdImage adImage2 = json.fromJson(JSONObjectInstrumentation.toString(data), AdImage.class);
				adImages.add(adImage2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


	    
		for (int k = 0; k < adImages.size(); k++) {
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			File file2 = null;
			try {
				String fileName = adImages.get(k).getPicName();
				String u = ServerConfig.baseUrl +"loadpic.jsp?path=/znmh_files/moudlepic/ad_pic/"+ fileName;
				String targetfilePath = ServerConfig.getAdImagePath(fileName);
				File targetfile = new File(targetfilePath);

				File adImageDir = new File(StoragePaths.adImageDir);
				// Canonical paths are checked, so a name like "../x" that resolves outside the ad
				// directory is skipped. Both the final path and the temporary path must stay
				// inside.
				if (!isInsideDir(adImageDir, targetfile)
						|| !isInsideDir(adImageDir, new File(ServerConfig.getAdImagePath(fileName + ".tmp"))))
					continue;

				// An existing file is never fetched again, so each picture name is downloaded at
				// most once.
				if (targetfile.exists())
					continue;

				URL url = new URL(u);
				HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation
						.openConnection(url.openConnection());
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setConnectTimeout(10*1000);
				conn.setReadTimeout(10*1000);
				conn.setInstanceFollowRedirects(true);

				// 设置请求属性
				conn.setRequestProperty("Content-type", "text/html;charset=UTF-8");

				conn.connect();
				inputStream = conn.getInputStream();

				File file = null;
				String path_file = ServerConfig.getAdImagePath(fileName+".tmp");

				String base_path = StoragePaths.adImageDir;
				File dirs = new File(base_path);
				if (!dirs.exists()) {
					dirs.mkdirs();
				}
				file = new File(path_file);
				// Removes a leftover partial file from an earlier failed attempt before rewriting
				// it.
				if (file != null && file.exists())
					file.delete();
				file2 = file;
				outputStream = new FileOutputStream(file);
				int len = 0;
				byte[] buf = new byte[1024];
				while ((len = inputStream.read(buf, 0, 1024)) != -1) {
					outputStream.write(buf, 0, len);
				}
				outputStream.flush();
				outputStream.close();
				outputStream = null;

				// The final name appears only after the whole body is written, so a partial
				// download is never seen under it.
				file.renameTo(targetfile);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.flush();
						outputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// After a successful rename the temporary file no longer exists, so this only
				// removes a partial file left by a failure.
				if (file2 != null && file2.exists())
					file2.delete();
			}
		}
	
	}

	/**
	 * The trailing separator stops a sibling such as "/a/adx" from matching base "/a/ad". A
	 * canonicalization IOException reaches run()'s catch, and that entry is skipped.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	public static class AdImage {
		private String startTime;
		private String endTime;
		private String picName;

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getPicName() {
			return picName;
		}

		public void setPicName(String picName) {
			this.picName = picName;
		}
		
		/**
		 * Splits on '$' and keeps trailing empty parts. With at least three parts it returns the
		 * second, e.g. "a$key$b.png" gives "key", while "a$b" gives "".
		 */
		public String getModuleKey(){
			String[] str=picName.split("\\$",-1);
			if(str.length>=3){
				return str[1];
			}
			return "";
		}
	}
	
}
