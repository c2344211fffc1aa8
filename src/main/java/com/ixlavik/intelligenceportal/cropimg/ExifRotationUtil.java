package com.ixlavik.intelligenceportal.cropimg;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * How far a photo must be turned to stand upright, from its EXIF orientation (0, 90, 180 or 270).
 */
public final class ExifRotationUtil {

	private ExifRotationUtil() {
	}

	public static int getExifRotation(File file) {
		try {
			switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static int getRotation(File file) {
		return getExifRotation(file);
	}
}
