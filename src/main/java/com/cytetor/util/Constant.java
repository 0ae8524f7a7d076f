/*
 * Holds the app's server endpoints as public static strings, along with order enums that pair
 * numeric or string codes with display texts, a category list cache and two read-only flags. Each
 * endpoint is built once, when the class is first initialized, by appending a path to
 * CytetorApplication.getServerUrl(). That value must therefore be ready before any code touches
 * Constant, and later changes to it are not seen. Fields initialize top to bottom, and each alias
 * further down copies the string its source holds at that moment, so reassigning a source at
 * runtime leaves its aliases on the old value.
 */
package com.cytetor.util;

import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.http.recommend.protocol.Cate;

import java.util.ArrayList;

public class Constant {
    /**
     * Mutable, but productDetailUrl and activityShowUrl read it only once, at class
     * initialization, so assigning a new host later does not change them.
     */
    public static String webHost = "http://www.store.example";

    public static String apiHost = "http://appapi.store.example";
    /**
     * Copies apiHost when the class initializes. After that the two fields are independent, so
     * updating apiHost does not move baseHost.
     */
    public static String baseHost = apiHost;
    /**
     * A plain public static field that any code can overwrite. It is not derived from the server
     * base.
     */
    public static String clientKey = "YOUR_CLIENT_KEY";
    /**
     * Each URL below joins the server base to a fixed path. getServerUrl() is called once per
     * field during class initialization, so these values stay fixed for the life of the process
     * unless a field is reassigned.
     */
    public static String registerUrl = CytetorApplication.getServerUrl() + "/Appserverapi/appRegister";
    public static String loginUrl = CytetorApplication.getServerUrl() + "/Appserverapi/appTTLogin";
    public static String editUserPropertyUrl = CytetorApplication.getServerUrl() + "/Appserverapi/editUserProperty";
    public static String uploadAliasUrl = CytetorApplication.getServerUrl() + "/Appserverapi/uploadAlias";
    public static String sendFeedbackUrl = CytetorApplication.getServerUrl() + "/Appserverapi/appSendFeedback";

    /**
     * Path segments differ in case from field to field (appapi and Appapi, Appusercoreapi and
     * appusercoreapi) and are kept exactly as written, so copy an existing path when adding one
     * for the same service.
     */
    public static String shopInformationUrl = CytetorApplication.getServerUrl() + "/appapi/getShopinformation";
    public static String shopPingDescUrl = CytetorApplication.getServerUrl() + "/appapi/getShopPingDesc";
    public static String shopPingCommentUrl = CytetorApplication.getServerUrl() + "/appapi/getShopPingComment";
    public static String addShopPingCommentUrl = CytetorApplication.getServerUrl() + "/Appserverapi/addShopPingComment";
    public static String collectUrl = CytetorApplication.getServerUrl() + "/appapi/getCollect";
    /**
     * indexUrl and homeUrl hold the same path except for the case of the first segment.
     */
    public static String indexUrl = CytetorApplication.getServerUrl() + "/appapi/index";
    public static String brandGroupListUrl = CytetorApplication.getServerUrl() + "/Appapi/brandgroupList";
    public static String screenCategoryUrl = CytetorApplication.getServerUrl() + "/appapi/screenCategory";
    public static String showShopUrl = CytetorApplication.getServerUrl() + "/appapi/showShop";
    public static String productPvUrl = CytetorApplication.getServerUrl() + "/appapi/productPv";
    public static String previewsUrl = CytetorApplication.getServerUrl() + "/appapi/getPreviews";
    public static String imgServerUrl = CytetorApplication.getServerUrl() + "/appapi/getImgServer";
    public static String checkVersionUrl = CytetorApplication.getServerUrl() + "/Appserverapi/appCheckVsersion";

    public static String collectShopPingUrl = CytetorApplication.getServerUrl() + "/Appserverapi/getCollectShopPing";
    public static String collectActivityUrl = CytetorApplication.getServerUrl() + "/Appserverapi/getCollectActivity";
    public static String collectBrandUrl = CytetorApplication.getServerUrl() + "/Appserverapi/getCollectBrand";
    public static String articleListUrl = CytetorApplication.getServerUrl() + "/Appprefectureapi/acrticleList";
    public static String addCollectUrl = CytetorApplication.getServerUrl() + "/Appserverapi/addCollect";
    public static String deleteCollectUrl = CytetorApplication.getServerUrl() + "/Appserverapi/deleteCollect";

