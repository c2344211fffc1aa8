/*
 * Camera preview helpers that pick a preview size from the sizes a camera offers and cut the
 * preview area out of a frame while turning it a quarter turn. setRects must run before either
 * rotate method, because both read the stored screen and preview rectangles. Those rectangles are
 * static, so the values from the last setRects call apply to every later call. The size chooser
 * needs no setup.
 */
package com.ixlavik.intelligenceportal.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.List;

public final class CameraUtils {

    private static double scaleX;

    private static double scaleY;

    private static Rect previewRect;


    private static Rect screenRect;

    /**
     * Stores both rectangles and the preview-to-screen ratio on each axis. For example, a preview
     * 720 wide on a 1080-wide screen gives scaleX ≈ 0.667. The division is done in double, so a
     * screen rect of zero width or height gives Infinity or NaN rather than an exception.
     */
    public static void setRects(final Rect screenRect, final Rect previewRect) {
        CameraUtils.screenRect = screenRect;
        CameraUtils.previewRect = previewRect;
        scaleX = (double) previewRect.width() / (double) screenRect.width();
        scaleY = (double) previewRect.height() / (double) screenRect.height();
    }

    /**
     * Picks a size whose aspect ratio is within 0.05 of the target and whose height is nearest to
     * 1.5 times the requested height. If no size matches the ratio, it falls back to the size with
     * the nearest height alone. Returns null for a null or empty list.
     */
    public static Camera.Size getOptimalPreviewSize(final List<Camera.Size> sizes, int width, int height) {
        final double screenMargin = 1.5;
        final int minScreenWidth = 480;
        final int minScreenHeight = 320;
        if (width < minScreenWidth) {
            width = minScreenWidth;
        }
        if (height < minScreenHeight) {
            height = minScreenHeight;
        }
        double minDiff = Double.MAX_VALUE;
        final double ASPECT_TOLERANCE = 0.05;
        // Each side is scaled by 1.5 and truncated to int before dividing. For example, a request
        // of 300x200 is first raised to 480x320, which gives 720/480 = 1.5 and a target height of
        // 480.
        final double targetRatio = (double) (int) (width * screenMargin) / (double) (int) (height * screenMargin);
        Camera.Size optimalSize = null;
        final int targetHeight = (int) (height * screenMargin);

        if (sizes == null) {
            return optimalSize;
        }

        for (Camera.Size size : sizes) {
            final double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // Strict less-than keeps the first of equally near sizes in list order.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // The second pass ignores aspect ratio, so any non-empty list yields a size.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (final Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        return optimalSize;

    }

    private static Rect rotatedRect;

    /**
     * 逆时针旋转90度并水平翻转
     */
    public static Bitmap rotateBitmapCounterClockwise(final Bitmap bmp) {

        final int W = bmp.getWidth();
        final int H = bmp.getHeight();

        rotatedRect = new Rect();
        rotatedRect.left = 0;
        rotatedRect.top = 0;
        rotatedRect.right = W;
        rotatedRect.bottom = H;

        final int sW = previewRect.width();
        final int sH = previewRect.height();

        // The preview's left edge is mirrored against the screen width. It becomes the row offset
        // into the scaled frame, while the preview top becomes the column offset.
        final int sLeft = (screenRect.width() - previewRect.width()) - previewRect.left;
        final int sTop = previewRect.top;
        
        // The source is scaled to screen height by screen width, with the sides swapped, so a
        // landscape frame lines up with a portrait screen before the preview block is cut out.
        final Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, screenRect.height(), screenRect.width(), true);

        final Bitmap.Config originalBitmapConf = bmp.getConfig();
        System.out.println("-->--" + originalBitmapConf);
        final Bitmap bmpRotate = Bitmap.createBitmap(sW, sH, Bitmap.Config.ARGB_8888);
        final int[] pixels = new int[sW * sH];
        final int[] pixelsRotate = new int[sH * sW];

        // Reads a block sH wide and sW tall with stride sH, so pixels[i * sH + j] is column j of
        // row i. The block must fit inside the scaled bitmap, or getPixels throws.
        scaledBmp.getPixels(pixels, 0, sH, sTop, sLeft, sH, sW);

        // Row i of the block becomes column sW - i - 1 and column j becomes row sH - j - 1. For
        // example, with sW=2 and sH=3, block pixel (0, 0) lands at index 1 + 2*2 = 5, the
        // bottom-right corner.
        for (int i = 0; i < sW; i++) {
            for (int j = sH - 1; j >= 0; j--) {
                final int pixel = pixels[i * sH + j];
                final int destX = sW - i - 1;
                final int destY = sH - j - 1;
                final int newIndex = destX + destY * sW;
                try {
                    pixelsRotate[newIndex] = pixel;
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return Bitmap.createBitmap(pixelsRotate, sW, sH,Bitmap.Config.ARGB_8888);
    }

    /**
     * 顺时针旋转90度
     */
    public static Bitmap rotateBitmapClockwise(Bitmap bmp) {

        final int W = bmp.getWidth();
        final int H = bmp.getHeight();

        rotatedRect = new Rect();
        rotatedRect.left = 0;
        rotatedRect.top = 0;
        rotatedRect.right = W;
        rotatedRect.bottom = H;

        final int sW = previewRect.width();
        final int sH = previewRect.height();

        
        final int sLeft = (screenRect.width() - previewRect.width()) - previewRect.left;
        final int sTop = previewRect.top;
        
        final Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, screenRect.height(), screenRect.width(), true);

        final Bitmap.Config originalBitmapConf = bmp.getConfig();
        System.out.println("-->--" + originalBitmapConf);
        final Bitmap bmpRotate = Bitmap.createBitmap(sW, sH, Bitmap.Config.ARGB_8888);
        final int[] pixels = new int[sW * sH];
        final int[] pixelsRotate = new int[sH * sW];

        scaledBmp.getPixels(pixels, 0, sH, sTop, sLeft, sH, sW);

        // Reads the same block as the counterclockwise version. Here row i becomes column sW - i -
        // 1 and column j stays row j, so with sW=2, block pixel (0, 0) lands at index 1, the
        // top-right corner.
        for (int i = 0; i < sW; i++) {
            for (int j = 0; j < sH; j++) {
                final int pixel = pixels[i * sH + j];
                final int destX = sW - i - 1;
                final int destY = j;
                final int newIndex = destX + destY * sW;
                try {
                    pixelsRotate[newIndex] = pixel;
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return Bitmap.createBitmap(pixelsRotate, sW, sH,Bitmap.Config.ARGB_8888);
    }
}
