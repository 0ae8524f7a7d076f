/*
 * Shows a list of PropertiyBean labels as TextViews inside a RelativeLayout, placing every child
 * through margins it computes itself. The constructor reads the styled attributes and derives
 * availableWidth from layout_width minus the left and right margins. setTextViews builds the
 * children either as evenly split rows (layoutInRows) or as centred flowing rows
 * (layoutInColumns), depending on columnType. Both record each row's TextViews in rows, which
 * refreshItemStates later uses to restyle the views by bean status. Each view's integer tag
 * locates its bean.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.StyleableAttrs;
import com.cytetor.bean.PropertiyBean;
import com.cytetor.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleTextView extends RelativeLayout{
	private Context context;
	private List<PropertiyBean> properties;
	private int columnType;
	int index;
	MultipleTextItemListener listener;
	
	private int textColor;
	private float textSize;
	private int horizontalSpacing;
	private int verticalSpacing;
	private Drawable itemBackground;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
 
	private int availableWidth;
	private Map<Integer, List<TextView>> rows;
	private int rowWidth = 0;
	private int rowStartWidth = 0;
	private int rowStartIndex = 0;
 
	/**
	 * Divides by scaledDensity and rounds, e.g. 48 px at scaledDensity 2 gives 24.
	 */
	public static int pxToSp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
	public MultipleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// read custom attributes
		TypedArray a = context.obtainStyledAttributes(
				attrs, StyleableAttrs.MultipleTextView);
		this.textColor = a.getColor(0,
				Color.GREEN);
		this.textSize = a.getDimension(
				1, 24);
		// The attribute is read in pixels and converted, because TextView.setTextSize takes sp.
		this.textSize = pxToSp(context, textSize);
		this.horizontalSpacing = a.getDimensionPixelSize(
				2, 0);
		this.verticalSpacing = a.getDimensionPixelSize(
				3, 0);
		this.itemBackground = a
				.getDrawable(4);
		this.paddingLeft = a.getDimensionPixelSize(
				5, 0);
		this.paddingRight = a.getDimensionPixelSize(
				6, 0);
		this.paddingTop = a.getDimensionPixelSize(
				7, 0);
		this.paddingBottom = a.getDimensionPixelSize(
				8, 0);
		this.columnType = a.getInteger(
				9, 0);
		a.recycle();
 
		// set up layout
		a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.id,
				android.R.attr.background, android.R.attr.layout_width,
				android.R.attr.layout_height, android.R.attr.layout_marginLeft,
				android.R.attr.layout_marginRight });
		try {
			// A layout_width of match_parent or wrap_content is not a dimension, so the lookup
			// throws and the screen width is used instead.
			this.availableWidth = a.getDimensionPixelSize(2, -1);
		} catch (Exception e) {
			this.availableWidth = getResources().getDisplayMetrics().widthPixels;
		}
		availableWidth -= a.getDimensionPixelSize(4,0);
		availableWidth -= a.getDimensionPixelSize(5,0);
		a.recycle();
	}
 
	public void setTextViews(List<PropertiyBean> properties) {
		// A null or empty list leaves the current children in place.
		if (properties == null || properties.size() == 0) {
			return;
		}
 
		this.properties = properties;
		removeAllViews();
		if (columnType == 1) {
			layoutInColumns();
		}else{
			layoutInRows();
		}
 
	}
 
	public void refreshItemStates(List<PropertiyBean> properties) {
		if(properties!=null&&properties.size()>0){
			this.properties = properties;
		}
		 
		// Returns when no layout has been built yet.
		if (rows == null || rows.size() < 0) {
			return;
		}
		
		for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
			List<TextView> rowTextViews = rows.get(rowIndex);
			if(rowTextViews!=null&&rowTextViews.size()>0){
				for(int columnIndex=0;columnIndex<rowTextViews.size();columnIndex++){
					TextView tv=rowTextViews.get(columnIndex);
					if(tv!=null){
						// The tag is the bean's index set in setupItem, so a replacement list must
						// keep the same order and length.
						PropertiyBean pb=this.properties.get(Integer.parseInt(tv.getTag().toString()));
						if(pb!=null){
							if (1 == pb.getStatus()) {
								tv.setTextColor(context.getResources().getColor(R.color.red));
								tv.setBackgroundResource(R.drawable.bg_speci_checked);
								tv.setClickable(true);
							}else if(2 == pb.getStatus()){
								tv.setTextColor(context.getResources().getColor(R.color.color_6b6b6b));
								tv.setBackgroundResource(R.drawable.bg_speci_unable);
								tv.setClickable(false);
							}else{
								tv.setClickable(true);
								tv.setBackgroundResource(R.drawable.bg_speci_normal);
								tv.setTextColor(textColor);
							}
						}
					}
				}
			}
		}
	}
 
	public int getColumnType() {
		return columnType;
	}
 
	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}
 
	public void setIndex(int index) {
		this.index = index;
	}
 
	
	/**
	 * rowWidth tracks the widest item in the current row, and a row breaks when (items+1)*rowWidth
	 * plus the gaps would exceed availableWidth. Full rows split availableWidth evenly, while the
	 * last row uses its widest item's width.
	 */
	private void layoutInRows() {
		rows = new HashMap<Integer, List<TextView>>();
		rowStartIndex = 0;
		rowWidth = 0;
		Map<Integer, Integer> rowMaxItemWidth = new HashMap<Integer, Integer>();
		int rowIndex = 0;
		List<TextView> currentRow = new ArrayList<TextView>();
		rows.put(rowIndex, currentRow);
		for (int i = 0; i < properties.size(); i++) {
			PropertiyBean pb = properties.get(i);
 
			TextView tv = new TextView(context);
			setupItem(tv, pb, i);
 
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int measuredWidth = measuredWidthOf(tv);
			if (i == rowStartIndex) {
				rowStartWidth = measuredWidth;
				rowWidth = measuredWidth;
			} else {
				rowWidth = measuredWidth > rowWidth ? measuredWidth : rowWidth;
			}
			// Example with availableWidth 300, spacing 10 and widths 80, 90, 100: 80 fits;
			// 2*90+10=190 fits; 3*100+20=320 overflows, so 100 starts row 1.
			int totalWidth = rowWidth * (rows.get(rowIndex).size()+1) ;
			int margin=rows.get(rowIndex).size()*horizontalSpacing;
			if (rows.get(rowIndex).size() > 0 && totalWidth +margin> availableWidth) {
				// rowStartWidth still holds the previous iteration's rowWidth, which is the widest
				// item of the row being closed, excluding the item that overflowed.
				rowMaxItemWidth.put(rowIndex, rowStartWidth);
				rowWidth = measuredWidth;
				rowIndex++;
				rowStartIndex = i;
				rows.put(rowIndex, new ArrayList<TextView>());
			}
			rowStartWidth = rowWidth;
			rowMaxItemWidth.put(rowIndex, rowWidth);
			rows.get(rowIndex).add(tv);
		}
		for (int r = 0; r <=rowIndex; r++) {
			// Full rows share the width evenly, e.g. (300-10)/2 = 145 per item in the example
			// above.
			int itemWidth = availableWidth - horizontalSpacing
					* (rows.get(r).size() - 1);
			itemWidth = itemWidth / rows.get(r).size();
			for (int i = 0; i < rows.get(r).size(); i++) {
				TextView itemTV = rows.get(r).get(i);
				RelativeLayout.LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Each row's top is r*(height+verticalSpacing), using the item's own measured
				// height.
				params.topMargin = itemTV.getMeasuredHeight()
						* r+verticalSpacing*r;
				if (i == 0) {
					params.leftMargin = 0;
				} else {
					if(r==rowIndex){
						// Last-row items are not stretched; they step by their row's widest width
						// plus spacing.
						params.leftMargin = (rowMaxItemWidth.get(r)+horizontalSpacing) * i;
					}else{
						params.leftMargin = (itemWidth + horizontalSpacing) * i;
					}
				}
				if (r==rowIndex) {
					params.width = rowMaxItemWidth.get(r);
				} else {
					params.width = itemWidth;
				}
				params.height = itemTV.getMeasuredHeight();
				itemTV.setLayoutParams(params);
				addView(itemTV);
			}
		}
	}
 
	/**
	 * Status 1 is checked and 2 is disabled (not clickable); any other value is normal and uses
	 * the configured textColor.
	 */
	private void setupItem(TextView tv, PropertiyBean pb, int tag) {
		tv.setText(pb.getPropertyName());
		tv.setTextSize(textSize);
		tv.setGravity(Gravity.CENTER);
		//根据状态设置样式：1为选中，2为不可用，其余为普通
		if (1 == pb.getStatus()) {
			tv.setTextColor(context.getResources().getColor(R.color.red));
			tv.setBackgroundResource(R.drawable.bg_speci_checked);
			tv.setClickable(true);
		}else if(2 == pb.getStatus()){
			tv.setTextColor(context.getResources().getColor(R.color.color_6b6b6b));
			tv.setBackgroundResource(R.drawable.bg_speci_unable);
			tv.setClickable(false);
		}else{
			tv.setClickable(true);
			tv.setBackgroundResource(R.drawable.bg_speci_normal);
			tv.setTextColor(textColor);
		}
		tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		// 设置Tag标签，后面如果需要改变背景状态，根据标签对其进行改变
		tv.setTag(tag);
		// 给规格属性名称加上点击事件
		tv.setOnClickListener(new MultipleTextClickListener(this));
	}
 
	/**
	 * Places items left to right with horizontalSpacing, wrapping when the next width would pass
	 * availableWidth. Each row except the last then spreads its leftover space as extra side
	 * padding. Example: with availableWidth 300 and widths 80 and 100, the right edge is 190 and
	 * the leftover 110 gives padding 110/4 = 27. Each item widens by 54, and the second shifts
	 * right by 54.
	 */
	private void layoutInColumns() {
		rows = new HashMap<Integer, List<TextView>>();
		int currentX = 0;
		int currentY = 0;
		int rowIndex = 0;
		List<TextView> currentRow = new ArrayList<TextView>();
		rows.put(rowIndex, currentRow);
		for (int i = 0; i < properties.size(); i++) {
			PropertiyBean pb=properties.get(i);
 
			TextView tv = new TextView(context);
			setupItem(tv, pb, i);
 
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = tv.getMeasuredHeight();
			int width = measuredWidthOf(tv);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The check uses the item's own width, not its trailing spacing, so an item may end
			// exactly at availableWidth.
			if (width + currentX > availableWidth) {
				currentX = 0;
				currentY += height + verticalSpacing;
				rowIndex++;
				rows.put(rowIndex, new ArrayList<TextView>());
			}
			params.leftMargin = currentX;
			params.topMargin = currentY;
			currentX += width + horizontalSpacing;
			tv.setLayoutParams(params);
			rows.get(rowIndex).add(tv);
		}
		for (int r = 0; r <=rowIndex; r++) {
			int size = rows.get(r).size();
 
			TextView item = rows.get(r).get(size - 1);
			int left = ((LayoutParams) item.getLayoutParams()).leftMargin;
			int right = left + measuredWidthOf(item);
			int spacing = availableWidth - right;
			int padding = spacing / (size * 2);
			int leftPadding = 0;
			for (int i = 0; i < rows.get(r).size(); i++) {
				TextView itemTV = rows.get(r).get(i);
				// The last row keeps its natural left-aligned positions, with no extra padding.
				if (r == rowIndex) {
					addView(itemTV);
					continue;
				}
				LayoutParams params = (LayoutParams) itemTV.getLayoutParams();
				params.leftMargin += leftPadding;
				// Each earlier item has grown by 2*padding, so the next item's margin is pushed by
				// the accumulated growth.
				leftPadding = (i + 1) * 2 * padding;
				itemTV.setPadding(itemTV.getPaddingLeft() + padding,
						itemTV.getPaddingTop(), itemTV.getPaddingRight()
								+ padding, itemTV.getPaddingBottom());
				CommonUtils.measureView(itemTV);
				itemTV.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// Fixes the width to the remeasured size, which now includes the added padding.
				itemTV.setWidth(measuredWidthOf(itemTV));
				addView(itemTV);
			}
		}
	}
 
	public int measuredWidthOf(View view) {
		return view.getMeasuredWidth();
	}
 
	public MultipleTextItemListener getOnMultipleTVItemClickListener() {
		return listener;
	}
 
	public void setOnMultipleTVItemClickListener(
			MultipleTextItemListener listener) {
		this.listener = listener;
	}
 
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
 
}
