/*
 * Builds the home menu grid for the unbound state. It inflates the unbind layout, gives its grid a
 * HomeMenuAdapter created with false and sends item clicks to the host HomeActivity. The host is
 * asked to refresh through updateDate on each resume.
 */
package com.solvotec.yfyandroid.controller.home.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseFragment;
import com.solvotec.yfyandroid.common.widget.MenuGridView;
import com.solvotec.yfyandroid.controller.home.HomeActivity;
import com.solvotec.yfyandroid.controller.home.HomeMenuAdapter;

public class UnbindFragment extends BaseFragment {

	private HomeActivity mActivity;
	private MenuGridView mGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (HomeActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_unbind, container,
				false);

		mGridView = (MenuGridView) view.findViewById(R.id.unbind_grid_view);
		// Unlike the bound fragment, the adapter is not handed the grid through setGridView, and
		// no layout sections are shown or hidden.
		HomeMenuAdapter mAdapter = new HomeMenuAdapter(mActivity, false);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(mActivity);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mActivity.updateDate();
	}

}
