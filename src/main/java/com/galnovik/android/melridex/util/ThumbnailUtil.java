/*
 * Produces Bitmaps: thumbnails for image and video files, media-library lookups of an image's id
 * or path, and QR code images. The file-based thumbnail methods decode the image or grab a video
 * frame themselves, then crop it to a requested size. The static lookups query the external
 * MediaStore tables for rows whose DATA column equals the given path and keep the values of the
 * last matching row. They close the cursor and, for thumbnails, ask MediaStore for a MINI_KIND
 * thumbnail. The methods share no fields and can be called in any order.
 */
package com.galnovik.android.melridex.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ThumbnailUtil {
	/**
	 * Decodes in two passes: the first reads only the image's dimensions, and the second decodes
	 * with a sample size. The result is then cropped and scaled to exactly width by height, and
	 * width and height must be non-zero because they are divisors.
	 */
	@SuppressLint("NewApi")
	private Bitmap getImageThumbnail(String uri, int width, int height) {  
        Bitmap bitmap = null;  
        BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        // 获取这个图片的宽和高，注意此处的bitmap为null  
        bitmap = BitmapFactoryInstrumentation.decodeFile(uri, options);   
        options.inJustDecodeBounds = false; // 设为 false  
        // 计算缩放比  
        int h = options.outHeight;  
        int w = options.outWidth;  
        // The smaller ratio is used so the downsampled image stays at least as large as the target
        // on both sides. For a 4000x3000 image and a 200x200 target, ratios 20 and 15 give a
        // sample size of 15. A ratio of 0, which occurs when the image is smaller than the target,
        // is raised to 1.
        int beWidth = w / width;  
        int beHeight = h / height;  
        int be = 1;  
        if (beWidth < beHeight) {  
            be = beWidth;  
        } else {  
            be = beHeight;  
        }  
        if (be <= 0) {  
            be = 1;  
        }  
        options.inSampleSize = be;  
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false  
        bitmap = BitmapFactoryInstrumentation.decodeFile(uri, options);   
        // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象  
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,  
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);   
        return bitmap;  
    }  
	
	/**
	 * Finds the video by exact file path in the external video table and returns MediaStore's
	 * MINI_KIND thumbnail for it, or null when no row matches. The query uses the context's
	 * resolver, while the thumbnail is fetched through cr.
	 */
	public static Bitmap getVideoThumbnail(Context context, ContentResolver cr, String filePath){
		Bitmap bitmap = null;  
	       
	    ContentResolver cresole = context.getContentResolver();  
	    String[] proj = { MediaStore.Video.Media.DATA, "_id" };  
	            
	    String slect = MediaStore.Video.Media.DATA + " = ?";  
	    Cursor videoCursor = cresole.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,  
	            slect, new String[] { filePath }, null);  
	    if (videoCursor == null || videoCursor.getCount() == 0) {      
	        if (videoCursor != null) videoCursor.close();
	        return null;  
	    }  
	    long videoid= 0;
	    // When several rows match, the id of the last row is the one used.
	    if (videoCursor.moveToFirst()) {  
	        int _id = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);  
	        int video_path = videoCursor.getColumnIndex( MediaStore.Images.Media.DATA);  
	        do {  
	        	videoid = videoCursor.getInt(_id);  
	            String path = videoCursor.getString(video_path);  
	        } while (videoCursor.moveToNext());  
	    }  
	    videoCursor.close() ; 
	    BitmapFactory.Options opts = new BitmapFactory.Options();  
	  
	    opts.inDither = false;  
	    // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888, halving the
	    // thumbnail's memory.
	    opts.inPreferredConfig = Bitmap.Config.RGB_565;   
	    bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoid,  
	            MediaStore.Images.Thumbnails.MINI_KIND, opts);	  
	    return bitmap;
	}
	
	/**
	 * Grabs a video frame as a thumbnail of the given kind, MediaStore's MINI_KIND or MICRO_KIND.
	 * It then crops and scales the frame to width by height, and extractThumbnail recycles the
	 * intermediate frame.
	 */
	@SuppressLint("NewApi")
	private Bitmap getVideoThumbnail(String videoPath, int width, int height,  
	        int kind) {  
	    Bitmap bitmap = null;  
	    // 获取视频的缩略图  
	    bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);  
	    bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,  
	            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
	    return bitmap;  
	} 
	
	/**
	 * Image counterpart of the static getVideoThumbnail: it finds the image's row by exact path in
	 * the external images table and keeps the last matching id. It returns that row's MINI_KIND
	 * thumbnail decoded as RGB_565, or null when nothing matches.
	 */
	public static Bitmap getImageThumbnail(Context context, ContentResolver cr, String filePath){ 
        Bitmap bitmap = null;  
           
        ContentResolver cresole = context.getContentResolver();  
        String[] proj = { MediaStore.Images.Media.DATA, "_id" };  
                
        String slect = MediaStore.Images.Media.DATA + " = ?";  
        Cursor imagesCursor = cresole.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,  
                slect, new String[] { filePath }, null); 
        if (imagesCursor == null || imagesCursor.getCount() == 0) {      
            if (imagesCursor != null) imagesCursor.close();
            return null;  
        }  
        long imgid = 0;
        if (imagesCursor.moveToFirst()) {  
            int _id = imagesCursor.getColumnIndex(MediaStore.Images.Media._ID);  
            int img_path = imagesCursor.getColumnIndex( MediaStore.Images.Media.DATA);  
            do {  
                imgid = imagesCursor.getInt(_id);  
                String path = imagesCursor.getString(img_path);  
            } while (imagesCursor.moveToNext());  
        }  
        imagesCursor.close() ; 
        BitmapFactory.Options opts = new BitmapFactory.Options();  
      
        opts.inDither = false;  
        opts.inPreferredConfig = Bitmap.Config.RGB_565;   
        //MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
        bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, imgid,  
                MediaStore.Images.Thumbnails.MINI_KIND, opts); 
        
        return bitmap;
    }
	
	/**
	 * 功能描述：根据图片文件的路径获取该图片在媒体库中的编号
	 * @param ctx
	 * @param cr
	 * @param filePath 图片文件的绝对路径
	 * @return 如果没有找到，返回-1；否则直接返回查找的值
	 */
	public static int getImageThumbnailId(Context ctx, ContentResolver cr, String filePath){
		 // Returns -1 when the query yields no cursor or no rows, and otherwise the id of the last
		 // matching row. The finally block closes the cursor on every path, including the early -1
		 // return. If reading a row throws, the exception is logged and the id read so far (0 if
		 // none) is returned.
		 ContentResolver cresole = ctx.getContentResolver();  
	        String[] proj = { MediaStore.Images.Media.DATA, "_id" };  
	              
	      //  在MediaStore中有的图片列表中搜索指定原图片的id值
	        String slect = MediaStore.Images.Media.DATA + " = ?";  
	        Cursor imagesCursor = cresole.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,  
	                slect, new String[] { filePath }, null); 
	        if(null!=imagesCursor){
	        	 int itemid = 0;
	        	 try {
	 	            if (imagesCursor.getCount() == 0) {		 
	 	            	return -1 ;
	 	            }
	 	           // 找到原图片记录，取出其id值
	 	            if (imagesCursor.moveToFirst()) {  
	 	                int _id = imagesCursor.getColumnIndex(MediaStore.Images.Media._ID);  
	 	                int img_path = imagesCursor.getColumnIndex( MediaStore.Images.Media.DATA);  
	 	                do {  
	 	                    itemid = imagesCursor.getInt(_id);  
	 	                } while (imagesCursor.moveToNext());  
	 	            }             
	 	         return itemid;
	            }catch (Exception e) {
				e.printStackTrace();
	        }finally{
	        	imagesCursor.close() ; 
	        	
	        }
	        	 return itemid;
	        }
         
         return -1;
	}
	
	/**
	 * 功能描述：根据图片文件的路径在媒体库中查询该图片的路径
	 * @param ctx
	 * @param cr
	 * @param filePath 图片文件的绝对路径
	 * @return 如果没有找到，返回null；否则返回查找到的路径
	 */
    public static String getImageThumbnailPath(Context context, ContentResolver cr, String filePath){ 

        // With no cursor or zero rows it returns null without reading any row. Otherwise it
        // returns the DATA value of the last matching row, so a non-null result confirms the image
        // is in the media library.
        ContentResolver cresole = context.getContentResolver();  
        String[] proj = { MediaStore.Images.Media.DATA, "_id" };  
              
      //  在MediaStore中有的图片列表中搜索指定原图片
        String slect = MediaStore.Images.Media.DATA + " = ?";  
        Cursor imagesCursor = cresole.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,  
                slect, new String[] { filePath }, null); 
         if (imagesCursor == null || imagesCursor.getCount() == 0) {      
            return null;  
         }  
         // 找到原图片记录，取出其路径
         long itemid = 0;
         String path = "";
         if (imagesCursor.moveToFirst()) {  
             int _id = imagesCursor.getColumnIndex(MediaStore.Images.Media._ID);  
             int img_path = imagesCursor.getColumnIndex( MediaStore.Images.Media.DATA);  
             do {  
                 itemid = imagesCursor.getInt(_id);  
                  path = imagesCursor.getString(img_path);  //因为前面的搜索条件，这里的path和上面的进来的filePath是一样的
             } while (imagesCursor.moveToNext());  
         }  
         imagesCursor.close() ;         
         return path;
    }
    
    /**
	   * 生成二维码
	   * @param content
	   * @param width
	   * @param height
	   * @return
	   */
	  public static Bitmap createQRImage(String content, Integer width, Integer height) {
	      // Returns null for null or empty content and when encoding throws WriterException. width
	      // and height must be non-null, as they are unboxed for the encoder and the pixel array.
	      try {
	          if (content == null || "".equals(content) || content.length() <= 0) {
	              return null;
	          }
	          // 生成二维矩阵,编码时指定大小
	          Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
	          // Encodes the content as UTF-8 so that non-ASCII text survives in the code.
	          hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
	          QRCodeWriter matrixWriter = new QRCodeWriter();

	          BitMatrix matrix = matrixWriter.encode(content,
	                  BarcodeFormat.QR_CODE, width, height, hints);
	          // 二维矩阵转为一维像素数组,也就是一直横着排了
	          int[] pixels = new int[width * height];

	          // Copies the matrix row by row into a row-major array, turning set modules opaque
	          // black and all others opaque white. For width 200, the point x=3, y=2 lands at
	          // index 2*200+3 = 403.
	          for (int y = 0; y < height; y++) {
	              for (int x = 0; x < width; x++) {
	                  if (matrix.get(x, y)) {
	                      pixels[y * width + x] = 0xff000000;
	                  } else {
	                      pixels[y * width + x] = 0xffffffff;
	                  }
	              }
	          }
	          // ARGB_8888 matches the 32-bit ARGB values in pixels, and setPixels with stride
	          // width writes the whole array in one call.
	          Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	          bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	          return bitmap;
	      } catch (WriterException e) {
	          e.printStackTrace();
	      }
	      return null;
	  }

	
	
	   
}
