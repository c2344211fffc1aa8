/*
 * Shows an image that the user pans, pinches and double-tap zooms so that it always covers a
 * square crop frame as wide as the view and centred vertically. A single tap opens a popup for
 * taking a new photo or picking one from the album. baseMatrix fits the image on each layout,
 * suppMatrix accumulates the user's scale and translation, and drawMatrix combines the two for
 * setImageMatrix. GestureHandler receives every touch, feeds the scale and gesture detectors and
 * pans by itself, while ZoomAnimator animates double-tap zooms frame by frame. After each change,
 * the same box correction shifts the image back over the frame.
 */
package com.ixlavik.intelligenceportal.utils.clippic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 自定义大图截取工具
 */
public class ClipImageView extends ImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	
	/**
	 * Read by the popup's click listeners, which cast it to Activity to start pickers; the popup
	 * itself also finds its anchor through it.
	 */
	Context context;
	
	public ClipImageView(Context context) {
        this(context, null);
        this.context = context;
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
   }

    /**
     * Every constructor ends here. MATRIX scale type is required because the image is placed only
     * through setImageMatrix.
     */
    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        super.setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
        gestureHandler = new GestureHandler(context);
    }
    
    /**
     * Every touch goes to GestureHandler, which returns true so the view keeps receiving the rest
     * of each gesture.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return gestureHandler.handleTouch(event);
    }

    /**
     * Zoom limits relative to the fitted image: pinching stays between minScale and maxScale, and
     * double taps step to 2, then 4, then back to 1.
     */
    private final float minScale = 1;
    private final float midScale = 2;
    private final float maxScale = 4;

    /**
     * 基本matrix.
     */
    private final Matrix baseMatrix = new Matrix();

    /**
     * 绘制时候的矩阵.
     */
    private final Matrix drawMatrix = new Matrix();

    /**
     * User zoom and pan, applied after baseMatrix; reset on every layout pass.
     */
    private final Matrix suppMatrix = new Matrix();

    /**
     * Reused scratch rect that holds the image's on-screen bounds during box correction.
     */
    private final RectF bounds = new RectF();

    private final float[] matrixValues = new float[9];

    private final GestureHandler gestureHandler;

    /**
     * 当前缩放比例.
     */
    public final float getScale() {
        // Only uniform postScale and postTranslate calls touch suppMatrix, so its x scale is the
        // zoom level, 1 at the fitted size.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X]; // x值等于y值等于scale
    }
    
    private boolean laidOut;

    /**
     * 布局完成时重新计算基本矩阵.
     */
    @Override
    public void onGlobalLayout() {
        // Runs after every layout pass, so any zoom or pan is discarded and the image is fitted
        // again.
        super.setScaleType(ScaleType.MATRIX);
        Drawable d = getDrawable();
        if (d != null) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            int drawableWidth = d.getIntrinsicWidth();
            int drawableHeight = d.getIntrinsicHeight();
			
			// Side of the square crop frame; the box correction uses it for both the frame's width
			// and its height.
			this.viewWidth = (int) viewWidth;
			
			float sCale = 1.0f;
			// The shorter image side is scaled to the view width so the image covers the square. A
			// 1000×2000 image in a 1080×1920 view scales by 1.08 to 1080×2160.
			if(drawableWidth<= drawableHeight){//等比例缩放成正方形，若高>=宽
				sCale = viewWidth/drawableWidth;
				baseMatrix.reset();
				float sCaleX = viewWidth /drawableWidth;
				baseMatrix.postScale(sCaleX, sCaleX);
			}else{//等比例缩放成正方形，若宽>高
				sCale = viewWidth/drawableHeight;
				baseMatrix.reset();
				float sCaleY = viewWidth /drawableHeight;
				baseMatrix.postScale(sCaleY, sCaleY);
			}

            // Centres the scaled image. In that example dx is 0 and dy is (1920 − 2160) / 2 =
            // −120, so the image spans −120 to 2040 and covers the frame from 420 to 1500.
            float dx = (viewWidth - drawableWidth * sCale) / 2.0f;
            float dy = (viewHeight - drawableHeight * sCale) / 2.0f;
            baseMatrix.postTranslate(dx, dy);

            if (suppMatrix != null) {
                suppMatrix.reset();
                setImageMatrix(getDrawMatrix());
            }
            laidOut = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached so onGlobalLayout refits on every layout, and removed on
        // detach so no callbacks reach a detached view.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Rebuilt into the same Matrix object on each call: baseMatrix first, then the user's
     * suppMatrix.
     */
    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }
    
    /**
     * View width at the last layout, which is also the side of the crop frame.
     */
    private int viewWidth;
    
    /**
     * 缩放动画.
     */
    private final class ZoomAnimator implements Runnable {
        /**
         * Pivot and target stay fixed for the whole animation; each frame multiplies the zoom by
         * scaleStep.
         */
        private final float pivotX;
        private final float pivotY;
        private final float scaleStep;
        private final float targetScale;

        public ZoomAnimator(float currentScale, float targetScale, float pivotX, float pivotY) {
            this.targetScale = targetScale;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            // Zooms in by 7% per frame, or out by 7% when the target is at or below the current
            // scale.
            if (currentScale < targetScale) {
                this.scaleStep = 1.07f;
            } else {
                this.scaleStep = 0.93f;
            }
        }
        
        public final void run() {

                // Advances one frame around the pivot, then shifts the image back over the crop
                // frame.
                suppMatrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
                Matrix draw = getDrawMatrix();

                // fix box
                Drawable d = getDrawable();
                RectF rectF = null;
                if (d != null) {
                    bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    draw.mapRect(bounds);
                    rectF = bounds;
                }
                if (rectF != null) {
                    float width = getWidth();
                    float viewHeight = getHeight();

                    // The frame spans (viewHeight − viewWidth)/2 to (viewHeight + viewWidth)/2
                    // vertically and (width − viewWidth)/2 to (width + viewWidth)/2 across. An
                    // image edge lying inside the frame is moved out to the frame's edge. When
                    // both checks on one axis fire, the later one wins. With a frame from 420 to
                    // 1500 and an image top at 500, dy is −80.
                    float dy = 0.0f;
                    if (rectF.top > (viewHeight-viewWidth)/2) {
                        dy = (viewHeight-viewWidth)/2 - rectF.top;
                    }
                    if (rectF.bottom < (viewWidth+viewHeight)/2) {
                        dy = (viewWidth+viewHeight)/2 - rectF.bottom;
                    }
                    float dx = 0.0f;
                    if (rectF.left > (width-viewWidth)/2) {
                        dx = (width-viewWidth)/2 - rectF.left;
                    }
                    if (rectF.right < (width+viewWidth)/2) {
                        dx = (width+viewWidth)/2 - rectF.right;
                    }
                    suppMatrix.postTranslate(dx, dy);
                }
                setImageMatrix(getDrawMatrix());
                final float currentScale = getScale();
                // Reposts itself each frame until the zoom reaches or passes the target. Going
                // from 1 to 2 takes 11 frames and ends near 2.105, because 1.07^10 is only about
                // 1.967.
                if (((scaleStep > 1f) && (currentScale < targetScale)) ||
                        ((scaleStep < 1f) && (targetScale < currentScale))) {
                    // postOnAnimation exists only from API 16; older systems approximate one frame
                    // with a 16 ms delay.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        postOnAnimation(ZoomAnimator.this);
                    } else {
                        postDelayed(ZoomAnimator.this, 16);
                    }
                } else {
                    // Removes the overshoot in one step (2 / 2.105 ≈ 0.95 in the example) so the
                    // zoom lands exactly on the target, then repeats the box correction.
                    final float scale = targetScale / currentScale;
                    suppMatrix.postScale(scale, scale, pivotX, pivotY);
                    Matrix draw2 = getDrawMatrix();

                    // fix box
                    Drawable d2 = getDrawable();
                    RectF rectF2 = null;
                    if (d2 != null) {
                        bounds.set(0, 0, d2.getIntrinsicWidth(), d2.getIntrinsicHeight());
                        draw2.mapRect(bounds);
                        rectF2 = bounds;
                    }
                    if (rectF2 != null) {
                        float viewWdith = getWidth();
                        float viewHeight = getHeight();

                        float dy = 0.0f;
                        if (rectF2.top > (viewHeight-viewWidth)/2) {
                            dy = (viewHeight-viewWidth)/2 - rectF2.top;
                        }
                        if (rectF2.bottom < (viewHeight+viewWidth)/2) {
                            dy = (viewHeight+viewWidth)/2 - rectF2.bottom;
                        }
                        float dx = 0.0f;
                        if (rectF2.left > (viewWdith-viewWidth)/2) {
                            dx = (viewWdith-viewWidth)/2 - rectF2.left;
                        }
                        if (rectF2.right < (viewWdith+viewWidth)/2) {
                            dx = (viewWdith+viewWidth)/2 - rectF2.right;
                        }
                        suppMatrix.postTranslate(dx, dy);
                    }
                    setImageMatrix(getDrawMatrix());
                }
                
        }
    }
    
    /**
     * 手势检测器.
     */
    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private final GestureDetector gestureDetector;

        /**
         * Minimum focus movement, in pixels, before a touch counts as a drag rather than a tap.
         */
        private final float touchSlop;
        private final ScaleGestureDetector scaleDetector;

        public GestureHandler(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            gestureDetector = new GestureDetector(context, this);
            gestureDetector.setOnDoubleTapListener(this);

            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Focus point, the average of all pointers, at the last applied pan step.
         */
        private float lastFocusX;
        private float lastFocusY;

        /**
         * Becomes true once the focus has moved touchSlop away; a drag stops the release from
         * opening the popup.
         */
        private boolean dragging;

        private VelocityTracker velocityTracker;

        public final boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            float scaleFactor = detector.getScaleFactor();

            // Applies the pinch only when zooming in below maxScale or out above 1, trimming the
            // factor to stay in range. At 3.5, a factor of 1.3 would give 4.55, so it becomes 4 /
            // 3.5 ≈ 1.143.
            if (getDrawable() != null && ((scale < maxScale && scaleFactor > 1f) || (scale > 1f && scaleFactor < 1f))) {
	        	if (scaleFactor * scale < minScale) {
					scaleFactor = minScale / scale;
	            }
	    		if (scaleFactor * scale > maxScale) {
		    		scaleFactor = maxScale / scale;
		    	}
                // Scales around the view centre rather than the pinch focus; the box correction
                // then pulls the image back over the frame.
                suppMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight()
                        / 2);

                Matrix draw = getDrawMatrix();

                // fix box
                Drawable d = getDrawable();
                RectF rectF = null;
                if (d != null) {
                    bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    draw.mapRect(bounds);
                    rectF = bounds;
                }
                if (rectF != null) {
                    float width = getWidth();
                    float viewHeight = getHeight();

                    float dy = 0.0f;
                    if (rectF.top > (viewHeight-viewWidth)/2) {
                        dy = (viewHeight-viewWidth)/2 - rectF.top;
                    }
                    if (rectF.bottom < (viewWidth+viewHeight)/2) {
                        dy = (viewWidth+viewHeight)/2 - rectF.bottom;
                    }
                    float dx = 0.0f;
                    if (rectF.left > (width-viewWidth)/2) {
                        dx = (width-viewWidth)/2 - rectF.left;
                    }
                    if (rectF.right < (width+viewWidth)/2) {
                        dx = (width+viewWidth)/2 - rectF.right;
                    }
                    suppMatrix.postTranslate(dx, dy);
                }
                setImageMatrix(getDrawMatrix());
            }
            return true;
        }
        
        /**
         * Set to 2 when a move arrives with two pointers; it blocks the popup on release and is
         * cleared there.
         */
        private int multiTouchState;

        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {

        }

        /**
         * Pointer count of the previous event; 0 makes the next event take its focus afresh.
         */
        private float pointerCount;
        // The tap popup waits out the double-tap time; a double tap drops it and opens none.
        private Runnable pendingPopup;
        private boolean doubleTapped;

        public final boolean handleTouch(MotionEvent event) {
            // When the gesture detector reports an event handled, the scale detector and the pan
            // and tap logic below are skipped for it.
            if (!gestureDetector.onTouchEvent(event)) {
                scaleDetector.onTouchEvent(event);

                int pointerCount = event.getPointerCount();
                float sumX = 0;
                float sumY = 0;
                for (int i = 0; i < pointerCount; i++) {
                    sumX = sumX + event.getX(i);
                    sumY = sumY + event.getY(i);
                }
                // The focus is the mean of all pointer positions, so two fingers pan by their
                // midpoint.
                float focusX = sumX / pointerCount;
                float focusY = sumY / pointerCount;

                // A changed pointer count restarts the focus, so the jump of the average when a
                // finger lands or lifts is not applied as a pan.
                if (pointerCount != this.pointerCount) {
                    dragging = false;
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                    }

                    lastFocusX = focusX;
                    lastFocusY = focusY;
                }

                this.pointerCount = pointerCount;

                switch (event.getAction()) {
               		case MotionEvent.ACTION_DOWN :
	                	if (velocityTracker == null) {
	                		velocityTracker = VelocityTracker.obtain();
	                	} else {
	                		velocityTracker.clear();
	                	}
	                	velocityTracker.addMovement(event);
	                	
	                	// A new gesture starts measuring from the touch-down focus, with no drag.
	                	lastFocusX = focusX;
                		lastFocusY = focusY;
	                	dragging = false;
	                	break;
	                	
	            	case MotionEvent.ACTION_MOVE:
	                	float dx = focusX - lastFocusX;
	                	float dy = focusY - lastFocusY;
	                	
	                	if (pointerCount==2) {
	                		multiTouchState = 2;
	                	}
	                	// lastFocus changes only while dragging, so the slop is measured from the
	                	// touch-down point. With a 16 px slop, a move of 10 px and then 10 px more
	                	// in the same direction starts the drag on the second move.
	                	if (!dragging) {
	                		dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
	                	}
	                	if (dragging) {
	                		if (getDrawable() != null) {
		                		// Pans by the focus movement since the last applied step, then
		                		// undoes any part that would uncover the crop frame.
		                		suppMatrix.postTranslate(dx, dy);
		                		Matrix draw = getDrawMatrix();

		                        // fix box
		                        Drawable d = getDrawable();
		                        RectF rectF = null;
		                        if (d != null) {
		            				bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		            				draw.mapRect(bounds);
		                            rectF = bounds;
		                        }
		                        if (rectF != null) {
		                        	float width = getWidth();
		                            float viewHeight = getHeight();
		                            float dyRect = 0.0f;
		                            if (rectF.top > (viewHeight-viewWidth)/2) {
		                        		dyRect = (viewHeight-viewWidth)/2 - rectF.top;
		                        	}
		                        	if (rectF.bottom < (viewWidth+viewHeight)/2) {
		                        		dyRect = (viewWidth+viewHeight)/2 - rectF.bottom;
		                        	}
		                        	
		                        	float dxRect = 0.0f;
		                        	if (rectF.left > (width-viewWidth)/2) {
		                        		dxRect = (width-viewWidth)/2 - rectF.left;
		                        	}
		                        	if (rectF.right < (width+viewWidth)/2) {
		                        		dxRect = (width+viewWidth)/2 - rectF.right;
		                        	}
		                        	
		                            suppMatrix.postTranslate(dxRect, dyRect);
		                        }
		                        setImageMatrix(getDrawMatrix());
	                		}
		                	lastFocusX = focusX;
		                	lastFocusY = focusY;
		                	
		                	if (velocityTracker != null) {
		                		velocityTracker.addMovement(event);
		                	}
	                	}
	                	break;
	                	
	            	case MotionEvent.ACTION_CANCEL:
	            	case MotionEvent.ACTION_UP:
	            		// Only a release with no drag, no second finger and no double tap counts as a
	            		// tap that opens the popup; a cancel is no release.
	            		if (dragging||multiTouchState==2||doubleTapped||event.getAction()==MotionEvent.ACTION_CANCEL) {
	            		} else {
	            			// A new popup is built from popuwindow_pic on each qualifying tap, and
	            			// its close, take-photo and album entries get listeners holding this
	            			// view and the popup.
	            			View view = LayoutInflater.from(context).inflate(R.layout.popuwindow_pic, null);
	            			final PopupWindow popup = new PopupWindow(view,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
	            			popup.setContentView(view);
	            			View imgClose = view.findViewById(R.id.img_close);
	            			LinearLayout takePhoto =  (LinearLayout) view.findViewById(R.id.linear_photograph);
	            			LinearLayout localImg =  (LinearLayout) view.findViewById(R.id.linear_album);
	            			
	            			imgClose.setOnClickListener(new ClickDismissListener(
	            					ClipImageView.this, popup));
	            			
	            			takePhoto.setOnClickListener(new TakePhotoClickListener(
	            					ClipImageView.this, popup));
	            			
	            			localImg.setOnClickListener(new AlbumClickListener(
	            					ClipImageView.this, popup
	            					));
	            			
	            			//下拉布局指定格式
	            			popup.setContentView(view);
	                        popup.setWidth(LayoutParams.MATCH_PARENT);
	                        
	                        //弹出框高度
	                        popup.setHeight(LayoutParams.WRAP_CONTENT);
	                        popup.setFocusable(true);
	                        popup.setAnimationStyle(R.style.mystyle);
	                        // 实例化一个ColorDrawable颜色为半透明
	                        ColorDrawable colorDraw = new ColorDrawable(0xb0000000);
	                        popup.setBackgroundDrawable(colorDraw);
	                        
	                        // 点击其他地方消失
	                        view.setOnTouchListener(new PopupTouchListener(
	                        		ClipImageView.this,view, popup));
	                        
	                        //设置layout在PopupWindow中显示的位置，过了双击时限才弹出
	                        pendingPopup = new Runnable() {
	                        	public void run() {
	                        		// R.id.linear is looked up in the Activity behind context only
	                        		// when the delay expires, so that Activity must contain it.
	                        		popup.showAtLocation((View) ((Activity) context).findViewById(R.id.linear),
	                        				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	                        	}
	                        };
	                        // Waiting for the double-tap timeout gives onDoubleTap time to remove
	                        // this runnable.
	                        postDelayed(pendingPopup, ViewConfiguration.getDoubleTapTimeout());
	            		}
	            		// Reset after every release or cancel, whether or not a popup was
	            		// scheduled, so each gesture starts clean.
	            		doubleTapped = false;
	            		multiTouchState = 0;
	                	this.pointerCount = 0;
	                	if (velocityTracker != null) {
	                		velocityTracker.recycle();
	                		velocityTracker = null;
	                	}
	            		break;

	            	case MotionEvent.ACTION_POINTER_UP:
	                	// Zeroing the count makes the next event take its focus from the remaining
	                	// fingers.
	                	this.pointerCount = 0;
	                	if (velocityTracker != null) {
	                		velocityTracker.recycle();
	                		velocityTracker = null;
	                	}
	            		break;
                }
            }
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            // Cancels a popup scheduled by the first tap's release, and marks the gesture so the
            // second tap's release opens none.
            removeCallbacks(pendingPopup);
            doubleTapped = true;
			try {
				float scale = getScale();
				float x = getWidth()/2;
				float y = getHeight()/2;

				// Steps the zoom: below 2 goes to 2, from 2 up to 4 goes to 4, and at 4 or above
				// returns to 1, pivoting on the view centre each time.
				if (scale < midScale) {
					post(new ZoomAnimator(scale, midScale, x, y));
				}else if (scale >= midScale && scale < maxScale) {
					post(new ZoomAnimator(scale, maxScale, x, y));
				} else {
					post(new ZoomAnimator(scale, minScale, x, y));
				}
			} catch (Exception e) {
				
			}
            return true;
        }
    }
}