    public static String userShoppingCartUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/userShoppingCart";
    public static String userShopPingCartLocalUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/userShopPingcartLocal";
    public static String installShopPingCartUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/installShopPingcart";
    public static String delShopPingUrl = CytetorApplication.getServerUrl() +
            "/Appshoppingcartapi/delShopPing";
    public static String productSpecUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/getProductSpec";
    public static String productSpecnUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/getProductSpecn";
    public static String totalStockNumUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/getTotalStockNum";
    public static String addShoppingCartUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/addShoppingCart";
    public static String editShopPingNumUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/editShopPingNum";
    public static String shopCartOrderUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/shopCartOrder";

    public static String getUserAddressUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/getUserAddress";
    public static String userAddressOperateUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/userAddressOperate";
    public static String userDelAddressUrl = CytetorApplication.getServerUrl() +"/Appusercoreapi/userDelAddress";
    public static String installDefaultUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/installDefault";
    public static String upgradeProvinceUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/upgradeProvince";

    public static String numberOfOrderUrl = CytetorApplication.getServerUrl() + "/Apporderapi/getNumberOfOrder";
    public static String assessNumUrl = CytetorApplication.getServerUrl() + "/Appapi/getAssessNum";
    public static String postOrderUrl = CytetorApplication.getServerUrl() + "/Apporderapi/postOrder";
    public static String waitPaymentListUrl = CytetorApplication.getServerUrl() + "/Apporderapi/getWaitPaymentList";
    public static String waitCargoListUrl = CytetorApplication.getServerUrl() + "/Apporderapi/getWaitCargoList";
    public static String afterListUrl = CytetorApplication.getServerUrl() + "/Apporderapi/getAfterList";
    public static String allOrderListUrl = CytetorApplication.getServerUrl() + "/Apporderapi/getAllOrderList";
    public static String pendingDetailUrl = CytetorApplication.getServerUrl() + "/Apporderapi/pengdingDetail";
    public static String checkWaitPayStateUrl = CytetorApplication.getServerUrl() + "/Apporderapi/checkWaitPayMentState";
    public static String changePayModeUrl = CytetorApplication.getServerUrl() + "/Apporderapi/changePayMode";
    public static String removeOrderUrl = CytetorApplication.getServerUrl() + "/Apporderapi/removeOrder";
    /**
     * These two use a payment path instead of an app API segment, but still rely on the same
     * server base.
     */
    public static String syncNotifyPayResultUrl = CytetorApplication.getServerUrl() + "/Payment/Onlinepay/syncNotifyPayResult";
    public static String payOrderMsgUrl = CytetorApplication.getServerUrl() + "/Payment/Onlinepay/payOrderMsg";
    public static String limitUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/getLimit";
    public static String logisticsRemindUrl = CytetorApplication.getServerUrl() + "/Apporderapi/logisticsRemind";

    public static String applyRefundUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/applyRefund";
    public static String submitRefundUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/submitRefund";
    public static String cancelRefundUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/cancelRefund";
    public static String refundCauseUrl = CytetorApplication.getServerUrl() + "/appusercoreapi/getRefundCause";
    public static String checkCanRefundUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/checkCanRefund";
    public static String submitReturnUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/submitReturn";
    public static String returnHandleUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/returnHandle";
    public static String cancelReturnUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/cancelReturn";
    public static String logisticsSubmitUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/logisticssubmit";
    public static String logisticsDetailUrl = CytetorApplication.getServerUrl() + "/Appusercoreapi/logisticsDetail";
    public static String postOrderEditAddressUrl = CytetorApplication.getServerUrl() + "/Appshoppingcartapi/postOrderEditAddress";




