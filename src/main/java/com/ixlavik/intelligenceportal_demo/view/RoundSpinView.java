/*
 * Draws a ring of items, each an icon with a label, around a center image, with a close button
 * below. The user can spin the ring by dragging, drag one item onto another to swap their slots,
 * and fling, tap or long-press. Each item's position comes from its angle in degrees and a radius
 * around (centerX, centerY), so onMeasure must run first to set the center, radius and animation
 * step. dispatchTouchEvent moves a single item or the whole ring, records which quadrants were
 * touched, then passes every event to a GestureDetector. onDraw grows each radius outward while
 * expanding and shrinks it after a close tap.
 */
package com.ixlavik.intelligenceportal_demo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 360度圆盘，条目可旋转，也可拖动交换位置。
 */
public class RoundSpinView extends View {

    /**
     * Has no methods; the view only checks whether a listener is set, and without one the close
     * button and the long-press delete badge do nothing.
     */
    public interface SpinListener {
    }

    private Bitmap centerBitmap;

    private PaintFlagsDrawFilter drawFilter;

    private Paint paint = new Paint();

    /**
     * Sizes items and radii and sets the spacing: with 6, angleStep is 360 / 6 = 60 degrees.
     */
    private int itemCount = 6;

    private SpinListener listener;

    private int centerX = 0;

    private int centerY = 0;

    private int radius = 0; // the radius from center to all item

    /**
     * Half the width of the artifact_erwei image, set in onMeasure; it is both the drawn icon
     * half-size and the hit-test radius.
     */
    private int itemRadius;

    private SpinItem[] items;

    /**
     * Current animated distance from the center for each item, parallel to items; it starts at 0
     * so items grow out from the center.
     */
    private int[] radii;

    private int angleStep;

    private float textSize;

    private GestureDetector gestureDetector;

    private int deleteWidth;

    private int deleteHeight;

    private Bitmap deleteBitmap;

    private Bitmap closeBitmap;

    /**
     * Indexed 1 to 4 by quadrant(), and slot 0 is never set. It is cleared on each ACTION_DOWN so
     * it reflects only the current gesture, and onFling reads it.
     */
    private boolean[] quadrantSeen;

    private int touchedIndex = -1; // -1 : no item selected

    private Handler handler = new SpinHandler(this);

    /**
     * Replaced with a new Rect on every drawItem call, so it holds the bounds of the last item
     * drawn.
     */
    Rect bounds;

    private int styleId;

    /**
     * True grows the ring outward in onDraw; a tap on the close button sets it false, which
     * shrinks the ring.
     */
    public boolean expanding;

    private double lastAngle; // for tracking the angle revolved after each ACTION_MOVE

    /**
     * Pixels the animated radius changes per frame, radius / 8, so a full expand takes about eight
     * frames.
     */
    public int animStep;

    // construction setting functions
    public RoundSpinView(Context context) {
        this(context, null);
        textSize = this.getResources().getDimension(R.dimen.main_42px_1);
    }

