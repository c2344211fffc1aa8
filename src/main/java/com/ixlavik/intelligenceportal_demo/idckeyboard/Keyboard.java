/*
 * Builds an on-screen keyboard layout from an XML resource and reports which keys lie near a touch
 * point. The constructor sets default key sizes from the display. One pull-parser pass then turns
 * the Keyboard, Row and Key tags into Row and Key objects, placing each key at a running x within
 * its row and each row at a running y. Keyboard-level defaults feed each Row, and each Row's
 * values feed its Keys, through getDimensionOrFraction. After parsing, getNearestKeys lazily
 * caches a 10 by 5 grid of nearby key indices, and fitRowsToWidth can shrink rows that are too
 * wide.
 */
package com.ixlavik.intelligenceportal_demo.idckeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import com.handmark.pulltorefresh.samples.R;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * idc键盘布局，解析xml
 *
 */
public final class Keyboard {
    /**
     * Built lazily by getNearestKeys as 50 cells, indexed by column plus row times ten, each
     * holding indices into keys.
     */
    private int[][] nearbyKeyCache;
    private boolean shifted;
    private int width;
    private int height;
    private List<Key> keys;
    private List<Key> specialKeys;
    private int cellWidth;
    private int cellHeight;
    /**
     * Holds up to two keys whose first code is -1, filled in parse order; modifierKeyIndices holds
     * their positions in keys and stays -1 while a slot is empty.
     */
    private Key[] modifierKeys = new Key[]{null, null};
    private int[] modifierKeyIndices = new int[]{-1, -1};
    private int defaultKeyWidth;
    private int defaultKeyHeight;
    private int defaultHorizontalGap;
    private int defaultVerticalGap;
    /**
     * Square of 1.8 default key widths, compared with squaredDistance; it stays 0 unless a
     * Keyboard tag is parsed, and then no key passes the strict less-than test.
     */
    private int proximityThresholdSq;
    private int displayWidth;
    private int displayHeight;
    private ArrayList<Row> rows = new ArrayList<Row>();
    private static float proximityFactor = 1.8F;
	/**
	 * The constructor sets this to 0 before parsing, so any Row with a nonzero modeId is skipped.
	 */
	private int mode;

	public Keyboard(Context context) {
		this(context, (byte) 0);
	}