    public static String homeUrl = CytetorApplication.getServerUrl() + "/Appapi/index";
    public static String categoriesUrl = CytetorApplication.getServerUrl() + "/Appapi/getCategories";
    public static String superiorProductsUrl = CytetorApplication.getServerUrl() + "/Appprefectureapi/superiorProducts";
    public static String discountUrl = CytetorApplication.getServerUrl() + "/Appprefectureapi/disCount";
    public static String coolStoreRoomUrl = CytetorApplication.getServerUrl() + "/Appprefectureapi/coolStoreRoom";
    public static String popularUrl = CytetorApplication.getServerUrl() + "/Appprefectureapi/popular";
    public static String todayMainIndexUrl = CytetorApplication.getServerUrl() + "/Apptodaymainapi/index";
    public static String topDownPullUrl = CytetorApplication.getServerUrl() + "/Apptodaymainapi/topDownPull";
    public static String calendarUrl = CytetorApplication.getServerUrl() + "/Apptodaymainapi/calendar";

    public static String syncRemindUrl = CytetorApplication.getServerUrl() + "/Appserverapi/syncremind";
    public static String syncCollectUrl = CytetorApplication.getServerUrl() + "/Appserverapi/syncCollect";

    public static String setSellRemindUrl = CytetorApplication.getServerUrl() + "/Appserverapi/setSellRemind";
    /**
     * Built from webHost, not the server base. The ** markers stay in the string as written, and
     * nothing in this class replaces them.
     */
    public static String productDetailUrl = Constant.webHost + "/product/detail?pid=**" + "&tt_from=out&source=temaiapp";
    /**
     * Carries ** twice: once in the path and once in the aid query parameter.
     */
    public static String activityShowUrl = Constant.webHost + "/index/activity/show/aid/**" + "?tt_from=out&source=temaiapp&aid=**";

    // the names the screens use for the endpoints above (callbacks compare them by string)
    public static String GOODS_DETAIL = shopInformationUrl;
    public static String GOODS_DESC = shopPingDescUrl;
    public static String GOODS_COMMENT = shopPingCommentUrl;
    public static String ADD_CART = addShoppingCartUrl;
    /**
     * BUY_NOW and API_ORDER_CONFIRM both copy shopCartOrderUrl, so a callback that compares by
     * string cannot tell these two requests apart.
     */
    public static String BUY_NOW = shopCartOrderUrl;
    public static String PURCHASE_LIMIT = limitUrl;
    public static String SALE_REMIND = setSellRemindUrl;
    /**
     * Keeps the ** markers of productDetailUrl and the webHost value seen at initialization.
     */
    public static String SHARE_GOODS_URL = productDetailUrl;

    public static String CART_LIST = userShoppingCartUrl;
    public static String CART_SYNC = userShopPingCartLocalUrl;
    public static String CART_DELETE = delShopPingUrl;
    public static String CART_CHECK = editShopPingNumUrl;

    public static String API_ORDER_CONFIRM = shopCartOrderUrl;
    public static String API_ORDER_FEE = postOrderEditAddressUrl;
    public static String API_SUBMIT_ORDER = postOrderUrl;

    /**
     * URL_ORDER_DETAIL copies this field, which works only because orderDetailUrl is declared
     * first. Moved below it, the simple-name read would be an illegal forward reference.
     */
    public static String orderDetailUrl = pendingDetailUrl;
    public static String URL_ORDER_DETAIL = orderDetailUrl;
    public static String URL_ORDER_PAY = checkWaitPayStateUrl;
    public static String URL_ORDER_PAY_ID = changePayModeUrl;
    public static String URL_ORDER_UPDATE_STATUS = removeOrderUrl;
    public static String URL_REMIND_DELIVERY = logisticsRemindUrl;
    public static String URL_AFTERSALE_REFUND = checkCanRefundUrl;
    public static String URL_AFTERSALE_RETURN_GOODS = submitReturnUrl;

    /**
     * userCountUrl and sessionTipExemptUrl hold the same string, so a comparison against
     * sessionTipExemptUrl also matches requests sent to userCountUrl.
     */
    public static String userCountUrl = numberOfOrderUrl;
    public static String attentionListUrl = collectBrandUrl;
    // the background count refresh shows no session-timeout toast
    public static String sessionTipExemptUrl = numberOfOrderUrl;

    public static String emptyText = "";
    public static String emptyKey = "empty";

    /**
     * Starts true and nothing in this class assigns it, so isEnabled() reports this initial value.
     */
    private static boolean enabled = true;

    /**
     * Starts false and nothing in this class assigns it, so isTestMode() reports false.
     */
    private static boolean testMode = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * Null until setCateList is first called, so callers of getCateList() must handle null.
     */
    private static ArrayList<Cate> cateList;

