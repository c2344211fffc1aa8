package com.ixlavik.intelligenceportal_demo.idckeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 身份证号键盘的视图: 画出Keyboard的各键, 按下时把键码交给监听者
 */
public class IdcKeyboardView extends View {

	/** 键盘按键的监听者 */
	public interface KeyboardActionListener {
		void onKey(int primaryCode);
	}

	private Keyboard keyboard;
	private KeyboardActionListener listener;
	private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IdcKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setKeyboard(Keyboard keyboard) {
		this.keyboard = keyboard;
		requestLayout();
		invalidate();
	}

	public void setOnKeyboardActionListener(KeyboardActionListener listener) {
		this.listener = listener;
	}

	/** 重画键盘 */
	public void refresh() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = keyboard == null ? 0 : keyboard.getHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (keyboard == null) {
			return;
		}
		for (Keyboard.Key key : keyboard.getKeys()) {
			keyPaint.setColor(key.pressed ? Color.rgb(0xbd, 0xbd, 0xbd) : Color.WHITE);
			int top = key.y + getPaddingTop();
			canvas.drawRect(key.x + 1, top + 1, key.x + key.width - 1, top + key.height - 1, keyPaint);
			if (key.label != null) {
				canvas.drawText(key.label.toString(), key.x + key.width / 2f,
						top + key.height / 2f + textPaint.getTextSize() / 3, textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (keyboard == null || !isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY() - getPaddingTop();
			for (Keyboard.Key key : keyboard.getKeys()) {
				if (x >= key.x && x < key.x + key.width && y >= key.y && y < key.y + key.height) {
					if (listener != null && key.codes != null && key.codes.length > 0) {
						listener.onKey(key.codes[0]);
					}
					break;
				}
			}
		}
		return true;
	}
}
