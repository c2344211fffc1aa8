/*
 * Wraps a StickyListHeadersListView in the pull-to-refresh base and can add a second pair of
 * loading layouts inside the list, as a header row and a footer row. This happens when the extras
 * attribute is on, which is its default. handleStyledAttributes builds that pair and
 * createLoadingLayoutProxy registers it. onRefreshing hides the base edge layout and shows the
 * in-list one at the refreshing end, and onReset undoes the swap. Both of those methods pick the
 * end through getModeSwitchMap, treating keys 3 and 5 as the list's end and any other key as its
 * start.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.nj.childhospital.R;

public class PullToRefreshStickyListView extends
		PullToRefreshAdapterViewBase  {
	/**
	 * Set only when extras are enabled, as is headerLoadingLayout; every method that uses them
	 * checks extrasEnabled first.
	 */
	private  LoadingLayout footerLoadingLayout;
	private LoadingLayout headerLoadingLayout;
	/**
	 * Holds footerLoadingLayout and is added to the list as its footer view.
	 */
	private FrameLayout headerContainer;
	private boolean extrasEnabled;
	/**
	 * Lazily filled cache returned by getModeSwitchMap.
	 */
	private static int[]  modeSwitchMap;
	
	// Maps each Mode ordinal to a switch key: 3 = PULL_FROM_END, 5 = MANUAL_REFRESH_ONLY
	private static int[] getModeSwitchMap() 
	{
		// The map is built once and then reused. The remaining keys are BOTH 4, DISABLED 1 and
		// PULL_FROM_START 2. A Mode constant missing at run time raises NoSuchFieldError, which is
		// caught, so its slot keeps the default 0 and falls to the start-of-list branch in both
		// switches.
		int map[] = PullToRefreshStickyListView.modeSwitchMap;
		if(map != null)
			return map;
		
		map = new int[PullToRefreshBase.Mode.values().length];
		
		try
		{
			map[PullToRefreshBase.Mode.BOTH.ordinal()] = 4;
		}
		catch (NoSuchFieldError ex)
		{
			
		}
		
		try
		{
			map[PullToRefreshBase.Mode.DISABLED.ordinal()] = 1;
		}
		catch (NoSuchFieldError ex)
		{
		}
		
		try
		{
			map[PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY.ordinal()] = 5;
		}
		catch (NoSuchFieldError ex)
		{
		}
		
		try
		{
			map[PullToRefreshBase.Mode.PULL_FROM_END.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex)
		{
		}
		
		try
		{
			map[PullToRefreshBase.Mode.PULL_FROM_START.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) 
		{
		}
		
		PullToRefreshStickyListView.modeSwitchMap = map;
		
		return map;
	
	}
	
	public PullToRefreshStickyListView(Context context) {
		super(context);
	}

	public PullToRefreshStickyListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshStickyListView(Context context,
			Mode mode) {
		super(context, mode);
	}

	public PullToRefreshStickyListView(Context context,
			Mode mode,
			PullToRefreshBase.AnimationStyle animationStyle) {
		super(context, mode, animationStyle);
	}

	@Override
	protected final View createRefreshableView(Context context,
			AttributeSet attrs) {
		StickyListHeadersListView listView = new StickyListHeadersListView(
				context, attrs);
		// Gives the inner list the platform list id so lookups by android.R.id.list find it.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected final LoadingLayoutProxy createLoadingLayoutProxy(
			boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = super
				.createLoadingLayoutProxy(includeStart, includeEnd);
		// In-list layouts are added only for the ends the current mode shows, so calls made
		// through the returned proxy reach them as well as the base layouts.
		if (this.extrasEnabled) {
			Mode mode = getMode();
			if ((includeStart) && (mode.showHeaderLoadingLayout()))
				proxy.addLayout(this.headerLoadingLayout);
			if ((includeEnd) && (mode.showFooterLoadingLayout()))
				proxy.addLayout(this.footerLoadingLayout);
		}
		return proxy;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}
	 
	@Override
	protected final void handleStyledAttributes(TypedArray attributes) 
	{
		super.handleStyledAttributes(attributes);
		// Extras default to true when the attribute is absent.
		this.extrasEnabled = attributes.getBoolean(
				R.styleable.PullToRefresh_chptrListViewExtrasEnabled, true);
		if (this.extrasEnabled) {
			// Both loading layouts start GONE inside their own frames. Each frame is added to the
			// list as a non-selectable header or footer row.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
			FrameLayout headerFrame = new FrameLayout(getContext());
			this.headerLoadingLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_START,
					attributes);
			this.headerLoadingLayout.setVisibility(View.GONE);
			headerFrame.addView(this.headerLoadingLayout,
					layoutParams);
			((StickyListHeadersListView) mRefreshableView).addHeaderView(headerFrame,
					null, false);
			this.headerContainer = new FrameLayout(getContext());
			this.footerLoadingLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END,
					attributes);
			this.footerLoadingLayout.setVisibility(View.GONE);
			this.headerContainer.addView(this.footerLoadingLayout,
					layoutParams);
			((StickyListHeadersListView) mRefreshableView).addFooterView(this.headerContainer,
					null, false);
			// Scrolling while refreshing is enabled only when no explicit value is given for it.
			if (!attributes
					.hasValue(R.styleable.PullToRefresh_chptrScrollingWhileRefreshingEnabled))
				setScrollingWhileRefreshingEnabled(true);
		}
	}

	@Override
	protected final void onRefreshing(boolean doScroll) {
		ListAdapter adapter = ((StickyListHeadersListView) this.mRefreshableView)
				.getAdapter();
		
		// The in-list swap is used only when the adapter has at least one item; a null or empty
		// adapter falls back to the base behaviour with the caller's doScroll.
		if (this.extrasEnabled && getShowViewWhileRefreshing()
				&& (adapter != null) && (!adapter.isEmpty())){
			
			// The base call gets false so that only the scroll performed below runs.
			super.onRefreshing(false);
			int scrollToY;
			LoadingLayout originalLoadingLayout;
			LoadingLayout listLoadingLayout;
			LoadingLayout oppositeLoadingLayout;
			int selection;
			// Example: PULL_FROM_END (key 3) with 30 items uses the footer side, giving selection
			// 29 and scrollToY equal to getScrollY() minus the footer size. PULL_FROM_START (key
			// 2) gives selection 0 and getScrollY() plus the header size.
			switch (getModeSwitchMap()[getCurrentMode().ordinal()]) {
			case 3:
			case 5:
				originalLoadingLayout = getFooterLayout();
				listLoadingLayout = this.footerLoadingLayout;
				oppositeLoadingLayout = this.headerLoadingLayout;
				selection = ((StickyListHeadersListView) this.mRefreshableView).getCount() - 1;
				scrollToY = getScrollY() - getFooterSize();
				break;
			default:
				originalLoadingLayout = getHeaderLayout();
				listLoadingLayout = this.headerLoadingLayout;
				oppositeLoadingLayout = this.footerLoadingLayout;
				scrollToY = getScrollY() + getHeaderSize();
				selection = 0;
				break;
			}
			// The base edge layout is reset and hidden, and the opposite in-list layout is hidden,
			// so only the in-list layout at the refreshing end shows the refreshing state.
			originalLoadingLayout.reset();
			originalLoadingLayout.hideAllViews();
			oppositeLoadingLayout.setVisibility(View.GONE);
			listLoadingLayout.setVisibility(View.VISIBLE);
			listLoadingLayout.refreshing();
			// With doScroll, the base header is offset by scrollToY and the list jumps to the edge
			// row, then the view smooth-scrolls back to 0.
			if (doScroll) {
				disableLoadingLayoutVisibilityChanges();
				setHeaderScroll(scrollToY);
				((StickyListHeadersListView) this.mRefreshableView).setSelection(selection);
				smoothScrollTo(0);
			}
		}else{
			super.onRefreshing(doScroll);
		}
	}

	@Override
	protected final void onReset() {
		// Stays 0 in the start branch, which never assigns it.
		int selection = 0;
		if (!this.extrasEnabled) {
			super.onReset();
		} else {
			boolean scrollToEdge;
			int scrollToHeight;
			LoadingLayout listLoadingLayout;
			LoadingLayout originalLoadingLayout;
			// scrollToEdge holds when the edge row is within one position of the visible edge.
			// With 30 items, a last visible position of 28 gives |28 - 29| = 1 and counts, while
			// 27 does not; at the start, first positions 0 and 1 count.
			switch (getModeSwitchMap()[getCurrentMode().ordinal()])
			{
			case 3:
			case 5:
				originalLoadingLayout = getFooterLayout();
				listLoadingLayout = this.footerLoadingLayout;
				selection = ((StickyListHeadersListView) this.mRefreshableView).getCount() - 1;
				scrollToHeight = getFooterSize();
				scrollToEdge = Math.abs(((StickyListHeadersListView) this.mRefreshableView)
						.getLastVisiblePosition() - selection) <= 1;
				break;
			default:
				originalLoadingLayout = getHeaderLayout();
				listLoadingLayout = this.headerLoadingLayout;
				scrollToHeight = -getHeaderSize();
				scrollToEdge = Math.abs(((StickyListHeadersListView) this.mRefreshableView)
						.getFirstVisiblePosition()) <= 1;
				break;
			}
			
			// Nothing is restored unless the in-list layout is visible. When it is, the base
			// layout's views are shown again and the in-list one is hidden.
			if (listLoadingLayout.getVisibility() == View.VISIBLE) {
				originalLoadingLayout.showInvisibleViews();
				listLoadingLayout.setVisibility(View.GONE);
				// The jump back is skipped in the MANUAL_REFRESHING state and when the list is
				// away from the edge. The footer offset passed is positive and the header offset
				// negative.
				if (scrollToEdge && (getState() != PullToRefreshBase.State.MANUAL_REFRESHING)) {
					((StickyListHeadersListView) this.mRefreshableView)
							.setSelection(selection);
					setHeaderScroll(scrollToHeight);
				}
			}
			
			// The base reset runs last in both branches.
			super.onReset();
		}
	}
	
}
