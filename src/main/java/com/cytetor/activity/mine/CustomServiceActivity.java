/*
 * Customer service screen: an expandable list of help categories with their questions, plus a
 * footer of staff contact rows. onReload starts a CustomServiceLoader on a new thread.
 * parseRootItems and parseStaffServices turn server JSON into beans, and initTitleBar, despite its
 * name, binds rootItems to a new adapter and builds the footer from staffServices. These methods
 * and the data fields are package-visible, so the loader and the listeners built with this
 * activity can reach them. initTitleBar touches views and must run on the main thread.
 */
package com.cytetor.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.adapter.ServiceCategoryAdapter;
import com.cytetor.bean.custom.QuestionBean;
import com.cytetor.bean.custom.RootCustomBean;
import com.cytetor.bean.custom.StaffServiceBean;
import com.cytetor.bean.custom.SubCostomBean;
import com.cytetor.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomServiceActivity extends BaseActivity {
	
	
	ExpandableListView expandableListView;
	
	ServiceCategoryAdapter adapter;
	
	/**
	 * 一级分类数据
	 */
	List<RootCustomBean> rootItems;
	
	/**
	 * 员工服务数据
	 */
	List<StaffServiceBean> staffServices;
	/**
	 * Inflated once in initStatusViews and added as the list footer; it is hidden when there are
	 * no staff services.
	 */
	private View footerView;
	private LinearLayout staffContainer;
	
	/**
	 * Created while the activity is being constructed, so it posts work to the main thread's
	 * looper.
	 */
	Handler handler = new Handler();
	
	/**
	 * Sets up views and listeners only; the adapter is attached later, in initTitleBar. On older
	 * platform versions addFooterView must precede setAdapter, so the footer is added here first.
	 */
	private void initStatusViews() {
		setTabName(getResources().getString(R.string.title_custom_service));
		expandableListView = (ExpandableListView) findViewById(R.id.service_listview);
		footerView = inflater.inflate(R.layout.layout_staff_service, null);
		staffContainer = (LinearLayout) footerView.findViewById(R.id.staff_content);
		expandableListView.addFooterView(footerView);
		expandableListView.setOnGroupExpandListener(groupExpandListener);
		expandableListView.setOnGroupCollapseListener(groupCollapseListener);
		expandableListView.setOnChildClickListener(childClickListener);
		expandableListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Assigned in onCreate before initStatusViews, which uses it to inflate the footer.
	 */
	private LayoutInflater inflater;
	
	private int[] groupIcons = {
			R.drawable.ic_custom_order,
			R.drawable.ic_custom_buy
	};
	
	private int[] contactIcons = {
			R.drawable.ic_custom_tel,
			R.drawable.ic_custom_qq,
			R.drawable.ic_custom_wx
	};
	
	/**
	 * 一级分类， 展开列表监听
	 */
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new GroupExpandListener(this);
	
	/**
	 * 一级分类，收起列表监听
	 */
	private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new GroupCollapseListener(this);
	
	/**
	 * 一级分类， 下属列表点击响应 监听
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
	
	
	/**
	 * Builds one RootCustomBean per array entry, with nested SubCostomBeans and QuestionBeans. A
	 * null or empty array yields an empty list, and missing string keys come back from optString
	 * as empty strings. For example,
	 * [{p_name:"A",p_item:[{p_item_name:"B",p_q_a:[{p_question:"Q",p_answer:"X"}]}]}] gives one
	 * root A holding one sub-item B with one question.
	 */
	List<RootCustomBean> parseRootItems(JSONArray jsonArray){
		List<RootCustomBean> data = new ArrayList<RootCustomBean>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				RootCustomBean bean = new RootCustomBean();
				JSONObject object = jsonArray.optJSONObject(i);
				bean.setName(object.optString("p_name"));
				bean.setHint(object.optString("p_hint"));
				JSONArray subItemArray = object.optJSONArray("p_item");
				// A root with no sub-items never gets setSubCostoms called.
				if (subItemArray != null && subItemArray.length() > 0){
					List<SubCostomBean> subItems = new ArrayList<SubCostomBean>();
					for (int j= 0; j<subItemArray.length(); j++) {
						SubCostomBean subBean = new SubCostomBean();
						JSONObject subObject = subItemArray.optJSONObject(j);
						// Entries of p_item that are not objects are skipped rather than added as
						// empty beans.
						if(subObject != null) {
							subBean.setName(subObject.optString("p_item_name"));
							JSONArray questionArray = subObject.optJSONArray("p_q_a");
							if (questionArray != null && questionArray.length() > 0) {
								List<QuestionBean> questionBeans = new ArrayList<QuestionBean>();
								for (int k=0; k< questionArray.length(); k++) {
									QuestionBean questionBean = new QuestionBean();
									JSONObject questionObject = questionArray.optJSONObject(k);
									questionBean.setQuestion(questionObject.optString("p_question"));
									questionBean.setAnswer(questionObject.optString("p_answer"));
									questionBeans.add(questionBean);
								}
								subBean.setQuestions(questionBeans);
							}
							subItems.add(subBean);
						}
					}
					bean.setSubCostoms(subItems);
				}
				data.add(bean);
			}
		}
		return data;
	}
	
	/**
	 * Reads one bean per entry of the object's t_body array. A null object, or a missing or empty
	 * array, yields an empty list.
	 */
	List<StaffServiceBean> parseStaffServices(JSONObject jsonObject){
		List<StaffServiceBean> staffServices = new ArrayList<StaffServiceBean>();
		if (jsonObject != null){
			JSONArray jsonArray = jsonObject.optJSONArray("t_body");
			if (jsonArray != null && jsonArray.length() > 0) {
				for ( int i = 0; i<jsonArray.length(); i++) {
					StaffServiceBean bean = new StaffServiceBean();
					JSONObject object = jsonArray.optJSONObject(i);
					bean.setName(object.optString("t_item_label"));
					bean.setHint(object.optString("t_item_hint"));
					bean.setContent(object.optString("t_content"));
					bean.setTip(object.optString("t_tip"));
					bean.setType(object.optString("t_type"));
					staffServices.add(bean);
				}
			}
		}
		return staffServices;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_custom_service);
		inflater = LayoutInflater.from(this);
		initStatusViews();
		onReload();
	}
	@Override
	protected void onReload() {
		super.onReload();
		// The fetch runs on a plain background thread, so any view work from it has to go back to
		// the main thread.
		new Thread(new CustomServiceLoader(this)).start();
	}
	
	final void initTitleBar() {
		// A new adapter is built on each call, so the list shows the current rootItems.
		adapter = new ServiceCategoryAdapter(this, rootItems, groupIcons);
		expandableListView.setAdapter(adapter);
		
		// A null or empty staff list hides the whole footer and builds no rows.
		if (staffServices == null || staffServices.size() <= 0) {
			footerView.setVisibility(View.GONE);
			return;
		}
		footerView.setVisibility(View.VISIBLE);
		for (int i = 0; i<staffServices.size(); i++) {
			View itemView = inflater.inflate(R.layout.layout_staff_item, null);
			
			// Only the first contactIcons.length rows, three here, get an icon; later rows get
			// none set.
			if (i < contactIcons.length) {
				((ImageView)itemView.findViewById(R.id.icon)).setImageResource(contactIcons[i]);
			}
			
			((TextView)itemView.findViewById(R.id.name)).setText(staffServices.get(i).getName());
			((TextView)itemView.findViewById(R.id.hint)).setText(staffServices.get(i).getHint());
			((TextView)itemView.findViewById(R.id.content)).setText(staffServices.get(i).getContent());
			if (CommonUtils.isEmpty(staffServices.get(i).getTip())) {
				itemView.findViewById(R.id.tip_layout).setVisibility(View.GONE);
			} else {
				itemView.findViewById(R.id.tip_layout).setVisibility(View.VISIBLE);
				((TextView)itemView.findViewById(R.id.tip)).setText(staffServices.get(i).getTip());
			}
			
			// Only rows of type phone become clickable and turn red. Each row's index is stored as
			// its tag, so the one shared footerClickListener can tell which entry was tapped.
			if (staffServices.get(i).getType().equals("phone")) {
				itemView.findViewById(R.id.content).setTag(i);
				itemView.findViewById(R.id.content).setOnClickListener(footerClickListener);
				((TextView)itemView.findViewById(R.id.content)).setTextColor(getResources().getColor(R.color.red));
			}
			staffContainer.addView(itemView);
			
		}
		
	}


	/**
	 * 底部联系方式的点击响应 监听
	 */
	private View.OnClickListener footerClickListener = new StaffMessageClickListener(this);

}
