/*
 * Renders a string as a QR code bitmap using zxing's QRCodeWriter. The writer encodes the string
 * into a BitMatrix of the requested size. Each module becomes an opaque black or white ARGB pixel,
 * row by row, and the pixels are copied into an ARGB_8888 Bitmap. createQrBitmap uses the static
 * 500x500 size and createQrBitmap400 uses local 400x400 values. Both return null for null or empty
 * input or when encoding throws WriterException.
 */
package com.ixlavik.intelligenceportal.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * @Function:二维码图片生成
 *  
 *
 */
public final class QrBitmapGenerator {
	
	/**
	 * These colour fields hold the same values as the literals the pixel loops write directly.
	 */
	static int colorBlack = 0XFF000000;
	static int colorWhite = 0XFFFFFFFF;
	/**
	 * QRCodeWriter scales the code to this size, quiet zone included, so the matrix lines up
	 * one-to-one with the bitmap's pixels.
	 */
	static int width = 500;
	static int height = 500;
	
	/**
	 * @Function:根据字符串生成二维码
	 * @param str 要编码的字符串
	 * @return 二维码图片，字符串为空或编码失败时为null
	 */
	public static Bitmap createQrBitmap(String str) {
		Bitmap bitmap = null;
		try {
			QRCodeWriter writer = new QRCodeWriter();
			// Null is tested first so equals and length are never called on null, and empty input
			// leaves the result null.
			if (str != null && !"".equals(str) && str.length() > 0) {
				// 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
				BitMatrix matrix = writer.encode(str,
						BarcodeFormat.QR_CODE, width, height);
				// This first matrix only feeds the printed size. It is replaced by an encoding
				// with a UTF-8 character set hint, so non-ASCII text is encoded as UTF-8.
				System.out.println("w:" + matrix.getWidth() + "h:" + matrix.getHeight());
				// 二维矩阵转为一维像素数组,也就是一直横着排了
				Hashtable h = new Hashtable();
			    h.put(EncodeHintType.CHARACTER_SET, "utf-8");  
				writer = new QRCodeWriter();
				matrix = writer.encode(str,
						BarcodeFormat.QR_CODE, width, height,h);
				// Index y * width + x lays rows end to end, e.g. at width 500 pixel (2, 1) lands
				// at index 502.
				int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (matrix.get(x , y)) {
							pixels[y * width + x] = 0XFF000000;
						} else {
							pixels[y * width + x] = 0XFFFFFFFF;
						}
					}
				}
				// setPixels then copies the array with stride width from (0, 0), filling the whole
				// bitmap.
				bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				// 通过像素数组生成bitmap,具体参考api
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * @Function:根据字符串生成400*400的二维码
	 * @param str 要编码的字符串
	 * @return 二维码图片，字符串为空或编码失败时为null
	 */
	public static Bitmap createQrBitmap400(String str) {
		Bitmap bitmap = null;
		// These locals shadow the static 500 values, so this method yields 400x400 and leaves the
		// statics untouched.
		int width = 400;
		int height = 400;
		try {
			QRCodeWriter writer = new QRCodeWriter();
			if (str != null && !"".equals(str) && str.length() > 0) {
				// 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
				BitMatrix matrix = writer.encode(str,
						BarcodeFormat.QR_CODE, width, height);
				System.out.println("w:" + matrix.getWidth() + "h:" + matrix.getHeight());
				// 二维矩阵转为一维像素数组,也就是一直横着排了
				Hashtable h = new Hashtable();
			    h.put(EncodeHintType.CHARACTER_SET, "utf-8");  
				writer = new QRCodeWriter();
				matrix = writer.encode(str,
						BarcodeFormat.QR_CODE, width, height,h);
				int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (matrix.get(x , y)) {
							pixels[y * width + x] = 0XFF000000;
						} else {
							pixels[y * width + x] = 0XFFFFFFFF;
						}
					}
				}
				bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				// 通过像素数组生成bitmap,具体参考api
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
