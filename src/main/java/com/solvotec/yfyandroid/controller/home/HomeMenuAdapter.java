/*
 * Builds six fixed menu entries from the parallel icon and name arrays, greyed and disabled unless
 * the bound flag given at construction is true. That flag never changes afterwards. Once
 * setGridView supplies the grid, each bind sets the cell height to the grid's current column
 * width, which makes the cells square after the grid has laid out its columns.
 */
package com.solvotec.yfyandroid.controller.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.home.HomeMenuGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页菜单：六项，顺序与 HomeActivity.onItemClick 的位置一致。
 * 没有绑定企业时菜单项置灰，不能点击。
 */
public class HomeMenuAdapter extends BaseAdapter {

	// 图标与名称，按位置排列
	private static final int[] ICONS = { R.drawable.ic_counter_1,
			R.drawable.ic_counter_2, R.drawable.icon_resume_month,
			R.drawable.icon_resume_week, R.drawable.icon_resume_second,
			R.drawable.icon_resume_unknow };
	/**
	 * NAMES sets the item count, so ICONS needs at least as many entries, in matching positions.
	 */
	private static final int[] NAMES = { R.string.home_menu_01,
			R.string.home_menu_02, R.string.home_menu_03, R.string.home_menu_04,
			R.string.home_menu_05, R.string.home_menu_06 };

	private Context mContext;
	/**
	 * There is no setter, so a change in binding needs a new adapter.
	 */
	private boolean mBound;
	private GridView mGridView;
	private List<HomeMenuGroup> mDatas = new ArrayList<HomeMenuGroup>();

	public HomeMenuAdapter(Context context, boolean bound) {
		mContext = context;
		mBound = bound;
		for (int i = 0; i < NAMES.length; i++) {
			HomeMenuGroup group = new HomeMenuGroup();
			group.iconId = ICONS[i];
			group.nameId = NAMES[i];
			mDatas.add(group);
		}
	}

	/** 有了网格，每一项的高度就取列宽，显示成方格 */
	public void setGridView(GridView gridView) {
		mGridView = gridView;
		// Rebinds cells that are already drawn so they pick up the column-width height.
		notifyDataSetChanged();
	}

	public List<HomeMenuGroup> getDatas() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning mBound both here and from isEnabled makes every item enabled or every item
		// disabled, and a disabled GridView item gets no click.
		return mBound;
	}

	@Override
	public boolean isEnabled(int position) {
		return mBound;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent without attaching gives the row AbsListView.LayoutParams,
			// which the cast in the height step below relies on.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_menu, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_menu_icon);
			holder.name = (TextView) convertView.findViewById(R.id.item_menu_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomeMenuGroup group = mDatas.get(position);
		holder.icon.setImageResource(group.iconId);
		holder.name.setText(group.nameId);

		// 未绑定企业：置灰
		holder.icon.setAlpha(mBound ? 1f : 0.35f);
		holder.name.setTextColor(mBound ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));

		// Until the grid reports a positive column width, the height from the layout is kept. For
		// example, a 120 px column later gives a 120 px tall cell.
		if (mGridView != null && mGridView.getColumnWidth() > 0) {
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			params.height = mGridView.getColumnWidth();
			convertView.setLayoutParams(params);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView icon;
		public TextView name;
	}
}