    public RoundSpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundSpinView);
            // Reads the first attribute of the RoundSpinView styleable as a resource id, or 0 when
            // absent.
            styleId = typedArray.getResourceId(0, 0);
            typedArray.recycle();
        }
        expanding = true;

        centerBitmap = BitmapFactoryInstrumentation.decodeResource(this.getResources(),
                R.drawable.artifact_smile);
        closeBitmap = BitmapFactoryInstrumentation.decodeResource(this.getResources(),
                R.drawable.artifact_close);
        textSize = this.getResources().getDimension(R.dimen.main_42px_1);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        // Dashes of 5 on and 5 off with phase 1; this paint is also passed when drawing every
        // bitmap.
        paint.setPathEffect(new DashPathEffect(new float[] {
            5, 5, 5, 5
        }, 1));

        quadrantSeen = new boolean[] {
            false, false, false, false, false
        };

        gestureDetector = new GestureDetector(getContext(), new GestureHandler());

        deleteBitmap = BitmapFactoryInstrumentation.decodeResource(this.getResources(),
                R.drawable.roundview_close);
        // The delete badge is drawn at the bitmap's own size.
        deleteWidth = deleteBitmap.getWidth();
        deleteHeight = deleteBitmap.getHeight();

        initItems();
    }

    public void setSpinListener(SpinListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth() / 2;
        // Decoded only to read its width for itemRadius.
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(this.getResources(),
                R.drawable.artifact_erwei);
        // Three fifths of half the width: a width of 1080 gives centerX 540, radius 540 - 216 =
        // 324 and animStep 40.
        radius = centerX - centerX * 2 / 5;
        animStep = radius / 8;
        itemRadius = bitmap.getWidth() / 2;
        centerY = getMeasuredHeight() - radius - IpApplication.getInstance().getMainBottomHeight() - 120
                - closeBitmap.getHeight();
        // Positions depend on the center and radius, so they are recomputed after every measure.
        updateItemPositions();
    }

    private void initItems() {
        items = new SpinItem[itemCount];
        radii = new int[itemCount];
        angleStep = 360 / itemCount;

        // cur angle for item
        int curAngle = 270;
        for (int i = 0; i < itemCount; i++) {
            SpinItem item = new SpinItem();
            if (curAngle >= 360) {
                curAngle -= 360;
            } else if (curAngle < 0) {
                curAngle += 360;
            }
            item.index = i;
            // This label marks an empty add slot; onLongPress refuses delete mode for items that
            // carry it.
            item.label = "添加";
            item.icon = BitmapFactoryInstrumentation.decodeResource(this.getResources(),
                    R.drawable.roundview_add);
            item.angle = curAngle;
            item.showDelete = false;
            curAngle += angleStep;
            items[i] = item;
            radii[i] = 0;
        }
    }

    private void updateItemPositions() {
        for (int i = 0; i < itemCount; i++) {
            SpinItem item = items[i];
            item.x = centerX + (float) (radius * Math.cos(Math.toRadians(item.angle)));
            item.y = centerY + (float) (radius * Math.sin(Math.toRadians(item.angle)));
        }
    }

    private int angleAt(float x, float y) {
        float length = (float) Math.sqrt((x - centerX) * (x - centerX) + (y - centerY)
                * (y - centerY));
        // acos gives 0 to 180 degrees from the positive x-axis, and touches above the center are
        // negated, so results span -180 to 180 with -90 straight up. At the exact center the
        // length is zero, and the resulting NaN casts to 0.
        int degree = (int) (Math.acos((x - centerX) / length) * 180 / Math.PI);
        if (y < centerY) {
            degree = -degree;
        }
        Log.d("RoundSpinView", "x:" + x + ",y:" + y + ",degree:" + degree);
        return degree;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Arrays.fill(quadrantSeen, false);
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // A press on an item starts a drag of that item; a press anywhere else starts a ring
            // rotation measured from lastAngle.
            touchedIndex = hitItem(x, y);
            if (touchedIndex == -1) { // nothing selected
                // record the angle for the selected point
                lastAngle = angleAt(x, y);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (touchedIndex != -1) {
                // The dragged item follows the finger while its angle stays unchanged, so its slot
                // can be restored on release.
                items[touchedIndex].x = x;
                items[touchedIndex].y = y;
                this.invalidate();
            } else { // rotating the whole ring
                double angle = angleAt(x, y);
                // rotate subtracts its argument, so the ring follows the finger: lastAngle 10 and
                // angle 25 call rotate(-15), which adds 15 degrees to every item.
                rotate(lastAngle - angle);
                lastAngle = angle;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (touchedIndex != -1) {
                // set back some states
                updateItemPositions();
                // swap the selected item with the one that it moved at
                int newHitedIndex = hitItem(x, y);
                // Releasing on the item's own slot or on empty space keeps the order; otherwise
                // only the two angles are swapped.
                if (newHitedIndex != touchedIndex && newHitedIndex != -1) {
                    int temp = items[touchedIndex].angle;
                    items[touchedIndex].angle = items[newHitedIndex].angle;
                    items[newHitedIndex].angle = temp;
                }
                updateItemPositions();
                this.invalidate();
                touchedIndex = -1;
            }
        }

        // judge quadrant for higher recognition of the event
        quadrantSeen[quadrant(ev.getX() - centerX, centerY - ev.getY())] = true;
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * A point on an axis counts as the right half when d is zero and the upper half when e is
     * zero.
     */
    private static int quadrant(double d, double e) {
        if (d >= 0) {
            return e >= 0 ? 1 : 4;
        } else {
            return e >= 0 ? 2 : 3;
        }
    }

    final void rotate(double angle) {
        int i;
        for (i = 0; i < itemCount; i++) {
            // angle is an int, so the compound assignment truncates the double; one wrap is enough
            // because a step is at most 360. Crossing the left seam from 179 to -179 gives
            // rotate(358), so an item at 90 becomes -268, then 92.
            items[i].angle -= angle;
            if (items[i].angle < 0) {
                items[i].angle += 360;
            } else if (items[i].angle >= 360) {
                items[i].angle -= 360;
            }
        }
        updateItemPositions();
        this.invalidate();
    }

    // drawing
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(centerBitmap,
                centerX - centerBitmap.getWidth() / 2, centerY - centerBitmap.getHeight()/2, paint);
        for (int i = 0; i < itemCount; i++) {
            // While expanding, only items with animating set are drawn.
            if (expanding) {
                if (items[i].animating) {
                    SpinItem item = items[i];
                    item.x = centerX + (float) (radii[i] * Math.cos(Math.toRadians(item.angle)));
                    item.y = centerY + (float) (radii[i] * Math.sin(Math.toRadians(item.angle)));
                    // 更新x,y
                    if (radii[i] <= radius) {
                        radii[i] += animStep;
                        if (radii[i] >= radius) {
                            radii[i] = radius;
                        }
                        this.invalidate();
                    }
                    this.drawItem(canvas, items[i]);
                }
            } else {
                SpinItem item = items[i];
                item.x = centerX + (float) (radii[i] * Math.cos(Math.toRadians(item.angle)));
                item.y = centerY + (float) (radii[i] * Math.sin(Math.toRadians(item.angle)));
                // Shrinks until the value goes negative: from 324 with a step of 40 it passes 4
                // and stops at -36.
                if (radii[i] >= 0) {
                    radii[i] -= animStep;
                    this.invalidate();
                }
                this.drawItem(canvas, items[i]);
            }
        }
        // Centered horizontally with its bottom 50 pixels above the view's bottom; onSingleTapUp
        // tests the same rectangle.
        canvas.drawBitmap(closeBitmap, centerX - closeBitmap.getWidth()/2,
                getMeasuredHeight() - 50 - closeBitmap.getHeight(), paint);
    }

    private void drawItem(Canvas canvas, SpinItem item) {
        final Bitmap icon = item.icon;
        final String label = item.label;
        final float x = item.x;
        final float y = item.y;
        final boolean showDelete = item.showDelete;
        bounds = new Rect();

        // icon
        bounds.left = (int) (x - itemRadius);
        bounds.right = (int) (x + itemRadius);
        bounds.top = (int) (y - itemRadius);
        bounds.bottom = (int) (y + itemRadius);

        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(icon, null, bounds, this.paint);

        // texts
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        // Centers the label by treating each character as textSize wide: at textSize 42, "添加"
        // starts 42 pixels left of the item's center. The baseline sits textSize + 20 below the
        // icon.
        canvas.drawText(label,
                bounds.left + ((float) itemRadius - (float) textSize * (float) label.length() / 2),
                bounds.bottom + textSize + 20, paint);

        if (showDelete) {
            Rect deleteRect = new Rect();
            deleteRect.left = bounds.right - deleteWidth;
            deleteRect.right = bounds.right;
            deleteRect.top = bounds.top;
            deleteRect.bottom = bounds.top + deleteHeight;

            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(deleteBitmap, null, deleteRect, this.paint);
        }
    }

    /**
     * Returns the first item in array order whose center lies strictly within itemRadius of the
     * point, or -1. It uses the current x and y, so results follow drags and animation.
     */
    private int hitItem(int x, int y) {
        for (int i = 0; i < itemCount; i++) {
            SpinItem item = items[i];
            int centerX = (int) item.x;
            int centerY = (int) item.y;
            if ((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) < itemRadius
                    * itemRadius) {
                return i;
            }
        }
        return -1;
    }

    /* classes for detecting long press, fling, tap etc. */
    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                     float velocityY) {
            int q1 = quadrant(e1.getX() - centerX, centerY - e1.getY());
            int q2 = quadrant(e2.getX() - centerX, centerY - e2.getY());
            // && binds tighter than ||, so the speed test applies only to the 4-to-4 case.
            // quadrantSeen[3] gates only the 2-to-4 and 4-to-2 cases, which require the gesture to
            // pass through the lower-left quadrant. Matching pairs send velocityX + velocityY
            // unchanged, and all others send it negated.
            if ((q1 == 2 && q2 == 2 && Math.abs(velocityX) < Math.abs(velocityY))
                    || (q1 == 3 && q2 == 3) || (q1 == 1 && q2 == 3) || (q1 == 4 && q2 == 4)
                    && Math.abs(velocityX) > Math.abs(velocityY) || (q1 == 2 && q2 == 3)
                    || (q1 == 3 && q2 == 2) || (q1 == 3 && q2 == 4) || (q1 == 4 && q2 == 3)
                    || (q1 == 2 && q2 == 4) && quadrantSeen[3] || (q1 == 4 && q2 == 2) && quadrantSeen[3]) {
                new Thread(new FlingRunnable(velocityX + velocityY)).start();
            } else {
                new Thread(new FlingRunnable(-(velocityX + velocityY))).start();
            }
            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            // A tap on an item is consumed without any other action.
            boolean handled = false;
            int index = hitItem((int) e.getX(), (int) e.getY());
            if (index != -1) {
                handled = true;
            } else if ((int) e.getX() >= centerX - closeBitmap.getWidth() / 2 && (int) e.getX() <= centerX + closeBitmap.getWidth() / 2
                    && (int) e.getY() >= getMeasuredHeight() - 50 - closeBitmap.getHeight() &&  (int) e.getY() <= getMeasuredHeight() - 50) {
                // Collapse starts only when a listener is set, but the tap is consumed either way.
                if (listener != null) {
                    expanding = false;
                    RoundSpinView.this.invalidate();
                }
                handled = true;
            } else {
                // 退出删除模式
                for (int i = 0; i < itemCount; i++) {
                    items[i].showDelete = false;
                    RoundSpinView.this.invalidate();
                }
            }
            return handled;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            int index = hitItem((int) e.getX(), (int) e.getY());
            // Only a filled slot can show a delete badge, and only when a listener is set.
            if (index != -1 && listener != null && !"添加".equals(items[index].label)) {
                if (!items[index].showDelete) {
                    items[index].showDelete = true;
                    RoundSpinView.this.invalidate();
                }
            }
        }
    }

    final class FlingRunnable implements Runnable {

        private float velocity;

        public FlingRunnable(float velocity) {
            this.velocity = velocity;
        }

        @Override
        public final void run() {
            // Flings under 200 in combined velocity are dropped; faster ones send FLING_START with
            // the velocity boxed as a Float in obj.
            if (Math.abs(velocity) >= 200f) {
                Message msg = Message.obtain();
                msg.what = FLING_START;
                msg.obj = velocity;
                handler.sendMessage(msg);
            }
        }
    }

    private final static int FLING_START = 0;

}
