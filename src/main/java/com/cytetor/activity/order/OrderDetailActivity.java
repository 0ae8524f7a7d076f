/*
 * Shows one order's details and offers paying, cancelling, asking for a refund or a return,
 * reminding delivery and opening logistics. onCreate binds the views, registers with
 * CallbackDispatcher and calls onReload, which sends the order id from the launching Intent
 * through sendRequest; every request carries the same responseCallback. parseOrderData picks one
 * of two layouts by orderState: bindOrderDetail with addShopInfo builds one block per shop, while
 * bindOrderDetailNormal with addNormalOrderInfo builds a single block, and both fill goods rows
 * through addSubOrderViews. Countdown expiry and initStatusViews both post message 8001 to the
 * main-thread handler. onDestroy stops the queue and timers and unregisters the listener.
 */
package com.cytetor.activity.order;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.ConfirmDialogBean;
import com.cytetor.bean.OrderBaseBean;
import com.cytetor.bean.OrderDetailBean;
import com.cytetor.bean.OrderDetailNormalBean;
import com.cytetor.bean.OrderSubBean;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.LoadListener;
import com.cytetor.fragment.TimedDialogFragment;
import com.cytetor.lib.view.ActionCallback;
import com.cytetor.lib.view.CountDownTextView;
import com.cytetor.lib.view.OnlineWayView;
import com.cytetor.lib.view.iamgeview.MyImageView;
import com.cytetor.f.LoginSession;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DialogFactory;
import com.cytetor.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情Activity
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, LoadListener, ActionCallback {

    /**
     * Created in onCreate and stopped in onDestroy; sendRequest adds every request of this screen
     * to it and calls start() after each add.
     */
    private RequestQueue requestQueue;
    /**
     * Shared ApiClient instance taken in onCreate; it builds each request that sendRequest queues.
     */
    ApiClient requestHelper;
    /**
     * Inflates one layout_order_detail block per shop and one goods row per sub order; rows are
     * inflated with a null parent and attached afterwards by addView.
     */
    private LayoutInflater layoutInflater;
    // 订单状态
    private TextView orderStateText;

    // 订单父布局
    LinearLayout infoLayout;
    // 联系人信息
    private TextView contactNameText;
    private TextView phoneText;
    private TextView addressText;
    /**
     * Top-level total and freight views; addShopInfo and addNormalOrderInfo declare locals with
     * the same names, which shadow these fields and point at the per-shop copies instead.
     */
    private TextView payAmountText;
    private TextView postAmountText;

    // 支付方式
    private OnlineWayView onlineWayView;
    // 支付方式
    int selectedPayWay;
    // 提醒配送view
    private Button viewButton;
    /**
     * Bottom bar made visible by bindOrderDetail and hidden by bindOrderDetailNormal.
     */
    private View unpayBottomLayout;
    // 去支付总布局
    private View countDownLayout;
    // 倒计时时间
    private CountDownTextView countDownTopView;
    /**
     * Second countdown inside the pay bar; bindOrderDetail gives it the same limit as
     * countDownTopView, and both report expiry to onAction.
     */
    private CountDownTextView countDownBottomView;
    /**
     * Both bindOrderDetailNormal and addSubOrderViews set this bar's visibility; in the stockup
     * state only addSubOrderViews decides it, row by row.
     */
    private View bottomLayout;
    // 提醒配送总布局
    private View payBottomLayout;
    /**
     * Empty-message code that onAction and initStatusViews post to handler.
     */
    private final int messageWhat = 8001;

    // 价格格式化
    private final DecimalFormat priceFormat = new DecimalFormat("#,###,##0.00");

    /**
     * Built once in onCreate, shown when a pay request is sent, dismissed by refreshCartCount and
     * onPause, and dropped in onDestroy.
     */
    private android.support.v4.app.DialogFragment progressDialog;

    /**
     * Order id from the Intent extra "data"; onReload, the pay tap, updateOrderStatus, requestPay
     * and the delivery reminder all send it, under the keys order_car_id, order_id or orderid.
     */
    String orderId;
    /**
     * Last sub order id read from a refund or return button's tag in onClick; addSubOrderViews
     * uses its own local of the same name.
     */
    String suborderId;

    /**
     * Filled only by bindOrderDetailNormal in the stockup state, and sent with the delivery
     * reminder, which onClick also only sends in that state.
     */
    private String shopId;

    /**
     * True while a pay tap may still send a request; the first tap that passes the pay-way check
     * sets it to false, so repeated taps send nothing.
     */
    boolean firstClick = true;

    // 订单状态
    Constant.OrderStateEnum orderState;

    // 订单类型
    int paymentType = 0;

    /**
     * Bound to the main looper, so messages posted to it are handled on the UI thread whichever
     * thread posts them.
     */
    private Handler handler = new OrderDetailHandler(this, Looper.getMainLooper());

    /**
     * One callback shared by every request built in sendRequest, so it receives the answers to
     * detail, pay, status, after-sale and reminder requests alike.
     */
    private ResultCallback responseCallback = new OrderDetailCallback(this);

    /**
     * Called by both CountDownTextView instances when their time runs out (bindOrderDetail
     * registers this activity); it posts messageWhat instead of touching views directly.
     */
    @Override
    public void onAction() {
        if (null != handler) {
            handler.sendEmptyMessage(messageWhat);
        }
    }

    /**
     * 更新售后服务按钮
     *
     * @param subView      包含售后服务的布局
     * @param statusCode   订单状态
     * @param aftersaleNum 售后操作标识
     * @param payType      支付类型
     */
    private void updateOperationButtons(View subView, int statusCode, int aftersaleNum, int payType) {
        // 0表示没有售后   1表示有售后
        int isAftersale = -1 == aftersaleNum ? 0 : 1;
        // 根据标识符设置售后操作按钮的显示与隐藏
        setAftersaleButtons(subView, false, false, false);
        // 未支付 确认支付 取消  隐藏售后
        if (statusCode == Constant.OrderStateEnum.unpay.getValue() || statusCode == Constant.OrderStateEnum.paying.getValue() || statusCode == Constant.OrderStateEnum.cancel.getValue()) {
            // setAftersaleButtons above has just made subView visible with all three controls
            // hidden; for the unpay, paying and cancel states the whole block is hidden. A state
            // that no later branch matches keeps that visible but empty block.
            subView.setVisibility(View.GONE);
        } else if (isAftersale != 0) { // 售后状态
            // 退款已关闭且已发货或已收货时可申请退货退款
            if (aftersaleNum == Constant.AfterSaleStateEnum.refund_money_close.getValue() && (statusCode == Constant.OrderStateEnum.delivered.getValue() || statusCode == Constant.OrderStateEnum.received.getValue())) {
                // An after-sale code equal to refund_money_close on a delivered or received order
                // allows a new return-goods request, so only that button shows.
                setAftersaleButtons(subView, false, true, false);
            } else { // 售后状态
                // Any other after-sale code shows only the status text, which addSubOrderViews has
                // already filled with the matching enum text.
                setAftersaleButtons(subView, false, false, true);
            }
        } else { // 无售后
            // 支付类型为100
            if (100 == payType) {
                // 已完成、备货中、支付中时隐藏售后
                if (statusCode == Constant.OrderStateEnum.finish.getValue() || statusCode == Constant.OrderStateEnum.stockup.getValue() || statusCode == Constant.OrderStateEnum.paying.getValue()) {
                    // For payment type 100, after-sale is hidden in the finish, stockup and paying
                    // states; every other state that reaches here shows the return-goods button.
                    subView.setVisibility(View.GONE);
                } else {
                    // 申请退货退款
                    setAftersaleButtons(subView, false, true, false);
                }
            } else { // 其他支付类型
                // 交易完成，隐藏售后
                if (statusCode == Constant.OrderStateEnum.finish.getValue()) {
                    subView.setVisibility(View.GONE);
                } else if (statusCode == Constant.OrderStateEnum.paid.getValue() || statusCode == Constant.OrderStateEnum.stockup.getValue()) { // 待配送 等待卖家配货可进行申请退款
                    // paid or stockup with no after-sale offers only the refund button.
                    setAftersaleButtons(subView, true, false, false);
                } else if (statusCode == Constant.OrderStateEnum.delivered.getValue() || statusCode == Constant.OrderStateEnum.received.getValue()) { // 待收货 等待买家确认收货
                    // Example: statusCode delivered, aftersaleNum -1, payType 1 gives isAftersale
                    // 0 and not type 100, so this branch shows only the return-goods button.
                    setAftersaleButtons(subView, false, true, false);
                }
            }
        }
    }

    /**
     * 设置售后服务按钮的显示与隐藏
     *
     * @param subView 售后服务按钮控制的父布局
     */
    private void setAftersaleButtons(View subView, boolean hadRefundButton, boolean hadReturnGoodBTn, boolean hadStatus) {

        // Makes the block visible first, so a caller that wants it hidden must set GONE after
        // calling this, as updateOperationButtons does.
        subView.setVisibility(View.VISIBLE);
        // 设置"退款"
        View tv_refund = subView.findViewById(R.id.order_detail_btn_aftersale_refund);
        // Each child is looked up by id and skipped when the layout lacks it, so the method also
        // works on layouts holding only some of the three.
        if (null != tv_refund) {
            if (hadRefundButton) {
                tv_refund.setVisibility(View.VISIBLE);
            } else {
                tv_refund.setVisibility(View.GONE);
            }
        }

        // 设置"退货退款"
        View tv_return_goods = subView.findViewById(R.id.order_detail_btn_aftersale_return_goods);
        if (null != tv_return_goods) {
            if (hadReturnGoodBTn) {
                tv_return_goods.setVisibility(View.VISIBLE);
            } else {
                tv_return_goods.setVisibility(View.GONE);
            }
        }

        // 设置"售后状态"
        TextView tv_status = (TextView) subView.findViewById(R.id.order_detail_tv_aftersale_status);
        if (null != tv_status) {
            if (hadStatus) {
                tv_status.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置数据（新多包裹）
     *
     * @param orderDetail
     */
    private void addShopInfo(OrderDetailBean orderDetail) {
        // 获取shop_list
        ArrayList<OrderBaseBean> shopArray = orderDetail.getShop();
        // 支付类型
        int paymentType = orderDetail.getPayment_type();
        // 状态
        int orderStatusCode = orderDetail.getShowStatus();

        // 过期时间
        int expireTime = orderDetail.getTime_left();
        // 待付款显示取消按钮
        if (Constant.OrderStateEnum.unpay.getValue() == orderStatusCode) {
            // Only the unpay state gets a title-bar cancel action here; the runnable is built with
            // this activity and the status code.
            setRightTitle("取消");
            setRightClickAction(new RefreshProgressRunnable(this, orderStatusCode));

        } else {
            setRightTitle(null);
        }

        // 取shop_name
        for (OrderBaseBean orderBaseBean : shopArray) {
            // One block per entry of the shop list; parseOrderData calls bindOrderDetail only when
            // this list is non-empty. Blocks are appended to infoLayout and this method does not
            // clear it, so a second bind adds a second set.
            String shopName = orderBaseBean.getShop_name();

            View sublayout = layoutInflater.inflate(R.layout.layout_order_detail, null);
            // 店铺名字
            TextView shopNameText = (TextView) sublayout.findViewById(R.id.order_detail_tv_shopname);
            // 订单详情 商品列表父布局
            LinearLayout subInfoLayout = (LinearLayout) sublayout.findViewById(R.id.order_detail_goods_list);
            // 运费
            TextView postAmountText = (TextView) sublayout.findViewById(R.id.orderdetail_tv_pay_freight);
            // 店铺备注
            View sub_view_message = sublayout.findViewById(R.id.order_detail_ll_message);
            View sub_line_message = sublayout.findViewById(R.id.order_detail_line_message);
            TextView sub_tv_message = (TextView) sublayout.findViewById(R.id.order_detail_tv_message);
            // 实付款
            TextView payAmountText = (TextView) sublayout.findViewById(R.id.order_detail_tv_shop_payamount);
            // 订单编号
            TextView orderIdText = (TextView) sublayout.findViewById(R.id.order_detail_tv_orderid);
            // 下单时间
            TextView orderTimeText = (TextView) sublayout.findViewById(R.id.order_detail_tv_createtime);
            // 商铺名字
            shopNameText.setText(shopName);
            // 运费
            Double postAmount = CommonUtils.parseDouble(orderBaseBean.getPayment_post_amount());
            // Freight starts as the free text and only a parsed amount above zero replaces it, so
            // zero and negative values both read as free.
            String amount = getString(R.string.orderdetail_pay_post_freight_free);
            if (postAmount > 0) {
                // priceFormat groups thousands and keeps two decimals: 1234.5 becomes "1,234.50"
                // and 0.5 becomes "0.50".
                amount = getResources().getString(R.string.orderdetail_pay_post_freight, priceFormat.format(postAmount));
            }
            postAmountText.setText(amount);

            // 买家留言
            String buyerMessage = orderBaseBean.getBuyer_words();
            // The message row and its divider line are hidden together when the buyer left no
            // words, and shown together otherwise.
            if (CommonUtils.isEmpty(buyerMessage)) {
                sub_view_message.setVisibility(View.GONE);
                sub_line_message.setVisibility(View.GONE);
            } else {
                sub_view_message.setVisibility(View.VISIBLE);
                sub_tv_message.setText(buyerMessage);
                sub_line_message.setVisibility(View.VISIBLE);
            }
            // 商品总额
            Double payAmount = CommonUtils.parseDouble(orderBaseBean.getPayment_total_amount());

            String payAmountString = getString(R.string.orderdetail_pay_amount, priceFormat.format(payAmount));
            // The span bounds are 3 and the string's length, so a change to the
            // orderdetail_pay_amount text changes which characters the span covers.
            payAmountText.setText(CommonUtils.createColorSpan(payAmountString, 3, payAmountString.length()));
            // 订单编号
            String orderId = orderBaseBean.getOrder_id();
            // This local orderId shadows the field; the field keeps the id from the Intent.
            orderIdText.setText(getResources().getString(R.string.orderdetail_order_id, orderId));
            // 下单时间
            String createTime = orderBaseBean.getCreate_time();
            orderTimeText.setText(getResources().getString(R.string.orderdetail_order_createtime, createTime));

            // 添加商品列表
            addSubOrderViews(paymentType, orderBaseBean.getOrder_list(), subInfoLayout);

            // The block is attached only after its goods rows have been added to it.
            infoLayout.addView(sublayout);
        }
    }

    /**
     * 设置数据（旧单包裹）
     *
     * @param orderDetailNormal
     */
    private void addNormalOrderInfo(OrderDetailNormalBean orderDetailNormal) {
        // 支付类型
        int paymentType = orderDetailNormal.getPayment_type();
        // 状态
        int orderStatusCode = orderDetailNormal.getShowStatus();

        // 支付类型为100且支付中或备货中时显示取消按钮
        if (100 == paymentType && (Constant.OrderStateEnum.paying.getValue() == orderStatusCode || Constant.OrderStateEnum.stockup.getValue() == orderStatusCode)) {
            // For payment type 100 the cancel action is offered in the paying and stockup states,
            // unlike addShopInfo, which offers it only for unpay.
            setRightTitle("取消");
            setRightClickAction(new FullProgressRunnable(this));
        } else {
            setRightTitle(null);
        }

        // Same block layout as addShopInfo, filled once from the single-shop bean.
        View sublayout = layoutInflater.inflate(R.layout.layout_order_detail, null);
        // 店铺名字
        TextView shopNameText = (TextView) sublayout.findViewById(R.id.order_detail_tv_shopname);
        // 订单详情 商品列表父布局
        LinearLayout subInfoLayout = (LinearLayout) sublayout.findViewById(R.id.order_detail_goods_list);
        // 运费
        TextView postAmountText = (TextView) sublayout.findViewById(R.id.orderdetail_tv_pay_freight);
        // 店铺备注
        View sub_view_message = sublayout.findViewById(R.id.order_detail_ll_message);
        TextView sub_tv_message = (TextView) sublayout.findViewById(R.id.order_detail_tv_message);
        View sub_line_message = sublayout.findViewById(R.id.order_detail_line_message);
        // 实付款
        TextView payAmountText = (TextView) sublayout.findViewById(R.id.order_detail_tv_shop_payamount);
        // 订单编号
        TextView orderIdText = (TextView) sublayout.findViewById(R.id.order_detail_tv_orderid);
        // 下单时间
        TextView orderTimeText = (TextView) sublayout.findViewById(R.id.order_detail_tv_createtime);
        // 支付时间
        TextView payTimeText = (TextView) sublayout.findViewById(R.id.order_detail_tv_paytime);
        // 支付方式
        TextView payWayText = (TextView) sublayout.findViewById(R.id.order_detail_tv_payway);
        // 支付类型不为100时显示支付时间
        if (100 != paymentType) {
            // This only makes the pay time visible for types other than 100; the pay-time check
            // below then sets it again, so its final visibility depends only on whether pay_time
            // is empty.
            payTimeText.setVisibility(View.VISIBLE);
        }
        payWayText.setVisibility(View.VISIBLE);
        // 商铺名字
        shopNameText.setText(orderDetailNormal.getShop_name());
        // 运费
        Double postAmount = CommonUtils.parseDouble(orderDetailNormal.getPayment_post_amount());
        String amount = getString(R.string.orderdetail_pay_post_freight_free);
        if (postAmount > 0) {
            amount = getResources().getString(R.string.orderdetail_pay_post_freight, priceFormat.format(postAmount));
        }
        postAmountText.setText(amount);

        // 买家留言
        String buyerMessage = orderDetailNormal.getBuyer_words();
        if (CommonUtils.isEmpty(buyerMessage)) {
            sub_view_message.setVisibility(View.GONE);
            sub_line_message.setVisibility(View.GONE);
        } else {
            sub_view_message.setVisibility(View.VISIBLE);
            sub_tv_message.setText(buyerMessage);
            sub_line_message.setVisibility(View.VISIBLE);
        }
        // 商品总额
        Double payAmount = CommonUtils.parseDouble(orderDetailNormal.getPayment_total_amount());
        String payAmountString = getString(R.string.orderdetail_pay_amount, priceFormat.format(payAmount));
        payAmountText.setText(CommonUtils.createColorSpan(payAmountString, 3, payAmountString.length()));
        // 订单编号
        String orderId = orderDetailNormal.getOrder_id();
        orderIdText.setText(getResources().getString(R.string.orderdetail_order_id, orderId));
        // 下单时间
        String createTime = orderDetailNormal.getCreate_time();
        orderTimeText.setText(getResources().getString(R.string.orderdetail_order_createtime, createTime));
        // 支付方式
        Constant.OrderPayTypeEnum[] payTypes = Constant.OrderPayTypeEnum.values();
        // Scans every OrderPayTypeEnum value; if none matches paymentType the pay-way text keeps
        // its layout text, and if several share the value the last one wins.
        for (Constant.OrderPayTypeEnum payType : payTypes) {
            if (paymentType == payType.getValue()) {
                payWayText.setText(getResources().getString(R.string.orderdetail_order_payway, payType.getText()));
            }
        }
        // 支付时间
        String payTime = orderDetailNormal.getPay_time();
        // With no pay time, the pay-way line stays only for type 100; with a pay time both lines
        // show.
        if (CommonUtils.isEmpty(payTime)) {
            payTimeText.setVisibility(View.GONE);
            // 支付类型为100时保持支付方式
            if (100 == paymentType) {
                payWayText.setVisibility(View.VISIBLE);
            } else {
                payWayText.setVisibility(View.GONE);
            }
        } else {
            payTimeText.setText(getResources().getString(R.string.orderdetail_order_paytime, payTime));
            payTimeText.setVisibility(View.VISIBLE);
            payWayText.setVisibility(View.VISIBLE);
        }
        // 添加商品列表
        addSubOrderViews(paymentType, orderDetailNormal.getSubOrders(), subInfoLayout);

        // The single block is attached after its goods rows are filled.
        infoLayout.addView(sublayout);
    }

    /**
     * 显示二次确认对话框
     *
     * @param orderState 订单状态
     */
    void showCancelConfirm(int orderState) {

        // 取消TipDialog
        ConfirmDialogBean dialogBean = new ConfirmDialogBean();
        dialogBean.setMessage("是否取消订单？");
        dialogBean.setLeftBtnTip("确定");
        dialogBean.setRightBtnTip("取消");
        // When DialogFactory returns null, nothing is shown and no dismiss action is set.
        TimedDialogFragment dialog = DialogFactory.showDialog(10002, dialogBean);
        if (null != dialog) {
            // The dismiss action carries the orderState argument, which shadows the field of the
            // same name; what runs on dismiss is up to PageLoadRunnable.
            dialog.setDismissAction(new PageLoadRunnable(this, orderState));
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Binds the fixed views and listeners; it must run after setContentView and before any bind
     * method, because those methods dereference these fields.
     */
    private void initTitleBar() {
        setTabName("订单详情");

        orderStateText = (TextView) findViewById(R.id.order_detail_orderstate);

        infoLayout = (LinearLayout) findViewById(R.id.order_detail_info);
        // 联系人信息
        contactNameText = (TextView) findViewById(R.id.order_detail_tv_contactname);
        phoneText = (TextView) findViewById(R.id.order_detail_tv_phonenum);
        addressText = (TextView) findViewById(R.id.order_detail_tv_address);
        payAmountText = (TextView) findViewById(R.id.order_detail_tv_payamount);
        postAmountText = (TextView) findViewById(R.id.order_detail_tv_payamount_post);

        // 提醒配送
        viewButton = (Button) findViewById(R.id.order_detail_bt_view);
        // This activity is the click listener for these views; onClick dispatches on the view id.
        viewButton.setOnClickListener(this);

        // 取消订单
        unpayBottomLayout = findViewById(R.id.order_detail_ll_bottom_unpay);
        unpayBottomLayout.setOnClickListener(this);
        // 待配送，等待卖家配货
        bottomLayout = findViewById(R.id.order_detail_ll_bottom);
        payBottomLayout = findViewById(R.id.order_detail_ll_bottom_pay);
        payBottomLayout.setOnClickListener(this);
        // 支付方式
        onlineWayView = (OnlineWayView) findViewById(R.id.detail_payway_onlinewayview);
        // 倒计时UI
        countDownTopView = (CountDownTextView) findViewById(R.id.order_detail_countdownview_top);
        // The top countdown gets hour, minute and second separators plus text before and after the
        // time; days are hidden and the time is highlighted with color_ffc600.
        countDownTopView.setSeparators("小时", "分", "秒");
        countDownTopView.setValueBeforeTime("请在");
        countDownTopView.setValueAfterTime("内付款，超时订单自动取消~");
        countDownTopView.setHighLight(new ForegroundColorSpan(getResources().getColor(R.color.color_ffc600)));
        countDownTopView.setShowHour(true);
        countDownTopView.setShowDay(CountDownTextView.ShowDay.HIDE);
        countDownTopView.setShowSecond(true);

        // 去支付
        countDownLayout = findViewById(R.id.order_detail_ll_countdowntime);
        // The whole pay bar takes the tap; its id is the first case in onClick.
        countDownLayout.setOnClickListener(this);
        // The bottom countdown keeps the default separators and only gets a prefix.
        countDownBottomView = (CountDownTextView) findViewById(R.id.order_detail_countdownview_bottom);
        countDownBottomView.setValueBeforeTime("剩余：");
        countDownBottomView.setShowHour(true);
        countDownBottomView.setShowDay(CountDownTextView.ShowDay.HIDE);
        countDownBottomView.setShowSecond(true);
    }

    /**
     * 关闭进度对话框
     */
    final void refreshCartCount() {
        // Only dismisses progressDialog, and only when it exists.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * 动态添加商品详情
     *
     * @param shopType   支付类型
     * @param list       商品列表数据
     * @param subInfo
     */
    public void addSubOrderViews(int shopType, final ArrayList<OrderSubBean> list, LinearLayout subInfo) {
        // Stays true until a row in the stockup state qualifies to show bottomLayout; after that,
        // later rows no longer change it.
        boolean isFirstOperator = true;
        for (OrderSubBean orderSubBean : list) {
            final String suborderId = orderSubBean.getSub_order_id();
            final String productId = orderSubBean.getProduct_id();
            View view = layoutInflater.inflate(R.layout.layout_order_detail_goods_info, null);
            // Tapping a row runs CopyTextClickListener with that row's product id.
            view.setOnClickListener(new CopyTextClickListener(this, productId));
            // 商品图片
            MyImageView productPicture = (MyImageView) view.findViewById(R.id.suborder_product_pic);
            // 商品名字
            TextView productName = (TextView) view.findViewById(R.id.suborder_product_name);
            // 商品详情
            TextView productPro = (TextView) view.findViewById(R.id.suborder_product_property);
            // 商品价格
            TextView productPrice = (TextView) view.findViewById(R.id.suborder_product_price);
            TextView marketPrice = (TextView) view.findViewById(R.id.suborder_market_price);
            // Adds strike-through to the market price while keeping the paint's other flags.
            marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // 商品数量
            TextView productNum = (TextView) view.findViewById(R.id.suborder_product_count);
            // 售后服务
            View aftersaleLayout = view.findViewById(R.id.order_detail_ll_aftersale_operation);
            // 申请退款
            View tv_refund = view.findViewById(R.id.order_detail_btn_aftersale_refund);
            // The refund and return buttons carry the sub order id as their plain tag; onClick
            // reads it back with getTag().
            tv_refund.setTag(orderSubBean.getSub_order_id());
            tv_refund.setOnClickListener(this);
            // 申请退货退款
            View tv_return_goods = view.findViewById(R.id.order_detail_btn_aftersale_return_goods);
            tv_return_goods.setTag(orderSubBean.getSub_order_id());
            tv_return_goods.setOnClickListener(this);
            // 查看售后状态
            TextView tv_status = (TextView) view.findViewById(R.id.order_detail_tv_aftersale_status);
            // The status text keeps the sub order id and the after-sale code under two keyed tags,
            // which onClick reads back by the same keys.
            tv_status.setTag(R.id.order_list_tag_1, orderSubBean.getSub_order_id());
            tv_status.setTag(R.id.order_list_tag_2, orderSubBean.getAftersaleStatus());
            tv_status.setOnClickListener(this);
            // 设置商品图片
            productPicture.setDisplayImageOptions(CytetorApplication.createSmallImageOptions());
            productPicture.setImageURI(orderSubBean.getSmall_img());

            // 设置商品名字
            productName.setText(orderSubBean.getProduct_name());
            // 设置商品详情
            ArrayList<OrderSubBean.SpecNotic> specNoticList = orderSubBean.getSpec_notice();
            // Joins the specs as name:content pairs, each followed by two spaces; for example
            // size/L and color/red give "size:L  color:red  ".
            StringBuffer specNotics = new StringBuffer();
            for (OrderSubBean.SpecNotic specNotic : specNoticList) {
                specNotics.append(specNotic.getName()).append(":").append(specNotic.getContent()).append("  ");
            }
            productPro.setText(specNotics.toString());
            // 设置商品价格
            productPrice.setText(getResources().getString(R.string.find_discount_price, orderSubBean.getProduct_price()));
            // Both prices pass the bean values straight to find_discount_price, without
            // priceFormat.
            marketPrice.setText(getResources().getString(R.string.find_discount_price, orderSubBean.getMarket_price()));
            // 设置商品数量
            productNum.setText(getResources().getString(R.string.orderdetail_sub_goods_count, orderSubBean.getProduct_num()));

            // 售后状态码
            int aftersaleStatusCode = orderSubBean.getAftersaleStatus();
            // -1 means no enum value matched; updateOperationButtons treats -1 as no after-sale.
            int currentAfterSaleServiceState = -1;
            // 添加售后服务
            Constant.AfterSaleStateEnum[] afterSaleStateEnums =
                    Constant.AfterSaleStateEnum.values();
            // On a match, the status text is set from the enum and the OrderActionClickListener
            // replaces the listener set above.
            for (Constant.AfterSaleStateEnum afterSaleState : afterSaleStateEnums) {
                if (afterSaleState.getValue() == aftersaleStatusCode) {
                    currentAfterSaleServiceState = afterSaleState.getValue();
                    // 设置售后服务文案
                    tv_status.setText(afterSaleState.getText());
                    tv_status.setOnClickListener(new OrderActionClickListener(this, suborderId, aftersaleStatusCode));
                }
            }
            // The status comes from the order-level orderState, not from the row, so every row is
            // judged against the same order state.
            int status = orderState.getValue();
            // 更新售后服务按钮
            updateOperationButtons(aftersaleLayout, status, currentAfterSaleServiceState, shopType);

            // 待配货
            if (status == Constant.OrderStateEnum.stockup.getValue() && isFirstOperator) {
                // 无售后状态/退款已关闭
                if (-1 == currentAfterSaleServiceState || currentAfterSaleServiceState == Constant.AfterSaleStateEnum.refund_money_close.getValue()) {
                    // Example in stockup: for rows with an active after-sale code, then -1, then
                    // an active code, the first row hides bottomLayout, the second shows it and
                    // clears isFirstOperator, and the third leaves it shown.
                    isFirstOperator = false;
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            // Each row is added to the goods list of the block passed in.
            subInfo.addView(view);
        }
    }

    /**
     * @param context    context
     * @param url        url
     * @param requestMap requestMap
     */
    public void sendRequest(Context context, final String url, Map<String, String> requestMap) {
        // Each call queues one request built by ApiClient with the shared responseCallback, then
        // starts the queue.
        requestQueue.add(requestHelper.createRequestWithCallback(url, requestMap, responseCallback));
        requestQueue.start();
    }

    /**
     * 绑定订单详情（新多包裹）
     *
     * @param orderDetailBean
     */
    public void bindOrderDetail(OrderDetailBean orderDetailBean) {
        // 过期时间
        int expireTime = orderDetailBean.getTime_left() * 1000;
        // time_left is in seconds and is scaled to milliseconds for setLimitTime, so 90 becomes
        // 90000; zero or negative hides both countdown views and arms no timer.
        if (expireTime <= 0) {
            // 去支付文案
            countDownTopView.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.GONE);
        } else {
            countDownTopView.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.VISIBLE);
            countDownTopView.setLimitTime(expireTime);
            // 提醒支付
            countDownBottomView.setLimitTime(expireTime);
            // 过期时刷新页面
            countDownTopView.setCountOverCallBack(this);
            // Both views report expiry to onAction, so each can post messageWhat when it runs out.
            countDownBottomView.setCountOverCallBack(this);
        }
        // The multi-shop layout shows the unpay bar and hides the pay bar, whatever the state.
        unpayBottomLayout.setVisibility(View.VISIBLE);
        payBottomLayout.setVisibility(View.GONE);
        // 订单状态
        orderStateText.setText(orderState.getText());
        contactNameText.setText(getString(R.string.orderdetail_contact_name, orderDetailBean.getPost_receiver()));
        phoneText.setText(getString(R.string.orderdetail_contact_phonenume, orderDetailBean.getPost_telephone()));
        addressText.setText(getString(R.string.orderdetail_contact_address, orderDetailBean.getPost_addr()));

        // 订单支付金额
        Double totalAmount = CommonUtils.parseDouble(orderDetailBean.getPayment_total_amount());
        String payText = getString(R.string.orderdetail_pay_amount, priceFormat.format(totalAmount));

        payAmountText.setText(CommonUtils.createColorSpan(payText, 3, payText.length()));

        // 邮费
        Double payment_post_amount = CommonUtils.parseDouble(orderDetailBean.getPayment_post_amount());
        // Top-level freight uses orderdetail_pay_freight or a bracketed no_fee text, while the
        // per-shop blocks use the _post_ strings.
        if (payment_post_amount > 0) {
            postAmountText.setText(getResources().getString(R.string.orderdetail_pay_freight, priceFormat.format(payment_post_amount)));
        } else {
            postAmountText.setText("(" + getString(R.string.no_fee) + ")");
        }
        // Header fields are filled before the per-shop blocks are appended.
        addShopInfo(orderDetailBean);
    }

    /**
     * 绑定订单列表数据（旧单包裹）
     *
     * @param orderLogisticsDetailBean
     */
    public void bindOrderDetailNormal(OrderDetailNormalBean orderLogisticsDetailBean) {
        // 若为待配送、确认收货、交易完成时，底部有物流配送按钮
        if (orderState.getValue() == Constant.OrderStateEnum.stockup.getValue()) {
            // stockup: the bar button becomes a delivery reminder and shopId is saved for it;
            // onClick sends the reminder only in this state.
            payBottomLayout.setVisibility(View.VISIBLE);
            shopId = orderLogisticsDetailBean.getShop_id();
            viewButton.setText(getString(R.string.tip_order_remind_delivery));
        } else if (orderState.getValue() == Constant.OrderStateEnum.delivered.getValue()
                || orderState.getValue() == Constant.OrderStateEnum.received.getValue() || orderState.getValue() == Constant.OrderStateEnum.finish.getValue()) {
            // delivered, received and finish show both bars; the button then opens logistics using
            // the tags set below.
            bottomLayout.setVisibility(View.VISIBLE);
            payBottomLayout.setVisibility(View.VISIBLE);
        } else {
            // Other states hide bottomLayout but leave payBottomLayout as it was.
            bottomLayout.setVisibility(View.GONE);
        }
        unpayBottomLayout.setVisibility(View.GONE);
        // 去支付文案
        countDownTopView.setVisibility(View.GONE);
        // The single-shop layout hides the countdown and the online pay choice in every state.
        onlineWayView.setVisibility(View.GONE);
        // 物流单号 物流编号
        viewButton.setTag(R.id.order_detail_tag_1, orderLogisticsDetailBean.getLogistics_code());
        viewButton.setTag(R.id.order_detail_tag_2, orderLogisticsDetailBean.getLogistics_id());

        orderStateText.setText(orderState.getText());
        contactNameText.setText(getString(R.string.orderdetail_contact_name, orderLogisticsDetailBean.getPost_receiver()));
        phoneText.setText(getString(R.string.orderdetail_contact_phonenume, orderLogisticsDetailBean.getPost_telephone()));
        addressText.setText(getString(R.string.orderdetail_contact_address, orderLogisticsDetailBean.getPost_addr()));

        // 订单支付的金额
        Double totalAmount = CommonUtils.parseDouble(orderLogisticsDetailBean.getPayment_total_amount());
        String payText = getString(R.string.orderdetail_pay_amount, priceFormat.format(totalAmount));

        payAmountText.setText(CommonUtils.createColorSpan(payText, 3, payText.length()));

        // 邮费
        Double payment_post_amount = CommonUtils.parseDouble(orderLogisticsDetailBean.getPayment_post_amount());
        if (payment_post_amount > 0) {
            postAmountText.setText(getResources().getString(R.string.orderdetail_pay_freight, priceFormat.format(payment_post_amount)));
        } else {
            postAmountText.setText("(" + getString(R.string.no_fee) + ")");
        }
        // 添加(旧单包裹)
        addNormalOrderInfo(orderLogisticsDetailBean);
    }

    /**
     * 更新订单状态
     *
     * @param status status
     */
    public void updateOrderStatus(int status) {
        // Sends order_id and the new status; the answer arrives on responseCallback like every
        // other request.
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("order_id", orderId);
        requestMap.put("status", String.valueOf(status));
        sendRequest(this, Constant.URL_ORDER_UPDATE_STATUS, requestMap);
    }

    /**
     * 发起支付
     *
     * @param payId payId
     */
    public void requestPay(int payId) {
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("order_car_id", orderId);
        requestMap.put("payId", String.valueOf(payId));
        // username is the nick name that LoginSession holds for this context.
        requestMap.put("username", LoginSession.getNickName(this));
        sendRequest(this, Constant.URL_ORDER_PAY_ID, requestMap);
    }

    /**
     * @param jsonResponse jsonResponse
     * @return boolean
     */
    public boolean parseOrderData(String jsonResponse) {
        // 尝试解析到新多包裹的数据
        Gson gson = new Gson();
        // 状态为101时为新多包裹数据
        if (orderState.getValue() == 101) {
            // Example: orderState value 101 is parsed as OrderDetailBean and needs a non-empty
            // shop list; any other value is parsed as OrderDetailNormalBean and needs a non-empty
            // sub order list. orderState must be set before this runs, because its value is read
            // first.
            OrderDetailBean orderDetailBean = gson.fromJson(jsonResponse, new OrderDetailTypeToken(this).getType());
            if (null != orderDetailBean) {
                ArrayList<OrderBaseBean> shopArray = orderDetailBean.getShop();
                if (shopArray != null && shopArray.size() > 0) {
                    bindOrderDetail(orderDetailBean);
                    return true;
                }
            }
        } else {
            // 单包裹的数据
            OrderDetailNormalBean orderLogisticsDetailBean = gson.fromJson(jsonResponse, new OrderDetailNormalTypeToken(this).getType());
            // A null bean or an empty list binds nothing and falls through to return false.
            if (null != orderLogisticsDetailBean) {
                ArrayList<OrderSubBean> shopArray = orderLogisticsDetailBean.getSubOrders();
                if (shopArray != null && shopArray.size() > 0) {
                    bindOrderDetailNormal(orderLogisticsDetailBean);
                    return true;

                }
            }
        }
        return false;
    }

    /**
     * @param suborderId suborderId
     */
    public void requestRefund(String suborderId) {
        // Only suborderid is sent, with no order id.
        Map<String, String> targetParams = new HashMap<String, String>();
        targetParams.put("suborderid", suborderId);
        sendRequest(this, Constant.URL_AFTERSALE_REFUND, targetParams);
    }

    /**
     * @param suborderId suborderId
     */
    public void requestReturnGoods(String suborderId) {
        Map<String, String> targetParams = new HashMap<String, String>();
        targetParams.put("suborderid", suborderId);
        sendRequest(this, Constant.URL_AFTERSALE_RETURN_GOODS, targetParams);
    }

    @Override
    protected void onReload() {
        // Builds the detail request from the launching Intent; without extras nothing is sent and
        // no no-network view is shown.
        Map<String, String> requestMap = new HashMap<String, String>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only the "data" extra supplies order_car_id; without it the request goes out with no
            // order id.
            if (bundle.containsKey("data")) {
                orderId = bundle.getString("data");
                requestMap.put("order_car_id", orderId);
            }
            if (bundle.containsKey("type")) {
                paymentType = bundle.getInt("type");
                // Only type 101 adds a status parameter; the value is kept in paymentType either
                // way.
                if (paymentType == 101) {
                    requestMap.put("status", String.valueOf(paymentType));
                }
            }
            // The request is sent only with a connection; otherwise showNoNetwork runs instead.
            if (CommonUtils.isNetworkConnected(this)) {
                sendRequest(this, Constant.URL_ORDER_DETAIL, requestMap);
            } else {
                showNoNetwork();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_ll_countdowntime:
                // 点击“去支付”
                // 在线支付
                selectedPayWay = onlineWayView.getOnlineWayExceptWallet();
                // 未选择支付方式或选择的值为3时不去服务器请求
                if (-1 == this.selectedPayWay || 3 == selectedPayWay) {
                    // -1 means no method was chosen; 3 is refused here as well, and in both cases
                    // a toast asks for a choice and nothing is sent.
                    ToastUtils.showToastSafely(this, "请选择支付方式");
                } else {
                    // firstClick blocks further taps until the pay request's answer sets it back.
                    if (firstClick) {
                        firstClick = false;
                        Map<String, String> requestMap = new HashMap<String, String>();
                        requestMap.put("order_car_id", orderId);
                        sendRequest(this, Constant.URL_ORDER_PAY, requestMap);
                        // The progress dialog shows only when the request is actually sent, that
                        // is, on the first allowed tap.
                        progressDialog.show(getSupportFragmentManager(), "");
                    }
                }
                break;
            // 申请退款
            case R.id.order_detail_btn_aftersale_refund:
                suborderId = (String) v.getTag();
                // isFastClick debounces rapid taps; suborderId is still updated on a tap that is
                // debounced.
                if (!CommonUtils.isFastClick()) {
                    requestRefund(suborderId);
                }
                break;
            // 申请退货退款
            case R.id.order_detail_btn_aftersale_return_goods:
                suborderId = (String) v.getTag();
                if (!CommonUtils.isFastClick()) {
                    requestReturnGoods(suborderId);
                }
                break;
            // 查看进度
            case R.id.order_detail_tv_aftersale_status: {
                String subOrderIdForAfterSale = (String) v.getTag(R.id.order_list_tag_1);
                String subOrderId = (String) v.getTag(R.id.order_list_tag_2);
                if (!CommonUtils.isFastClick()) {
                    ActivityLauncher.openAfterSaleProgress(this, subOrderIdForAfterSale, subOrderId);
                }
                break;
            }
            // 提醒配送
            case R.id.order_detail_bt_view:
                // One button, two actions: in stockup it sends orderid and shopId as a reminder;
                // otherwise it opens logistics detail with the two tags set in
                // bindOrderDetailNormal.
                if (!CommonUtils.isFastClick()) {
                    // 待配货进度提醒发货
                    if (orderState.getValue() == Constant.OrderStateEnum.stockup.getValue()) {
                        Map<String, String> requestMap = new HashMap<String, String>();
                        requestMap.put("orderid", orderId);
                        requestMap.put("shopid", shopId);
                        sendRequest(this, Constant.URL_REMIND_DELIVERY, requestMap);
                    } else {
                        ActivityLauncher.openLogisticsDetail(this, (String) v.getTag(R.id.order_detail_tag_1), (String) v.getTag(R.id.order_detail_tag_2));
                    }
                }
                break;
        }
        v.getTag();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowLoadingFirst(true);
        setContentView(R.layout.activity_order_detail);
        requestQueue = Volley.newRequestQueue(this);
        requestHelper = ApiClient.getInstance();
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This dialog is built once here and reused for every pay tap.
        progressDialog = DialogFactory.showDialog(10001, "正在提交中...");

        // Registers this activity as the LoadListener; onDestroy clears it.
        CallbackDispatcher.getInstance().setLoadListener(this);
        initTitleBar();
        // Views are bound first and the detail request is sent afterwards, so the bind methods
        // find their fields set when the answer arrives.
        onReload();
    }

    @Override
    protected void onDestroy() {
        // Each cleanup is null-checked and the block catches any exception, so super.onDestroy
        // always runs.
        try {
            if (null != requestQueue) {
                requestQueue.stop();
            }
            if (null != progressDialog) {
                progressDialog = null;
            }
            if (null != countDownTopView) {
                // Both countdown views had this activity registered for expiry in bindOrderDetail,
                // so both timers are stopped here.
                countDownTopView.stopTimer();
            }
            if (null != countDownBottomView) {
                countDownBottomView.stopTimer();
            }
            // 去除监听
            CallbackDispatcher.getInstance().clearLoadListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the progress dialog whenever the screen pauses.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void initStatusViews() {
        // Posts the same messageWhat as onAction, so status-view setup and countdown expiry share
        // one handler path.
        if (null != handler) {
            handler.sendEmptyMessage(messageWhat);
        }
    }

    private Runnable reloadRunnable = new FinishRunnable(this);

}
