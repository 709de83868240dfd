/*
 * Shows one resume's details in a swipeable pager, with one page for each entry of the resume list
 * passed in the intent. Each page has a header fragment, and below it a list of work and education
 * groups. Each page's data is requested through doTask("getResumeDetail"), cached under
 * "resume_detail" + resume id + user guid, and shown by initData, which needs currentPosition and
 * mInfo to point at the same page. The bottom buttons send doTask("checkResume") with selectId 1,
 * or with 2 after the confirm dialog. A successful check returns RESUME_CHANGE and finishes, while
 * leaving by back returns RESUME_DEFAULT.
 */
package com.solvotec.yfyandroid.controller.resume.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.dialog.ConfirmDialogBtnClickListener;
import com.solvotec.yfyandroid.controller.resume.ResumeActivity;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.resume.ResumeDetailInfo;
import com.solvotec.yfyandroid.entity.resume.ResumeInfo;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResumeDetailsActivity extends BaseActivity implements View.OnClickListener, ConfirmDialogBtnClickListener {

    private LinearLayout mBtnContainer;
    private Button mBtnLeft, mBtnRight;
    private ResumeDetailsDialog mDialog;
    private int mResumeId;
    private ViewPager mViewPager;
    /**
     * One fragment per list entry, all created up front; the pager adapter hands out these same
     * instances by position.
     */
    private List<ResumeDetailsFragment> mFragmentList;
    /**
     * Index of the shown page; initData reads both this and mInfo, so the two are updated
     * together. It defaults to 1 when the intent has no "position" extra.
     */
    private int currentPosition;
    /**
     * Detail for the page being shown, taken from the cache or from the last getResumeDetail
     * answer.
     */
    private ResumeDetailInfo mInfo;
    /**
     * Either resumeInfoType or resumeInfoType2 of the passed ResumeInfo, chosen by the "flag"
     * extra; page positions index into this list.
     */
    private List<ResumeInfo.ResumeInfoTypeEntity> mResumeInfoTypeEntity;
    private ListView mListView;
    private HashMap<String, Object> mParams;
    /**
     * Records for each page whether a detail request was already sent; initView sizes it to the
     * page count.
     */
    private boolean[] isLoadedFragment;
    private ResumeDetailsFrameLayout mFrameLayout;
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_details);
        user = UserCenter.shareInstance().getUser();
        // The index must be below the number of list entries, since initView uses it to index
        // isLoadedFragment and the fragment list.
        currentPosition = getIntent().getIntExtra("position", 1);
        // The "resumeid" extra is a string and must hold an integer, or parsing throws.
        mResumeId = Integer.parseInt(getIntent().getStringExtra("resumeid"));
        // 请求简历详细数据
        mParams = new HashMap<>();
        mParams.put("userToken", user.userToken);
        mParams.put("tokenCacheKey", user.tokenCacheKey);
        mParams.put("resumeId", mResumeId);
        // Sends the first request; its answer reaches onSuccess, which caches it and shows it.
        doTask("getResumeDetail", mParams);

        // 获取缓存的数据
        String key = "resume_detail" + mResumeId + user.userGuid;
        // Reads an earlier copy so that something can be shown before the network answer, or
        // without one.
        mInfo = (ResumeDetailInfo) UserCenter.shareInstance().getCacheObject(key);

        initView();

        // 在所有控件都绘制完成之后再加载数据，避免出先报空指针异常
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Offline, any cached copy is shown. Online, the cache is shown only for a page
                // not yet marked loaded, and initView already marks the first page loaded, so
                // online the first page waits for the request's answer.
                if (!isNetworkAvailable()) {
                    if (mInfo != null) {
                        initData();
                    }
                } else {
                    // 当前页未加载过时才显示缓存数据
                    if ((isLoadedFragment == null || !isLoadedFragment[currentPosition]) && mInfo != null) {
                        initData();
                    }
                }
                // The listener is removed after the first layout, so the cached data is applied at
                // most once.
                mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        initEvent();
    }

    /**
     * Must run before the layout listener fires and before initEvent, since both use the pager,
     * list view, fragments and isLoadedFragment created here.
     */
    private void initView() {
        setBackTitle("简历详细");

        String flag = getIntent().getStringExtra("flag");
        ResumeInfo resumeInfo = (ResumeInfo) getIntent().getSerializableExtra("ResumeInfo");
        mBtnContainer = (LinearLayout) findViewById(R.id.resume_details_bottom_container);
        mBtnLeft = (Button) findViewById(R.id.resume_details_btn_left);
        mBtnRight = (Button) findViewById(R.id.resume_details_btn_right);
        // flag "1" hides the bottom buttons and pages through resumeInfoType; any other value
        // keeps the buttons and uses resumeInfoType2. A null flag throws here.
        if (flag.equals("1")) {
            mBtnContainer.setVisibility(View.GONE);
            mResumeInfoTypeEntity = resumeInfo.resumeInfoType;
        } else {
            mResumeInfoTypeEntity = resumeInfo.resumeInfoType2;
        }
        mFragmentList = new ArrayList<>();
        for (int x = 0; x < mResumeInfoTypeEntity.size(); x++) {
            mFragmentList.add(new ResumeDetailsFragment());
        }
        // 第一个用户打开的第一个默认为请求数据
        isLoadedFragment = new boolean[mFragmentList.size()];
        isLoadedFragment[currentPosition] = true;
        mFrameLayout = (ResumeDetailsFrameLayout) findViewById(R.id.resume_details_frame_layout);
        mViewPager = (ViewPager) findViewById(R.id.resume_details_view_pager);
        ResumeDetailsPagerAdapter pagerAdapter = new ResumeDetailsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The adapter must be set before this call, or the position has no pages to select.
        mViewPager.setCurrentItem(currentPosition);
        mViewPager.setPageTransformer(true, new ResumePagerTransformer());
        mListView = (ListView) findViewById(R.id.resume_details_entity_listview);
        mFrameLayout.setListView(mListView);

        mDialog = new ResumeDetailsDialog(this, this);
    }

    /**
     * Fills the current page's fragment with the header part, then replaces the list adapter with
     * one built from the whole mInfo; mInfo must be non-null.
     */
    private void initData() {
        ResumeDetailInfo.ResumeTypeEntity resumeType = mInfo.resumeType;
        ResumeDetailsFragment currentFragment = mFragmentList.get(currentPosition);
        currentFragment.setData(resumeType);
        // A new adapter is built each time, so expanded groups fall back to collapsed on every
        // page change.
        mListView.setAdapter(new ResumeDetailsAdapter(this, mInfo));
    }

    private void initEvent() {
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page's resume id becomes mResumeId, which the bottom buttons and the
                // onSuccess check then use.
                ResumeInfo.ResumeInfoTypeEntity entity = mResumeInfoTypeEntity.get(position);
                mResumeId = Integer.valueOf(entity.resumeid);
                // A page that was already requested reads only the cache; if the cache holds
                // nothing, the page stays as it is.
                if (isLoadedFragment[position]) {
                    // 已经加载过的直接使用缓存数据
                    String key = "resume_detail" + mResumeId + user.userGuid;
                    mInfo = (ResumeDetailInfo) UserCenter.shareInstance().getCacheObject(key);
                    currentPosition = position;
                    if (mInfo != null) {
                        initData();
                    }
                } else {
                    // 没有缓存的不显示，先显示加载进度条
                    showProgress();
                    String flag = getIntent().getStringExtra("flag");
                    // Only with flag "0" is ResumeActivity told which entry was viewed; the call
                    // passes the position and the id as text.
                    if (flag.equals("0")) {
                        ResumeActivity.setResumeInfoType2Check(position, mResumeId + "");
                    }
                    // The page is marked before the request, so swiping back to it does not send
                    // the request again.
                    isLoadedFragment[position] = true;

                    mParams.put("resumeId", mResumeId);
                    doTask("getResumeDetail", mParams);
                    String key = "resume_detail" + mResumeId + user.userGuid;
                    // Shows an earlier cached copy at once if there is one; onSuccess shows the
                    // fresh answer later if the user is still on this page.
                    mInfo = (ResumeDetailInfo) UserCenter.shareInstance().getCacheObject(key);
                    currentPosition = position;
                    if (mInfo == null) return;
                    initData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resume_details_btn_left:
                mDialog.show();
                break;
            case R.id.resume_details_btn_right:
                showProgress();
                HashMap<String, Object> params = new HashMap<>();
                params.put("userToken", user.userToken);
                params.put("tokenCacheKey", user.tokenCacheKey);
                params.put("resumeId", mResumeId);
                // selectId 1 is sent without confirmation; selectId 2 is sent from the dialog in
                // onOKBtnClick.
                params.put("selectId", 1);
                doTask("checkResume", params);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOKBtnClick() {
        /**
         * 提示不合适
         */
        ToastUtil.showShortToast(getApplicationContext(), "不太合适");
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userToken", user.userToken);
        params.put("tokenCacheKey", user.tokenCacheKey);
        params.put("resumeId", mResumeId);
        params.put("selectId", 2);
        doTask("checkResume", params);
    }

    @Override
    public void onCancelBtnClick() {
        mDialog.dismiss();
    }

    @Override
    public void backOnClick(View view) {
        // RESUME_DEFAULT tells the caller nothing changed, unlike RESUME_CHANGE after a successful
        // check.
        setResult(ResumeActivity.RESUME_DEFAULT);
        finish();
        overridePendingTransition(R.anim.inside_translate_back, R.anim.outside_translate_back);
    }

    @Override
    public void onBackPressed() {
        setResult(ResumeActivity.RESUME_DEFAULT);
        finish();
        overridePendingTransition(R.anim.inside_translate_back, R.anim.outside_translate_back);
    }

    @Override
    public void onSuccess(String method, Response result) {
        // Answers are told apart by the method name that was given to doTask.
        if (method.contentEquals("getResumeDetail")) {
            dismissProgress();
            mInfo = (ResumeDetailInfo) result.data;
            if (mInfo == null) {
                return;
            }
            String key = "resume_detail" + mInfo.resumeType.resumeid + user.userGuid;
            // Stored under the same key format the reads use, so the page can be shown again
            // offline or when revisited. The key is the answer's own resume, and an answer that
            // comes after the user paged on is only cached, not shown on the new page.
            UserCenter.shareInstance().setCacheObject(key, mInfo);
            if (!String.valueOf(mResumeId).equals(mInfo.resumeType.resumeid)) {
                return;
            }
            initData();
        }
        // A successful check ends the screen with RESUME_CHANGE, so the caller knows the resume
        // changed.
        if (method.contentEquals("checkResume")) {
            dismissProgress();
            showToast("简历设置成功");
            setResult(ResumeActivity.RESUME_CHANGE);
            finish();
            overridePendingTransition(R.anim.inside_translate_back, R.anim.outside_translate_back);
        }
    }

    @Override
    public void onError(String method, Response result) {
        if (method.contentEquals("checkResume")) {
            showToast("简历设置失败");
        }
        // After the extra toast for checkResume, the base class still handles every error.
        super.onError(method, result);
    }

    /**
     * ViewPager适配器
     */
    public class ResumeDetailsPagerAdapter extends FragmentStatePagerAdapter {
        public ResumeDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragments. The state adapter may destroy their views when off
            // screen, and setData then only stores the entity until onCreateView shows it.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
