package com.galnovik.android.melridex.widget.ptrlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that refreshes when pulled down from its top: a header row that tells the state, above
 * the refreshable view. Pulling further than the header's height and letting go refreshes.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The header's texts: what to do, and when the list was last refreshed. */
    public static class LoadingLayout {
        final TextView text;
        final TextView subText;

        LoadingLayout(TextView text, TextView subText) {
            this.text = text;
            this.subText = subText;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            subText.setText(label);
            subText.setVisibility(label == null ? View.GONE : View.VISIBLE);
        }
    }

    private static final int HEADER_HEIGHT = 60;

    protected final T mRefreshableView;
    protected final FrameLayout refreshableViewWrapper;
    private final LinearLayout header;
    private final LoadingLayout loadingLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> refreshListener;
    private OnPullEventListener<T> pullEventListener;
    private float downY = -1;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        TextView text = new TextView(context);
        TextView subText = new TextView(context);
        subText.setVisibility(View.GONE);
        header.addView(text);
        header.addView(subText);
        header.setVisibility(View.GONE);
        loadingLayout = new LoadingLayout(text, subText);
        mRefreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first row at the top, so a pull may start. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final LoadingLayout getLoadingLayoutProxy() {
        return loadingLayout;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        this.pullEventListener = listener;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** The refresh is over: the header goes. */
    public final void onRefreshComplete() {
        setState(State.RESET);
    }

    /** Refreshes as if the user had pulled. */
    public final void setRefreshing() {
        setState(State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(State state) {
        this.state = state;
        switch (state) {
            case RESET:
                header.setVisibility(View.GONE);
                break;
            case PULL_TO_REFRESH:
                loadingLayout.text.setText("下拉刷新");
                header.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_REFRESH:
                loadingLayout.text.setText("松开刷新");
                break;
            default:
                loadingLayout.text.setText("正在刷新…");
                header.setVisibility(View.VISIBLE);
                break;
        }
        if (pullEventListener != null && state != State.RESET && state != State.REFRESHING) {
            pullEventListener.onPullEvent(this, state, Mode.PULL_FROM_START);
        }
    }

    private boolean pullEnabled() {
        return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && state != State.REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = isReadyForPullStart() ? event.getY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && downY >= 0
                && event.getY() - downY > touchSlop) {
            setState(State.PULL_TO_REFRESH);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullEnabled() || downY < 0) {
            return false;
        }
        float pulled = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setState(pulled > HEADER_HEIGHT * getResources().getDisplayMetrics().density
                        ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (state == State.RELEASE_TO_REFRESH) {
                    setRefreshing();
                } else {
                    setState(State.RESET);
                }
                return true;
            default:
                return true;
        }
    }
}
