/*
 * Keeps the Activity passed to onAttach in activity so subclasses can reach it after attach.
 */
package com.solvotec.yfyandroid.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * @describe Fragment基类，activity 在 onAttach 时已经可用
 */
public class BaseFragment extends Fragment {

	protected Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
}
