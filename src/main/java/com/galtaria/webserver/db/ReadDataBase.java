/*
 * Installs a prebuilt SQLite file, bundled as an asset, into the app's databases directory and
 * deletes named files from that directory. Both methods find the directory by taking the parent of
 * getFilesDir() and appending "/databases". The copy runs only when the target file is missing or
 * empty.
 */
package com.galtaria.webserver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadDataBase {
	 /**
	  * Used as both the asset name and the destination file name.
	  */
	 public final static String DBName = "location2.db";	//这个文件已存放在assets文件夹下	
	public static final String DBPath ="/data/data/com.galtaria.webserver/databases/location2.db";
	 public SQLiteDatabase db = null;
	 public Context ctx = null;
	 
	 public ReadDataBase(Context ctx){
		 this.ctx = ctx;
	 }

	 /* 删除databases目录下的指定文件*/
	 public void delete_file( String Name){
		String DBPath = ctx.getApplicationContext().getFilesDir().getAbsolutePath();
        Log.e("zb","DATABASE_PATH的详细地址是========="+"zb"+"========="+DBPath);
        // Moves up one level from the files directory, so /data/data/pkg/files becomes
        // /data/data/pkg, to which "/databases" is then added.
        String sss = DBPath.substring(0, DBPath.lastIndexOf("/"));
        DBPath = sss+"/databases";
		String s = DBPath +"/" + Name ;
		File file = new File(s);
		if(file.exists())
			file.delete();
	}
	 
	/**
	 * Ignores null and swallows IOException so cleanup cannot hide the first error.
	 */
	private static void closeQuietly(Closeable c){
		if(c == null)
			return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	/*从assets目录下复制到/data/data/....目录下*/
	public void copy_file(){
		String DBPath = ctx.getApplicationContext().getFilesDir().getAbsolutePath();
        String sss = DBPath.substring(0, DBPath.lastIndexOf("/"));
        DBPath = sss+"/databases";
        String s = DBPath +"/"+ DBName ;
		File file = new File(DBPath);
		if(!file.exists()){
			file.mkdir();
		}		
		file = new File(s);
		// An existing non-empty file is kept, so a changed asset is not copied over it.
		if(!file.exists()||file.length()==0){
			InputStream is=null;
			FileOutputStream fos = null;
			try {
				is = this.ctx.getAssets().open(DBName);
			} catch (IOException e1) {
				e1.printStackTrace();
				return;
			}
			try {				
			
			fos = new FileOutputStream(s);  
				byte[] buffer =new byte[8*1024];   
				int count=0;
			    // Copies in 8 KB chunks until read() reports end of stream.
			    while((count = is.read(buffer))>0){   
			        fos.write(buffer, 0, count);
			    } 	
			    fos.close();
			    is.close();
			
			} catch (IOException e) {
				e.printStackTrace();
				closeQuietly(fos);
				closeQuietly(is);
				// Removes the partial file so the next call sees it as missing and copies it
				// again.
				file.delete();
			}	
		}
	}
	
}
