/*
 * Pages content vertically: a BasePagerAdapter supplies pages, and populate keeps the current page
 * and one neighbour on each side as ItemInfo records sorted by position. Each page's top is the
 * client height times the summed factors of the pages above it. Touch input moves scrollY directly
 * while dragging, and a release picks a target page that a Scroller settles on, with computeScroll
 * stepping each frame and completeScroll ending the settle. Measure and layout size pages from
 * their factors and keep decor children fixed on screen as scrollY changes; scroll state and page
 * changes go to one ViewPager.OnPageChangeListener.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Vertical pager the lock screen pages its sections with. Pages come from a BasePagerAdapter and
 * stack top to bottom, each as tall as the pager times the adapter's page width factor. Children
 * that implement PagerMarker are decor views: they stay in place and draw above the pages.
 */
public class MultidirectionalViewPager extends ViewGroup
{
	static final int[] LAYOUT_ATTRS = new int[] { android.R.attr.layout_gravity };
	
	/**
	 * Pages kept on each side of the current item; with 1, at most three pages exist at once.
	 */
	private static final int OFFSCREEN_PAGES = 1;
	private static final int MAX_SETTLE_DURATION = 600; // ms
	/**
	 * The dp values are converted to pixels with the display density in the constructor.
	 */
	private static final int MIN_DISTANCE_FOR_FLING = 25; // dp
	private static final int MIN_FLING_VELOCITY = 400; // dp per second
	
	BasePagerAdapter adapter;
	int currentItem;
	
	/**
	 * Records of the created pages, sorted by position after every populate and dataSetChanged;
	 * the first and last entries bound dragging and release targets.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final ItemInfoComparator itemComparator = new ItemInfoComparator();
	private final ArrayList<View> drawingOrder = new ArrayList<View>();
	private final ViewPositionComparator viewComparator = new ViewPositionComparator();
	private final Runnable endScrollRunnable = new ScrollStateResetTask(this);
	private final Scroller scroller;
	private PagerDataObserver observer;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private boolean scrollEnabled = true;
	/**
	 * True until a layout has run; while set, current-item changes only record the item and the
	 * next onLayout jumps to it without animating.
	 */
	private boolean firstLayout = true;
	/**
	 * Set only while onMeasure runs populate, so pages added or removed then go through the
	 * in-layout calls.
	 */
	private boolean inLayout;
	private boolean dragging;
	/**
	 * Set when a gesture moves sideways past the slop first; the rest of that gesture is left to
	 * the children until the next ACTION_DOWN.
	 */
	private boolean unableToDrag;
	private float initialX;
	private float initialY;
	/**
	 * Last finger Y already consumed by performDrag, possibly carrying a sub-pixel remainder.
	 */
	private float lastY;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minimumVelocity;
	private final int maximumVelocity;
	private final int flingDistance;
	
	public MultidirectionalViewPager(Context context)
	{
		super(context);
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		// Needed for getChildDrawingOrder to be consulted when drawing.
		setChildrenDrawingOrderEnabled(true);
		scroller = new Scroller(context, new QuinticEaseOutInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = configuration.getScaledPagingTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		// Example: at density 2.0 a fling needs 800 pixels per second and 50 pixels of travel.
		minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
		flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
		ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
	}
	
	public void setAdapter(BasePagerAdapter newAdapter)
	{
		BasePagerAdapter oldAdapter = adapter;
		// Old pages are destroyed in one startUpdate/finishUpdate batch, and only non-decor
		// children are removed; the loop runs backwards so removals do not shift children not yet
		// visited.
		if(oldAdapter != null)
		{
			oldAdapter.unregisterDataSetObserver(observer);
			oldAdapter.startUpdate(this);
			for(ItemInfo ii : items)
			{
				oldAdapter.destroyItem(this, ii.position, ii.content);
			}
			oldAdapter.finishUpdate(this);
			items.clear();
			for(int i = getChildCount() - 1; i >= 0; i--)
			{
				if(!((ViewPagerLayoutParams) getChildAt(i).getLayoutParams()).isDecor)
				{
					removeViewAt(i);
				}
			}
			currentItem = 0;
			scrollTo(0, 0);
		}
		adapter = newAdapter;
		if(newAdapter != null)
		{
			// One observer is created and reused for every later adapter.
			if(observer == null)
			{
				observer = new PagerDataObserver(this);
			}
			newAdapter.registerDataSetObserver(observer);
			// The first layout after the change positions on currentItem without animating.
			firstLayout = true;
			requestLayout();
		}
	}
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		pageChangeListener = listener;
	}
	
