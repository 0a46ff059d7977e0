package cc.yf.ui.video.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that pages one item at a time: a PagerSnapHelper settles every drag or
 * fling on a single page. Its OnViewPagerListener (a TikTokCallback) hears onRefresh when a layout
 * shows new data or another page (the first page, a jump by scrollToPosition), onPlaySwitch when
 * a scroll settles on another page, and onAdStateChanged(isNext, position) when a page leaves the
 * screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private TikTokCallback mListener;
    private RecyclerView mRecyclerView;
    /** The page last reported, NO_POSITION before the first. */
    private int mCurrent = RecyclerView.NO_POSITION;
    private boolean mDataChanged;
    private boolean mNext = true;

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (mListener != null) {
                mListener.onAdStateChanged(mNext, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(TikTokCallback listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (mRecyclerView != view) {
            mRecyclerView = view;
            mSnapHelper.attachToRecyclerView(view);
            view.addOnChildAttachStateChangeListener(mAttachListener);
        }
    }

    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        mDataChanged = true;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int position = currentPage();
        // a layout in the middle of a drag or fling is left to onScrollStateChanged
        boolean scrolling = mRecyclerView != null && mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        if (position == RecyclerView.NO_POSITION || mListener == null || scrolling) {
            return;
        }
        if (mDataChanged || position != mCurrent) {
            mDataChanged = false;
            mCurrent = position;
            mListener.onRefresh();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mNext = dy >= 0;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mNext = dx >= 0;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        int position = currentPage();
        if (state == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION
                && position != mCurrent && mListener != null) {
            boolean isNext = position > mCurrent;
            mCurrent = position;
            mListener.onPlaySwitch(position, isNext);
        }
    }

    /** The page the snap helper would settle on, or NO_POSITION with none laid out. */
    private int currentPage() {
        View page = getChildCount() == 0 ? null : mSnapHelper.findSnapView(this);
        return page == null ? RecyclerView.NO_POSITION : getPosition(page);
    }
}
