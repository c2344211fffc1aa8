/*
 * Mutable record for one point of the gesture grid, holding its grid position, its screen
 * coordinates and a status value.
 */
package com.ixlavik.intelligenceportal.utils.gird;

/**
 * 功能：手势密码中每个点的属性
 */
public final class GridPoint {

    // 普通状态
    public static int STATE_NORMAL = 0;
    // 选中状态
    public static int STATE_SELECTED = 1;
    // 错误状态
    public static int STATE_ERROR = 2;

    /**
     * Compared against the STATE_NORMAL, STATE_SELECTED and STATE_ERROR values and starts at
     * normal (0).
     */
    public int status = 0;
    public int rowIndex = 0;
    public int columnIndex = 0;
    public int flag = 0;
    public float x;
    public float y;

    public GridPoint() {
        super();
    }

    /**
     * @param x 横坐标
     * @param y 纵坐标
     */
    public GridPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