	public void setScrollEnabled(boolean enabled)
	{
		scrollEnabled = enabled;
	}
	
	public void setCurrentItem(int item)
	{
		// Animates only once the pager has been laid out; before that, the jump waits for the
		// first layout.
		setCurrentItemInternal(item, !firstLayout, false, 0);
	}
	
	public void setCurrentItem(int item, boolean smoothScroll)
	{
		setCurrentItemInternal(item, smoothScroll, false, 0);
	}
	
	private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity)
	{
		// Passing always forces the move even to the same item; with no pages created yet, the
		// same item is also processed so populate runs.
		if(adapter == null || adapter.getCount() <= 0 || (!always && currentItem == item && !items.isEmpty()))
		{
			return;
		}
		// Clamps to the adapter range, e.g. item 7 with 5 pages becomes 4.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean dispatchSelected = currentItem != item;
		if(firstLayout)
		{
			// Nothing is laid out yet; the first layout scrolls to the item.
			currentItem = item;
			if(dispatchSelected && pageChangeListener != null)
			{
				pageChangeListener.onPageSelected(item);
			}
			requestLayout();
			return;
		}
		// Pages around the target are created before scrolling so the destination exists when the
		// scroll reaches it.
		populate(item);
		scrollToItem(item, smoothScroll, velocity, dispatchSelected);
	}
	
	private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected)
	{
		// Example: factors 1, 1 and 0.5 with a client height of 800 put item 2 at 800 × 2.0 =
		// 1600.
		int destY = (int) (getClientHeight() * offsetOf(item));
		if(smoothScroll)
		{
			smoothScrollTo(destY, velocity);
		}
		else
		{
			// A running settle is stopped first so its later frames cannot override the jump.
			completeScroll(false);
			scrollTo(0, destY);
			pageScrolled(destY);
		}
		if(dispatchSelected && pageChangeListener != null)
		{
			pageChangeListener.onPageSelected(item);
		}
	}
	
	private void smoothScrollTo(int y, int velocity)
	{
		int startY = getScrollY();
		int dy = y - startY;
		if(dy == 0)
		{
			// Already at the destination: the settle ends at once and the state returns to idle.
			completeScroll(false);
			populate();
			setScrollState(ViewPager.SCROLL_STATE_IDLE);
			return;
		}
		setScrollState(ViewPager.SCROLL_STATE_SETTLING);
		velocity = Math.abs(velocity);
		// With a velocity, the time is four times how long the distance takes at that speed: 400
		// px at 2000 px/s gives 800 ms, capped to 600. Without one, it grows with the distance in
		// page heights: 800 px on an 800 px page gives (1 + 1) × 100 = 200 ms.
		int duration = velocity > 0 ? 4 * Math.round(1000 * Math.abs((float) dy / velocity))
				: (int) ((Math.abs((float) dy) / Math.max(1, getClientHeight()) + 1) * 100);
		scroller.startScroll(0, startY, 0, dy, Math.min(duration, MAX_SETTLE_DURATION));
		ViewCompat.postInvalidateOnAnimation(this);
	}
	
	@Override public void computeScroll()
	{
		// Each frame applies the Scroller's position and requests another frame until the Scroller
		// finishes.
		if(!scroller.isFinished() && scroller.computeScrollOffset())
		{
			int y = scroller.getCurrY();
			if(getScrollY() != y)
			{
				scrollTo(0, y);
				pageScrolled(y);
			}
			ViewCompat.postInvalidateOnAnimation(this);
			return;
		}
		// Once the Scroller is done, the settle is closed with its end work posted to the next
		// animation frame.
		completeScroll(true);
	}
	
	private void completeScroll(boolean postEvents)
	{
		// Only a settling scroll is ended here; dragging and idle states are left untouched.
		if(scrollState != ViewPager.SCROLL_STATE_SETTLING)
		{
			return;
		}
		scroller.abortAnimation();
		int y = scroller.getCurrY();
		if(getScrollY() != y)
		{
			scrollTo(0, y);
			pageScrolled(y);
		}
		if(postEvents)
		{
			ViewCompat.postOnAnimation(this, endScrollRunnable);
		}
		else
		{
			endScrollRunnable.run();
		}
	}
	
	void setScrollState(int newState)
	{
		// The listener hears each state change once and is not told again for the same state.
		if(scrollState == newState)
		{
			return;
		}
		scrollState = newState;
		if(pageChangeListener != null)
		{
			pageChangeListener.onPageScrollStateChanged(newState);
		}
	}
	
	void populate()
	{
		populate(currentItem);
	}
	
	/**
	 * Keeps the pages from one before to one after the current item, in position order, and
	 * destroys the rest.
	 */
	void populate(int newCurrentItem)
	{
		currentItem = newCurrentItem;
		if(adapter == null)
		{
			return;
		}
		// Window of positions to keep: current 0 of 5 pages gives 0..1, current 2 gives 1..3. With
		// no pages, end is -1 and every record is destroyed.
		int start = Math.max(0, currentItem - OFFSCREEN_PAGES);
		int end = Math.min(adapter.getCount() - 1, currentItem + OFFSCREEN_PAGES);
		adapter.startUpdate(this);
		for(int i = items.size() - 1; i >= 0; i--)
		{
			ItemInfo ii = items.get(i);
			if(ii.position < start || ii.position > end)
			{
				items.remove(i);
				adapter.destroyItem(this, ii.position, ii.content);
			}
		}
		for(int position = start; position <= end; position++)
		{
			if(infoForPosition(position) == null)
			{
				ItemInfo ii = new ItemInfo();
				ii.position = position;
				ii.widthFactor = adapter.getPageWidthFactor(position);
				ii.content = adapter.instantiateItem(this, position);
				items.add(ii);
			}
		}
		// New records are appended, so sorting restores position order before offsets are
		// recomputed from the adapter's current factors.
		Collections.sort(items, itemComparator);
		for(ItemInfo ii : items)
		{
			ii.offset = offsetOf(ii.position);
		}
		ItemInfo current = infoForPosition(currentItem);
		// The adapter is told the current page, or null when that page was not created.
		adapter.setPrimaryItem(this, currentItem, current != null ? current.content : null);
		adapter.finishUpdate(this);
		// Each page view's layout params get its record's factor and position, which onMeasure and
		// onLayout read.
		for(int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			ViewPagerLayoutParams lp = (ViewPagerLayoutParams) child.getLayoutParams();
			ItemInfo ii = lp.isDecor ? null : infoForChild(child);
			if(ii != null)
			{
				lp.widthFactor = ii.widthFactor;
				lp.position = ii.position;
			}
		}
	}
	
	/**
	 * Moves, keeps or drops the pages after the adapter's data changed.
	 */
	void dataSetChanged()
	{
		int count = adapter.getCount();
		// A window smaller than both three pages and the adapter's count needs filling even if no
		// page moved.
		boolean needPopulate = items.size() < OFFSCREEN_PAGES * 2 + 1 && items.size() < count;
		int newCurrentItem = currentItem;
		boolean updating = false;
		for(int i = items.size() - 1; i >= 0; i--)
		{
			ItemInfo ii = items.get(i);
			int newPosition = adapter.getItemPosition(ii.content);
			if(newPosition == PagerAdapter.POSITION_UNCHANGED)
			{
				continue;
			}
			if(newPosition == PagerAdapter.POSITION_NONE)
			{
				items.remove(i);
				if(!updating)
				{
					adapter.startUpdate(this);
					updating = true;
				}
				adapter.destroyItem(this, ii.position, ii.content);
				if(ii.position == currentItem)
				{
					// A removed current page keeps its index where possible, clamped to the new
					// count.
					newCurrentItem = Math.max(0, Math.min(currentItem, count - 1));
				}
				needPopulate = true;
			}
			else if(ii.position != newPosition)
			{
				if(ii.position == currentItem)
				{
					newCurrentItem = newPosition;
				}
				ii.position = newPosition;
				needPopulate = true;
			}
		}
		if(updating)
		{
			adapter.finishUpdate(this);
		}
		Collections.sort(items, itemComparator);
		if(needPopulate)
		{
			// always is true so the pager repopulates and rescrolls even when the current index is
			// unchanged.
			setCurrentItemInternal(newCurrentItem, false, true, 0);
			requestLayout();
		}
	}
	
	public boolean canScrollInDirection(int direction)
	{
		if(adapter == null)
		{
			return false;
		}
		int scrollY = getScrollY();
		if(direction < 0)
		{
			return scrollY > 0;
		}
		// Scrolling down stays possible until scrollY reaches the top of the last page, the
		// largest scroll that onLayout and scrollToItem set.
		return direction > 0 && scrollY < (int) (getClientHeight() * offsetOf(adapter.getCount() - 1));
	}
	
	@Override public boolean canScrollVertically(int direction)
	{
		return canScrollInDirection(direction);
	}
	
	private float offsetOf(int position)
	{
		float offset = 0.f;
		// Sums the factors of all pages above position, in page heights; position 0 gives 0.
		for(int i = 0; i < position; i++)
		{
			offset += adapter.getPageWidthFactor(i);
		}
		return offset;
	}
	
	private ItemInfo infoForPosition(int position)
	{
		for(ItemInfo ii : items)
		{
			if(ii.position == position)
			{
				return ii;
			}
		}
		return null;
	}
	
	private ItemInfo infoForChild(View child)
	{
		for(ItemInfo ii : items)
		{
			if(adapter.isViewFromObject(child, ii.content))
			{
				return ii;
			}
		}
		return null;
	}
	
	private ItemInfo infoForScrollPosition(int y)
	{
		// Converts pixels to page heights; a zero client height maps every scroll to 0.
		float scrollOffset = getClientHeight() > 0 ? (float) y / getClientHeight() : 0.f;
		// Requires at least one record; returns the last record whose top is at or before the
		// scroll offset, or the first record if none is.
		ItemInfo found = items.get(0);
		for(ItemInfo ii : items)
		{
			if(ii.offset <= scrollOffset)
			{
				found = ii;
			}
		}
		return found;
	}
	
	private int getClientHeight()
	{
		return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
	}
	
	private int decorTop(View child, ViewPagerLayoutParams lp)
	{
		// Bottom gravity pins the child's bottom to the bottom padding edge; any other gravity
		// pins its top to the top padding.
		return (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
				? getMeasuredHeight() - getPaddingBottom() - child.getMeasuredHeight() : getPaddingTop();
	}
	
	private void pageScrolled(int y)
	{
		for(int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			ViewPagerLayoutParams lp = (ViewPagerLayoutParams) child.getLayoutParams();
			if(lp.isDecor)
			{
				// Moves each decor child so its top is decorTop plus the scroll, which keeps it in
				// the same place on screen.
				child.offsetTopAndBottom(decorTop(child, lp) + y - child.getTop());
			}
		}
		if(pageChangeListener == null || items.isEmpty() || getClientHeight() == 0)
		{
			return;
		}
		ItemInfo ii = infoForScrollPosition(y);
		// Fraction of the found page already scrolled past: client height 800, y 1000, page offset
		// 1.0 and factor 1.0 give 0.25 and 200 pixels.
		float pageOffset = ((float) y / getClientHeight() - ii.offset) / ii.widthFactor;
		pageChangeListener.onPageScrolled(ii.position, pageOffset, (int) (pageOffset * getClientHeight() * ii.widthFactor));
	}
	
	@Override public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		if(!checkLayoutParams(params))
		{
			params = generateLayoutParams(params);
		}
		ViewPagerLayoutParams lp = (ViewPagerLayoutParams) params;
		// A PagerMarker child is always decor, whatever its params said.
		lp.isDecor |= child instanceof PagerMarker;
		if(inLayout)
		{
			// A child added during measure still needs measuring, which onLayout does;
			// addViewInLayout avoids requesting another layout.
			lp.needsMeasure = true;
			addViewInLayout(child, index, params);
		}
		else
		{
			super.addView(child, index, params);
		}
	}
	
	@Override public void removeView(View view)
	{
		if(inLayout)
		{
			removeViewInLayout(view);
		}
		else
		{
			super.removeView(view);
		}
	}
	
	@Override protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Re-attaching makes the next layout jump straight to the current item.
		firstLayout = true;
	}
	
	@Override protected void onDetachedFromWindow()
	{
		// Pending end-of-scroll work and a running settle are stopped so neither runs for a
		// detached view.
		removeCallbacks(endScrollRunnable);
		if(!scroller.isFinished())
		{
			scroller.abortAnimation();
		}
		super.onDetachedFromWindow();
	}
	
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The pager takes the size its specs give, with no content-based minimum.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getClientHeight();
		inLayout = true;
		populate();
		inLayout = false;
		for(int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if(child.getVisibility() == GONE)
			{
				continue;
			}
			ViewPagerLayoutParams lp = (ViewPagerLayoutParams) child.getLayoutParams();
			// Pages are exactly the client height times their factor; decor children get at most
			// the client height, per their own height.
			int heightSpec = lp.isDecor
					? getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), 0, lp.height)
					: MeasureSpec.makeMeasureSpec((int) (height * lp.widthFactor), MeasureSpec.EXACTLY);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			lp.needsMeasure = false;
		}
	}
	
	@Override protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int clientHeight = getClientHeight();
		int left = getPaddingLeft();
		// The scroll snaps to the current page on the first layout or when no settle or drag is
		// under way, so a size change keeps the page aligned.
		if(adapter != null && (firstLayout || (scroller.isFinished() && !dragging)))
		{
			scrollTo(0, (int) (clientHeight * offsetOf(currentItem)));
		}
		for(int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			ViewPagerLayoutParams lp = (ViewPagerLayoutParams) child.getLayoutParams();
			ItemInfo ii = lp.isDecor ? null : infoForChild(child);
			// Non-decor children without a record are not positioned.
			if(child.getVisibility() == GONE || (!lp.isDecor && ii == null))
			{
				continue;
			}
			// Children added during measure are measured here with the page rule: full width and
			// client height times factor.
			if(lp.needsMeasure)
			{
				lp.needsMeasure = false;
				child.measure(MeasureSpec.makeMeasureSpec(r - l - left - getPaddingRight(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec((int) (clientHeight * lp.widthFactor), MeasureSpec.EXACTLY));
			}
			// Pages sit at their offset in the scrolled content; decor follows scrollY so it stays
			// on screen.
			int top = lp.isDecor ? decorTop(child, lp) + getScrollY() : getPaddingTop() + (int) (clientHeight * ii.offset);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		firstLayout = false;
	}
	
	@Override protected int getChildDrawingOrder(int childCount, int i)
	{
		// The order is rebuilt at the start of each drawing pass or when the child count changed,
		// storing each child's index in its params before sorting.
		if(i == 0 || drawingOrder.size() != childCount)
		{
			drawingOrder.clear();
			for(int j = 0; j < childCount; j++)
			{
				View child = getChildAt(j);
				((ViewPagerLayoutParams) child.getLayoutParams()).childIndex = j;
				drawingOrder.add(child);
			}
			Collections.sort(drawingOrder, viewComparator);
		}
		// Returns the original child index of the view drawn i-th.
		return ((ViewPagerLayoutParams) drawingOrder.get(i).getLayoutParams()).childIndex;
	}
	
	@Override public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		int action = ev.getActionMasked();
		// Disabled scrolling or a finished gesture ends any drag and lets touches through.
		if(!scrollEnabled || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
		{
			endDrag();
			return false;
		}
		// Once decided, the rest of a gesture is intercepted only if it became a drag.
		if(action != MotionEvent.ACTION_DOWN && (dragging || unableToDrag))
		{
			return dragging;
		}
		float x = ev.getX();
		float y = ev.getY();
		if(action == MotionEvent.ACTION_DOWN)
		{
			initialX = x;
			initialY = lastY = y;
			unableToDrag = false;
			scroller.computeScrollOffset();
			// A touch landing while a settle still has more than the slop to go takes over the
			// scroll as a drag; otherwise the settle is finished at once.
			if(scrollState == ViewPager.SCROLL_STATE_SETTLING && Math.abs(scroller.getFinalY() - scroller.getCurrY()) > touchSlop)
			{
				// The finger catches the settling page.
				scroller.abortAnimation();
				populate();
				startDrag();
			}
			else
			{
				completeScroll(false);
				dragging = false;
			}
		}
		else if(action == MotionEvent.ACTION_MOVE)
		{
			float dy = Math.abs(y - initialY);
			float dx = Math.abs(x - initialX);
			// Intercepts only a vertical move past the slop that is more than twice the horizontal
			// move: dy 30 with dx 10 drags, dy 30 with dx 20 does not.
			if(dy > touchSlop && dy * 0.5f > dx)
			{
				startDrag();
				// Starting from the slop edge avoids a jump: initialY 100, slop 16 and y 130 give
				// lastY 116 and a first scroll of 14 pixels.
				lastY = y > initialY ? initialY + touchSlop : initialY - touchSlop;
				performDrag(y);
			}
			else if(dx > touchSlop)
			{
				unableToDrag = true;
			}
		}
		trackVelocity(ev);
		return dragging;
	}
	
	@Override public boolean onTouchEvent(MotionEvent ev)
	{
		// With scrolling off or no pages, touches are not consumed.
		if(!scrollEnabled || adapter == null || adapter.getCount() == 0)
		{
			return false;
		}
		trackVelocity(ev);
		float x = ev.getX();
		float y = ev.getY();
		switch(ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				// A down stops any settle where it is.
				scroller.abortAnimation();
				populate();
				initialX = x;
				initialY = lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Here a drag starts once the vertical move passes the slop and exceeds the
				// horizontal one, a looser test than interception uses.
				if(!dragging && Math.abs(y - initialY) > touchSlop && Math.abs(y - initialY) > Math.abs(x - initialX))
				{
					startDrag();
					lastY = y > initialY ? initialY + touchSlop : initialY - touchSlop;
				}
				if(dragging)
				{
					performDrag(y);
				}
				break;
			case MotionEvent.ACTION_UP:
				if(dragging && !items.isEmpty())
				{
					velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
					int velocity = (int) velocityTracker.getYVelocity();
					ItemInfo ii = infoForScrollPosition(getScrollY());
					// The page and fraction under the current scroll pick the target, and the
					// release velocity sets the animation time.
					float pageOffset = ((float) getScrollY() / getClientHeight() - ii.offset) / ii.widthFactor;
					setCurrentItemInternal(targetPage(ii.position, pageOffset, velocity, (int) (y - initialY)), true, true, velocity);
				}
				else
				{
					// A release without a drag settles back on the current item.
					scrollToItem(currentItem, true, 0, false);
				}
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				scrollToItem(currentItem, true, 0, false);
				endDrag();
				break;
		}
		return true;
	}
	
	private void startDrag()
	{
		dragging = true;
		ViewParent parent = getParent();
		if(parent != null)
		{
			parent.requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
	}
	
	private void performDrag(float y)
	{
		if(items.isEmpty())
		{
			return;
		}
		// Moving the finger up gives a positive delta and scrolls toward later pages.
		float deltaY = lastY - y;
		lastY = y;
		int clientHeight = getClientHeight();
		float top = clientHeight * items.get(0).offset;
		float bottom = clientHeight * items.get(items.size() - 1).offset;
		// The scroll is clamped between the first and last created pages.
		float scrollY = Math.max(top, Math.min(getScrollY() + deltaY, bottom));
		// The fraction that scrollTo drops is kept for the next move.
		lastY += scrollY - (int) scrollY;
		// With scrollY 100.7 the view goes to 100 and lastY rises by 0.7, so the next move's delta
		// includes the lost 0.7.
		scrollTo(0, (int) scrollY);
		pageScrolled((int) scrollY);
	}
	
	/**
	 * A fling goes one page in its direction; a slow release goes to the nearer page.
	 */
	private int targetPage(int page, float pageOffset, int velocity, int deltaY)
	{
		int target;
		// A fling needs both more travel than flingDistance and more speed than minimumVelocity; a
		// positive velocity, finger moving down, keeps the page at the top of the view, otherwise
		// the next page is chosen.
		if(Math.abs(deltaY) > flingDistance && Math.abs(velocity) > minimumVelocity)
		{
			target = velocity > 0 ? page : page + 1;
		}
		else
		{
			// Otherwise rounds to the nearer page: page 2 at 0.6 gives 3, at 0.4 gives 2.
			target = (int) (page + pageOffset + 0.5f);
		}
		// Clamping to the created pages means a release moves at most one page from the current
		// item.
		return Math.max(items.get(0).position, Math.min(target, items.get(items.size() - 1).position));
	}
	
	private void trackVelocity(MotionEvent ev)
	{
		if(velocityTracker == null)
		{
			// The tracker is obtained lazily and recycled in endDrag.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}
	
	private void endDrag()
	{
		dragging = false;
		unableToDrag = false;
		if(velocityTracker != null)
		{
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
	
	@Override protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new ViewPagerLayoutParams();
	}
	
	@Override protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		// Foreign params are replaced by defaults; their sizes are not carried over.
		return generateDefaultLayoutParams();
	}
	
	@Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		// Only this pager's params type is accepted; anything else is replaced in addView.
		return p instanceof ViewPagerLayoutParams && super.checkLayoutParams(p);
	}
	
	@Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new ViewPagerLayoutParams(getContext(), attrs);
	}
	
	@Override public Parcelable onSaveInstanceState()
	{
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = currentItem;
		if(adapter != null)
		{
			state.adapterState = adapter.saveState();
		}
		return state;
	}
	
	@Override public void onRestoreInstanceState(Parcelable state)
	{
		if(!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// With an adapter, the saved page is restored at once; without one, the position waits in
		// currentItem for the first layout after setAdapter.
		if(adapter != null)
		{
			adapter.restoreState(saved.adapterState, saved.loader);
			setCurrentItemInternal(saved.position, false, true, 0);
		}
		else
		{
			currentItem = saved.position;
		}
	}
	
	/**
	 * The current page and the adapter's own state, kept across a view-state save.
	 */
	public static class SavedState extends AbsSavedState
	{
		public static final Parcelable.Creator CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
		
		int position;
		Parcelable adapterState;
		ClassLoader loader;
		
		SavedState(Parcelable superState)
		{
			super(superState);
		}
		
		SavedState(Parcel in, ClassLoader loader)
		{
			super(in, loader);
			// A null loader falls back to this class's own loader for reading the adapter state.
			if(loader == null)
			{
				loader = getClass().getClassLoader();
			}
			// Fields are read in the order writeToParcel writes them: position, then adapter
			// state.
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}
		
		@Override public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(position);
			out.writeParcelable(adapterState, flags);
		}
	}
}
