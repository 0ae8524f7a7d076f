/*
 * Serializable contact-address value holding an id, a creation time, a phone number, a contact
 * name, a province, city and area bean, a detail line, and used and default flags. Only
 * getContactName passes its value through CommonUtils.stripHtml; every other getter returns the
 * stored field exactly as set.
 */
package com.cytetor.bean.address;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;

/**
 * 联系人地址实体类
 */
public class AddressBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;// 地址ID
	private String createTime;// 注册时间
	/**
	 * tel and detailAddress start as empty strings, so their getters return "" rather than null
	 * until a setter stores null.
	 */
	private String tel="";// 联系电话
	private String contactName="";// 联系人

	/**
	 * The three region references are set independently; nothing here checks that the city belongs
	 * to the province or the area to the city.
	 */
	private ProvinceBean province;// 省份
	private CityBean city;// 市
	private AreaBean area;// 区

	private String detailAddress="";// 详细地址
	/**
	 * Both flags default to false; the setter for isDefualt is setDefualt, matching its is-style
	 * getter.
	 */
	private boolean isUsed=false;// 是否使用
	private boolean isDefualt;// 是否为默认

	public AreaBean getArea() {
		return area;
	}

	public CityBean getCity() {
		return city;
	}

	public String getContactName() {
		return CommonUtils.stripHtml(contactName);
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getId() {
		return id;
	}

	public ProvinceBean getProvince() {
		return province;
	}

	public String getTel() {
		return tel;
	}

	public boolean isDefualt() {
		return isDefualt;
	}

	public boolean isUsed() {
		return isUsed;
	}

	public void setArea(AreaBean area) {
		this.area = area;
	}

	public void setCity(CityBean city) {
		this.city = city;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDefualt(boolean isDefualt) {
		this.isDefualt = isDefualt;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProvince(ProvinceBean province) {
		this.province = province;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

}
