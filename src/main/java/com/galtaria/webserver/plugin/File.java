/*
 * Dispatches file actions by name to check existence, delete or copy a file, each reading its path
 * arguments from the JSON args and returning a PluginResult. Every path goes through parsePath,
 * which maps two prefixes onto app directories and treats anything else as a plain filesystem
 * path. A JSON error in any action becomes an ERROR result carrying the exception message. Delete
 * and copy turn every other exception into such a result too.
 */
package com.galtaria.webserver.plugin;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件处理插件，提供判断文件是否存在、删除文件以及拷贝文件的功能。
 * 
 */
public class File extends Plugin {
	static final String SERVICE_NAME = File.class.getSimpleName();
	@Override
	public PluginResult exec(String action, JSONObject args) throws ActionNotFoundException {
		if ("exists".equals(action)) {
			return exists(args);
		}else if("delete".equals(action)){
			return delete(args);
		}else if("copy".equals(action)){
			return copy(args);
		}
		// Any action not matched above reaches the caller as an ActionNotFoundException naming
		// this service.
		throw new ActionNotFoundException(SERVICE_NAME, action);
	}

	private PluginResult exists(JSONObject args){
		PluginResult result = null;
		try {
			// Reads the key file_path, while delete and copy read path. A missing key lands in the
			// catch as an ERROR result.
			String path = args.getString("file_path");
			java.io.File file = parsePath(path);
			boolean exists = file.exists();
			// The boolean is sent as the string "true" or "false", not as a JSON boolean.
			result = new PluginResult(Boolean.valueOf(exists).toString());
		} catch (JSONException e) {
			e.printStackTrace();
			result = new PluginResult(e.getMessage(), PluginResult.Status.ERROR);
		}
		return result;
	}

	private PluginResult delete(JSONObject args){
		PluginResult result = null;
		try {
			String path = args.getString("path");
			java.io.File file = parsePath(path);
			// File.delete returns false rather than throwing when the file is absent or cannot be
			// removed. That case yields the message "false" through the normal result path.
			boolean delete = file.delete();
			Log.i("DroidHtml5", "delete file：path = " + file.getAbsolutePath()+
					"\n delete = "+delete);
			result = new PluginResult(Boolean.valueOf(delete).toString());
		} catch (Exception e) {
			e.printStackTrace();
			result = new PluginResult(e.getMessage(), PluginResult.Status.ERROR);
		}
		return result;
	}

	private PluginResult copy(JSONObject args){
		PluginResult result = null;
		FileInputStream is = null;
		FileOutputStream os = null;
		try {
			String path = args.getString("path");
			String newpath = args.getString("newpath");
			java.io.File file = parsePath(path);
			java.io.File newFile = parsePath(newpath);
			// Missing parent directories of the destination are created first, because
			// FileOutputStream cannot open a file whose directory does not exist. A destination
			// with no separator has a null parent, and the File constructor then throws into the
			// catch.
			java.io.File fileParent = new java.io.File(newFile.getParent());
			if(!fileParent.exists()){
				fileParent.mkdirs();
			}
			is = new FileInputStream(file);
			System.out.println("is:"+is.available());
			os = new FileOutputStream(newFile);
			// Copies in 8 KB chunks. read returns -1 at end of stream, which ends the loop.
			byte[] buf = new byte[8192];
			int len = 0;
			while((len=is.read(buf))>0){
				os.write(buf, 0, len);
				Log.v(SERVICE_NAME, "write:"+len);
			}
			result = new PluginResult("ok");
		} catch (Exception e) {
			e.printStackTrace();
			String exceptionMsg = e.getMessage();
			System.out.println(exceptionMsg);
			result = new PluginResult(exceptionMsg, PluginResult.Status.ERROR);
		} finally{
			// Closes whichever streams were opened. The null checks cover a failure before a
			// stream was created.
			try {
				if(is != null){
					is.close();
				}
				if(os != null){
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}


	private java.io.File parsePath(String path){
		java.io.File file = null;
		// Each prefix must sit at the start, with or without a leading slash. Example:
		// "/app_home/www/a.txt" takes the second branch: indexOf finds the prefix at 1, so the
		// remainder "/www/a.txt" is resolved under getAppHome(). The first branch does the same
		// under /data/data/ plus the package name.
		if(path.startsWith("/"+"bestpay_home") || path.startsWith("bestpay_home")){
			String app_home = "/data/data/"+context.getPackageName();
			int index = path.indexOf("bestpay_home");
			String reletivePath = path.substring(index+ "bestpay_home".length());
			file = new java.io.File(app_home, reletivePath);
		}else if(path.startsWith("/"+"app_home")|| path.startsWith("app_home")){
			java.io.File app_home = context.getAppManager().getAppHome();
			int index = path.indexOf("app_home");
			String reletivePath = path.substring(index+ "app_home".length());
			file = new java.io.File(app_home, reletivePath);
		}else{
			file = new java.io.File(path);
		}
		
		return file;
	}
}
