/*
 * Presents a two-level list of sections and rows through two pagers, a LockableViewPager and a
 * MultidirectionalViewPager, leaving counts, item views and listeners to subclasses. onShow builds
 * both pagers and their adapters into static fields shared by every instance, then calls
 * setOrientation to attach one of them to rootLayer. clearViews detaches and nulls those fields,
 * so the methods that use the pagers need onShow to have run since the last clearViews. The
 * package-private horizontal and vertical methods turn a page index into a ListPosition, where the
 * axis that means "section" depends on orientation. They store the result in currentIndexPath,
 * whose section then picks the row count used for the row axis.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braroto.lockscreen.pager.LockableViewPager;

public abstract class MultidirectionalLockScreenView extends LockScreenContainer {
    public static final String TAG = MultidirectionalLockScreenView.class.getSimpleName();
    /**
     * Static, so every instance shares these four fields; onShow overwrites them and clearViews
     * sets them to null.
     */
    protected static MultidirectionalViewPager multidirectionalPager;
    protected static MultidirectionalPagerAdapter multidirectionalAdapter;
    protected static LockableViewPager pager;
    protected static ScreenPagerAdapter pagerAdapter;
    /**
     * 0 makes the horizontal index the section and the vertical index the row, and 1 swaps them.
     * For any other value both axes set the row, because the horizontal methods test for 0 and the
     * vertical ones for 1.
     */
    protected int orientation = 0;
    protected boolean multidirectionalEnabled = false;
    /**
     * The last position stored by an update method. Its section decides which getRowCount call the
     * count methods make.
     */
    protected ListPosition currentIndexPath = new ListPosition();
    /**
     * Only stored and returned in this class.
     */
    protected ListPosition cursor = new ListPosition();

    public abstract int getRowCount(int section);

    public abstract int getSectionCount();

    public abstract View getItemView(ViewGroup viewGroup, ListPosition listPosition);

    public abstract void onIndexPathChanged(ListPosition listPosition);

    public abstract void onScrolled(ListPosition listPosition, float horizontalOffset, int horizontalOffsetPixels, float verticalOffset, int verticalOffsetPixels);

    public abstract void onSectionSelected(int direction, int state);

    public MultidirectionalLockScreenView(Context context) {
        super(context);
    }

    public void setCursor(ListPosition indexPath) {
        this.cursor = indexPath;
    }

    public ListPosition getCursor() {
        return this.cursor;
    }

    @Override
    public void onShow() {
        // The new objects replace the pagers held in the static fields before setOrientation runs
        // its removal step.
        multidirectionalPager = new MultidirectionalViewPager(this.context);
        multidirectionalAdapter = new MultidirectionalPagerAdapter(this, this.context);
        multidirectionalPager.setAdapter(multidirectionalAdapter);
        multidirectionalPager.setOnPageChangeListener(new PageScrollForwarder(this));
        pager = new LockableViewPager(this.context);
        pagerAdapter = new ScreenPagerAdapter(this, this.context);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageScrollAccessForwarder(this));
        // Attaches whichever pager the stored orientation and multidirectional flag select.
        setOrientation(this.orientation);
    }

    public void setOrientation(int orientation) {
        // Removes the pager chosen under the old orientation before one is added, so the two
        // pagers are not both attached.
        removeCurrentPager();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // With multidirectional paging enabled the two pagers swap roles
        if (orientation == 0) {
            // Orientation 0 adds pager when the flag is off and multidirectionalPager when it is
            // on; any other orientation does the reverse.
            if (this.multidirectionalEnabled) {
                this.rootLayer.addView(multidirectionalPager, params);
            } else {
                this.rootLayer.addView(pager, params);
            }
        } else if (this.multidirectionalEnabled) {
            this.rootLayer.addView(pager, params);
        } else {
            this.rootLayer.addView(multidirectionalPager, params);
        }
        // Stored only after the views are swapped, which is what the next removeCurrentPager call
        // relies on.
        this.orientation = orientation;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * removeCurrentPager also reads this flag, so it removes the attached pager only if the flag
     * is unchanged since the last setOrientation. A new value shows on screen at the next
     * setOrientation.
     */
    public void setMultidirectionalEnable(boolean enable) {
        this.multidirectionalEnabled = enable;
    }

    public void removeCurrentPager() {
        // The pager that setOrientation added: multidirectional paging swaps the two.
        if ((this.orientation == 0) != this.multidirectionalEnabled) {
            this.rootLayer.removeView(pager);
        } else {
            this.rootLayer.removeView(multidirectionalPager);
        }
    }

    @Override
    public void clearViews() {
        // Dereferences both static pagers, so it needs an earlier onShow and throws
        // NullPointerException if called twice in a row.
        removeAllViews();
        this.rootLayer.removeAllViews();
        multidirectionalPager.removeAllViews();
        pager.removeAllViews();
        multidirectionalPager = null;
        multidirectionalAdapter = null;
        pager = null;
        pagerAdapter = null;
        super.clearViews();
    }

    @Override
    public void setup() {
        super.setup();
        // Runs after super.setup so both adapters query their counts again. Needs the pagers
        // created by onShow.
        pagerAdapter.notifyDataSetChanged();
        multidirectionalAdapter.notifyDataSetChanged();
    }

    @Override
    public void initContent() {
    }

    public void onSetup() {
    }

    public void setHorizontalPagingEnabled(boolean enable) {
        // Affects only the LockableViewPager, which is the horizontal pager only when orientation
        // is 0 and the flag is off.
        pager.setPagingEnabled(enable);
    }

    public void refreshVertical() {
        Log.e(TAG, "## refresh vertical");
        // Makes the adapter query getVerticalCount and its views again, for example after the
        // section has changed.
        multidirectionalAdapter.notifyDataSetChanged();
    }

    final void updateHorizontalIndex(int index) {
        ListPosition indexPath;
        if (this.orientation == 0) {
            // Example: orientation 0, current (2,5) and index 3 give (3,5); orientation 1 gives
            // (2,3). onIndexPathChanged runs before the field is assigned, so getCurrentIndexPath
            // inside that callback still returns the old position.
            indexPath = new ListPosition(index, this.currentIndexPath.row);
        } else {
            indexPath = new ListPosition(this.currentIndexPath.section, index);
        }
        onIndexPathChanged(indexPath);
        this.currentIndexPath = indexPath;
    }

    public float getPageWidth(int position) {
        return 1.0f;
    }

    final void onHorizontalScrolled(int position, float offset, int offsetPixels) {
        // Builds the position the same way as updateHorizontalIndex but leaves currentIndexPath
        // unchanged. The vertical offsets are reported as zero.
        onScrolled(this.orientation == 0 ? new ListPosition(position, this.currentIndexPath.row) : new ListPosition(this.currentIndexPath.section, position), offset, offsetPixels, 0.0f, 0);
    }

    public View getHorizontalView(ViewGroup container, int position) {
        // The page index is mapped through currentIndexPath, so pages on the row axis belong to
        // the current section.
        return getItemView(container, this.orientation == 0 ? new ListPosition(position, this.currentIndexPath.row) : new ListPosition(this.currentIndexPath.section, position));
    }

    final void onHorizontalScrollStateChanged(int state) {
        // Direction code 0 is horizontal; onVerticalScrollStateChanged passes 1.
        onSectionSelected(0, state);
    }

    /**
     * Mirrors updateHorizontalIndex with orientation 1 as the section case. Example: orientation
     * 0, current (2,5) and index 1 give (2,1).
     */
    final void updateVerticalIndex(int index) {
        ListPosition indexPath;
        if (this.orientation == 1) {
            indexPath = new ListPosition(index, this.currentIndexPath.row);
        } else {
            indexPath = new ListPosition(this.currentIndexPath.section, index);
        }
        onIndexPathChanged(indexPath);
        this.currentIndexPath = indexPath;
    }

    final void onVerticalScrolled(int position, float offset, int offsetPixels) {
        // The horizontal offsets are reported as zero here.
        onScrolled(this.orientation == 1 ? new ListPosition(position, this.currentIndexPath.row) : new ListPosition(this.currentIndexPath.section, position), 0.0f, 0, offset, offsetPixels);
    }

    public View getVerticalView(ViewGroup container, int position) {
        return getItemView(container, this.orientation == 1 ? new ListPosition(position, this.currentIndexPath.row) : new ListPosition(this.currentIndexPath.section, position));
    }

    final void onVerticalScrollStateChanged(int state) {
        onSectionSelected(1, state);
    }

    public int getHorizontalCount() {
        // Orientation 0 counts sections; otherwise it counts the rows of the current section.
        // Example: if section 2 has 7 rows, the result is 7.
        return this.orientation == 0 ? getSectionCount() : getRowCount(this.currentIndexPath.section);
    }

    public int getVerticalCount() {
        // Orientation 1 counts sections; any other value counts the rows of the current section.
        return this.orientation == 1 ? getSectionCount() : getRowCount(this.currentIndexPath.section);
    }

    public ListPosition getCurrentIndexPath() {
        return this.currentIndexPath;
    }
}