	/**
	 * Starts with keys one tenth of the display wide, equally tall and with no gaps, which a
	 * Keyboard tag can override; parsing runs last because Row and Key read these defaults.
	 */
	private Keyboard(Context context, byte unused) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		this.displayWidth = displayMetrics.widthPixels;
		this.displayHeight = displayMetrics.heightPixels;
		this.defaultHorizontalGap = 0;
		this.defaultKeyWidth = (this.displayWidth / 10);
		this.defaultVerticalGap = 0;
		this.defaultKeyHeight = this.defaultKeyWidth;
		this.keys = new ArrayList<Key>();
		this.specialKeys = new ArrayList<Key>();
		this.mode = 0;
		XmlResourceParser parser = context.getResources()
				.getXml(R.xml.pulltorefresh);
		parseKeyboard(context, parser);
	}

	/**
	 * Shrinks only the rows whose key widths plus the gaps between keys exceed newWidth, scaling
	 * widths by (newWidth - gaps) / widths and laying x out again from 0, so the first key loses
	 * its leading gap. Example: four 300-wide keys with gaps of 10 total 1230, which is more than
	 * 1080, so scale is 1050/1200 = 0.875, widths become 262 and x falls at 0, 272, 544 and 816.
	 * Rows that fit are untouched, and width becomes newWidth either way.
	 */
	final void fitRowsToWidth(int newWidth) {
		int rowCount = this.rows.size();
		for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
			Row row = this.rows.get(rowIndex);
			int keyCount = row.keys.size();
			int totalWidth = 0;
			int totalGap = 0;
			for (int keyIndex = 0; keyIndex < keyCount; ++keyIndex) {
				Key key = row.keys.get(keyIndex);
				// The first key's gap is leading space, so only the gaps between keys are counted.
				if (keyIndex > 0) {
					totalGap += key.gap;
				}
				totalWidth += key.width;
			}
			if (totalGap + totalWidth > newWidth) {
				float scale = (float) (newWidth - totalGap) / totalWidth;
				int keyX = 0;
				for (int keyIndex = 0; keyIndex < keyCount; ++keyIndex) {
					Key key = row.keys.get(keyIndex);
					key.width = (int) (scale * key.width);
					key.x = keyX;
					keyX += key.width + key.gap;
				}
			}
		}
		this.width = newWidth;
	}

	public final List<Key> getKeys() {
		return this.keys;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getWidth() {
		return this.width;
	}

	public final boolean isShifted() {
		return this.shifted;
	}

	/**
	 * Returns indices into getKeys of the keys near (x, y), or a new empty array outside the
	 * keyboard; inside, it returns the cached array itself, shared across calls.
	 */
	public final int[] getNearestKeys(int x, int y) {
		// lazily build a 10x5 grid of the keys near each cell
		if (this.nearbyKeyCache == null) {
			// Ceiling division so that ten columns and five rows cover the whole keyboard: width
			// 1080 gives 108-pixel cells and height 250 gives 50.
			this.cellWidth = ((this.width + 10 - 1) / 10);
			this.cellHeight = ((this.height + 5 - 1) / 5);
			this.nearbyKeyCache = new int[50][];
			// Scratch buffer; a cell holds at most every key, so keys.size() slots are enough.
			int[] keyIndices = new int[this.keys.size()];
			int maxX = this.cellWidth * 10;
			int maxY = this.cellHeight * 5;
			for (int cellX = 0; cellX < maxX; cellX += this.cellWidth) {
				for (int cellY = 0; cellY < maxY; cellY += this.cellHeight) {
					int count = 0;
					for (int keyIndex = 0; keyIndex < this.keys.size(); ++keyIndex) {
						Key key = this.keys.get(keyIndex);
						// A key belongs to a cell if any of the cell's four corners lies within
						// the proximity threshold of the key's center.
						if ((key.squaredDistance(cellX, cellY) < this.proximityThresholdSq)
								|| (key.squaredDistance(cellX
										+ this.cellWidth - 1, cellY) < this.proximityThresholdSq)
								|| (key.squaredDistance(cellX
										+ this.cellWidth - 1, cellY
										+ this.cellHeight - 1) < this.proximityThresholdSq)
								|| (key.squaredDistance(cellX, cellY
										+ this.cellHeight - 1) < this.proximityThresholdSq)) {
							int slot = count;
							int next = count + 1;
							keyIndices[slot] = keyIndex;
							count = next;
						}
					}
					int[] cellKeys = new int[count];
					System.arraycopy(keyIndices, 0, cellKeys, 0, count);
					this.nearbyKeyCache[(cellX / this.cellWidth + cellY / this.cellHeight * 10)] = cellKeys;

				}
			}
		}
		if ((x >= 0) && (x < this.width) && (y >= 0)
				&& (y < this.height)) {
			// Row-major lookup: with 108 by 50 cells, the point (500, 120) is column 4, row 2,
			// cell 24.
			int cellIndex = y / this.cellHeight * 10 + x / this.cellWidth;
			if (cellIndex < 50) {
				return this.nearbyKeyCache[cellIndex];
			}
		}
		return new int[0];
	}

	/**
	 * Walks the parser once, keeping a running x within the current row and a running y across
	 * rows; inKey and inRow tell the END_TAG branch which element closed. Any exception is logged
	 * and ends parsing, keeping the rows and keys read so far.
	 */
	private void parseKeyboard(Context context, XmlResourceParser xrp) {
		boolean skipRow = false;
		int x = 0;
		int y = 0;
		int inKey = 0;
		int inRow = 0;
		int eventType = 0;

		Row row = null;
		Resources res = context.getResources();
		Key key = null;

		try {
			while (true) {
				eventType = xrp.next();
				if (eventType == XmlResourceParser.END_DOCUMENT) {
					break;
				}
				if (eventType == XmlResourceParser.START_TAG) {
					String tag = xrp.getName();
					if (Row.class.getSimpleName().equals(tag)) {
						inRow = 1;
						x = 0;
						// The Row copies the Keyboard-level defaults at this point, so a Keyboard
						// tag only affects the rows that follow it.
						row = new Row(res, this, xrp);
						this.rows.add(row);

						// The row is already in rows even when skipped; its events, keys included,
						// are consumed up to its end tag, and inRow is cleared so that tag never
						// advances y.
						skipRow = ((row.modeId != 0) && (row.modeId != this.mode));
						if (skipRow) {
							// skip rows that belong to another mode
							while (true) {

								eventType = xrp.next();
								if ((eventType == XmlResourceParser.END_DOCUMENT)
										|| ((eventType == XmlResourceParser.END_TAG) && (xrp
												.getName().equals(
														Row.class
																.getSimpleName())))) {

									break;
								}

							}
							inRow = 0;

						}
					} else if (Key.class.getSimpleName().equals(tag)) {
						inKey = 1;
						// Each key starts at the running x, which already includes the gaps and
						// widths of the earlier keys in the row.
						key = new Key(res, row, x, y,
								xrp);
						this.keys.add(key);
						// Keys with code -1 take the first free modifier slot, and a third such
						// key is only listed as special; keys with -1 or -6 both go to
						// specialKeys.
						if (key.codes != null && key.codes.length > 0 && key.codes[0] == -1) {

							for (int n = 0; n < this.modifierKeys.length; ++n) {
								if (this.modifierKeys[n] == null) {
									this.modifierKeys[n] = key;
									this.modifierKeyIndices[n] = (this.keys
											.size() - 1);
									break;
								}
							}

							this.specialKeys.add(key);

						} else if (key.codes != null && key.codes.length > 0 && key.codes[0] == -6) {
							this.specialKeys.add(key);

						}

						row.keys.add(key);

					} else if (Keyboard.class.getSimpleName().equals(tag)) {
						TypedArray typedArray = res.obtainAttributes(
								Xml.asAttributeSet(xrp),
								com.ixlavik.intelligenceportal_gaochun.R.styleable.IdcKeyboard);
						// Indices 0 to 3 of IdcKeyboard are height, width, horizontal gap and
						// vertical gap, as in Row and Key; a fraction is taken of the display
						// width or height.
						this.defaultKeyWidth = getDimensionOrFraction(
								typedArray, 1, this.displayWidth,
								this.displayWidth / 10);
						this.defaultKeyHeight = getDimensionOrFraction(
								typedArray, 0, this.displayHeight, 50);
						this.defaultHorizontalGap = getDimensionOrFraction(
								typedArray, 2, this.displayWidth, 0);
						this.defaultVerticalGap = getDimensionOrFraction(
								typedArray, 3, this.displayHeight, 0);
						// Example: a default width of 108 gives (int) 194.4 = 194, squared 37636.
						this.proximityThresholdSq = (int) (this.defaultKeyWidth * this.proximityFactor);
						this.proximityThresholdSq *= this.proximityThresholdSq;
						typedArray.recycle();
					}

				} else if (eventType == XmlResourceParser.END_TAG) {
					if (inKey != 0) {
						// Moves x past the closed key's gap and width; the widest row sets the
						// keyboard width.
						x += (this.keys.get(this.keys.size() - 1)).gap
								+ (this.keys.get(this.keys.size() - 1)).width;
						if (x > this.width) {
							this.width = x;
						}

						inKey = 0;
					} else if (inRow != 0) {
						inRow = 0;
						// At the end of a row, y advances by that row's vertical gap and key
						// height.
						y += this.rows.get(this.rows.size() - 1).verticalGap;
						y += this.rows.get(this.rows.size() - 1).keyHeight;
					}
				}

			}

		} catch (Exception e) {
			Log.e("Keyboard", "Parse error:" + e);
			e.printStackTrace();

		}
		// Takes the last row's trailing gap off using the default gap: two rows of height 50 with
		// gap 10 reach y = 120, so height is 110.
		this.height = (y - this.defaultVerticalGap);

	}

	/**
	 * One key: its position, size, codes, label and drawables, plus the pressed and checked state
	 * used for drawing.
	 */
	public static final class Key {

		private Keyboard keyboard;
		public int[] codes;
		public CharSequence label;
		public CharSequence text;
		public CharSequence popupCharacters;
		public int width;
		public int height;
		public int gap;
		public int textSize;
		public int textColor;
		public int popupResId;
		public boolean repeatable;
		public boolean sticky;
		public int x;
		public int y;
		public Drawable icon;
		public Drawable iconPreview;
		public Drawable previewIcon;
		public boolean pressed;
		public boolean checked;
		public boolean checkable;
		public int edgeFlags;
		private static final int[] STATE_CHECKED_CHECKABLE = {
				android.R.attr.state_checkable, android.R.attr.state_checked };
		private static final int[] STATE_PRESSED_CHECKED_CHECKABLE = {
				android.R.attr.state_pressed, android.R.attr.state_checkable,
				android.R.attr.state_checked };
		private static final int[] STATE_CHECKABLE = { android.R.attr.state_checkable };
		private static final int[] STATE_PRESSED_CHECKABLE = {
				android.R.attr.state_pressed, android.R.attr.state_checkable };
		private static final int[] STATE_NONE = new int[0];
		private static final int[] STATE_PRESSED = { android.R.attr.state_pressed };

		/**
		 * x and y come from the parser's running position; size and gap fall back to the row's
		 * values.
		 */
		public Key(Resources res, Row parent, int x, int y,
				XmlResourceParser parser) {

			this(parent);
			this.x = x;
			this.y = y;
			// size and gap, falling back to the row's defaults
			TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser),
					com.ixlavik.intelligenceportal_gaochun.R.styleable.IdcKeyboard);
			width = Keyboard.getDimensionOrFraction(a, 1,
					this.keyboard.displayWidth, parent.keyWidth);
			height = Keyboard.getDimensionOrFraction(a, 0,
					this.keyboard.displayHeight, parent.keyHeight);
			gap = Keyboard.getDimensionOrFraction(a, 2, keyboard.displayWidth,
					parent.horizontalGap);
			a.recycle();
			// read xml ,init var
			TypedArray a1 = res.obtainAttributes(Xml.asAttributeSet(parser),
					com.ixlavik.intelligenceportal_gaochun.R.styleable.IdcKeyboard_Key);
			// From here on x is the left edge of the key body, past its leading gap.
			this.x += gap;
			TypedValue codesValue = new TypedValue();
			a1.getValue(0, codesValue);
			// Codes may be one integer or a comma-separated string; otherwise codes stays null
			// until the text fallback below.
			if (codesValue.type == TypedValue.TYPE_INT_DEC
					|| codesValue.type == TypedValue.TYPE_INT_HEX) {
				codes = new int[] { codesValue.data };
			} else if (codesValue.type == TypedValue.TYPE_STRING) {
				codes = parseKeyCodes(codesValue.string.toString());
			}
			icon = a1.getDrawable(1);
			if (icon != null)
				icon.setBounds(0, 0, icon.getIntrinsicWidth(),
						icon.getIntrinsicHeight());
			label = a1.getText(2);

			popupResId = a1.getResourceId(3, 0);
			repeatable = a1.getBoolean(4, false);
			sticky = a1.getBoolean(5, false);
			checkable = a1.getBoolean(6, false);
			edgeFlags = a1.getInt(7, 0);
			edgeFlags |= parent.edgeFlags;
			iconPreview = a1.getDrawable(8);
			if (iconPreview != null)
				iconPreview.setBounds(0, 0, iconPreview.getIntrinsicWidth(),
						iconPreview.getIntrinsicHeight());
			text = a1.getText(9);
			popupCharacters = a1.getText(10);
			// A key with text but no codes sends the first character of its text.
			if (codes == null && !TextUtils.isEmpty(text))
				codes = new int[] { text.charAt(0) };
			previewIcon = a1.getDrawable(11);
			textSize = a1.getDimensionPixelSize(12, -1);
			textColor = a1.getColor(13, -1);
			a1.recycle();

		}

		/**
		 * Sizes the array by counting the commas after the first character, then fills it with
		 * parsed tokens. An unparsable token leaves its slot at 0, because index is bumped before
		 * parseInt throws, so "65,x,66" gives [65, 0, 66]. The tokenizer skips empty tokens, so
		 * "65,,66" gives [65, 66, 0], and an empty string gives an empty array.
		 */
		private static int[] parseKeyCodes(String s) {
			int codes[];
			int l = 1;
			if (s.length() > 0) {
				int i = 0;
				int j = s.indexOf(",", i + 1);
				while (j > 0) {
					l++;
					j = s.indexOf(",", j + 1);
				}
			} else {
				l = 0;
			}
			codes = new int[l];
			int index = 0;
			StringTokenizer st = new StringTokenizer(s, ",");
			while (st.hasMoreTokens()) {
				try {
					codes[index++] = Integer.parseInt(st.nextToken());
				} catch (NumberFormatException nfe) {
					Log.e("Keyboard", "Error parsing keycodes " + s);
				}
			}
			return codes;
		}

		/**
		 * Copies the row's size, gap and edge flags as defaults before the XML attributes override
		 * them.
		 */
		private Key(Row row) {

			this.keyboard = row.keyboard;
			height = row.keyHeight;
			width = row.keyWidth;
			gap = row.horizontalGap;
			edgeFlags = row.edgeFlags;

		}

		/**
		 * Squared distance from the key's center to the point; width / 2 truncates, so for odd
		 * widths the center sits half a pixel left.
		 */
		public final int squaredDistance(int px, int py) {
			int dx = this.x + this.width / 2 - px;
			int dy = this.y + this.height / 2 - py;
			return dx * dx + dy * dy;
		}

		/**
		 * Checked takes precedence over checkable, and both report state_checkable; pressed is
		 * added when set. The returned arrays are shared constants.
		 */
		public final int[] getDrawableState() {
			int[] state = STATE_NONE;
			if (this.checked) {
				if (this.pressed)
					state = STATE_PRESSED_CHECKED_CHECKABLE;
				else {
					state = STATE_CHECKED_CHECKABLE;
				}
			} else if (this.checkable) {
				if (this.pressed) {
					state = STATE_PRESSED_CHECKABLE;
				} else
					state = STATE_CHECKABLE;
			} else if (this.pressed) {
				state = STATE_PRESSED;
			}
			return state;

		}

	}

	/**
	 * 键盘行
	 *
	 */
	public static final class Row {

		public int verticalGap;
		/**
		 * Filled by parseKeyboard in document order.
		 */
		ArrayList<Key> keys = new ArrayList<Key>();
		public int edgeFlags;

		public int modeId;
		private Keyboard keyboard;
		public int keyWidth;
		public int keyHeight;
		public int horizontalGap;

		/**
		 * Reads size and gaps, falling back to the Keyboard's current defaults, then edge flags
		 * and modeId from the Row styleable; a modeId of 0 keeps the row in every mode.
		 */
		public Row(Resources res, Keyboard keyboard, XmlResourceParser parser) {
			this.keyboard = keyboard;
			TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser),
					com.ixlavik.intelligenceportal_gaochun.R.styleable.IdcKeyboard);
			keyWidth = Keyboard.getDimensionOrFraction(a, 1,
					keyboard.displayWidth, keyboard.defaultKeyWidth);
			keyHeight = Keyboard.getDimensionOrFraction(a, 0,
					keyboard.displayHeight, keyboard.defaultKeyHeight);
			horizontalGap = Keyboard.getDimensionOrFraction(a, 2,
					keyboard.displayWidth, keyboard.defaultHorizontalGap);
			verticalGap = Keyboard.getDimensionOrFraction(a, 3,
					keyboard.displayHeight, keyboard.defaultVerticalGap);
			a.recycle();
			a = res.obtainAttributes(Xml.asAttributeSet(parser),
					com.ixlavik.intelligenceportal_gaochun.R.styleable.IdcKeyboard_Row);
			edgeFlags = a.getInt(0, 0);
			modeId = a.getResourceId(1, 0);

		}

	}

    /**
     * Reads a dimension as pixels and a fraction as that share of base, rounded; any other type,
     * or a missing attribute, gives defValue. Example: a 10% fraction with base 1080 gives 108.
     */
    static int getDimensionOrFraction(TypedArray a, int index, int base, int defValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) return defValue;
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return a.getDimensionPixelOffset(index, defValue);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            return Math.round(a.getFraction(index, base, base, defValue));
        }
        return defValue;
    }
}
