/*
 * Builds the home screen's menu grid for the bound state. It inflates the bind layout and gives
 * the grid a HomeMenuAdapter created with true. Item clicks go to the host HomeActivity, the
 * message area is hidden and the segment area is shown. Each resume asks the host to refresh
 * through updateDate.
 */
package com.solvotec.yfyandroid.controller.home.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseFragment;
import com.solvotec.yfyandroid.common.widget.MenuGridView;
import com.solvotec.yfyandroid.controller.home.HomeActivity;
import com.solvotec.yfyandroid.controller.home.HomeMenuAdapter;

public class BindFragment extends BaseFragment {

	private HomeActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casts the inherited activity to HomeActivity, so a host of any other type throws
		// ClassCastException here. onCreateView and onResume both rely on mActivity being set by
		// this point.
		mActivity = (HomeActivity) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_bind , container,false);
		MenuGridView mGridView = (MenuGridView) view
				.findViewById(R.id.gridview);
		HomeMenuAdapter mAdapter = new HomeMenuAdapter(mActivity, true);
		mAdapter.setGridView(mGridView);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(mActivity);

		View messageLayout = view.findViewById(R.id.message_layout);
		messageLayout.setVisibility(View.GONE);

		View segmentLayout = view.findViewById(R.id.layout_segment);
		segmentLayout.setVisibility(View.VISIBLE);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mActivity.updateDate();
	}

}
