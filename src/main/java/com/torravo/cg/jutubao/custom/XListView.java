/*
 * Keeps pull-to-refresh state in mPullRefreshing and load-more state in mPullLoading, and drives
 * the header by changing the layout height of mHeaderContainer. onTouchEvent grows that height
 * while the list is at the top; on release it either starts a refresh or snaps the header back.
 * startRefresh and startLoadMore set the flags and call IXListViewListener. The caller must end
 * each one with stopRefresh or stopLoadMore, or no new request of that kind starts. The scroll
 * listener set in initView starts a load when scrolling stops at the last position.
 */
package com.torravo.cg.jutubao.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头部和加载更多底部的ListView，头部和底部都用代码创建。
 * 下拉超过头部内容高度后松手开始刷新；点击底部或滑动到底部停下时加载更多（需先setPullLoadEnable(true)）。
 * 头部占列表位置0，所以数据条目从位置1开始；头部和底部都不可点击。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final int STATE_NORMAL = 0;     // 下拉刷新
    private static final int STATE_READY = 1;      // 松开刷新
    private static final int STATE_REFRESHING = 2; // 正在刷新
    /**
     * Example: a 90 px finger move changes the header by 90 / 1.8 = 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 手指移动距离与头部拉伸距离之比

    private IXListViewListener mListViewListener;

    // 头部：mHeaderContainer的高度随下拉变化，内容高度固定为mHeaderContentHeight
    private LinearLayout mHeaderContainer;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderContentHeight;

    // 底部
    private TextView mFooterHint;

    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * -1 means there is no previous touch position.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 3 the content is 180 px tall, and that is the height a release must
        // pass to start a refresh.
        mHeaderContentHeight = (int) (60 * density);

        // 头部
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        // 内容贴底，高度不足时只露出内容的下半部分
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        content.addView(mHeaderHint);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeaderTime.setVisibility(View.GONE);
        content.addView(mHeaderTime);
        mHeaderContainer.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
        // Starts at height 0, so the header stays hidden until it is pulled or onFresh runs.
        header.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        // 底部：不能加载更多时隐藏
        LinearLayout footer = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(View.GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        addFooterView(footer, null, false);

        // Registered on the superclass. A later setOnScrollListener call on this view replaces it,
        // and loading on scroll stop then no longer fires.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * 打开或关闭加载更多，关闭时底部隐藏
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears a loading flag that is still set, so loading can start again.
            mPullLoading = false;
            mFooterHint.setText("查看更多");
            mFooterHint.setVisibility(View.VISIBLE);
        } else {
            mFooterHint.setVisibility(View.GONE);
        }
    }

    /**
     * 代码触发刷新：展开头部并回调onXRefresh
     */
    public void onFresh() {
        if (mPullRefreshing) {
            return;
        }
        // Jumps to the top so the expanded header is visible.
        setSelection(0);
        setHeaderHeight(mHeaderContentHeight);
        startRefresh();
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setHeaderHeight(0);
        }
    }

    /**
     * 停止加载更多，底部恢复
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    /**
     * 设置头部显示的上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新：" + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderState(STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onXRefresh();
        }
    }

    private void startLoadMore() {
        // Blocks a second request while one is running; the footer click and the scroll stop both
        // come through here.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setHeaderState(int state) {
        switch (state) {
            case STATE_READY:
                mHeaderHint.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHeaderHint.setText("正在刷新...");
                break;
            default:
                mHeaderHint.setText("下拉刷新");
                break;
        }
    }

    private int getHeaderHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Negative values clamp to 0, so pushing up past the top just closes the header.
        lp.height = height < 0 ? 0 : height;
        mHeaderContainer.setLayoutParams(lp);
    }

    /**
     * delta can be negative when the user pushes back up. The hint only changes when not
     * refreshing, so it keeps the refreshing text during a new pull.
     */
    private void updateHeaderHeight(float delta) {
        setHeaderHeight((int) delta + getHeaderHeight());
        if (!mPullRefreshing) {
            setHeaderState(getHeaderHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
        }
    }

    /**
     * 松手后头部回到刷新时的内容高度或完全收起
     */
    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // Example with a 180 px content height: while refreshing, 250 px snaps to 180 and 120 px
        // stays as it is; when not refreshing, 120 px goes to 0.
        if (height == 0 || (mPullRefreshing && height <= mHeaderContentHeight)) {
            return;
        }
        setHeaderHeight(mPullRefreshing ? mHeaderContentHeight : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN did not reach this method.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // 在顶部向下拉，或头部已被拉开时，改变头部高度
                if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Keeps the header pinned at position 0 while it grows, instead of letting the
                    // list scroll.
                    setSelection(0);
                }
                break;
            // ACTION_UP, ACTION_CANCEL and any other action end the pull.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // startRefresh runs before resetHeaderHeight, so the flag is already set and
                    // the header settles at the content height instead of closing.
                    if (!mPullRefreshing && getHeaderHeight() > mHeaderContentHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // Always passes the event on, so normal list scrolling still happens alongside the header
        // change.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动到底部停下时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and footer, so this fires when the footer row is
            // visible. With few items, every idle stop fires it, and startLoadMore filters on
            // mEnablePullLoad.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called when a refresh starts; call stopRefresh when it ends, or later refreshes are
         * ignored.
         */
        void onXRefresh();

        /**
         * Called when loading starts; call stopLoadMore to end it, or setPullLoadEnable(false)
         * when nothing is left to load.
         */
        void onLoadMore();
    }
}
