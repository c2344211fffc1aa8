/*
 * Draws the scanner overlay on top of the camera preview. It darkens everything outside the camera
 * framing rectangle and stretches a border bitmap over that rectangle. Inside it, it shows either
 * a frozen result bitmap or an animated laser line that pulses in brightness and bounces up and
 * down, with optional status text. onDraw reads the rectangle from CameraManager and, in laser
 * mode, schedules its own next redraw, so the animation state kept in fields advances once per
 * frame. setResultBitmap and clearResultBitmap switch between the two modes, and
 * addPossibleResultPoint fills a list that onDraw takes over as a batch.
 */
package com.ixlavik.zxing.client.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.zxing.ResultPoint;
import com.ixlavik.zxing.client.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ViewfinderView extends View {
    private final int frameColor;
    /**
     * Holds the batch taken on the previous frame, or null when the latest frame found no points,
     * so each batch stays visible for one extra frame at lower alpha.
     */
    private final AtomicReference<List<ResultPoint>> lastPossibleResultPoints;
    private int leftEdge;
    private final int maskColor;
    private Bitmap resultBitmap;
    private final int resultColor;
    private final int resultPointColor;
    private int rightEdge;
    /**
     * Vertical shift of the laser bitmap relative to a position flush with the frame bottom; it is
     * negative while the line sits above the bottom.
     */
    private int scanLineOffset;
    private final int laserColor;
    /**
     * Pixels the laser line moves per drawn frame.
     */
    private int scanSpeed = 18;
    private boolean scanDirectionDown = true;
    private boolean scanInitialized = false;
    private String statusText = null;
    private long lastFrameTime = 0;
    private final Paint paint = new Paint();
    private int laserAlphaIndex = 0;
    private final AtomicReference<List<ResultPoint>> possibleResultPoints = new AtomicReference<>();
    private int textSize = 0;
    private Bitmap cornerLeftTopBitmap = null;
    private Bitmap cornerRightTopBitmap = null;
    private Bitmap cornerLeftBottomBitmap = null;
    private Bitmap cornerRightBottomBitmap = null;
    private Bitmap borderBitmap = null;
    private Bitmap laserBitmap = null;
    /**
     * One brightness cycle for the laser, rising to full and falling back over eight frames before
     * repeating.
     */
    private static final int[] laserAlphas = {0, 64, 128, 192, 255, 192, 128, 64};

    /**
     * Resources and bitmaps are loaded once here, so onDraw only reads them. The edge values are a
     * fifth of the corner bitmap width in from each side; for a 50 px corner that gives 10 and 40.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        this.maskColor = resources.getColor(R.color.viewfinder_mask);
        this.resultColor = resources.getColor(R.color.result_view);
        this.frameColor = resources.getColor(R.color.viewfinder_frame_new);
        this.laserColor = resources.getColor(R.color.viewfinder_laser);
        this.resultPointColor = resources.getColor(R.color.possible_result_points);
        this.possibleResultPoints.set(new ArrayList<>(5));
        this.lastPossibleResultPoints = new AtomicReference<>();
        this.textSize = getResources().getDimensionPixelSize(R.dimen.viewfinder_descrption_textsize);
        this.cornerLeftTopBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.left_top);
        this.cornerRightTopBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.right_top);
        this.cornerLeftBottomBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.left_bottom);
        this.cornerRightBottomBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.right_bottom);
        this.borderBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bit_border);
        this.laserBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bit_scanner);
        this.leftEdge = this.cornerLeftTopBitmap.getWidth() / 5;
        this.rightEdge = this.cornerLeftTopBitmap.getWidth() - (this.cornerLeftTopBitmap.getWidth() / 5);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        long delay;
        // When no framing rectangle is available nothing is drawn, and no further redraw is
        // scheduled from here.
        Rect framingRect = CameraManager.get().getFramingRect();
        if (framingRect != null) {
            int width = canvas.getWidth();
            canvas.getHeight();
            // The area outside the frame uses the result colour once a result bitmap is shown, and
            // the mask colour while scanning. Four rectangles cover the areas above, left of,
            // right of and below the frame.
            this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
            canvas.drawRect(0.0f, 0.0f, width, framingRect.top, this.paint);
            float origin = 0;
            canvas.drawRect(origin, framingRect.top, framingRect.left, framingRect.bottom + 1, this.paint);
            canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, this.paint);
            canvas.drawRect(origin, framingRect.bottom + 1, width, canvas.getHeight(), this.paint);
            Rect rect = new Rect(0, 0, this.borderBitmap.getWidth(), this.borderBitmap.getHeight());
            Rect rect2 = new Rect(framingRect);
            canvas.drawBitmap(this.borderBitmap, rect, rect2, this.paint);
            if (this.resultBitmap != null) {
                // The result bitmap is drawn at partial alpha over the border. The laser branch is
                // skipped, so no periodic redraw is posted in this mode.
                this.paint.setAlpha(160);
                canvas.drawBitmap(this.resultBitmap, (Rect) null, framingRect, this.paint);
            } else {
                this.paint.setColor(this.laserColor);
                int laserAlpha = laserAlphas[this.laserAlphaIndex];
                this.paint.setAlpha(laserAlpha);
                this.laserAlphaIndex = (this.laserAlphaIndex + 1) % laserAlphas.length;
                int height = framingRect.height();
                int top = framingRect.top;
                this.paint.setColor(Color.WHITE);
                if (this.statusText != null) {
                    this.paint.setColor(getResources().getColor(R.color.color_scanner_tip));
                    this.paint.setTextSize(this.textSize);
                    this.paint.setAntiAlias(true);
                    // The text is centred horizontally on the frame, with its baseline a quarter
                    // of the frame height below the frame bottom.
                    canvas.drawText(this.statusText, framingRect.centerX() - (this.paint.measureText(this.statusText) / 2.0f), framingRect.bottom + (framingRect.height() / 4), this.paint);
                }
                Rect rect3 = new Rect();
                rect3.left = framingRect.left + 0 + 1;
                rect3.top = framingRect.top + 0 + 1;
                rect3.right = (framingRect.right + 0) - 1;
                rect3.bottom = (framingRect.bottom + 0) - 1;
                // Clipping to one pixel inside the frame cuts off the part of the laser bitmap
                // that its offset pushes outside the frame. The restore keeps the clip from
                // affecting later drawing.
                canvas.save();
                canvas.clipRect(rect3);
                Rect rect4 = new Rect(0, 0, this.laserBitmap.getWidth(), this.laserBitmap.getHeight());
                Rect rect5 = new Rect(framingRect);
                int edgeMargin = framingRect.height() / 8;
                // On the first frame the line starts near the top. For a 400 px frame, the margin
                // is 50 and the offset is -351, so the laser bottom sits 49 px below the frame
                // top.
                if (!this.scanInitialized) {
                    this.scanInitialized = true;
                    this.scanLineOffset = (-framingRect.height()) + edgeMargin + (-1);
                }
                rect5.top = framingRect.bottom - this.laserBitmap.getHeight();
                rect5.bottom += this.scanLineOffset;
                rect5.top += this.scanLineOffset;
                this.paint.setColor(this.laserColor);
                // setColor replaces the paint's alpha, so the pulse alpha has to be applied again
                // after it.
                this.paint.setAlpha(laserAlpha);
                canvas.drawBitmap(this.laserBitmap, rect4, rect5, this.paint);
                canvas.restore();
                Rect rect6 = new Rect(0, 0, this.cornerLeftTopBitmap.getWidth(), this.cornerLeftTopBitmap.getHeight());
                // Reverses direction at either end of the travel. While moving down, it turns back
                // once the offset rises above minus the margin. While moving up, it turns back
                // once the offset drops below minus the height plus the margin. With a 400 px
                // frame it bounces between roughly -50 and -350.
                if (this.scanLineOffset <= (-edgeMargin) || !this.scanDirectionDown) {
                    if (this.scanLineOffset < (-framingRect.height()) + edgeMargin && !this.scanDirectionDown) {
                        this.scanDirectionDown = true ^ this.scanDirectionDown;
                    }
                } else {
                    this.scanDirectionDown = !this.scanDirectionDown;
                }
                if (this.scanDirectionDown) {
                    this.scanLineOffset += this.scanSpeed;
                } else {
                    this.scanLineOffset -= this.scanSpeed;
                }
                Rect previewFrame = CameraManager.get().getFramingRectInPreview();
                int frameWidth = framingRect.width();
                int previewWidth = previewFrame.width();
                int frameHeight = framingRect.height();
                int previewHeight = previewFrame.height();
                List<ResultPoint> currentPoints = this.possibleResultPoints.get();
                List<ResultPoint> lastPoints = this.lastPossibleResultPoints.get();
                // When new points exist, the list is swapped for a fresh empty one so later
                // additions start a new batch, and the taken batch becomes the previous one.
                if (currentPoints.isEmpty()) {
                    this.lastPossibleResultPoints.set(null);
                } else {
                    this.possibleResultPoints.set(new ArrayList<>(5));
                    this.lastPossibleResultPoints.set(currentPoints);
                    this.paint.setAlpha(160);
                    this.paint.setColor(this.resultPointColor);
                    for (ResultPoint resultPoint : currentPoints) {
                    }
                }
                if (lastPoints != null) {
                    this.paint.setAlpha(80);
                    this.paint.setColor(this.resultPointColor);
                    for (ResultPoint resultPoint : lastPoints) {
                    }
                }
                // Redraw at most every 80 ms
                long elapsed = System.currentTimeMillis() - this.lastFrameTime;
                delay = 0;
                // Keeps frames about 80 ms apart. If the last frame was 30 ms ago, the next redraw
                // is posted about 50 ms from now; if 80 ms or more have passed, it is posted with
                // no delay. Only the frame region is invalidated.
                if (elapsed < 80) {
                    delay = 80 - (System.currentTimeMillis() - this.lastFrameTime);
                }
                postInvalidateDelayed(delay, framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
                this.lastFrameTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Does not itself trigger a redraw; the text appears at the next scheduled laser frame.
     */
    public final void setStatusText(String text) {
        this.statusText = text;
    }

    /**
     * Returns the view to laser mode and redraws, which restarts the self-scheduled animation.
     */
    public final void clearResultBitmap() {
        this.resultBitmap = null;
        invalidate();
    }

    /**
     * Switches to result mode and redraws; the laser stops, because that branch schedules no
     * further frames.
     */
    public final void setResultBitmap(Bitmap barcode) {
        this.resultBitmap = barcode;
        invalidate();
    }

    /**
     * The list grows until it holds more than 20 points, then the oldest points are removed so
     * that the newest 10 remain. At 21 points, the first 11 are cleared. onDraw normally empties
     * the list by swapping it each frame.
     */
    public final void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> list = this.possibleResultPoints.get();
        list.add(point);
        int size = list.size();
        if (size > 20) {
            list.subList(0, size - 10).clear();
        }
    }
}
