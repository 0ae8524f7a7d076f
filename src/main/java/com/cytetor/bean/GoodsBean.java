/*
 * Serializable record for one goods item, covering its shop, activity, prices, images,
 * specifications, parameters and comments. Most accessors just store and return values, but
 * several text getters pass the stored value through CommonUtils.stripHtml. Four of them
 * (recommend, shop name, shop URL and shopping URL) first replace the marker "^*^" with "%" and
 * write the result back into the field. Two derived checks read stored fields: isOperatorGood
 * tests the shop id and isSimpleGood tests the type. CollectGoodsBean extends this record with a
 * sort key.
 */
package com.cytetor.bean;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class GoodsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String shop_id;
	private String type;
	private String activity_id;
	private String activity_name;
	/**
	 * Starts as the empty string rather than null, as do status, shop_name, recommend,
	 * sendAddress, sendPromiss and fee. A fresh instance therefore holds no null in these fields
	 * until a setter passes one.
	 */
	private String shopping_name = "";
	private String shopping_url;
	private List<String> imgs;
	private String status = "";
	private String d_price;
	private String m_price;
	private String unstart_date;
	/**
	 * Start and end times are kept as longs, while unstart_date and datatime are strings. This
	 * class does no conversion between them.
	 */
	private long start_time; // 开始时间
	private long over_time; // 结束时间
	private String price_range;
	private String intro_rate; // 介绍信息
	private String sell_num;
	private String activity_pic;
	private String brand_id;
	private String service_rate;
	private String shipping_rate;
	private String shop_logo;
	private String shop_name = "";
	private String collect_num;
	private boolean isWish;
	private boolean isRemind;
	private String datatime;
	private String recommend = "";
	private List<CommentBean> comments;
	private String shop_msg;
	private String shop_url;
	/**
	 * Set to 0 explicitly. The other int fields (stock, soldOut, pv, totalSell) also start at 0 by
	 * default.
	 */
	private int com_count = 0;
	private boolean isNew; // 是否为新信息
	private List<String> descImgs;
	private int stock;
	private List<SpecificationBean> specis;// 规格
	private List<ParameterBean> parameters;// 参数类
	private String promotion; // 促销商品信息
	private String buyerTitle; // 达人秀标题文字
	private String buyerDetail; // 达人秀html文本
	private String d_price_r;
	private String unenablePropertyIds; // 不可点击的规格id
	private String topPic; // 头图片
	private boolean hasBuyerDesc; // 是否有达人秀
	private int soldOut;// 售完
	private boolean isFreeFee; // 是否包邮
	/**
	 * Defaults to 1 rather than 0, so a fresh item reports a limit count of one until
	 * setLimitCount replaces it. The isLimit flag is separate and is not derived from this count.
	 */
	private int limitCount = 1; // 限购数量
	private String sendAddress = ""; // 发货地址
	private String sendPromiss = "";
	private String fee = ""; // 邮费
	private boolean isLimit;
	private int pv;
	private int totalSell;

	public String getActivity_id() {
		return activity_id;
	}

	public String getActivity_name() {
		// Each HTML-stripped getter leaves the raw value in the field, so serialization and code
		// reading the field directly see unstripped text.
		return CommonUtils.stripHtml(activity_name);
	}

	public String getActivity_pic() {
		return CommonUtils.stripHtml(activity_pic);
	}

	public String getBrand_id() {
		return brand_id;
	}

	public String getBuyerDetail() {
		// Returned without stripping, unlike buyerTitle, so any markup in this text reaches the
		// caller intact.
		return buyerDetail;
	}

	public String getBuyerTitle() {
		return CommonUtils.stripHtml(buyerTitle);
	}

	public String getCollect_num() {
		return collect_num;
	}

	public int getCom_count() {
		return com_count;
	}

	public List<CommentBean> getComments() {
		return comments;
	}

	public String getD_price() {
		return d_price;
	}

	public String getD_price_r() {
		return d_price_r;
	}

	public String getDatatime() {
		return datatime;
	}

	public List<String> getDescImgs() {
		return descImgs;
	}

	public String getFee() {
		return fee;
	}

	public String getId() {
		return id;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public String getIntro_rate() {
		return intro_rate;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public String getM_price() {
		return m_price;
	}

	public long getOver_time() {
		return over_time;
	}

	public List<ParameterBean> getParameters() {
		return parameters;
	}

	public String getPrice_range() {
		return price_range;
	}

	public String getPromotion() {
		return CommonUtils.stripHtml(promotion);
	}

	public int getPv() {
		return pv;
	}

	public String getRecommend() {
		// 将 "^*^" 还原为 "%"
		if (!CommonUtils.isEmpty(recommend) && recommend.contains("^*^")) {
			recommend = recommend.replace("^*^", "%");
		}
		return CommonUtils.stripHtml(recommend);
	}

	public String getSell_num() {
		return sell_num;
	}

	public String getSendAddress() {
		return CommonUtils.stripHtml(sendAddress);
	}

	public String getSendPromiss() {
		return CommonUtils.stripHtml(sendPromiss);
	}

	public String getService_rate() {
		return service_rate;
	}

	public String getShipping_rate() {
		return shipping_rate;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public String getShop_msg() {
		return CommonUtils.stripHtml(shop_msg);
	}

	public String getShop_name() {
		// Same marker restore as getRecommend, written back into shop_name.
		if (!CommonUtils.isEmpty(shop_name) && shop_name.contains("^*^")) {
			shop_name = shop_name.replace("^*^", "%");
		}
		return CommonUtils.stripHtml(shop_name);
	}

	public String getShop_url() {
		// Same restore for shop_url. A stored "a^*^20b" becomes "a%20b" in the field before the
		// stripped copy is returned.
		if (!CommonUtils.isEmpty(shop_url) && shop_url.contains("^*^")) {
			shop_url = shop_url.replace("^*^", "%");
		}
		return CommonUtils.stripHtml(shop_url);
	}

	public String getShopping_name() {
		return CommonUtils.stripHtml(shopping_name);
	}

	public String getShopping_url() {
		// Same written-back restore for shopping_url before stripping.
		if (!CommonUtils.isEmpty(shopping_url) && shopping_url.contains("^*^")) {
			shopping_url = shopping_url.replace("^*^", "%");
		}
		return CommonUtils.stripHtml(shopping_url);
	}

	public int getSoldOut() {
		return soldOut;
	}

	public List<SpecificationBean> getSpecis() {
		return specis;
	}

	public long getStart_time() {
		return start_time;
	}

	public String getStatus() {
		return status;
	}

	public int getStock() {
		return stock;
	}

	public String getTopPic() {
		return topPic;
	}

	public int getTotalSell() {
		return totalSell;
	}

	public String getType() {
		return type;
	}

	public String getUnenablePropertyIds() {
		return unenablePropertyIds;
	}

	public String getUnstart_date() {
		return unstart_date;
	}

	public boolean hasBuyerDesc() {
		return hasBuyerDesc;
	}

	public boolean isFreeFee() {
		return isFreeFee;
	}

	public boolean isLimit() {
		return isLimit;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isOperatorGood() {
		// True only for a non-empty shop_id that is exactly "0" or "000000", the same rule
		// CollectActivityBean applies to its shopId.
		return !CommonUtils.isEmpty(shop_id)
				&& ("0".equals(shop_id) || "000000".equals(shop_id)) ? true
				: false;
	}

	public boolean isRemind() {
		return isRemind;
	}

	public boolean isSimpleGood() {
		// Only the type "4" counts. A null type gives false because the literal is the receiver of
		// equals.
		return "4".equals(this.type);
	}

	public boolean isWish() {
		return isWish;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public void setActivity_pic(String activity_pic) {
		this.activity_pic = activity_pic;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public void setBuyerDetail(String buyerDetail) {
		this.buyerDetail = buyerDetail;
	}

	public void setBuyerTitle(String buyerTitle) {
		this.buyerTitle = buyerTitle;
	}

	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}

	public void setCom_count(int com_count) {
		this.com_count = com_count;
	}

	public void setComments(List<CommentBean> comments) {
		this.comments = comments;
	}

	public void setD_price(String d_price) {
		this.d_price = d_price;
	}

	public void setD_price_r(String d_price_r) {
		this.d_price_r = d_price_r;
	}

	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}

	public void setDescImgs(List<String> descImgs) {
		this.descImgs = descImgs;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setFreeFee(boolean isFreeFee) {
		this.isFreeFee = isFreeFee;
	}

	public void setHasBuyerDesc(boolean hasBuyerDesc) {
		this.hasBuyerDesc = hasBuyerDesc;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public void setIntro_rate(String intro_rate) {
		this.intro_rate = intro_rate;
	}

	public void setLimit(boolean isLimit) {
		this.isLimit = isLimit;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public void setM_price(String m_price) {
		this.m_price = m_price;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setOver_time(long over_time) {
		this.over_time = over_time;
	}

	public void setParameters(List<ParameterBean> parameters) {
		this.parameters = parameters;
	}

	public void setPrice_range(String price_range) {
		this.price_range = price_range;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public void setPv(int pv) {
		this.pv = pv;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public void setRemind(boolean isRemind) {
		this.isRemind = isRemind;
	}

	public void setSell_num(String sell_num) {
		this.sell_num = sell_num;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public void setSendPromiss(String sendPromiss) {
		this.sendPromiss = sendPromiss;
	}

	public void setService_rate(String service_rate) {
		this.service_rate = service_rate;
	}

	public void setShipping_rate(String shipping_rate) {
		this.shipping_rate = shipping_rate;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public void setShop_msg(String shop_msg) {
		this.shop_msg = shop_msg;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setShop_url(String shop_url) {
		this.shop_url = shop_url;
	}

	public void setShopping_name(String shopping_name) {
		this.shopping_name = shopping_name;
	}

	public void setShopping_url(String shopping_url) {
		this.shopping_url = shopping_url;
	}

	public void setSoldOut(int soldOut) {
		this.soldOut = soldOut;
	}

	public void setSpecis(List<SpecificationBean> specis) {
		this.specis = specis;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setTopPic(String topPic) {
		this.topPic = topPic;
	}

	public void setTotalSell(int totalSell) {
		this.totalSell = totalSell;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnenablePropertyIds(String unenablePropertyIds) {
		this.unenablePropertyIds = unenablePropertyIds;
	}

	public void setUnstart_date(String unstart_date) {
		this.unstart_date = unstart_date;
	}

	public void setWish(boolean isWish) {
		this.isWish = isWish;
	}
}
