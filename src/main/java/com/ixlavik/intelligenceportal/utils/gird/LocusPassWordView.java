/*
 * Draws a 3x3 gesture grid, turns a drag across it into a comma-separated code of node numbers,
 * and checks codes against the one stored for the current login. The nodes are laid out lazily on
 * the first onDraw, so hit testing finds nothing before the view has been drawn. onTouchEvent
 * builds selectedNodes from DOWN and MOVE events. On UP it drops a single tap, rejects a pattern
 * of two to four nodes, or disables input and hands a longer pattern's code to the
 * PasswordCompleteListener. Rejection feeds the counter GridInputActivity.sGridState shared with
 * GridInputCallback unless setup mode is on, and verifyPassword reads the SharedPreferences entry
 * that SetGirdPasswordActivity writes.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.common.app.IpApplication;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手势密码绘制View
 * 
 */
public class LocusPassWordView extends View {
	
	/** 画笔 **/
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 点阵大小3*3 **/
	private final GridPoint[][] nodes = new GridPoint[3][3];
	/** 选中的点集合 **/
	private final List<GridPoint> selectedNodes = new ArrayList<GridPoint>();
	/** 上下文 **/
	private final Context context;
	/** 是否初始化 **/
	private boolean initialized = false;
	/** 圈中心的bitmap **/
	private Bitmap dotNormalBitmap;
	/** 圈选中后圆的bitmap **/
	private Bitmap dotPressedBitmap;
	/** 连接线的bitmap直线部分 **/
	private Bitmap lineBitmap;
	/** 连接线的bitmap末尾的箭头 **/
	private Bitmap lineEndBitmap;
	/** 圈的半径 **/
	private float nodeRadius = 0.0f;
	/** 圈宽 **/
	private float gridWidth = 0.0f;
	/** 圈高 **/
	private float gridHeight = 0.0f;
	/** 触点移动标识 **/
	private boolean dragging = false;
	/** 延时时间 0s **/
	private final long delayMillis = 0l;
	/** 密码最少长度 **/
	private int minLength = 4;
	/** 是否允许输入 **/
	private boolean inputEnabled = true;
	/** 连线缩放矩阵 **/
	private final Matrix matrix = new Matrix();
	/** 连线透明度 **/
	private int lineAlpha = 50;
	/** 是否绘制到触点的连线 **/
	boolean trailToTouch = false;
	/** touch事件X坐标 **/
	float touchX;
	/** touch事件Y坐标 **/
	float touchY;
	/** 定时器 **/
	private final Timer timer = new Timer();
	/** 清除密码任务 **/
	private TimerTask clearTask = null;
	/** 密码完成回调接口 **/
	private PasswordCompleteListener listener;
	/** 是否为设置模式(密码过短时仅提示) **/
	private boolean setupMode;

