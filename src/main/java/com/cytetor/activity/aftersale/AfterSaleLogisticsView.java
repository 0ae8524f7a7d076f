/*
 * Fills the return-shipment panel of an after-sale record, choosing by sub-status between nothing,
 * an input form for express company and tracking number, or a read-only summary with a dialable
 * company phone. bindData stores the record and company list and derives companyNames in the same
 * order, so one spinner index addresses both lists; then it runs fillLogistics. The listener
 * objects built here reach back into the package-private fields: the edit listener reopens the
 * form, the spinner listener sets selectedIndex, the submit listener reads it with the typed
 * number, and the phone listener dials telNumber.
 */
package com.cytetor.activity.aftersale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cytetor.R;
import com.cytetor.bean.aftersale.AfterSaleBean;
import com.cytetor.bean.aftersale.ExpressCompanyBean;
import com.cytetor.bean.aftersale.LogisticsBean;
import com.cytetor.lib.view.DiySpinner;
import com.cytetor.lib.view.IndexChangedListener;
import com.cytetor.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleLogisticsView {

	Context context;
	View view;
	LinearLayout logisticsInfoLayout;
	LinearLayout inputLayout;
	private LinearLayout addressLayout;
	private TextView editView;
	DiySpinner expressSpinner;
	EditText logisticsNoInput;
	
	AfterSaleBean afterSale;
	List<String> companyNames;
	List<ExpressCompanyBean> expressCompanies;
	/**
	 * Number dialed by the phone listener; set only when the summary shows a company phone.
	 */
	String telNumber;
	/**
	 * -1 means no company chosen; the submit listener refuses to send until this holds an index
	 * valid for both companyNames and expressCompanies.
	 */
	int selectedIndex = -1;
	
	TextView submitView;
	
	private View.OnClickListener editClickListener = new AfterSaleEditClickListener(this);
	
	private View.OnClickListener telClickListener = new AfterSaleTelClickListener(this);
	
	View.OnClickListener submitClickListener = new AfterSaleSubmitClickListener(this);

	private IndexChangedListener spinnerListener = new AfterSaleExpressSelectListener(this);
	
	public AfterSaleLogisticsView(Context context, RequestQueue queue) {
		this.context = context;
		view = LayoutInflater.from(this.context).inflate(R.layout.layout_after_sale_logistics, null);
		logisticsInfoLayout = (LinearLayout)view.findViewById(R.id.logistics_info_layout);
		inputLayout = (LinearLayout)view.findViewById(R.id.input_logistics_info_layout);
		addressLayout = (LinearLayout)view.findViewById(R.id.return_good_address_layout);
		editView = (TextView)view.findViewById(R.id.edit_logistics);

		expressSpinner = (DiySpinner)view.findViewById(R.id.express_spinner);
		expressSpinner.setOnItemSelectedListener(spinnerListener);
		
		logisticsNoInput = (EditText)view.findViewById(R.id.input_logistics_no);
	}
	
	private void fillLogistics() {
		if(afterSale != null) {
			// Sub-statuses 8, 9, 10 and 12 hide the address, the form and the summary altogether.
			if( 8 == afterSale.getSubStatus() || 10 == afterSale.getSubStatus() || 12 == afterSale.getSubStatus() || 9 == afterSale.getSubStatus()) {
				addressLayout.setVisibility(View.GONE);
				inputLayout.setVisibility(View.GONE);
				logisticsInfoLayout.setVisibility(View.GONE);
			} else {
				if(afterSale.getReturnGoodAddress() != null) {
					// Detail address, contact name and phone are joined with single spaces into
					// one line; null parts concatenate as the text "null".
					String address = afterSale.getReturnGoodAddress().getDetailAddress() + " " + afterSale.getReturnGoodAddress().getContactName() + " " 
							+ afterSale.getReturnGoodAddress().getTel();
					if(!CommonUtils.isEmpty(address)) {
						addressLayout.setVisibility(View.VISIBLE);
						TextView addressView = (TextView)view.findViewById(R.id.return_good_address);
						addressView.setText(address);
					} else {
						addressLayout.setVisibility(View.GONE);
					}
				} else {
					addressLayout.setVisibility(View.GONE);
				}
				// Sub-status 11 opens the input form; the submit button starts grey and
				// unclickable until a company is picked in the spinner.
				if(11 == afterSale.getSubStatus()) {
					inputLayout.setVisibility(View.VISIBLE);
					logisticsInfoLayout.setVisibility(View.GONE);
					expressSpinner.setPrompt(context.getResources().getString(R.string.promot_select_express_company));
					if(companyNames != null && companyNames.size() > 0) {
						expressSpinner.setDatas(companyNames);
					}
					
					// submitView is assigned here or by the edit listener, and the spinner
					// listener relies on it.
					submitView = (TextView) view.findViewById(R.id.submit_logistics);
					submitView.setBackgroundColor(this.context.getResources().getColor(R.color.color_9e9e9d));
					submitView.setClickable(false);
					submitView.setOnClickListener(submitClickListener);
				} else {
					inputLayout.setVisibility(View.GONE);
					LogisticsBean logistics = afterSale.getLogistics();
					if(logistics != null) {
						String logisticsNo = afterSale.getLogistics().getLogisticsNo();
						// The summary is hidden only when both company id and tracking number are
						// empty; either one alone shows it.
						if(CommonUtils.isEmpty(logistics.getExpressCompanyId()) && CommonUtils.isEmpty(logisticsNo)) {
							logisticsInfoLayout.setVisibility(View.GONE);
						} else {
							logisticsInfoLayout.setVisibility(View.VISIBLE);
							if (!CommonUtils.isEmpty(logisticsNo)) {
								TextView logisticsNoView = (TextView) view.findViewById(R.id.logistics_no);
								logisticsNoView.setText(logisticsNo);
							} else {
								logisticsInfoLayout.findViewById(R.id.logistics_no_layout).setVisibility(View.GONE);
							}
							// Sub-status 14 resolves company name and phone by matching the id
							// against the loaded companies; other statuses take them straight from
							// the logistics record.
							if ( afterSale.getSubStatus() == 14) {
								// When isShopAgree returns "2" the edit link is hidden; otherwise
								// it is shown and wired to the edit listener.
								if (!CommonUtils.isEmpty(afterSale.isShopAgree())
										&& afterSale.isShopAgree().equals("2")) {
									editView.setVisibility(View.GONE);

								} else {
									editView.setVisibility(View.VISIBLE);
									editView.setOnClickListener(editClickListener);
								}


								if (!CommonUtils.isEmpty(logistics
										.getExpressCompanyId())
										&& expressCompanies != null
										&& expressCompanies.size() > 0) {
									// The manual counter keeps selectedIndex equal to the position
									// in expressCompanies and hence in companyNames; with no match
									// selectedIndex keeps its earlier value.
									int index = 0;
									for (ExpressCompanyBean company : expressCompanies) {
										if (company.getId().equals(
												logistics.getExpressCompanyId())) {

											TextView companyView = (TextView) view
													.findViewById(R.id.logistics_company);
											companyView.setText(company.getName());

											TextView logisticsTelView = (TextView) view
													.findViewById(R.id.logistics_tel);
											logisticsTelView
													.setOnClickListener(telClickListener);
											logisticsTelView.setText(company
													.getTel());
											telNumber = company.getTel();
											selectedIndex = index;

											break;
										}
										index++;
									}
								}
							} else {
								TextView companyView = (TextView) view.findViewById(R.id.logistics_company);
								companyView.setText(logistics.getExpressCompany());

								TextView logisticsTelView = (TextView) view.findViewById(R.id.logistics_tel);
								logisticsTelView.setOnClickListener(telClickListener);
								logisticsTelView.setText(logistics.getExpressTel());
								telNumber = logistics.getExpressTel();

								// Here the match only records selectedIndex, so a later edit can
								// preselect the company in the spinner.
								if (!CommonUtils.isEmpty(logistics
										.getExpressCompanyId())
										&& expressCompanies != null) {
									int index = 0;
									for (ExpressCompanyBean company : expressCompanies) {
										if (company.getId().equals(
												logistics.getExpressCompanyId())) {
											selectedIndex = index;
											break;
										}
										index++;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	public View getView(){
		return view;
	}
	
	/**
	 * companyNames is rebuilt only for a non-empty list; a null or empty list leaves names from an
	 * earlier bind in place.
	 */
	public void bindData(AfterSaleBean afterSale, List<ExpressCompanyBean> expressCompanies) {
		this.afterSale = afterSale;
		this.expressCompanies = expressCompanies;
		if(this.expressCompanies != null && this.expressCompanies.size() > 0){
        	companyNames = new ArrayList<String>();
        	for(ExpressCompanyBean company : this.expressCompanies) {
        		companyNames.add(company.getName());
        	}
	    }
		fillLogistics();
	}
}
