/*
 * A horizontally scrolling container around a single-row GridView that pages through its items one
 * screenful at a time for D-pad navigation. initView must be called first to supply the grid and
 * its parent layout, and column width and spacing must be set before setAdapter, which derives the
 * per-page column count, page width and page count from them and the current width. The grid's
 * click, selection, key and focus callbacks are routed through this class. A selection that leaves
 * the startIndex/endIndex window calls moveNextPage or movePrePage, which scroll one page and
 * notify the page-change listener before the caller's selection listener is told.
 */
package tv.wan8.weisp.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalGridViewForWSP extends HorizontalScrollView implements
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnKeyListener,
        View.OnFocusChangeListener {

    String tag = "HorizontalGridView";

    int columnWidth;
    int horizontalSpacing;

    /**
     * Number of columns that fit in the visible width, set by setAdapter; it is also the size of
     * the startIndex/endIndex window.
     */
    int maxColumnInPage;
    int pageCount;
    /**
     * Pixels scrolled per page: maxColumnInPage times (columnWidth + horizontalSpacing).
     */
    int moveWidth;
    int pageIndex;
    /**
     * startIndex and endIndex bound the half-open range of item positions treated as the current
     * page; selecting outside it turns the page.
     */
    int startIndex;
    int endIndex;
    GridView mGridView;
    LinearLayout mBack;

    BaseAdapter mAdapter;

    AdapterView.OnItemClickListener mOnItemClickListener;
    AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    OnKeyListener mOnKeyListener;
    OnFocusChangeListener mOnFocusChangeListener;
    onPageChangeListener mOnPageChangeListener;
    /**
     * Scroll position a page turn aims for, set by moveNextPage and movePrePage and compared in
     * onOverScrolled.
     */
    int targetScrollX;

    /**
     * Receives the old and new page index and the grid's selected view after each page turn;
     * oldPage is -1 for the first report from setAdapter.
     */
    public interface onPageChangeListener {
        void onPageChange(int oldPage, int newPage, View view);

    }

    public HorizontalGridViewForWSP(Context context) {
        super(context);
    }

    public HorizontalGridViewForWSP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalGridViewForWSP(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires initView, column width, spacing and a laid-out width. If not even one column fits,
     * maxColumnInPage is 0 and the page-count division throws ArithmeticException. A null adapter
     * is ignored.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            this.mAdapter = adapter;
            int size = adapter.getCount();
            Debug.log(tag, "============== size=" + size + " columnWidth="
                    + columnWidth + " horizontalSpacing=" + horizontalSpacing
                    + " getWidth()=" + getWidth());

            if (size == 0) {
                mGridView.setVisibility(View.GONE);
            } else {
                mGridView.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (mGridView.getLayoutParams());

            // Example: width 1280, spacing 20 and columnWidth 200 give (1280+20)/220 = 5 columns
            // and a moveWidth of 1100; the added spacing allows for the last column needing no gap
            // after it.
            maxColumnInPage = (getWidth() + horizontalSpacing)
                    / (horizontalSpacing + columnWidth);

            moveWidth = maxColumnInPage * (horizontalSpacing + columnWidth);
            if (size == 0) {
                params.width = getWidth();
            } else {
                // With 12 items this is 220*12-20 = 2620 px, one row wide enough for every item;
                // an empty list keeps the view's own width.
                params.width = (horizontalSpacing + columnWidth) * size
                        - horizontalSpacing;
            }
            // Ceiling division: 12 items at 5 per page make 2 full pages plus a remainder, so 3.
            pageCount = size / maxColumnInPage;

            if (size != 0 && size % maxColumnInPage != 0) {
                pageCount++;
            }
            pageIndex = 0;
            Debug.log("GridView", "parent width = " + getWidth() + " size="
                    + size + " maxColumnInPage=" + maxColumnInPage
                    + " moveWdith=" + moveWidth + " params.width="
                    + params.width + " pageCount=" + pageCount);

            // record the first index and last index of gridview.
            startIndex = 0;
            endIndex = maxColumnInPage;
            if (size < maxColumnInPage) {
                endIndex = size;
            }

            mGridView.setLayoutParams(params);
            // One column per item puts every item on a single row, which is what lets the
            // container scroll horizontally.
            mGridView.setNumColumns(size);
            mGridView.setAdapter(adapter);
            if (mOnPageChangeListener != null && size > 0) {
                mOnPageChangeListener.onPageChange(-1, pageIndex,
                        mGridView.getSelectedView());
            }
            // The negative target is clamped to the left edge, so the scroll returns to 0 to match
            // pageIndex 0.
            smoothScrollTo(-1000, 0);

        }
    }

    public BaseAdapter getAdapter() {
        return this.mAdapter;
    }

    public void setEmptyView(View v) {
        mGridView.setEmptyView(v);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageCount;
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setColumnWidth(int cw) {
        this.columnWidth = cw;
        mGridView.setColumnWidth(cw);
    }

    public void setHorizontalSpacing(int spaci) {
        this.horizontalSpacing = spaci;
        mGridView.setHorizontalSpacing(spaci);
    }

    public View getSelectedView() {
        return mGridView.getSelectedView();
    }

    public View getChildAtView(int index) {
        return mGridView.getChildAt(index);
    }

    public GridView getGridView() {
        return mGridView;
    }

    /**
     * Once a page-turn scroll lands on targetScrollX, the current selection is reported again to
     * the caller's listener with id 0.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if (scrollX == targetScrollX && mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(mGridView,
                    mGridView.getSelectedView(),
                    mGridView.getSelectedItemPosition(), 0);
        }

    }

    public void setonPageChangeListener(onPageChangeListener l) {
        mOnPageChangeListener = l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener i) {
        mOnItemClickListener = i;
    }

    /**
     * Stores the listener instead of registering it on this container, which is not focusable; the
     * grid's focus changes reach it through onFocusChange.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    public void setOnItemSelectListener(AdapterView.OnItemSelectedListener s) {
        mOnItemSelectedListener = s;
    }

    public void setOnkeyListener(OnKeyListener l) {
        mOnKeyListener = l;
    }

    public void gridRequestFocus() {
        mGridView.requestFocus();
    }

    /**
     * Must run before any other method that uses the grid. Makes the container unfocusable so
     * focus stays on the grid, and routes the grid's click, selection, key and focus callbacks
     * through this class.
     */
    public void initView(LinearLayout ll, GridView gv) {
        setFocusable(false);
        setFocusableInTouchMode(false);
        this.mBack = ll;
        this.mGridView = gv;

        this.mGridView.setSelector(android.R.color.transparent);
        this.mGridView.setVerticalScrollBarEnabled(false);
        this.mGridView.setHorizontalScrollBarEnabled(false);
        this.mGridView.setFocusable(true);
        this.mGridView.setGravity(Gravity.TOP);
        this.mGridView.setOnItemClickListener(this);
        this.mGridView.setOnItemSelectedListener(this);
        this.mGridView.setOnKeyListener(this);
        this.mGridView.setOnFocusChangeListener(this);
    }

    public void updateGridView(LinearLayout.LayoutParams params) {

        mBack.updateViewLayout(mGridView, params);
    }

    /**
     * Reports the grid's focus, because the container never takes focus itself.
     */
    @Override
    public boolean isFocused() {
        return mGridView.isFocused();
    }

    public void setSelectedPosition(int position) {
        mGridView.setSelection(position);

        // With 5 columns per page, position 7 gives page 1; if that is already the current page,
        // movePageByIndex does nothing.
        int page = position / maxColumnInPage;

        movePageByIndex(page, position);
    }

    public int getSelectedItemPosition() {
        return mGridView.getSelectedItemPosition();
    }

    /**
     * Jumps from the current page to the page at index, possibly several pages away, and returns
     * false for an out-of-range or unchanged index. Unlike moveNextPage and movePrePage, it does
     * not clamp the scroll distance or update targetScrollX.
     */
    public boolean movePageByIndex(int index, int position) {
        Debug.log(tag, "in movePageByIndex index = " + index + " pageIndex="
                + pageIndex + " position=" + position);

        if (index < 0 || index >= pageCount || index == pageIndex) {
            return false;
        }

        int oldPage = pageIndex;

        int count = index - pageIndex;
        // count is negative when moving back, so going from page 2 to page 0 with a moveWidth of
        // 1100 scrolls by -2200.
        int moveW = count * moveWidth;
        // update sartindex and endIndex
        if (index < pageIndex) {
            startIndex += maxColumnInPage * count;
            if (startIndex < 0) {
                startIndex = 0;
            }
            endIndex = startIndex + maxColumnInPage;

            mGridView.setSelection(position);
        } else if (index > pageIndex) {
            // The window end is clamped to the item count and the start is derived from it, so the
            // last page's window always holds maxColumnInPage items and may overlap the page
            // before.
            endIndex += maxColumnInPage * count;
            if (endIndex >= mGridView.getCount()) {
                endIndex = mGridView.getCount();
            }

            startIndex = endIndex - maxColumnInPage;
            mGridView.setSelection(position);
        }

        pageIndex = index;

        Debug.log(tag, "sartIndex = " + startIndex + " endIndex=" + endIndex
                + " moveWidth = " + moveW + " pageIndex=" + pageIndex);
        // Captured before scrolling so the listener gets the view that was selected when the page
        // turned.
        View view = mGridView.getSelectedView();
        smoothScrollBy(moveW, 0);

        // Asks the adapter to rebind its views after the window has moved.
        notifyDataSetChanged();

        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(oldPage, pageIndex, view);
        }
        return true;
    }

    /**
     * 向后翻页.
     * 
     */
    public boolean moveNextPage() {
        if (pageIndex >= pageCount - 1) {
            return false;
        }

        Debug.log(tag, "moveNextPage curPage = " + pageIndex + " startIndex="
                + startIndex + " endIndex=" + endIndex);
        int oldPage = pageIndex;

        pageIndex++;

        // update sartindex and endIndex
        endIndex += maxColumnInPage;
        // Example with 12 items and 5 per page: from page 1, endIndex goes from 10 to 15, is
        // clamped to 12, and startIndex becomes 7.
        if (endIndex >= mAdapter.getCount()) {
            endIndex = mAdapter.getCount();
        }

        startIndex = endIndex - maxColumnInPage;

        View view = mGridView.getSelectedView();

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int right = getChildAt(0).getWidth();
        // Largest valid scroll: the width of the scroll view's single child minus the visible
        // width.
        int maxx = Math.max(0, right - width);

        int scrollX = getScrollX();

        int dx = moveWidth;

        Debug.log(tag, "scrollX=" + scrollX + " width=" + width + " right="
                + right + " maxx=" + maxx + " dx=" + dx);
        // Clamps the step into [0, maxx]. With a child width of 2620 and a visible width of 1280,
        // maxx is 1340, so from scrollX 1100 the step shrinks from 1100 to 240.
        dx = Math.max(0, Math.min(scrollX + dx, maxx)) - scrollX;

        targetScrollX = scrollX + dx;
        Debug.log(tag, "dx=" + dx + " targetScrollX=" + targetScrollX);
        smoothScrollBy(dx, 0);

        notifyDataSetChanged();

        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(oldPage, pageIndex, view);
        }

        return true;
    }

    /**
     * 向前翻页.
     * 
     */
    public boolean movePrePage() {
        Debug.log(tag, "movePrePage curPage = " + pageIndex + " startIndex="
                + startIndex + " endIndex=" + endIndex);
        if (pageIndex <= 0) {
            return false;
        }
        int oldPage = pageIndex;
        pageIndex--;

        // update startIndex and endIndex.
        startIndex -= maxColumnInPage;

        if (startIndex < 0) {
            startIndex = 0;
        }

        endIndex = startIndex + maxColumnInPage;
        View view = mGridView.getSelectedView();

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int right = getChildAt(0).getWidth();
        int maxx = Math.max(0, right - width);

        int scrollX = getScrollX();
        int dx = -moveWidth;

        Debug.log(tag, "scrollX=" + scrollX + " width=" + width + " right="
                + right + " maxx=" + maxx + " dx=" + dx);
        // Same clamp as moveNextPage: from scrollX 1340, a step of -1100 lands at 240.
        dx = Math.max(0, Math.min(scrollX + dx, maxx)) - scrollX;

        targetScrollX = scrollX + dx;

        Debug.log(tag, "dx=" + dx + " targetScrollX=" + targetScrollX);
        smoothScrollBy(dx, 0);

        notifyDataSetChanged();
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(oldPage, pageIndex, view);

        }

        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        Debug.log(tag, "===in onITemSelected=====position=" + position
                + " startIndex=" + startIndex + " endIndex=" + endIndex);

        boolean pageChange = false;
        if (position < startIndex) {
            // 向左走，更新页面。
            pageChange = movePrePage();
        } else if (position >= endIndex) {
            // 向右走，更新页面。
            pageChange = moveNextPage();
        }

        // When the selection turned the page, the id is replaced with Integer.MAX_VALUE so the
        // caller can tell that a turn happened.
        if (mOnItemSelectedListener != null) {
            if (!pageChange) {
                mOnItemSelectedListener.onItemSelected(parent, view, position,
                        id);
            } else {
                mOnItemSelectedListener.onItemSelected(parent, view, position,
                        Integer.MAX_VALUE);
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getMaxColumnInPage() {
        return maxColumnInPage;
    }

    /**
     * Consumes left on the first item and right on the last, so the D-pad press goes no further.
     * Every other key goes to the caller's listener, or stays unhandled if none is set.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                && mGridView.getSelectedItemPosition() == 0) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && mGridView.getSelectedItemPosition() == mGridView
                        .getAdapter().getCount() - 1) {
            return true;
        }
        if (mOnKeyListener != null) {
            return mOnKeyListener.onKey(v, keyCode, event);
        } else {
            return false;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }
}
