/*
 * Shows a list of items as swipeable pages, each built by a holder from the creator passed to
 * setPages, with a row of indicator dots centred near the bottom. One repeating task posted on
 * this view moves one page per interval and wraps from the last page to the first. startTurning
 * and stopTurning control that task, and touch handling pauses it while a finger is down. Page
 * selection drives the dots through updateIndicator. mDatas is shared by the adapter, the dot
 * builder and the turning task, so dots can match the pages only after setPages has run.
 */
package com.torravo.cg.jutubao.custom.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torravo.cg.jutubao.custom.convenientbanner.holder.CBViewHolderCreator;
import com.torravo.cg.jutubao.custom.convenientbanner.holder.Holder;
import com.torravo.cg.jutubao.custom.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager的每一页由CBViewHolderCreator创建的Holder生成，startTurning后按间隔自动翻页（最后一页之后回到第一页），
 * 底部居中是页码指示器。手指按住时暂停翻页，松开后继续。
 */
public class ConvenientBanner<T> extends FrameLayout {
    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Drawable ids for the dots, index 0 unselected and index 1 selected; kept so setPages can
     * rebuild the dots for new data.
     */
    private int[] mIndicatorIds;
    /**
     * One dot per page in page order, so dot i is highlighted when page i is selected.
     */
    private final List<ImageView> mIndicators = new ArrayList<>();

    private boolean mTurning;          // 是否处于自动翻页中
    private long mTurningTime;         // 翻页间隔
    /**
     * Reposts itself after every run, even with fewer than two pages, so turning begins as soon as
     * pages are set; with three pages and item 2 showing, (2 + 1) % 3 = 0 returns to the first
     * page.
     */
    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(mTurningTask, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mViewPager = new ViewPager(context);
        // A unique id lets the pager's state be saved and restored with the view hierarchy.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Converts 8 dp to pixels, for example 16 px at density 2.0.
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(mIndicatorLayout, params);

        // Keeps the dots in step with both swipes and automatic turns.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 设置页面：每次调用都替换全部页面并回到第一页
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        // A fresh adapter makes the pager read the new list size and rebuild its pages.
        mViewPager.setAdapter(new BannerPagerAdapter());
        // Calling setPageIndicator before any setPages creates zero dots, so the dots are rebuilt
        // here to match the new list, but only if drawables were already given.
        if (mIndicatorIds != null) {
            setPageIndicator(mIndicatorIds);
        }
        return this;
    }

    /**
     * 设置页码指示器，page_indicatorId[0]是未选中的图，[1]是选中的图
     */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        mIndicatorIds = page_indicatorId;
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            mIndicatorLayout.addView(point, lp);
            mIndicators.add(point);
        }
        // Lights the dot for the page now showing, which is how the first dot gets its selected
        // image after setup.
        updateIndicator(mViewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 开始自动翻页，autoTurningTime为间隔毫秒数；页面还没设置时也可调用，设置后就会翻页
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Clearing any pending run first keeps repeated calls from stacking several timers.
        removeCallbacks(mTurningTask);
        mTurning = true;
        mTurningTime = autoTurningTime;
        postDelayed(mTurningTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurningTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按住时暂停翻页，松开后按原间隔继续
        int action = ev.getAction();
        // A press cancels the pending turn even when turning is off; release or cancel reposts a
        // full interval only while turning is on, so a touch never undoes stopTurning.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mTurningTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTurning) {
            removeCallbacks(mTurningTask);
            postDelayed(mTurningTask, mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updateIndicator(int position) {
        // Without both drawables the dots stay blank, because both indexes 0 and 1 are read below.
        if (mIndicatorIds == null || mIndicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(i == position ? mIndicatorIds[1] : mIndicatorIds[0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // 每页一个新Holder，Holder只持有一个View
            Holder<T> holder = (Holder<T>) mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            // The holder fills the view with the item at this position before it is attached.
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setPages still applies.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