	// ////////////////////////////////////////////////////////////////////////
	public LocusPassWordView(Context context) {
		super(context);
		this.context = context;
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	// ////////////////////////////////////////////////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// 初始化圆点
		if (!initialized) {
			// Layout runs once, on the first draw, because width and height are known only then;
			// the grid is fitted into the largest centred square, e.g. 600x800 gives dy = 100 and
			// both sides 600.
			gridWidth = this.getWidth();
			gridHeight = this.getHeight();
			// 宽高差
			float dx = 0.0f;
			float dy = 0.0f;
			// 相差值 ,宽<高时,宽高相差(高-宽)/2
			if (gridWidth > gridHeight) {
				dx = (gridWidth - gridHeight) / 2;
				gridWidth = gridHeight;
			} else {
				dy = (gridHeight - gridWidth) / 2;
				gridHeight = gridWidth;
			}
			dotNormalBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.locus_round_original);
			dotPressedBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.locus_round_click);
			lineBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.locus_line);
			lineEndBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.locus_line);
			// 左侧偏移
			float leftped = 0;
			// A dot may take at most a quarter of the square's side: for side 600, halfWidth = 150
			// and w1, half a dot, = 75.
			float halfWidth = (gridWidth > gridHeight ? gridHeight : gridWidth) / 8.0f * 2;
			float w1 = halfWidth / 2.0f;
			// 余数
			leftped = ((gridWidth > gridHeight ? gridHeight : gridWidth) % 16) / 2;
			leftped = leftped + leftped + dx;
			// Oversized art is shrunk by the same factor d across all four bitmaps, so dots and
			// line pieces keep their relative sizes; w1 then follows the scaled dot, halved with
			// integer division.
			if (dotNormalBitmap.getWidth() > halfWidth) {
				float d = 1.0f;
				d = d * halfWidth / dotNormalBitmap.getWidth();
				dotNormalBitmap = BitmapScaler.scale(dotNormalBitmap, d);
				dotPressedBitmap = BitmapScaler.scale(dotPressedBitmap, d);
				lineBitmap = BitmapScaler.scale(lineBitmap, d);
				lineEndBitmap = BitmapScaler.scale(lineEndBitmap, d);
				w1 = dotNormalBitmap.getWidth() / 2;
			}
			// 添加临时间隔
			WindowManager wManager = (WindowManager) context.getSystemService("window");
			int width = wManager.getDefaultDisplay().getWidth();
			int height = wManager.getDefaultDisplay().getHeight();
			// An extra inset read from an integer resource pulls the outer rows and columns
			// inward; it is zeroed on a 480x728 display.
			int tempSpace = context.getResources().getInteger(com.dalravia.fangxun.R.integer.grid_space);
			if (width == 480 && height == 728) {
				tempSpace = 0;
			}
			
			// 圆心位置设置
			nodes[0][0] = new GridPoint(leftped + w1 + tempSpace, dy + w1 + tempSpace);
			nodes[0][1] = new GridPoint(gridWidth / 2 + leftped, dy + w1 + tempSpace);
			nodes[0][2] = new GridPoint(leftped + gridWidth - w1 - tempSpace, dy + w1 + tempSpace);
			nodes[1][0] = new GridPoint(leftped + w1 + tempSpace, gridHeight / 2 + dy);
			nodes[1][1] = new GridPoint(gridWidth / 2 + leftped, gridHeight / 2 + dy);
			nodes[1][2] = new GridPoint(leftped + gridWidth - w1 - tempSpace, gridHeight / 2 + dy);
			nodes[2][0] = new GridPoint(leftped + w1 + tempSpace, dy + gridHeight - w1 - tempSpace);
			nodes[2][1] = new GridPoint(gridWidth / 2 + leftped, dy + gridHeight - w1 - tempSpace);
			nodes[2][2] = new GridPoint(leftped + gridWidth - w1 - tempSpace,  dy + gridHeight - w1 - tempSpace);
			// 数组下标设置
			int i = 0;
			// Numbers the nodes 0 to 8 in row order, so nodes[r][c] gets 3*r + c; these numbers
			// make up the password code.
			for (GridPoint[] nodes2 : nodes) {
				for (GridPoint nodes3 : nodes2) {
					nodes3.rowIndex = i++;
				}
			}
			// bitmap高的一半
			nodeRadius = dotNormalBitmap.getHeight() / 2;
			initialized = true;
		}
		// 默认点值绘制
		for (int i = 0; i < nodes.length; i++) {
			for (int j = 0; j < nodes[i].length; j++) {
				GridPoint node = nodes[i][j];
				// Selected nodes use the pressed bitmap; both bitmaps are centred on the node by
				// subtracting nodeRadius.
				if (node.status == GridPoint.STATE_SELECTED) {
					canvas.drawBitmap(dotPressedBitmap, node.x - nodeRadius, node.y - nodeRadius, paint);
				} else {
					canvas.drawBitmap(dotNormalBitmap, node.x - nodeRadius, node.y - nodeRadius, paint);
				}
			}
		}
		// 选中连线
		if (selectedNodes.size() > 0) {
			// Trail segments are drawn with the translucent lineAlpha, and the paint's earlier
			// alpha is put back after them.
			final int lineAlpha = paint.getAlpha();
			paint.setAlpha(this.lineAlpha);
			GridPoint lastGridPoint = selectedNodes.get(0);
			for (int i = 1; i < selectedNodes.size(); i++) {
				GridPoint b = selectedNodes.get(i);
				drawTrail(canvas, lastGridPoint, b);
				lastGridPoint = b;
			}
			// While the finger is between nodes, one more segment runs from the last selected node
			// to the touch point.
			if (trailToTouch) {
				drawTrail(canvas, lastGridPoint, new GridPoint((int) touchX, (int) touchY));
			}
			paint.setAlpha(lineAlpha);
			this.lineAlpha = paint.getAlpha();
		}
	}

	/**
	 * 设置为设置模式(密码过短时仅提示)
	 */
	public final void enableSetupMode() {
		this.setupMode = true;
	}

	/**
	 * 绘制
	 * 
	 * @param canvas
	 * @param first
	 * @param second
	 */
	private void drawTrail(Canvas canvas, GridPoint first, GridPoint second) {
		final float angle;
		// Euclidean distance between the two centres: (0,0) to (30,40) gives 50.
		double mDis = Math.abs((double) first.x - second.x) * Math.abs((double) first.x - second.x) + Math.abs((double) first.y - second.y) * Math.abs((double) first.y - second.y);
		float lineDistance = (float) Math.sqrt(mDis);

		// The angle is measured clockwise from +x in screen coordinates, where y grows downward:
		// straight down is 90, left 180, up 270, and equal points give 0.
		if (second.x == first.x) {
			if (second.y > first.y) {
				angle = 90f;
			} else if (second.y < first.y) {
				angle = 270f;
			} else {
				angle = 0f;
			}
		} else if (second.y == first.y) {
			if (second.x > first.x) {
				angle = 0f;
			} else if (second.x < first.x) {
				angle = 180f;
			} else {
				angle = 0f;
			}
		} else {
			// A diagonal adds an arctangent to its quadrant's base angle: (0,0) to (30,40) gives
			// atan2(40,30) = 53.13, and (0,0) to (-30,40) gives 90 + atan2(30,40) = 126.87.
			if (second.x > first.x) {
				if (second.y > first.y) {
					angle = 0 + angleDegrees(Math.abs(second.y - first.y), Math.abs(second.x - first.x));
				} else if (second.y < first.y) {
					angle = 360 - angleDegrees(Math.abs(second.y - first.y), Math.abs(second.x - first.x));
				} else {
					angle = 0f;
				}
			} else if (second.x < first.x) {
				if (second.y > first.y) {
					angle = 90 + angleDegrees(Math.abs(second.x - first.x), Math.abs(second.y - first.y));

				} else if (second.y < first.y) {
					angle = 270 - angleDegrees(Math.abs(second.x - first.x), Math.abs(second.y - first.y));
				} else {
					angle = 0f;
				}
			} else {
				angle = 0f;
			}
		}

		/**
		 * 绘制角度，开始点x坐标，开始点y坐标
		 */
		canvas.rotate(angle, first.x, first.y);
		// The canvas is rotated about the start node, so the line is laid out along +x: the body
		// is stretched to the distance minus the end piece's width, and the end piece fills the
		// rest. Segments that start at a node in STATE_ERROR are not drawn.
		if (first.status != GridPoint.STATE_ERROR) {
			matrix.setScale((lineDistance - lineEndBitmap.getWidth()) / lineBitmap.getWidth(), 1);
			matrix.postTranslate(first.x, first.y - lineBitmap.getHeight() / 2.0f);
			canvas.drawBitmap(lineBitmap, matrix, paint);
			canvas.drawBitmap(lineEndBitmap, lineDistance + first.x - lineEndBitmap.getWidth(), first.y - lineBitmap.getHeight() / 2.0f, paint);
		}
		// Undoing the rotation keeps later segments and the next frame's dots unrotated.
		canvas.rotate(-angle, first.x, first.y);
	}

	/**
	 * tan角计算
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private static float angleDegrees(float x, float y) {
		// Returns the degrees of atan2(x, y), so x is the side opposite the angle and y the
		// adjacent side.
		return (float) Math.toDegrees(Math.atan2(x, y));
	}

	/**
	 * 是否点中圆点
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private GridPoint findNodeAt(float x, float y) {
		// No nodes exist before the first onDraw, so every touch misses until then.
		if (nodes[0][0] == null)
			return null;
		for (int i = 0; i < nodes.length; i++) {
			for (int j = 0; j < nodes[i].length; j++) {
				float dx = nodes[i][j].x;
				float dy = nodes[i][j].y;
				// Touch coordinates are truncated to int, and a node counts only when its centre
				// is strictly closer than nodeRadius; the first hit in row order wins.
				boolean suc = Math.sqrt((dx - (int) x) * (dx - (int) x) + (dy - (int) y) * (dy - (int) y)) < nodeRadius;
				if (suc) {
					// Stores the node's array indexes on it, the first in columnIndex and the
					// second in flag, for the skipped-node step in onTouchEvent.
					nodes[i][j].columnIndex = i;
					nodes[i][j].flag = j;
					return nodes[i][j];
				}
			}
		}
		return null;
	}

	/**
	 * 清空选定的点记录
	 */
	final void clearSelection() {
		// Resets each selected node to STATE_NORMAL and re-enables input, undoing the lock set
		// before the listener is called.
		for (final GridPoint node : selectedNodes) {
			node.status = GridPoint.STATE_NORMAL;
		}
		selectedNodes.clear();
		inputEnabled = true;
	}

	/**
	 * 添加点
	 * 
	 * @param node
	 */
	private void addSelectedNode(GridPoint node) {
		selectedNodes.add(node);
	}

	/**
	 * 获取手势密码
	 * 
	 * @return
	 */
	private String getSelectionCode() {
		// A code needs more than minLength nodes, so at least 5; e.g. nodes 0, 4, 8, 5, 2 give
		// "0,4,8,5,2" once deleteCharAt(0) drops the leading comma. Shorter selections give an
		// empty string.
		if (selectedNodes.size() > minLength) {
			StringBuffer sf = new StringBuffer();
			for (GridPoint node : selectedNodes) {
				sf.append(",");
				sf.append(node.rowIndex);
			}
			return sf.deleteCharAt(0).toString();
		} else {
			return "";
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Input stays off from the moment a full pattern goes to the listener until clearSelection
		// runs, so touches in between are refused.
		if (!inputEnabled) {
			return false;
		}
		// Reset on every event; only a MOVE between nodes or over a revisited node sets it again.
		trailToTouch = false;
		boolean upFlag = false;
		float x = event.getX();
		float y = event.getY();
		GridPoint node = null;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press cancels any scheduled clear and wipes the previous selection.
			if (clearTask != null) {
				clearTask.cancel();
				clearTask = null;
				Log.d("task", "touch cancel()");
			}
			clearSelection();
			node = findNodeAt(x, y);
			// Only a press that starts on a node begins a drag; otherwise MOVE events are ignored
			// until the next DOWN.
			if (node != null) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// UP ends the drag; the node under the finger is looked up, but upFlag keeps the
			// adding step below from adding it.
			node = findNodeAt(x, y);
			dragging = false;
			upFlag = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				node = findNodeAt(x, y);
				if (node == null) {
					trailToTouch = true;
					touchX = x;
					touchY = y;
				}
			}
			break;
		}
		// The adding step also runs on DOWN, which is how the first node joins the selection.
		if (!upFlag && dragging && node != null) {
			boolean visited = false;
			// exceedNorepet is 0 for a new node, which is added. It is 2 when an earlier node is
			// revisited with more than two nodes selected, and the trail then follows the finger.
			// It is 1 when revisiting with two or fewer selected, or when hovering over the last
			// node, and nothing happens.
			visited = selectedNodes.contains(node);
			int exceedNorepet = 2;
			if (visited) {
				if (selectedNodes.size() > exceedNorepet && selectedNodes.get(selectedNodes.size() - 1).rowIndex != node.rowIndex) {
					exceedNorepet = 2;
				} else {
					exceedNorepet = 1;
				}
			} else {
				exceedNorepet = 0;
			}

			if (exceedNorepet == 2) {
				trailToTouch = true;
				touchX = x;
				touchY = y;
			} else if (exceedNorepet == 0) {
				node.status = GridPoint.STATE_SELECTED;
				int cx = node.columnIndex;
				int cy = node.flag;
				// When the new node is two steps from the last one along a row, column or
				// diagonal, the node between them is appended first; e.g. last [0][0] (number 0)
				// then [2][2] (number 8) appends [1][1] (number 4), giving 0,4,8.
				if (selectedNodes.size() > 0) {
					// 跳过中间点时补上被跨过的点
					if (node.columnIndex - selectedNodes.get(selectedNodes.size() - 1).columnIndex > 1) {
						if (node.flag - selectedNodes.get(selectedNodes.size() - 1).flag > 1) {
							GridPoint nodeadd = nodes[cx - 1][cy - 1];
							nodeadd.status = GridPoint.STATE_SELECTED;
							// The midpoint was not found through findNodeAt, so its indexes are
							// set here.
							nodeadd.columnIndex = cx - 1;
							nodeadd.flag = cy - 1;
							addSelectedNode(nodeadd);
						} else if (node.flag == selectedNodes.get(selectedNodes.size() - 1).flag) {
							GridPoint nodeadd = nodes[cx - 1][cy];
							nodeadd.status = GridPoint.STATE_SELECTED;
							nodeadd.columnIndex = cx - 1;
							nodeadd.flag = cy;
							addSelectedNode(nodeadd);
						} else if (node.flag - selectedNodes.get(selectedNodes.size() - 1).flag < 0) {
							if (selectedNodes.get(selectedNodes.size() - 1).columnIndex == 0 && selectedNodes.get(selectedNodes.size() - 1).flag == 2 && node.columnIndex == 2 && node.flag == 0) {
								GridPoint nodeadd = nodes[cx - 1][cy + 1];
								nodeadd.status = GridPoint.STATE_SELECTED;
								nodeadd.columnIndex = cx - 1;
								nodeadd.flag = cy + 1;
								addSelectedNode(nodeadd);
							}
						}
					} else if (node.columnIndex == selectedNodes.get(selectedNodes.size() - 1).columnIndex) {
						if (node.flag - selectedNodes.get(selectedNodes.size() - 1).flag > 1) {
							GridPoint nodeadd = nodes[cx][cy - 1];
							nodeadd.status = GridPoint.STATE_SELECTED;
							nodeadd.columnIndex = cx;
							nodeadd.flag = cy - 1;
							addSelectedNode(nodeadd);
						} else if (node.flag - selectedNodes.get(selectedNodes.size() - 1).flag < 0) {
							GridPoint nodeadd = nodes[cx][cy + 1];
							nodeadd.status = GridPoint.STATE_SELECTED;
							nodeadd.columnIndex = cx;
							nodeadd.flag = cy + 1;
							addSelectedNode(nodeadd);
						}
					} else if (node.columnIndex - selectedNodes.get(selectedNodes.size() - 1).columnIndex < 0) {
						if (node.flag - selectedNodes.get(selectedNodes.size() - 1).flag > 1) {
							if (selectedNodes.get(selectedNodes.size() - 1).columnIndex == 2 && node.columnIndex == 0) {
								GridPoint nodeadd = nodes[cx + 1][cy - 1];
								nodeadd.status = GridPoint.STATE_SELECTED;
								nodeadd.columnIndex = cx + 1;
								nodeadd.flag = cy - 1;
								addSelectedNode(nodeadd);
							}
						} else if (node.flag == selectedNodes.get(selectedNodes.size() - 1).flag) {
							GridPoint nodeadd = nodes[cx + 1][cy];
							nodeadd.status = GridPoint.STATE_SELECTED;
							nodeadd.columnIndex = cx + 1;
							nodeadd.flag = cy;
							addSelectedNode(nodeadd);
						} else if (node.flag - selectedNodes.get(selectedNodes.size() - 1).flag < 0) {
							if (selectedNodes.get(selectedNodes.size() - 1).columnIndex == 2 && selectedNodes.get(selectedNodes.size() - 1).flag == 2 && node.columnIndex == 0 && node.flag == 0) {
								GridPoint nodeadd = nodes[cx + 1][cy + 1];
								nodeadd.status = GridPoint.STATE_SELECTED;
								nodeadd.columnIndex = cx + 1;
								nodeadd.flag = cy + 1;
								addSelectedNode(nodeadd);
							}
						}
					}
				}
				// The touched node goes in after any midpoint, so the order follows the finger.
				addSelectedNode(node);
			}
		}
		if (upFlag) {
			// A single node counts as a tap: it is cleared with no message and no failure counted.
			if (selectedNodes.size() == 1) {
				clearSelection();
			} else if (selectedNodes.size() <= minLength && selectedNodes.size() > 0) {
				// In setup mode a pattern of 2 to 4 nodes only prompts again; otherwise it counts
				// as a wrong attempt on the counter shared with GridInputCallback.
				if (setupMode) {
					Toast.makeText(getContext(), "密码过短,请重新输入", Toast.LENGTH_SHORT).show();
				} else {
					GridInputActivity.sGridState++;
					// On the third failure the counter is reset, removeALLActivity is called,
					// NewMainActivity opens with INPUT_PAS_WRONG, and the host is finished; when
					// the host is a SetGirdPasswordActivity, the first cast throws and the catch
					// finishes it instead.
					if (3 == GridInputActivity.sGridState) {
						GridInputActivity.sGridState = 0;
						IpApplication.getInstance().removeALLActivity();
						final Intent intent = new Intent(getContext(), NewMainActivity.class);
						intent.putExtra("INPUT_PAS_WRONG", "INPUT_PAS_WRONG");
						getContext().startActivity(intent);
						try {
							((GridInputActivity) getContext()).finish();
						} catch (Exception e) {
							((SetGirdPasswordActivity)getContext()).finish();
						}
					} else {
						Toast.makeText(getContext(), "密码错误,请重新输入", Toast.LENGTH_SHORT).show();
					}

				}
				// The nodes are marked as errors, but clearPassword with delayMillis 0 resets them
				// to normal straight away.
				markSelectedWrong();
				clearPassword();
			} else if (listener != null && selectedNodes.size() >= minLength) {
				// Input is locked before calling out, so no new gesture starts while the code is
				// checked; the size here is always above minLength, because 1 to 4 nodes were
				// handled above.
				inputEnabled = false;
				this.listener.onComplete(getSelectionCode());
			}
		}
		postInvalidate();
		return true;
	}

	/**
	 * 标记密码错误
	 */
	private void markSelectedWrong() {
		for (final GridPoint node : selectedNodes) {
			node.status = GridPoint.STATE_ERROR;
		}
	}

	/**
	 * 清除密码
	 */
	public final void clearPassword() {
		// delayMillis is 0, so the immediate path runs: the selection is cleared, input is
		// re-enabled and the view is redrawn.
		if (delayMillis > 1) {
			if (clearTask != null) {
				clearTask.cancel();
				Log.d("task", "clearPassword cancel()");
			}
			lineAlpha = 130;
			postInvalidate();
			clearTask = new ResetPatternTask(this);
			Log.d("task", "clearPassword schedule(" + delayMillis + ")");
			timer.schedule(clearTask, delayMillis);
		} else {
			clearSelection();
			postInvalidate();
		}

	}

	/**
	 * 设置listener
	 * 
	 * @param listener
	 */
	public final void setOnPasswordListener(PasswordCompleteListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 获取本地手势密码
	 * @return
	 */
	private String getSavedPassword() {
	    // Stored per user in the preferences file "setting_date_" plus the session login name,
	    // under the key "gridpassword", with "" when absent; SetGirdPasswordActivity writes the
	    // same entry.
	    SharedPreferences setPreferences = getContext().getSharedPreferences("setting_date_"
                + com.ixlavik.intelligenceportal.IpApplication.getInstance().getSessionLoginName(), Context.MODE_PRIVATE);
	    return setPreferences.getString("gridpassword", "");
	}
	
	/**
	 * 本地是否未保存手势密码
	 * @return
	 */
	public final boolean hasNoSavedPassword() {
	    // True when GridIntentRouter.isBlank judges the stored code blank.
	    return GridIntentRouter.isBlank(getSavedPassword());
	}
	
	/**
	 * 密码验证
	 * @param input
	 * @return
	 */
	public final boolean verifyPassword(final String input) {
	    // Null or whitespace-only input is rejected before the comparison, so an empty stored
	    // value never matches; otherwise this is an exact string comparison of codes such as
	    // "0,4,8,5,2".
	    final boolean notBlank = input != null && !"".equals(input.trim());
	    return notBlank && input.equals(getSavedPassword());
	}

	/**
	 * 密码输入完成的回调接口
	 */
	public interface PasswordCompleteListener {
		public void onComplete(String mPassword);
	}

}
