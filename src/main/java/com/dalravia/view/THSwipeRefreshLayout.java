package com.dalravia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉刷新布局：内容已在顶部时向下拖过一定距离即开始刷新并通知监听者；
 * 刷新中在顶部画出配色的进度条，setRefreshing(false)结束。
 */
public class THSwipeRefreshLayout extends FrameLayout {

	private static final float PULL_DISTANCE_DP = 64;

	private OnRefreshListener listener;
	private boolean refreshing;
	private final int[] colors = { 0xff33b5e5, 0xff99cc00, 0xffffbb33, 0xffff4444 };
	private final Paint paint = new Paint();
	private float downY;
	private boolean pulling;

	public THSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public THSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 四种颜色的资源id，依次画在进度条上 */
	public void setColorScheme(int color1, int color2, int color3, int color4) {
		int[] ids = { color1, color2, color3, color4 };
		for (int i = 0; i < ids.length; i++) {
			colors[i] = getResources().getColor(ids[i]);
		}
		invalidate();
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	private boolean canChildScrollUp() {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		return child != null && child.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !canChildScrollUp()
				&& ev.getY() - downY > 0) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			return true;
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			float distance = ev.getY() - downY;
			pulling = false;
			if (action == MotionEvent.ACTION_UP && !refreshing && !canChildScrollUp()
					&& distance > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
				setRefreshing(true);
				if (listener != null) {
					listener.onRefresh();
				}
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (refreshing) {
			float height = 4 * getResources().getDisplayMetrics().density;
			float part = getWidth() / (float) colors.length;
			for (int i = 0; i < colors.length; i++) {
				paint.setColor(colors[i]);
				canvas.drawRect(i * part, 0, (i + 1) * part, height, paint);
			}
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
