/*
 * Static helpers that build explicit Intents for the app's screens and start them, passing
 * arguments as extras. The target activities read those extras under shared keys such as "data",
 * "from", "type" and "position". Launchers that expect a result call startActivityForResult with a
 * fixed request code, so the caller's onActivityResult can match the reply. Context-based
 * launchers cast the context to Activity, while Fragment-based ones send the result to the
 * fragment. The login entry points choose native or web login from AppConfig.openLogin. dialPhone
 * and callPhone leave the app through tel: URIs.
 */
package com.cytetor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cytetor.R;
import com.cytetor.activity.BrandGroupListActivity;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.WebViewActivity;
import com.cytetor.activity.address.AddressListActivity;
import com.cytetor.activity.address.EditAddressActivity;
import com.cytetor.activity.aftersale.AfterSaleApplyActivity;
import com.cytetor.activity.aftersale.AfterSaleProgressActivity;
import com.cytetor.activity.aftersale.LogisticsDetailActivity;
import com.cytetor.activity.buy.CartActivity;
import com.cytetor.activity.buy.GoodDetailActivity;
import com.cytetor.activity.buy.GoodDetailPhotoActivity;
import com.cytetor.activity.buy.PublisherCommentActivity;
import com.cytetor.activity.buy.SubmitOrderActivity;
import com.cytetor.activity.messagecenter.MessageCenterActivity;
import com.cytetor.activity.mine.CustomQuestionActivity;
import com.cytetor.activity.mine.CustomServiceActivity;
import com.cytetor.activity.mine.LoginActivity;
import com.cytetor.activity.mine.LoginWebActivity;
import com.cytetor.activity.mine.MyAttentionActivity;
import com.cytetor.activity.mine.MyCollectionActivity;
import com.cytetor.activity.mine.MyFootmarkActivity;
import com.cytetor.activity.mine.SettingActivity;
import com.cytetor.activity.mine.UserInfoActivity;
import com.cytetor.activity.order.OrderDetailActivity;
import com.cytetor.activity.order.OrderListActivity;
import com.cytetor.activity.order.OrderPayResultActivity;
import com.cytetor.activity.topic.DiscountProductsActivity;
import com.cytetor.activity.topic.HotSellingActivity;
import com.cytetor.activity.topic.MainCalendarActivity;
import com.cytetor.activity.topic.MainListActivity;
import com.cytetor.activity.topic.NewLibraryActivity;
import com.cytetor.activity.topic.SuperiorProductsActivity;
import com.cytetor.activity.topic.UpComingActivity;
import com.cytetor.activity.wallet.AddBankCardActivity;
import com.cytetor.bean.address.AddressBean;
import com.cytetor.bean.custom.SubCostomBean;
import com.cytetor.config.AppConfig;
import com.cytetor.pay.PayActivity;

import java.util.ArrayList;

/**
 * Activity跳转辅助类
 */
public class ActivityLauncher {

