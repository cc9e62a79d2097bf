// Stand-in for the SmartRefreshLayout library: drag down to refresh, up to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.*;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /**
     * Ending a refresh here only re-enables the view so the next drag can fire; the library's
     * finishRefresh also closes the refresh header.
     */
    public void finishRefresh() {
        setEnabled(true);
    }

    public void finishLoadMore() {
        setEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float distance = event.getY() - downY;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            if (distance > 50 && !getChildAt(0).canScrollVertically(-1)) {
                setEnabled(false);
                refreshListener.onRefresh(this);
            } else if (distance < -50 && enableLoadMore && !getChildAt(0).canScrollVertically(1)) {
                setEnabled(false);
                loadMoreListener.onLoadMore(this);
            }
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
