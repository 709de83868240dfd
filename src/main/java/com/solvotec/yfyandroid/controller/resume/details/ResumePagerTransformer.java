/*
 * Maps each page's distance from the centre linearly to scale and alpha, from full at the centre
 * down to 0.85 scale and 0.5 alpha at one page away.
 */
package com.solvotec.yfyandroid.controller.resume.details;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 简历翻页效果：离开中间的页面缩小并变淡，position 在 -1 到 1 之间按距离变化，之外的页面不可见。
 */
public class ResumePagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // 屏幕外的页面，恢复大小，只隐藏
            page.setAlpha(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            return;
        }
        // 0 为当前页，越接近 -1 或 1 越小越淡
        float offset = 1 - Math.abs(position);
        // For example, position 0.5 gives offset 0.5, scale 0.85 + 0.15 * 0.5 = 0.925 and alpha
        // 0.5 + 0.5 * 0.5 = 0.75.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * offset);
    }
}