    /**
     * 设置
     *
     * @param context
     */
    public static void openSetting(Context context) {
        // Passes no extras, and any Context that can start activities works here because no result
        // is expected.
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the user info screen (nickname, sex).
     *
     * @param context
     */
    public static void openUserInfo(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    /**
     * Opens my collections (products and brand sales).
     *
     * @param context
     */
    public static void openMyCollection(Context context) {
        context.startActivity(new Intent(context, MyCollectionActivity.class));
    }

    /**
     * Opens the browsing history.
     *
     * @param context
     */
    public static void openMyFootmark(Context context) {
        context.startActivity(new Intent(context, MyFootmarkActivity.class));
    }

    /**
     * Opens the followed brands.
     *
     * @param context
     */
    public static void openMyAttention(Context context) {
        context.startActivity(new Intent(context, MyAttentionActivity.class));
    }

    /**
     * Opens adding a bank card to the wallet.
     *
     * @param context
     */
    public static void openAddBankCard(Context context) {
        context.startActivity(new Intent(context, AddBankCardActivity.class));
    }

    /**
     * 打开即将上新界面
     *
     * @param context
     */
    public static void openUpComing(Context context) {
        // Calling setClass after the empty constructor builds the same explicit intent as the
        // two-argument constructor used by the other launchers.
        Intent intent = new Intent();
        intent.setClass(context, UpComingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开日历界面
     *
     * @param context
     */
    public static void openMainCalendar(Context context) {
        Intent intent = new Intent(context, MainCalendarActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开热卖榜界面
     *
     * @param context
     */
    public static void openHotSelling(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HotSellingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开优质货界面
     *
     * @param context
     */
    public static void openSuperiorProducts(Context context) {
        Intent intent = new Intent(context, SuperiorProductsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开折扣货界面
     *
     * @param context
     */
    public static void openDiscountProducts(Context context) {
        Intent intent = new Intent(context, DiscountProductsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开新品库界面
     *
     * @param context
     */
    public static void openNewLibrary(Context context) {
        Intent intent = new Intent(context, NewLibraryActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到收货地址列表界面
     *
     * @param context
     * @param from    来源
     * @param aid
     */
    public static void openAddressList(Context context, String from, String aid) {
        // Both strings go into one Bundle, and putExtras merges its entries into the intent, so
        // AddressListActivity reads "from" and "aid" as ordinary extras.
        Intent intent = new Intent(context, AddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("aid", aid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到客服界面
     *
     * @param context
     */
    public static void openCustomService(Context context) {
        context.startActivity(new Intent(context, CustomServiceActivity.class));
    }

    /**
     * 通过activity跳转到系统拨号界面，并设置电话号码
     *
     * @param context
     * @param phoneNumber 电话号码
     */
    public static void dialPhone(Context context, String phoneNumber) {
        // ACTION_DIAL opens the system dialer with the number filled in but does not place the
        // call, unlike callPhone. The "tel:" prefix turns the raw number into a URI, so "12345"
        // becomes tel:12345.
        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(phoneIntent);
    }

    /**
     * 跳转到主页面
     *
     * @param context
     */
    public static void openHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // setFlags replaces any existing flags with CLEAR_TOP. If HomeActivity is already in the
        // task, every activity above it is finished, so the user lands back on home rather than on
        // a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every launch through this helper sets "toRecommend" to true.
        intent.putExtra("toRecommend", true);
        context.startActivity(intent);
    }

    /**
     * 跳转到商品详情界面
     *
     * @param context
     */
    public static void openGoodDetail(Context context, String pid) {
        // The product id travels under "data", and "from" is fixed to false; openGoodDetailFrom is
        // the variant that lets the caller choose "from".
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("data", pid);
        intent.putExtra("from", false);
        context.startActivity(intent);
    }

    /**
     * 跳转到商品详情界面
     *
     * @param context
     * @param pid
     * @param from
     */
    public static void openGoodDetailFrom(Context context, String pid, boolean from) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("data", pid);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * 跳转到商品详情界面
     *
     * @param context
     * @param pid
     * @param position
     */
    public static void openGoodDetailForResult(Context context, String pid, int position) {
        // context must be an Activity, or the cast throws ClassCastException. The reply arrives in
        // that activity's onActivityResult with request code 1007, and "position" travels along
        // with the product id.
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("data", pid);
        intent.putExtra("position", position);
        intent.putExtra("from", false);
        ((Activity) context).startActivityForResult(intent, 1007);
    }

    /**
     * 跳转到商品详情界面
     *
     * @param fragment
     * @param pid
     * @param position
     */
    public static void openGoodDetailFromFragment(Fragment fragment, String pid, int position) {
        // The fragment must be attached, so that getActivity() returns its host to build the
        // intent.
        Intent intent = new Intent(fragment.getActivity(), GoodDetailActivity.class);
        intent.putExtra("data", pid);
        intent.putExtra("position", position);
        intent.putExtra("from", false);
        // Because the fragment starts the activity, the reply goes to the fragment's own
        // onActivityResult. openBrandGroupListFragment uses the same request code 1014, so a
        // fragment that uses both must tell the replies apart some other way.
        fragment.startActivityForResult(intent, 1014);
    }

    /**
     * 跳转到商品图片界面
     *
     * @param context
     * @param position 图片位置
     * @param photos   图片列表
     * @param pid      商品ID
     */
    public static void openGoodDetailPhoto(Context context, int position, ArrayList<String> photos, String pid) {
        // The photo list is stored as a Serializable under "data", since ArrayList is
        // Serializable. "position" is the index of the photo to show first, and "pid" is the
        // product id.
        Intent intent = new Intent(context, GoodDetailPhotoActivity.class);
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("pid", pid);
        b.putSerializable("data", photos);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 跳转到购物车界面
     *
     * @param context
     */
    public static void openCart(Context context) {
        Intent intent = new Intent(context, CartActivity.class);
        // CLEAR_TOP makes opening the cart from deep in the stack finish the screens above an
        // existing cart instead of stacking a new cart.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到列表界面
     *
     * @param context
     */
    public static void openMainList(Context context, String key) {
        Intent intent = new Intent(context, MainListActivity.class);
        // The list key is the only argument and goes under "data".
        intent.putExtra("data", key);
        context.startActivity(intent);
    }

    /**
     * 跳转到提交订单界面
     *
     * @param context
     * @param specId    商品Sku ID
     * @param pid       商品ID
     * @param num       商品数量
     * @param isLimited 是否为限时
     */
    public static void openSubmitOrder(Context context, String specId, String pid, int num, boolean isLimited) {
        // This is the single-SKU purchase path, which sends spec id, product id, quantity and the
        // isLimit flag. It uses type 10001, while openSubmitOrderDirect puts 10000 under the same
        // key. context must be an Activity, and the reply uses request code 1004, shared by all
        // three submit-order launchers.
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        Bundle b = new Bundle();
        b.putString("specid", specId);
        b.putString("pid", pid);
        b.putInt("num", num);
        b.putInt("type", 10001);
        b.putBoolean("isLimit", isLimited);
        intent.putExtras(b);
        ((Activity) context).startActivityForResult(intent, 1004);
    }

    /**
     * 跳转到提交订单
     *
     * @param context
     * @param pidSpecidsOrderjsons
     */
    public static void openSubmitOrderWithFlags(Context context, String pidSpecidsOrderjsons) {
        // This variant puts no "type" extra, which leaves it distinct from openSubmitOrderDirect.
        // addFlags keeps any flags already set and adds CLEAR_TOP, so an existing
        // SubmitOrderActivity is brought back instead of stacked.
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putExtra("data", pidSpecidsOrderjsons);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, 1004);
    }

    /**
     * 跳转到提交订单
     *
     * @param context
     * @param pidSpecidsOrderjsons
     */
    public static void openSubmitOrderDirect(Context context, String pidSpecidsOrderjsons) {
        // The JSON-style string goes under "data" with type 10000, and unlike
        // openSubmitOrderWithFlags no CLEAR_TOP is added.
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        Bundle b = new Bundle();
        b.putString("data", pidSpecidsOrderjsons);
        b.putInt("type", 10000);
        intent.putExtras(b);
        ((Activity) context).startActivityForResult(intent, 1004);
    }

    /**
     * 跳转到支付结果页面
     *
     * @param context
     * @param type
     * @param pricePay
     * @param priceCashShow
     */
    public static void openOrderPayResult(Context context, String type, String pricePay, String priceCashShow) {
        // The string "type" parameter goes under "data", and the boolean "type" extra is always
        // true here. openOrderPayResultWithLimit always sets that boolean to false, and
        // openOrderPayResultWithType lets the caller choose it.
        Intent intent = new Intent(context, OrderPayResultActivity.class);
        intent.putExtra("data", type);


        intent.putExtra("online_price", pricePay);
        intent.putExtra("cash_price", priceCashShow);
        intent.putExtra("type", true);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 跳转到支付结果页面
     *
     * @param context
     * @param pricePay
     * @param priceCashShow
     * @param type
     */
    public static void openOrderPayResultWithType(Context context, String pricePay, String priceCashShow, boolean type) {
        Intent intent = new Intent(context, OrderPayResultActivity.class);
        // This variant has no string type to pass, so "data" is set to an empty string while the
        // caller supplies the boolean "type".
        intent.putExtra("data", "");
        intent.putExtra("online_price", pricePay);
        intent.putExtra("cash_price", priceCashShow);
        intent.putExtra("type", type);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 跳转到支付结果页面
     *
     * @param context
     * @param type
     * @param pricePay
     * @param isLimited 是否为限时
     */
    public static void openOrderPayResultWithLimit(Context context, String type, String pricePay, boolean isLimited) {
        // This variant sends no "cash_price" extra, and it adds "isLimit" alongside a boolean
        // "type" of false.
        Intent intent = new Intent(context, OrderPayResultActivity.class);
        intent.putExtra("data", type);

        intent.putExtra("online_price", pricePay);
        intent.putExtra("type", false);
        intent.putExtra("isLimit", isLimited);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 跳转到支付界面
     *
     * @param context
     * @param type
     * @param pricePay
     */
    public static void openPay(Context context, String type, String pricePay) {
        // context must be an Activity. The payment screen replies with request code 1000.
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("data", type);
        intent.putExtra("online_price", pricePay);
        ((Activity) context).startActivityForResult(intent, 1000);

    }

    /**
     * 跳转到编辑收货地址界面
     * context
     * pidSpecidsOrderjson
     */
    public static void openEditAddress(Context context, AddressBean pidSpecidsOrderjson, String from) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        Bundle b = new Bundle();
        // putSerializable requires AddressBean to be Serializable. The bean goes under "data" and
        // "from" goes under its own key.
        b.putSerializable("data", pidSpecidsOrderjson);
        b.putString("from", from);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单详情界面
     *
     * @param context
     * @param data
     */
    public static void openOrderDetail(Context context, String data, int from) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("data", data);
        // The int "from" parameter is stored under the key "type", not "from".
        b.putInt("type", from);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单列表界面，data为空时不跳转
     *
     * @param context
     * @param data
     */
    public static void openOrderList(Context context, String data) {
        // This returns without starting anything when CommonUtils.isEmpty reports data as empty.
        if (CommonUtils.isEmpty(data)) {
            return;
        }
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("data", data);
        // CLEAR_TOP returns to an order list already in the task and finishes the screens above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到评论发布界面
     *
     * @param context
     * @param pid     商品ID
     */
    public static void openPublisherComment(Context context, String pid) {
        Intent intent = new Intent(context, PublisherCommentActivity.class);
        // context must be an Activity. The reply comes back with request code 1001.
        intent.putExtra("data", pid);
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    /**
     * 跳转活动专场列表
     *
     * @param context
     * @param aid     活动id
     */
    public static void openBrandGroupList(Context context, String aid) {
        Intent intent = new Intent();
        intent.setClass(context, BrandGroupListActivity.class);
        // The activity id is the only extra, and no result is requested.
        intent.putExtra("aid", aid);
        context.startActivity(intent);
    }

    /**
     * 跳转活动专场列表
     *
     * @param fragment
     * @param aid      活动id
     * @param position
     */
    public static void openBrandGroupListFragment(Fragment fragment, String aid, int position) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), BrandGroupListActivity.class);
        intent.putExtra("aid", aid);
        // "position" is added next to the id, and the reply goes to the fragment with request code
        // 1014, the same code openGoodDetailFromFragment uses.
        intent.putExtra("position", position);
        fragment.startActivityForResult(intent, 1014);
    }

    /**
     * 跳转到网页界面，text或link为空时不跳转
     *
     * @param context
     * @param text
     * @param link
     */
    public static void openWebView(Context context, String text, String link) {
        // Both link and text must be non-empty; if either is empty the call does nothing. The text
        // goes under "text" and the link under "data".
        if (CommonUtils.isEmpty(link) || CommonUtils.isEmpty(text)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("data", link);
        context.startActivity(intent);
    }

    /**
     * Opens a shop: there is no shop screen, so like the other shop entries it opens the shop's
     * url in the web view.
     *
     * @param context
     * @param shopUrl
     */
    public static void openShopDetailActivity(Context context, String shopUrl) {
        // The text comes from R.string.title_back_temai, which is never empty, so whether the page
        // opens depends only on shopUrl being non-empty.
        openWebView(context, context.getResources().getString(R.string.title_back_temai), shopUrl);
    }

    /**
     * 跳转到自定义问题界面
     *
     * @param context
     * @param subCostomBean
     */
    public static void openCustomQuestion(Context context, SubCostomBean subCostomBean) {
        Intent intent = new Intent(context, CustomQuestionActivity.class);
        Bundle b = new Bundle();
        // SubCostomBean must be Serializable to go into the bundle under "data".
        b.putSerializable("data", subCostomBean);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 跳转到售后申请界面
     *
     * @param context
     * @param data
     * @param from
     */
    public static void openAfterSaleApply(Context context, String data, String from) {
        Intent intent = new Intent(context, AfterSaleApplyActivity.class);
        intent.putExtra("data", data);
        // The caller's "from" string is stored under the key "type".
        intent.putExtra("type", from);
        context.startActivity(intent);
    }

    /**
     * 跳转到售后进度
     *
     * @param context
     * @param data
     * @param from
     */
    public static void openAfterSaleProgress(Context context, String data, String from) {
        Intent intent = new Intent(context, AfterSaleProgressActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", from);
        // addFlags adds CLEAR_TOP so an existing progress screen is reused, and the activities
        // above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到售后进度
     *
     * @param context
     * @param data
     */
    public static void openAfterSaleProgressSimple(Context context, String data) {
        Intent intent = new Intent(context, AfterSaleProgressActivity.class);
        // Same as openAfterSaleProgress but without the "type" extra.
        intent.putExtra("data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到物流详情
     *
     * @param context
     * @param from
     * @param expressCompany 物流公司id
     */
    public static void openLogisticsDetail(Context context, String from, String expressCompany) {
        Intent intent = new Intent(context, LogisticsDetailActivity.class);
        // "from" is stored under "data", and the logistics company id goes under
        // "expressCompanyId".
        intent.putExtra("data", from);
        intent.putExtra("expressCompanyId", expressCompany);
        context.startActivity(intent);
    }

    /**
     * 跳转到登录
     *
     * @param context
     * @param requestCode 请求码
     */
    public static void openLoginForResult(Context context, int requestCode) {
        // The try covers the whole method. Any exception, such as ClassCastException when context
        // is not an Activity, is printed and swallowed, so the caller gets no sign that login did
        // not open.
        try {
            if (context == null || (Activity) context == null) {
                return;
            }
            // AppConfig.openLogin chooses the native LoginActivity. Otherwise the web login is
            // opened with the same request code, so the caller's result handling is unchanged.
            if (AppConfig.openLogin) {
                Intent intent = new Intent(context, LoginActivity.class);
                ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_stay);
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                openLoginWebForResult(context, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到登录
     *
     * @param fragment
     * @param requestCode 请求码
     */
    public static void openLoginForResultFragment(Fragment fragment, int requestCode) {
        try {
            // A null fragment or one with no host activity returns before any intent is built.
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            if (AppConfig.openLogin) {
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_stay);
                // Starting through the fragment sends the login result to the fragment's
                // onActivityResult, not to the host activity's.
                fragment.startActivityForResult(intent, requestCode);

            } else {
                openLoginWebFragment(fragment, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开登录界面
     *
     * @param context
     * @param requestCode 请求码
     */
    public static void openLoginWebForResult(Context context, int requestCode) {
        // Unlike openLoginForResult, this has no null check and no try, so a null context or one
        // that is not an Activity throws to the caller.
        Intent intent = new Intent(context, LoginWebActivity.class);
        ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_stay);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 使用Fragment打开登录界面
     *
     * @param fragment
     * @param requestCode 请求码
     */
    public static void openLoginWebFragment(Fragment fragment, int requestCode) {
        // The fragment must be attached, because getActivity() supplies both the intent's context
        // and the activity whose transition is overridden.
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), LoginWebActivity.class);
        fragment.getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_stay);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * ACTION_CALL places the call at once rather than opening the dialer. Android requires the
     * CALL_PHONE permission for this action, and without it startActivity throws
     * SecurityException.
     */
    public static void callPhone(Context mContext, String phoneNum) {
        mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
    }

    /**
     * This is a plain launch with no extras and no result expected.
     */
    public static void openMessageCenter(Context mContext) {
        mContext.startActivity(new Intent(mContext, MessageCenterActivity.class));
    }
}