    /**
     * Returns the stored list itself, so a change one caller makes to it is seen by every other
     * caller.
     */
    public static ArrayList<Cate> getCateList() {
        return cateList;
    }

    /**
     * Stores the given reference without copying it. Passing null empties the cache again.
     */
    public static void setCateList(ArrayList<Cate> cateList) {
        Constant.cateList = cateList;
    }

    /**
     * 订单状态
     */
    public static enum OrderStateEnum {
        /**
         * Declaration order does not follow the codes: cancel (192) comes after finish (291).
         * Neither ordinal() nor compareTo tracks the numbers, so compare getValue() when order
         * matters.
         */
        unpay(101, "待付款"),       // 待付款
        paying(102, "处理中"),
        paid(191, "已付款"),         // 已付款
        stockup(201, "备货中"),     // 备货中
        delivered(202, "已发货"),   // 已发货
        /**
         * received (203) and finish (291) carry the same display text, so the text cannot tell
         * them apart or serve as a lookup key.
         */
        received(203, "已完成"),    // 已收货
        finish(291, "已完成"),   // 订单已完成
        cancel(192, "已取消"),        // 取消订单
        close(292, "已关闭");          // 订单关闭


        private final String text;
        /**
         * 在枚举中，加私有的字段和方法是允许的
         */
        private final int value;

        /**
         * get 方法
         */
        public final int getValue() {
            return value;
        }

        /**
         * 构造函数，枚举类型只能为私有
         */
        OrderStateEnum(int value, String text) {
            // No method here maps a code back to a constant. A caller would have to scan values()
            // and handle codes that are not listed, such as 0.
            this.value = value;
            this.text = text;
        }


        public final String getText() {
            return text;
        }
    }

    /**
     * 订单分类
     */
    public static enum OrderTypeEnum{
        /**
         * Unlike the other enums, these codes are strings. The code for unpayorder is untpay as
         * written, so match it exactly rather than deriving it from the constant's name.
         */
        allorder("all", "全部订单"),
        unpayorder("untpay", "待付款订单"),
        deliveredorder("delivered", "待收货订单"),
        aftersalesorder("aftersales", "退款/售后订单")
        ;

        private final String text;
        /** 在枚举中，加私有的字段和方法是允许的 */
        private final String value;
        /** get 方法*/
        public String getValue() {
            return value;
        }

        /** 构造函数，枚举类型只能为私有 */
        OrderTypeEnum(String value,String text) {
            this.value = value;
            this.text = text;
        }
        public String getText() {
            return text;
        }
    }

    /**
     * 付款方式
     */
    public static enum OrderPayTypeEnum{
        /**
         * The codes are sparse (1, 2, 3, then 100), so map them through getValue() rather than by
         * position. receivedpay has ordinal 3 but code 100.
         */
        alipay(1,"支付宝支付"),
        wxpay(2,"微信支付"),
        lianlianpay(3, "头条钱包支付"),
        receivedpay(100, "货到付款");

        private final String text;
        /** 在枚举中，加私有的字段和方法是允许的 */
        private final int value;
        /** get 方法*/
        public int getValue() {
            return value;
        }

        OrderPayTypeEnum(int value,String text) {
            this.value = value;
            this.text = text;
        }


        public String getText() {
            return text;
        }
    }

    /**
     * 售后状态
     */
    public static enum AfterSaleStateEnum{
        /**
         * Money refunds use the 600s and goods returns use the 610s. Within each group, the last
         * digit 1, 2 or 3 follows the in-progress, succeeded, closed order of the constants.
         */
        refunding_money_ing(601,"退款中"),
        refund_money_succeed(602,"退款成功"),
        refund_money_close(603,"退款关闭"),
        refund_goods_ing(611,"退货中"),
        refund_goods_succeed(612,"退货成功"),
        refund_goods_close(613,"退货关闭");

        private final String text;
        /** 在枚举中，加私有的字段和方法是允许的 */
        private final int value;
        /** get 方法*/
        public int getValue() {
            return value;
        }
        /** 构造函数，枚举类型只能为私有 */
        AfterSaleStateEnum(int value,String text) {
            this.value = value;
            this.text = text;
        }


        public String getText() {
            return text;
        }
    }
}
