// Stand-in written for this project for the unserved SuperSwipeRefreshLayout library (not its
// code): a compact pull-to-refresh / push-to-load-more layout with the members the app calls.
package com.github.nuptboyzhb.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one scrolling child, with a header above it and a footer below it. Dragging down while
 * the child is at its top pulls the header into view; released past the header's height, the
 * layout starts refreshing and calls onRefresh. Dragging up while the child is at its end pushes
 * the footer into view; released past the footer's height, it starts loading and calls
 * onLoadMore. setRefreshing(false) and setLoadMore(false) put header and footer away.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;
    private static final float DRAG_RATE = 0.5f;

    private View target;
    private View headerView;
    private View footerView;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;

    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private final int defaultDistance;
    private float downX;
    private float downY;
    private int dragMode = DRAG_NONE;
    private int dragOffset;
    private boolean dragPastThreshold;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    /**
     * Shows (true) or hides (false) the header. Called from code it never calls onRefresh.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (dragMode == DRAG_PULL) {
            dragMode = DRAG_NONE;
        }
        requestLayout();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows (true) or hides (false) the footer. Called from code it never calls onLoadMore.
     */
    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        if (dragMode == DRAG_PUSH) {
            dragMode = DRAG_NONE;
        }
        requestLayout();
    }

    private View target() {
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private int footerHeight() {
        return footerView == null ? 0 : footerView.getMeasuredHeight();
    }

    private int pullThreshold() {
        int h = headerHeight();
        return h > 0 ? h : defaultDistance;
    }

    private int pushThreshold() {
        int h = footerHeight();
        return h > 0 ? h : defaultDistance;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        View child = target();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        int edgeWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int edgeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            headerView.measure(edgeWidth, edgeHeight);
        }
        if (footerView != null) {
            footerView.measure(edgeWidth, edgeHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pull = dragMode == DRAG_PULL ? dragOffset : (refreshing ? pullThreshold() : 0);
        int push = dragMode == DRAG_PUSH ? dragOffset : (loadingMore ? pushThreshold() : 0);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        int shift = pull - push;
        View child = target();
        if (child != null) {
            child.layout(left, top + shift, left + child.getMeasuredWidth(), top + shift + child.getMeasuredHeight());
        }
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            headerView.layout(left, top + pull - h, left + headerView.getMeasuredWidth(), top + pull);
        }
        if (footerView != null) {
            int h = footerView.getMeasuredHeight();
            footerView.layout(left, bottom - push, left + footerView.getMeasuredWidth(), bottom - push + h);
        }
    }

    private boolean canChildScrollUp() {
        View child = target();
        return child != null && child.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View child = target();
        return child != null && child.canScrollVertically(1);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // The scrolling child asks this whenever it scrolls, also when it is already at an edge;
        // the request goes on to the ancestors only, so the pull and push gestures keep working.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragMode != DRAG_NONE || startDrag(ev);
            default:
                return dragMode != DRAG_NONE;
        }
    }

    private boolean startDrag(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && pullListener != null && !canChildScrollUp()) {
            dragMode = DRAG_PULL;
        } else if (dy < 0 && pushListener != null && !canChildScrollDown()) {
            dragMode = DRAG_PUSH;
        } else {
            return false;
        }
        // The drag is measured from where it passed the slop, so the edge does not jump.
        downY = ev.getY();
        dragOffset = 0;
        dragPastThreshold = false;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE && !startDrag(ev)) {
                    return true;
                }
                moveDrag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
                finishDrag(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(false);
                return true;
            default:
                return true;
        }
    }

    private void moveDrag(float y) {
        float dy = y - downY;
        if (dragMode == DRAG_PULL) {
            dragOffset = (int) Math.max(0, dy * DRAG_RATE);
            pullListener.onPullDistance(dragOffset);
            boolean past = dragOffset >= pullThreshold();
            if (past != dragPastThreshold) {
                dragPastThreshold = past;
                pullListener.onPullEnable(past);
            }
        } else if (dragMode == DRAG_PUSH) {
            dragOffset = (int) Math.max(0, -dy * DRAG_RATE);
            pushListener.onPushDistance(dragOffset);
            boolean past = dragOffset >= pushThreshold();
            if (past != dragPastThreshold) {
                dragPastThreshold = past;
                pushListener.onPushEnable(past);
            }
        }
        requestLayout();
    }

    private void finishDrag(boolean released) {
        int mode = dragMode;
        boolean start = released && dragPastThreshold;
        dragMode = DRAG_NONE;
        dragOffset = 0;
        dragPastThreshold = false;
        if (mode == DRAG_PULL && start) {
            refreshing = true;
            pullListener.onRefresh();
        } else if (mode == DRAG_PUSH && start) {
            loadingMore = true;
            pushListener.onLoadMore();
        }
        requestLayout();
    }
}
