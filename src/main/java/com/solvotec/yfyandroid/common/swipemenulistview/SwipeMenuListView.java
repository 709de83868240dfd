/*
 * Lets each list row slide left to reveal buttons. setAdapter wraps the caller's adapter in
 * MenuAdapter, which wraps every row view in a MenuRow with a button strip laid out just past its
 * right edge; a swipe scrolls that MenuRow. onInterceptTouchEvent records the down point and row
 * and decides when to take over. onTouchEvent drags the row and snaps it open or shut on release,
 * and startSwipe is the test both of them share. mTouchRow, mSwiping and mBlocked last for one
 * gesture, while mOpenRow carries the single open row from one gesture to the next.
 */
package com.solvotec.yfyandroid.common.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView whose rows slide left to show a menu built by the SwipeMenuCreator. Each adapter row is
 * wrapped in a MenuRow holding the row and, to its right, the menu buttons; a swipe scrolls the
 * MenuRow. Only one row is open at a time; touching anywhere else closes it.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mMenuItemClickListener;

	/**
	 * How far a finger must move sideways before the move counts as a swipe, scaled for the
	 * display.
	 */
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * The touched row's scroll at the down, so a drag on an open row continues from its open
	 * offset.
	 */
	private int mStartScroll;
	/**
	 * The row under the last down, or null when the down missed every row.
	 */
	private MenuRow mTouchRow;
	/**
	 * The row left open by the last swipe, or null.
	 */
	private MenuRow mOpenRow;
	/**
	 * True from the move that starts a swipe until that gesture's up or cancel.
	 */
	private boolean mSwiping;
	// 这次触摸只用来关闭已打开的菜单
	private boolean mBlocked;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mMenuItemClickListener = listener;
	}

	/**
	 * getAdapter() then returns the wrapper, whose count and items are those of the given adapter.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mSwiping = false;
				mBlocked = false;
				mTouchRow = rowAt(ev.getX(), ev.getY());
				// 已打开的菜单：只有点在它的按钮上才交给按钮，其他地方先关闭菜单
				if (mOpenRow != null && !(mTouchRow == mOpenRow
						&& ev.getX() >= mOpenRow.getWidth() - mOpenRow.getMenuWidth())) {
					// Returning true takes over the rest of the gesture, so the list neither
					// clicks nor scrolls, and mBlocked makes onTouchEvent swallow events until the
					// up. Example: on a 1080 px row with a 300 px menu, only downs at x >= 780 on
					// the open row get through to its buttons; every other down ends up here.
					closeOpenRow();
					mBlocked = true;
					return true;
				}
				// This is read after the close check, so a tap on an open row's buttons starts
				// from the menu width.
				mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Intercepting here takes the gesture away from a child row view once it turns
				// into a sideways swipe.
				if (startSwipe(ev)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Swallows every event of a gesture that only closed a menu, and clears the flag on its
		// last event.
		if (mBlocked) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mBlocked = false;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE && !mSwiping) {
			// A move that reaches the list itself, for example when no child took the down, can
			// start the swipe here too.
			startSwipe(ev);
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		int menuWidth = mTouchRow.getMenuWidth();
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				// Dragging left grows the scroll. For example, a start scroll of 0, a down at 900
				// and a finger at 700 give 200, which is then clamped to 0..menuWidth.
				int scroll = (int) (mStartScroll + mDownX - ev.getX());
				mTouchRow.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 过半则打开，否则收回
				if (mTouchRow.getScrollX() > menuWidth / 2) {
					// With a 300 px menu, a release past 150 snaps open and anything less closes.
					// Only a row that snaps open becomes mOpenRow.
					mTouchRow.scrollTo(menuWidth, 0);
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.scrollTo(0, 0);
					mOpenRow = null;
				}
				mSwiping = false;
				break;
		}
		return true;
	}

	/**
	 * A horizontal move on a row with a menu starts the swipe; the list's own press and scroll are
	 * cancelled. A right swipe on a closed row is left to the list.
	 */
	private boolean startSwipe(MotionEvent ev) {
		if (mSwiping) {
			return true;
		}
		// Rows with no buttons never swipe, so the list behaves normally on them.
		if (mTouchRow == null || mTouchRow.getMenuWidth() == 0) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		// The move has to pass the slop and be more sideways than vertical. For example, dx 30
		// with dy 40 stays a list scroll.
		if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
			return false;
		}
		if (dx > 0 && mTouchRow.getScrollX() == 0) {
			return false;
		}
		mSwiping = true;
		// A synthetic cancel makes the list drop its pressed state and any pending click or scroll
		// for this gesture; the copy is recycled once it has been handled.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (getParent() != null) {
			// Stops ancestor views from taking over the sideways move.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private MenuRow rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		// position minus the first visible position gives the index among the children currently
		// on screen.
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof MenuRow ? (MenuRow) child : null;
	}

	private void closeOpenRow() {
		if (mOpenRow != null) {
			mOpenRow.scrollTo(0, 0);
			mOpenRow = null;
		}
	}

	private void onMenuButtonClick(MenuRow row, int index) {
		// The position and menu are read off the row before it is closed, and are then handed to
		// the listener.
		int position = row.mPosition;
		SwipeMenu menu = row.mMenu;
		if (row == mOpenRow) {
			closeOpenRow();
		} else {
			row.scrollTo(0, 0);
		}
		if (mMenuItemClickListener != null) {
			mMenuItemClickListener.onMenuItemClick(position, menu, index);
		}
	}

	/**
	 * Hands every call to the given adapter and wraps each row view in a MenuRow.
	 */
	private class MenuAdapter implements ListAdapter {

		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			// A reused MenuRow keeps its menu and buttons, and only the inner view is recycled
			// through the wrapped adapter.
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				View content = mAdapter.getView(position, row.mContentView, parent);
				row.setContentView(content);
			} else {
				View content = mAdapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					// The creator fills one new menu for each MenuRow created, not for each
					// position, so every row gets the same menu layout.
					mMenuCreator.create(menu);
				}
				row = new MenuRow(getContext(), content, menu);
			}
			// 复用或刷新的行总是收起
			if (row == mOpenRow) {
				// Clearing this stops a recycled row, which now shows another item, from still
				// counting as open.
				mOpenRow = null;
			}
			row.scrollTo(0, 0);
			// Stored on the row because MenuRow objects move between positions as the list
			// scrolls.
			row.mPosition = position;
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are registered on the wrapped adapter, so its data-change notices reach
			// this list directly.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types pass through unchanged, so a recycled MenuRow holds an inner view of a
			// matching type.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}

	/**
	 * The row view fills the width; the menu buttons sit just past its right edge and come into
	 * view as the MenuRow scrolls.
	 */
	private class MenuRow extends ViewGroup {

		private View mContentView;
		private LinearLayout mMenuLayout;
		private SwipeMenu mMenu;
		private int mPosition;

		MenuRow(Context context, View content, SwipeMenu menu) {
			super(context);
			mMenu = menu;
			setContentView(content);
			mMenuLayout = new LinearLayout(context);
			mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			// Each button gets its item's pixel width and the row's full height, and is passed its
			// index in the menu for the click callback.
			for (int i = 0; i < items.size(); i++) {
				mMenuLayout.addView(createButton(items.get(i), i),
						new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
			}
			addView(mMenuLayout);
		}

		private TextView createButton(SwipeMenuItem item, final int index) {
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.getTitle());
			button.setTextColor(item.getTitleColor());
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
			button.setBackgroundDrawable(item.getBackground());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuButtonClick(MenuRow.this, index);
				}
			});
			return button;
		}

		void setContentView(View content) {
			// When the adapter returns the same view, there is nothing to swap.
			if (content == mContentView) {
				return;
			}
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = content;
			addView(content, 0);
		}

		/**
		 * The sum of the item widths, worked out on every call; it is 0 when the menu has no
		 * items.
		 */
		int getMenuWidth() {
			int width = 0;
			for (SwipeMenuItem item : mMenu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			LayoutParams lp = mContentView.getLayoutParams();
			// The content gets the list's width spec and its own height rule, and the row then
			// takes on the content's size.
			mContentView.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
			int width = mContentView.getMeasuredWidth();
			int height = mContentView.getMeasuredHeight();
			// The strip is measured to exactly the menu width and the content height, so the
			// buttons match the row height.
			mMenuLayout.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			mContentView.layout(0, 0, width, height);
			// The strip is placed from x = width onward, outside the row's bounds; scrolling the
			// row by up to menuWidth brings it into view.
			mMenuLayout.layout(width, 0, width + mMenuLayout.getMeasuredWidth(), height);
		}
	}

}
