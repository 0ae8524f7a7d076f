/*
 * Binds a two-level list of service categories to expandable rows: each group is a RootCustomBean
 * and each child one of its SubCostomBeans. Group rows show a name, a hint, an optional left icon
 * and an up or down arrow. Child rows show only a name. Inflated views keep their found child
 * views in a holder stored in the view tag.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.custom.RootCustomBean;
import com.cytetor.bean.custom.SubCostomBean;

import java.util.List;

public class ServiceCategoryAdapter extends BaseExpandableListAdapter {
	private List<RootCustomBean> categories;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Drawable resource ids matched to groups by position; groups past the end of the array get no
	 * icon.
	 */
	private int[] icons;

	public ServiceCategoryAdapter(Context context,
			List<RootCustomBean> categories, int[] icons) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.categories = categories;
		this.icons = icons;
	}

	public RootCustomBean getCategory(int groupPosition) {
		return this.categories.get(groupPosition);
	}

	public SubCostomBean getSubCategory(int groupPosition, int childPosition) {
		return this.categories.get(groupPosition).getSubCostoms()
				.get(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.getSubCategory(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SubCostomBean subCostomBean = this.getSubCategory(groupPosition,
				childPosition);
		final SubCategoryViewHolder holder;
		// A recycled row reuses its holder, so the name view is looked up only when the row is
		// inflated.
		if (convertView == null) {
			holder = new SubCategoryViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_service_subcate,
					null);
			holder.subName = (TextView) convertView.findViewById(R.id.subname);

			convertView.setTag(holder);
		} else {
			holder = (SubCategoryViewHolder) convertView.getTag();
		}

		// A null sub-category leaves the view's previous text in place.
		if (subCostomBean != null) {
			holder.subName.setText(subCostomBean.getName());
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes each category's sub-list is non-null, since there is no guard here.
		return categories.get(groupPosition).getSubCostoms().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.getCategory(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		RootCustomBean rootBean = this.getCategory(groupPosition);
		final CategoryViewHolder holder;
		if (convertView == null) {
			holder = new CategoryViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_service_cate, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.problem_name);
			holder.hintView = (TextView) convertView
					.findViewById(R.id.problem_hint);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.down);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		// With a null category, the view is returned with whatever it showed before.
		if (rootBean != null) {
			holder.titleView.setText(rootBean.getName());

			// For example, with 3 icons, groups 0 to 2 get icons and group 3 onward clears the
			// drawable. The clearing is needed because the recycled view may still hold an icon.
			if (groupPosition < this.icons.length) {
				Drawable d = context.getResources().getDrawable(
						this.icons[groupPosition]);
				// setCompoundDrawables draws nothing without bounds, so they are set to the
				// drawable's minimum size first.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				holder.titleView.setCompoundDrawables(d, null, null, null);
				holder.titleView
						.setCompoundDrawablePadding((int) context
								.getResources().getDimension(
										R.dimen.common_marging));
			} else {
				holder.titleView.setCompoundDrawables(null, null, null, null);
			}

			holder.hintView.setText(rootBean.getHint());

			// The arrow follows the bean's own isExpand flag rather than the isExpanded argument,
			// so whoever expands groups must keep that flag in step.
			if (!rootBean.isExpand()) {
				holder.arrowView.setImageResource(R.drawable.ic_down);
			} else {
				holder.arrowView.setImageResource(R.drawable.ic_up);
			}
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
