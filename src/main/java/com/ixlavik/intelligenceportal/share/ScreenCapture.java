/*
 * Renders the activity's window decor view through its drawing cache into a Bitmap, paints black
 * rectangles over chosen views in the masked variants, and trims the result to the display size.
 * The masked variants also cut off the status bar and write the image to the fixed screenshot
 * path, creating the directory first. Share click listeners call them just before sending a share
 * request. Each method enables and builds the drawing cache, copies out what it needs, then
 * destroys the cache.
 */
package com.ixlavik.intelligenceportal.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.ixlavik.intelligenceportal.utils.StoragePaths;

import java.io.File;

public final class ScreenCapture
{
  /**
   * The directory and file path are read once from StoragePaths when this class loads.
   */
  static String savePath = StoragePaths.screenShotDir;
  static String fileName = StoragePaths.screenShotImagePath;
  
  public static Bitmap captureScreen(Activity activity)
  {
    View view = activity.getWindow().getDecorView();
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    Bitmap drawingCache = view.getDrawingCache();
    Paint paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setAntiAlias(true);
    int dis1 = activity.getWindowManager().getDefaultDisplay().getWidth();
    int dis2 = activity.getWindowManager().getDefaultDisplay().getHeight();
    int realWidth = drawingCache.getWidth();
    int realHeight = drawingCache.getHeight();
    // The capture is clamped to the display size and cropped from the top-left corner, keeping the
    // status bar. For example, a 1080x1920 cache on a 1080x1776 display gives a 1080x1776 bitmap.
    if (realWidth > dis1) {
      realWidth = dis1;
    }
    if (realHeight > dis2) {
      realHeight = dis2;
    }
    Bitmap croppedBitmap = Bitmap.createBitmap(drawingCache, 0, 0, realWidth, realHeight);
    view.destroyDrawingCache();
    return croppedBitmap;
  }
  
  public static Bitmap captureScreenMasked(Activity activity, View[] views)
  {
    View decorView = activity.getWindow().getDecorView();
    decorView.setDrawingCacheEnabled(true);
    decorView.buildDrawingCache();
    Bitmap bitmapWithMask = decorView.getDrawingCache();
    // The canvas draws straight onto the drawing-cache bitmap, so the masks become part of the
    // captured pixels.
    Canvas canvas = new Canvas(bitmapWithMask);
    Paint maskPaint = new Paint();
    maskPaint.setColor(Color.BLACK);
    maskPaint.setAntiAlias(true);
    int[] location;
    for (int i = 0; i < views.length; i++)
    {
      location = new int[2];
      // Each view's on-screen position and size become a black rectangle, with screen coordinates
      // used directly as decor-view bitmap coordinates.
      views[i].getLocationOnScreen(location);
      canvas.drawRect(location[0], location[1], location[0] + views[i].getWidth(), location[1] + views[i].getHeight(), maskPaint);
    }
    Rect statusBarRect = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarRect);
    // The top of the visible display frame is taken as the status bar height and cut from the
    // image.
    int statusBarHeight = statusBarRect.top;
    
    int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    int windowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
    int realWidth = bitmapWithMask.getWidth();
    int realHeight = bitmapWithMask.getHeight();
    if (realWidth > windowWidth) {
      realWidth = windowWidth;
    }
    if (realHeight > windowHeight) {
      realHeight = windowHeight;
    }
    // Example: a 1920-high capture on a 1920-high display with a 72-pixel status bar keeps rows 72
    // to 1919, a height of 1848.
    Bitmap finalBitmap = Bitmap.createBitmap(bitmapWithMask, 0, statusBarHeight, realWidth, realHeight - statusBarHeight);
    decorView.destroyDrawingCache();
    File saveFileDir = new File(savePath);
    if (!saveFileDir.exists()) {
    	saveFileDir.mkdirs();
    }
    StoragePaths.getInstance();
    // Every capture writes to the same fixed fileName.
    StoragePaths.saveBitmapToPath(activity, finalBitmap, fileName);
    
    return finalBitmap;
  }
  
  public static Bitmap captureScreenMaskedBoth(Activity activity, View[] maskedViewsTop, View[] maskedViewsBotom)
  {
    View decorView = activity.getWindow().getDecorView();
    decorView.setDrawingCacheEnabled(true);
    decorView.buildDrawingCache();
    Bitmap bitmapWithMask = decorView.getDrawingCache();
    Canvas canvas = new Canvas(bitmapWithMask);
    Paint maskPaint = new Paint();
    maskPaint.setColor(Color.BLACK);
    maskPaint.setAntiAlias(true);
    int[] location;
    for (int i = 0; i < maskedViewsTop.length; i++)
    {
      location = new int[2];
      maskedViewsTop[i].getLocationOnScreen(location);
      // Each top-set mask runs from the view's top-left corner down to the bottom of the bitmap,
      // not just over the view's own height.
      canvas.drawRect(location[0], location[1], location[0] + maskedViewsTop[i].getWidth(), bitmapWithMask.getHeight(), maskPaint);
    }
    int[] locationTop = new int[2];
    int[] locationBotom = new int[2];
    // maskedViewsBotom must hold at least two views. The first sets where the mask starts, just
    // below its bottom edge; the second sets its x position and width. Example: a first view at y
    // 300 with height 100 and a second at x 40 with width 500 give a mask over x 40 to 540 and
    // from y 400 to the bottom.
    maskedViewsBotom[0].getLocationOnScreen(locationTop);
    maskedViewsBotom[1].getLocationOnScreen(locationBotom);
    canvas.drawRect(locationBotom[0], locationTop[1] + maskedViewsBotom[0].getHeight(), locationBotom[0] + maskedViewsBotom[1].getWidth(), bitmapWithMask.getHeight(), maskPaint);
    Rect statusBarRect = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarRect);
    int statusBarHeight = statusBarRect.top;
    
    int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    int windowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
    int realWidth = bitmapWithMask.getWidth();
    int realHeight = bitmapWithMask.getHeight();
    if (realWidth > windowWidth) {
      realWidth = windowWidth;
    }
    if (realHeight > windowHeight) {
      realHeight = windowHeight;
    }
    Bitmap finalBitmap = Bitmap.createBitmap(bitmapWithMask, 0, statusBarHeight, realWidth, realHeight - statusBarHeight);
    decorView.destroyDrawingCache();
    File saveFileDir = new File(savePath);
    if (!saveFileDir.exists()) {
    	saveFileDir.mkdirs();
    }
    StoragePaths.getInstance();
    StoragePaths.saveBitmapToPath(activity, finalBitmap, fileName);
    return finalBitmap;
  }
}
