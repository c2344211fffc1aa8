/*
 * Builds a translucent full-screen dialog with a percentage label and a horizontal bar, and
 * resizes the bar's inner image as progress arrives. The Handler passed in goes to
 * CancelClickListener, which sends message 10 on it when the cancel area is tapped. createDialog
 * must run before setProgress, because it looks up the views that setProgress changes.
 */
package com.ixlavik.intelligenceportal.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.samples.R;

public final class UploadProgressDialog
{
  private Context context;
  private Drawable progressDrawable;
  Handler handler;
  private TextView percentText;
  private ImageView outImage;
  private ImageView inImage;
  private ImageView invisibleImage;
  private RelativeLayout cancelLayout;
  /**
   * Pixels of bar width per percent point, recomputed on every setProgress from the outer image's
   * measured width.
   */
  private double barScale;
  
  public UploadProgressDialog(Context context, Handler handler)
  {
    this.context = context;
    this.handler = handler;
  }
  
  public final Dialog createDialog()
  {
    Dialog dialog = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar);
    // Touches outside the dialog do not dismiss it.
    dialog.setCanceledOnTouchOutside(false);
    View view = LayoutInflater.from(this.context).inflate(R.layout.activity_ptr_list_fragment, null);
    this.percentText = ((TextView)view.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.textNum));
    this.outImage = ((ImageView)view.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.imgOut));
    this.inImage = ((ImageView)view.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.imgIn));
    this.invisibleImage = ((ImageView)view.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.imgInvisible));
    this.cancelLayout = ((RelativeLayout)view.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.relateCancel));
    this.progressDrawable = this.context.getResources().getDrawable(com.ixlavik.intelligenceportal_gaochun.R.drawable.progress_round_in);
    this.percentText.setText("0%");
    this.cancelLayout.setOnClickListener(new CancelClickListener(this));
    dialog.setContentView(view);
    return dialog;
  }
  
  public final synchronized void setProgress(int percent)
  {
    // Usable width is the outer image's measured width minus 20 pixels, matching the 10-pixel left
    // margin below plus 10 on the right. For example, a 420-pixel outer image gives 4.0 pixels per
    // percent, so 50% makes the inner bar 200 pixels wide.
    this.barScale = ((this.outImage.getMeasuredWidth() - 20) / 100.0D);
    int dis1 = this.invisibleImage.getMeasuredWidth();
    System.out.println("dis1 = " + dis1 + "   " + this.barScale);
    
    this.percentText.setText(percent + "%");
    // The cast truncates, so fractional widths round down; 33% at 3.3 pixels per percent gives
    // 108.
    int dis2 = (int)(percent * this.barScale);
    
    this.inImage.setPadding(0, 0, 0, 0);
    this.inImage.setBackgroundDrawable(this.progressDrawable);
    // New layout params replace the inner image's old ones on every call, keeping it vertically
    // centred with a 10-pixel left margin.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dis2, RelativeLayout.LayoutParams.WRAP_CONTENT);
    System.out.println("dis2 = " + percent * this.barScale + "   " + dis2);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    params.leftMargin = 10;
    this.inImage.setLayoutParams(params);
  }
}
