/*
 * Computes every file path the app uses under one folder on external storage, and saves or deletes
 * bitmaps there. The static block builds the path constants from getIxlavikDir once, when the
 * class loads, while getIxlavikDir itself asks getExternalRootPath again on each call. The save
 * and delete helpers first check that storage is mounted, readable and writable; if it is not,
 * they show a toast and log instead of touching files. The getInstance object carries no state,
 * since every member is static.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.IpApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StoragePaths {

    static StoragePaths instance;

    /**
     * Evaluated on every call, so unlike the static constants it follows the current storage
     * state.
     */
    public static String getIxlavikDir(){
    	return (getExternalRootPath()+"/intelligenceportal/ixlavik");
    }

    /**
     * getRootDir, getStorageRoot and getAppDir all return this same directory.
     */
    public static String getRootDir() {
        return getIxlavikDir();
    }

    public static String getStorageRoot() {
        return getIxlavikDir();
    }

    public static String getAppDir() {
        return getIxlavikDir();
    }

    /**
     * The constants below are all assigned once in the static block, and each path built from
     * another one is assigned after it.
     */
    public static final String registerImagesDir;
    public static final String sdcard;
    /** Same value as gynkImagePath. */
    public static final String imageFilePath;
    /** Same value as registerImagesPath. */
    public static final String fileName;
    public static final String underlineDir;
    public static final String underlineZipPath;
    public static final String underlineTextPath;
    public static final String underlineIdentifyImagePath;
    
    public static final String policeHtmlPath;
    
    public static  final String propertyHtmlPath;
    
    public static  final String serviceCenterHtmlPath;
    
    public static final String addGuardHeadImagePath;
    
    public static final String addGuardZipPath;
    
    public static final String addGuardDir;
    
    public static final String homeMemberHeadImagePath;
    
    public static final String homeMemberAddDir;
    
    public static final String underlineRegisterImagePath;
    
    public static final String underlineRegisterUploadImagePath;
    
    public static final String toolApkDir;

    public static final String toolImagesDir;
    
    public static final String carAndMeImagePath;
    
    public static final String gynkImagePath;
    
    public static final String jltpsbImagePath;
    
    public static final String jltpsbTempZipPath;
    
    public static final String registerImagesPath;
    
    public static final String cityPlugDir;

    public static final String screenShotImagePath;
    
    public static final String screenShotDir;
    
    public static final String adImageDir;
    static{
    	// The paths are resolved once at class load. If storage is not writable at that moment,
    	// the root is "" and every path starts at "/intelligenceportal/ixlavik". They do not
    	// change if storage mounts later.
    	registerImagesDir = getIxlavikDir() + "/register/images";
    	underlineDir = registerImagesDir + "/underline";
    	underlineZipPath = registerImagesDir + "/underline/underLine.zip";
    	underlineTextPath = underlineDir + "/underLine.txt";
    	underlineIdentifyImagePath = registerImagesDir + "/underlineidentify.jpg";
    	policeHtmlPath = getIxlavikDir() + "/family/police/a.html";
    	propertyHtmlPath = getIxlavikDir() + "/family/property/a.html";
    	serviceCenterHtmlPath = getIxlavikDir() + "/family/servicecenter/a.html";
    	addGuardHeadImagePath = getIxlavikDir() + "/family/addguard/star_head.jpg";
    	addGuardZipPath = getIxlavikDir() + "/family/addguard/img.zip";
    	addGuardDir = getIxlavikDir() + "/family/addguard";
    	homeMemberHeadImagePath = getIxlavikDir() + "/family/homememberadd/homecare_headimg.jpg";
    	homeMemberAddDir = getIxlavikDir() + "/family/homememberadd";
    	underlineRegisterImagePath  = underlineDir + "/underlineregister.jpg";
    	underlineRegisterUploadImagePath = underlineDir + "/underlineregisterUpload.jpg";
    	// Unlike the other directories this one ends with a slash, so callers append file names
    	// directly to it.
    	toolApkDir = getIxlavikDir() + "/tool/apk/";
    	toolImagesDir = getIxlavikDir() + "/tool/images";
    	carAndMeImagePath = registerImagesDir + "/carAndMe.jpg";
    	gynkImagePath = registerImagesDir + "/gynk.jpg";
    	jltpsbImagePath = registerImagesDir + "/jltpsb.jpg";
    	jltpsbTempZipPath = registerImagesDir + "/jltpsb_temp.zip";
    	// Holds the same value as registerImagesDir.
    	registerImagesPath = getIxlavikDir() + "/register/images";
    	cityPlugDir = getIxlavikDir() + "/city/plug";
    	screenShotDir = getIxlavikDir() + "/ScreenShot";
    	screenShotImagePath = screenShotDir + "/screenshot.jpg";
    	adImageDir = getIxlavikDir() + "/intel_image/adimage";
    	// sdcard and fileName both repeat registerImagesDir, and imageFilePath repeats
    	// gynkImagePath.
    	sdcard = registerImagesDir;
    	imageFilePath = gynkImagePath;
    	fileName = registerImagesPath;
    	
    }

    public static String getExternalRootPath() {
        File file = isExternalStorageWritable() ? Environment.getExternalStorageDirectory() : new File("");
        return file.toString();
    }

    /* Checks if external storage is available for read and write */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        	File f = Environment.getExternalStorageDirectory();

    		// A mounted state is not enough on its own; the directory must also report both read
    		// and write access.
    		if (f.canRead() && f.canWrite()) {
            return true;
    		 }
        }
       
        return false; 
    }

    /**
     * Returns one shared instance, created on the first call, which has no fields of its own.
     */
    public static StoragePaths getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return instance = new StoragePaths();
        }
    }
    
    /**
     * Deletes registerImagesDir/common/name if it exists. The result of delete is not checked, and
     * a missing file does nothing.
     */
    public static void deleteCommonFile(Context context,String name) {
    	if (!isExternalStorageWritable()) {
    		Toast.makeText(context, "SD卡不能用", Toast.LENGTH_SHORT).show();
    		LogUtil.verbose("TestFile","SD card is not avaiable/writeable right now.");
    	} else {
    		File dir = new File(registerImagesDir + "/common/" + name);
   		 	if (dir.exists()) {
   		 		dir.delete();
   		 	}
    	}
    }
    
    /**
     * 保存图片到本地
     * @param context
     * @param bm
     * @param name
     */
    public static void saveCommonBitmap(Context context, Bitmap bm,String name) {
    	if (!isExternalStorageWritable()) {
    		Toast.makeText(context, "SD卡不能用", Toast.LENGTH_SHORT).show();
    		LogUtil.verbose("TestFile","SD card is not avaiable/writeable right now.");
    	} else {
    		if (null != bm) {
    			FileOutputStream fos = null;
    			// mkdirs creates the common folder and any missing parents, and does nothing if
    			// they already exist.
    			File newDir = new File(registerImagesDir + "/common");
    			newDir.mkdirs();
    			try {
    				fos = new FileOutputStream(registerImagesDir
    						+ "/common/" + name);
    				// Quality 100 is the highest JPEG setting. A FileNotFoundException from
    				// opening the file is printed, and the caller gets no sign of the failure.
    				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			} finally {
    				// The stream is flushed and closed here so it is released even if compress
    				// throws; a null stream means opening failed.
    				try {
    					if (fos != null) {
    						fos.flush();
    						fos.close();
    					}
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    			decodeBitmapFile(name);

    		}
    	}
       
    }

    public static void saveBitmapToPath(Context context, Bitmap bm, String filePath) {
        if (!isExternalStorageWritable()) {
            Toast.makeText(context, "SD卡不能用", Toast.LENGTH_SHORT).show();
            LogUtil.verbose("TestFile", "SD card is not avaiable/writeable right now.");
        } else {
            // 照片保存
            if (null != bm) {
                // This creates a folder named after the user id under registerImagesDir. The write
                // below goes to filePath, so its parent folder must exist for the stream to open.
                File newDir = new File(registerImagesDir + "/" + IpApplication.getInstance().getUserId_2());
                newDir.mkdirs();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(filePath);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                decodeBitmapFile(filePath);
            }
        }
    }

    /**
     * Decodes at full resolution (sample size 1) with purgeable, shareable pixels and a 32 KB
     * scratch buffer.
     */
    private static Bitmap decodeBitmapFile(String thumbFileName) {
    	BitmapFactory.Options opts = new BitmapFactory.Options();
	    opts.inDither = false; // 不抖动
	    opts.inPurgeable = true;
	    opts.inInputShareable = true;
	    opts.inTempStorage = new byte[32 * 1024];
	    opts.inSampleSize = 1;
		return BitmapFactoryInstrumentation.decodeFile(thumbFileName, opts);
    }
    
}
