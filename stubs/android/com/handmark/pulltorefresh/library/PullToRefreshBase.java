/* Stand-in for the pull-to-refresh library: a vertical layout of header row, refreshable view and
   footer row. Pulling down at the top (or up at the bottom) past a small distance refreshes, as does
   setRefreshing(); the listener is told through onPullDownToRefresh() (from the start) or
   onPullUpToRefresh() (from the end). */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.samples.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /** Refresh listener: told when pulled from the start or from the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private static final int PULL_DISTANCE = 40;

    protected T mRefreshableView;
    protected final FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private Mode mode = Mode.BOTH;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener2<T> listener;
    private boolean showViewWhileRefreshing = true;
    private boolean scrollingWhileRefreshing;
    private boolean layoutVisibilityChangesEnabled = true;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        setMode(mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animationStyle) {
        this(context, mode);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, attributes);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, attributes);
        mRefreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        handleStyledAttributes(attributes);
        attributes.recycle();
        onReset();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    protected void handleStyledAttributes(TypedArray attributes) {
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attributes) {
        return new LoadingLayout(context);
    }

    protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart && mode.showHeaderLoadingLayout()) {
            proxy.addLayout(headerLayout);
        }
        if (includeEnd && mode.showFooterLoadingLayout()) {
            proxy.addLayout(footerLayout);
        }
        return proxy;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    /** The labels of both rows. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return createLoadingLayoutProxy(true, true);
    }

    /** The labels of the header row, the footer row or both. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return createLoadingLayoutProxy(includeStart, includeEnd);
    }

    /** Refreshes now, as from the start. */
    public final void setRefreshing() {
        currentMode = Mode.PULL_FROM_START;
        startRefresh(State.MANUAL_REFRESHING);
    }

    /** Ends a refresh. */
    public final void onRefreshComplete() {
        if (state != State.RESET) {
            state = State.RESET;
            onReset();
        }
    }

    /** Lets the list scroll while it refreshes, or not. */
    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshing = allowScrollingWhileRefreshing;
    }

    /** Scrolls the rows to the given place (at once in this stand-in). */
    public final void smoothScrollTo(int scrollValue) {
        scrollTo(0, scrollValue);
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final boolean getShowViewWhileRefreshing() {
        return showViewWhileRefreshing;
    }

    protected final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    protected final int getHeaderSize() {
        return headerLayout.getContentSize();
    }

    protected final int getFooterSize() {
        return footerLayout.getContentSize();
    }

    protected final void setHeaderScroll(int value) {
        scrollTo(0, value);
    }

    protected final void disableLoadingLayoutVisibilityChanges() {
        layoutVisibilityChangesEnabled = false;
    }

    /** Shows the row of the current side as refreshing. */
    protected void onRefreshing(boolean doScroll) {
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        if (layoutVisibilityChangesEnabled) {
            layout.setVisibility(VISIBLE);
        }
        layout.refreshing();
    }

    /** Hides both rows again. */
    protected void onReset() {
        layoutVisibilityChangesEnabled = true;
        headerLayout.reset();
        footerLayout.reset();
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
        scrollTo(0, 0);
    }

    private void startRefresh(State refreshState) {
        state = refreshState;
        onRefreshing(true);
        if (listener != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                listener.onPullUpToRefresh();
            } else {
                listener.onPullDownToRefresh();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && pullMode(event.getY() - downY) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Mode pulled = pullMode(event.getY() - downY);
            if (pulled != null) {
                currentMode = pulled;
                startRefresh(State.REFRESHING);
            }
        }
        return true;
    }

    /** The side a pull of the given distance refreshes, or null. */
    private Mode pullMode(float distance) {
        if (isRefreshing() && !scrollingWhileRefreshing) {
            return null;
        }
        if (distance > PULL_DISTANCE && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
            return Mode.PULL_FROM_START;
        }
        if (distance < -PULL_DISTANCE && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }
}
