/*
 * Shows one month's wage detail. The month comes from the "datetime" extra, which is split at '-'
 * into year and month. A cached WageMonthInfo, stored under that string plus the user's guid, is
 * shown at once if present. A "getWageDetailForYear" request then fetches fresh data, which
 * onSuccess caches and shows again. The three totals, pay period, company and employee number fill
 * the header, and the subsidy list fills the ListView. WageMonthFrameLayout reports vertical
 * swipes: an up swipe calls retract, which slides the three titles up and shrinks the two header
 * containers, and a down swipe calls spread, which reverses it. The list's scroll listener tells
 * the layout whether the list is at its top, and a shared animation flag blocks new swipes until
 * an animator ends.
 */
package com.solvotec.yfyandroid.controller.wage.month;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.base.YFYApplication;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.wage.WageMonthInfo;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.LogUtil;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工资月明细
 */
public class WageMonthActivity extends BaseActivity implements View.OnClickListener,
            WageMonthFrameLayout.OnUpGlideListener, WageMonthFrameLayout.OnDownGlideListener, Animator.AnimatorListener {

    /**
     * Logged-in user; its token fields go into the request and its userGuid into the cache key, so
     * onCreate needs a user to be present.
     */
    private User user;
    private WageMonthInfo mInfo;

    private RelativeLayout mFirstContainer;
    private LinearLayout.LayoutParams mFirstParams;
    private LinearLayout mSecondContainer;
    private LinearLayout.LayoutParams mSecondParams;
    private WageMonthFrameLayout mPagerContainer;

    private TextView mTvYingKou;
    private TextView mTvShiFa;
    private TextView mTvYingFa;
    private TextView mTvYingKouMoney; //应扣工资
    private TextView mTvShiFaMoney; //实发工资
    private TextView mTvYingFaMoney; //应发工资

    private TextView mTvDate;
    private TextView mTvCompanyName;
    private TextView mTvEmpNo;

    private RadioButton mRadioBtn1;
    private RadioButton mRadioBtn2;
    private RadioButton mRadioBtn3;

    private ListView mListView;

    private List<ListView> mPagerListViewList = new ArrayList<>();

    /**
     * Set when retract or spread starts and cleared in onAnimationEnd; while it is true, a second
     * retract or spread call does nothing.
     */
    private boolean isAnimation;
    /**
     * Distance in pixels that the three titles slide up. It is set once to 40dp on the first
     * retract and reused as the start offset by spread.
     */
    private int mTitlePx;
    /**
     * Full heights of the two containers, measured on the first retract; spread animates back to
     * these values.
     */
    private int mFirstContainerHeight;
    /**
     * Collapsed height of the first container (70dp in pixels), computed once on the first
     * retract.
     */
    private int mFirstContainerPx;
    private int mSecondContainerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_month);

        user = UserCenter.shareInstance().getUser();

        showProgress();
        // The extra must contain '-': part 0 is the year and part 1 the month, and they are used
        // for the title and the request parameters.
        String datetime = getIntent().getStringExtra("datetime");
        String[] SplitDateTime = datetime.split("-");
        setBackTitle(SplitDateTime[0] + "年" + SplitDateTime[1] + "月");
        HashMap<String,Object> params = new HashMap<>();
        params.put("userToken", user.userToken);
        params.put("tokenCacheKey", user.tokenCacheKey);
        params.put("year", SplitDateTime[0]);
        params.put("month", SplitDateTime[1]);
        // The answer arrives in onSuccess under this method name, where the progress shown above
        // is dismissed.
        doTask("getWageDetailForYear", params);

        // Must be built the same way as the key in onSuccess, so the data from the last successful
        // fetch is shown before this request returns.
        String key = "wage_month_details" + datetime + user.userGuid; //缓存存储
        mInfo = (WageMonthInfo) UserCenter.shareInstance().getCacheObject(key);
        // Views must be bound before initData writes into them, both here and later from
        // onSuccess.
        initView();
        if (mInfo != null) {
            initData();
        }
        initEvent();
    }

    private void initView() {
        mFirstContainer = (RelativeLayout) findViewById(R.id.wage_month_first_container);
        // Keeps the container's own LayoutParams object; the height animators change its height
        // and set it again on every frame.
        mFirstParams = (LinearLayout.LayoutParams) mFirstContainer.getLayoutParams();
        mTvYingKou = (TextView) findViewById(R.id.wage_month_tv_yingkou);
        mTvShiFa = (TextView) findViewById(R.id.wage_month_tv_shifa);
        mTvYingFa = (TextView) findViewById(R.id.wage_month_tv_yingfa);
        mTvYingKouMoney = (TextView) findViewById(R.id.wage_month_tv_yingkou_money);
        mTvShiFaMoney = (TextView) findViewById(R.id.wage_month_tv_shifa_money);
        mTvYingFaMoney = (TextView) findViewById(R.id.wage_month_tv_yingfa_money);

        mSecondContainer = (LinearLayout) findViewById(R.id.wage_month_second_container);
        mSecondParams = (LinearLayout.LayoutParams) mSecondContainer.getLayoutParams();
        mTvDate = (TextView) findViewById(R.id.wage_month_tv_date);
        mTvCompanyName = (TextView) findViewById(R.id.wage_month_tv_company_name);
        mTvEmpNo = (TextView) findViewById(R.id.wage_month_tv_empno);

        mRadioBtn1 = (RadioButton) findViewById(R.id.wage_radio_btn1);
        mRadioBtn2 = (RadioButton) findViewById(R.id.wage_radio_btn2);
        mRadioBtn3 = (RadioButton) findViewById(R.id.wage_radio_btn3);
        // The first tab starts checked.
        mRadioBtn1.setChecked(true);

        mPagerContainer = (WageMonthFrameLayout) findViewById(R.id.wage_month_pager_container);
        mListView = (ListView) findViewById(R.id.wage_month_list_view);
    }

    /**
     * Copies mInfo into the header and the list. It can run twice per screen, first for cached
     * data and again for the fresh answer, so each step must be safe to repeat.
     */
    private void initData() {
        WageMonthInfo.SalaryTypeEntity salaryType = mInfo.SalaryType;
        mTvYingKouMoney.setText(ToolUtils.formatMoney(salaryType.deductTotal));
        mTvShiFaMoney.setText(ToolUtils.formatMoney(salaryType.actualAmount));
        mTvYingFaMoney.setText(ToolUtils.formatMoney(salaryType.payTotal));

        String date = salaryType.startDate + " 至 " + salaryType.endDate;
        mTvDate.setText(date);
        mTvCompanyName.setText(salaryType.payCompany);
        mTvEmpNo.setText(salaryType.empno);

        // The main list always uses type WAGE_MONTH_JI_BEN with the subsidy list; a new adapter
        // replaces the old one on each call.
        WageMonthAdapter adapter = new WageMonthAdapter(YFYApplication.shareInstance(), WageMonthAdapter.WAGE_MONTH_JI_BEN, mInfo.subsidyList);
        mListView.setAdapter(adapter);
        // One blank header, also when the fresh answer renders again over the cached data.
        if (mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(new View(YFYApplication.shareInstance()));
        }
    }

    private void initEvent() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only scroll state changes are handled, not each scroll step. Position 0 is the
                // blank header, so "at top" means the header is the first visible row.
                log(mListView.getFirstVisiblePosition() + " = 当前ListView第一条显示的条目 的显示状态");
                if (mListView.getFirstVisiblePosition() == 0) {
                    // Only when this is true does WageMonthFrameLayout turn a downward drag into
                    // spread.
                    mPagerContainer.setListViewTopState(true);
                } else {
                    mPagerContainer.setListViewTopState(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mPagerContainer.setOnUpGlideListener(this);
        mPagerContainer.setOnDownGlideListener(this);
    }

    /**
     * Pager adapter with a fixed three pages. Each page's position (0, 1 or 2) is passed as the
     * WageMonthAdapter type, matching its three type constants. All pages share the same subsidy
     * list.
     */
    private class WagePagerAdapter extends PagerAdapter {

        private List<WageMonthInfo.SubsidyListEntity> mData;

        public WagePagerAdapter(List<WageMonthInfo.SubsidyListEntity> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ListView listView = new ListView(YFYApplication.shareInstance());
            listView.setAdapter(new WageMonthAdapter(YFYApplication.shareInstance(), position, mData));
            // A cache color hint of 0 makes the list's scrolling cache background transparent.
            listView.setCacheColorHint(0);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Same top check as the main list, so whichever list was last scrolled decides
                    // whether a down swipe may expand the header.
                    if (listView.getFirstVisiblePosition() == 0) {
                        mPagerContainer.setListViewTopState(true);
                    } else {
                        mPagerContainer.setListViewTopState(false);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            mPagerListViewList.add(listView); // 添加到一个集合中
            container.addView(listView);
            return listView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSuccess(String method, Response result) {
        super.onSuccess(method, result);
        // Answers for other methods are ignored here apart from the base class handling.
        if (method.contentEquals("getWageDetailForYear")) {
            dismissProgress();
            mInfo = (WageMonthInfo) result.data;
            // A null answer leaves both the cache and what is on screen unchanged.
            if (mInfo != null) {
                //把本次请求得到的数据缓存
                String datetime = getIntent().getStringExtra("datetime");
                String key = "wage_month_details" + datetime + user.userGuid;
                UserCenter.shareInstance().setCacheObject(key, mInfo);

                initData();
            }
        }
    }

    @Override
    public void onError(String method, Response result) {
        super.onError(method, result);
    }

    @Override
    public void onUpGlide() {
        retract();
        LogUtil.d("上滑收起");
    }

    @Override
    public void onDownGlide() {
        spread();
        LogUtil.d("下滑展开");
    }

    /**
     * Collapses the header. The three titles and both container heights animate over 500 ms
     * together. The flag on the layout swallows vertical moves until an animator ends.
     */
    public void retract() {
        LogUtil.d("收起");
        if (!isAnimation) { // 没执行动画的时候
            isAnimation = true;
            mPagerContainer.setAnimationState(true);

            // The dp to pixel conversions run once; a value of 0 means not yet computed.
            if (mTitlePx == 0) {
                mTitlePx = dipToPx(40);
            }
            if (mFirstContainerPx == 0) {
                mFirstContainerPx = dipToPx(70);
            }

            ObjectAnimator.ofFloat(mTvShiFa, "translationY", 0.0f, -mTitlePx).setDuration(500).start();
            ObjectAnimator.ofFloat(mTvYingKou, "translationY", 0.0f, -mTitlePx).setDuration(500).start();
            ObjectAnimator.ofFloat(mTvYingFa, "translationY", 0.0f, -mTitlePx).setDuration(500).start();

            // Heights are read only on the first retract, while the containers are still at full
            // size and already laid out. Later retracts reuse the stored values, because after a
            // collapse getHeight would return the small sizes.
            if (mSecondContainerHeight == 0) {
                mFirstContainerHeight = mFirstContainer.getHeight();
                mSecondContainerHeight = mSecondContainer.getHeight();
            }
            // The first container shrinks from its full height to mFirstContainerPx. The second
            // collapses to 0.
            setFirstContainerAnimation(mFirstContainerHeight, mFirstContainerPx);
            setSecondContainerAnimation(mSecondContainerHeight, 0);
        }
    }

    /**
     * Undoes retract using the values retract stored. WageMonthFrameLayout starts in the expanded
     * state and calls onDownGlide only after an up swipe, so retract has always run first.
     */
    public void spread() {
        LogUtil.d("展开");
        if (!isAnimation) { // 没执行动画的时候
            isAnimation = true;
            mPagerContainer.setAnimationState(true);

            ObjectAnimator.ofFloat(mTvShiFa, "translationY", -mTitlePx, 0.0f).setDuration(500).start();
            ObjectAnimator.ofFloat(mTvYingKou, "translationY", -mTitlePx, 0.0f).setDuration(500).start();
            ObjectAnimator.ofFloat(mTvYingFa, "translationY", -mTitlePx, 0.0f).setDuration(500).start();

            setFirstContainerAnimation(mFirstContainerPx, mFirstContainerHeight);
            setSecondContainerAnimation(0, mSecondContainerHeight);
        }
    }

    /**
     * Animates the first container's height from start to end in pixels over 500 ms. It writes
     * each value into the shared LayoutParams and sets them again so the layout is redone on every
     * frame.
     */
    public void setFirstContainerAnimation(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFirstParams.height = (int) animation.getAnimatedValue();
                mFirstContainer.setLayoutParams(mFirstParams);
            }
        });
        // Both height animators register this listener, so onAnimationEnd runs twice per retract
        // or spread. Both have the same 500 ms duration, so the flags are cleared at about the
        // time both finish.
        animator.addListener(this);
        animator.start();
    }

    /**
     * Same as setFirstContainerAnimation, but for the second container, whose height goes down to
     * 0 and back.
     */
    public void setSecondContainerAnimation(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSecondParams.height = (int) animation.getAnimatedValue();
                mSecondContainer.setLayoutParams(mSecondParams);
            }
        });
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        isAnimation = false;
        mPagerContainer.setAnimationState(false);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
