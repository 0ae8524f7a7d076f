/*
 * Expandable list adapter for order carts. setData filters incoming carts into two parallel lists:
 * cartList holds the groups, and subOrderList holds each cart's sub orders flattened across its
 * shop orders as children. getGroupView shows the first shop order's state, order id and a
 * logistics or remind-delivery button. getChildView shows one product row per sub order, and under
 * a group's last child it adds totals and either a cash-on-delivery label or a payment countdown.
 * Package listeners call back into the adapter: sendRequest posts through one Volley queue to a
 * shared OrderRemindCallback, and PayCountdownClickListener fills orderCartId and paymentAmount
 * before its request so the callback can open payment.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.OrderBaseBean;
import com.cytetor.bean.OrderCartBean;
import com.cytetor.bean.OrderSubBean;
import com.cytetor.lib.view.CountDownTextView;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderCartListAdapter extends BaseExpandableListAdapter
{
    /**
     * Elapsed-realtime of the last accepted setData call. It is the countdown base for groups
     * with no entry in groupBaseTimes.
     */
    private long lastRefreshTime = 0;
    /**
     * Always two decimals, with grouping commas every three digits: 1234.5 formats as "1,234.50"
     * and 0 as "0.00".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#,###,##0.00");

    /**
     * Volley queue created per adapter in the constructor; sendRequest adds every request to it.
     */
    private RequestQueue requestQueue;
    private ApiClient requestFactory;
    private LayoutInflater inflater;
    /**
     * 返回的数据 bean
     */
    private ArrayList<OrderCartBean> cartList = null;
    /**
     * Parallel to cartList. Entry i holds every non-null sub order of cart i, flattened across its
     * shop orders in order, and child positions index this inner list.
     */
    private ArrayList<ArrayList<OrderSubBean>> subOrderList = null;
    /**
     * One OrderRemindCallback serves every request this adapter sends; it tells the apis apart by
     * the api name passed with each response.
     */
    private ResultCallback responseCallback;

    private String orderType;// 区分是否是售后订单 值为：Constant.OrderTypeEnum.aftersalesorder.getValue()
    private ImageLoader imageLoader;
    /**
     * PayCountdownClickListener writes these right before the wait-pay check request, and
     * OrderRemindCallback reads them when that check allows payment; only the most recently tapped
     * countdown is held.
     */
    String orderCartId, paymentAmount;

    /**
     * 保存组的最新本地时间，用于计算倒计时
     */
    HashMap<Integer, Long> groupBaseTimes = new HashMap<Integer, Long>();
    /**
     * Used for inflating views, reading resources and showing toasts; the listener and callback
     * classes in this package also read it directly.
     */
    Context context;
    /**
     * The order type is kept as its string value. Wherever it equals the after-sale order type,
     * child rows drop totals and group rows drop state and logistics, showing only the
     * payment-received tip.
     */
    public OrderCartListAdapter(Context context, Constant.OrderTypeEnum orderTypeEnum)
    {
        super();
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context);
        this.requestFactory = ApiClient.getInstance();// 发送请求的factory
        this.responseCallback = new OrderRemindCallback(this);
        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orderType = orderTypeEnum.getValue();
    }

    /**
     * 通过组索引返回数据对象
     *
     * @param gpPosition
     */
    public OrderCartBean getCart(int gpPosition)
    {
        // Valid only after setData has stored data; while cartList is null this call throws.
        return cartList.get(gpPosition);
    }

    /**
     * 通过组索引和子索引返回子订单
     *
     * @param gpPosition
     * @param chPosition
     */
    public OrderSubBean getSubOrder(int gpPosition, int chPosition)
    {
        // chPosition indexes the flattened list, so it counts across all shop orders of the cart,
        // not within one of them.
        return subOrderList.get(gpPosition).get(chPosition);
    }

    /**
     * 发送网络请求
     *
     * @param context
     * @param apiName
     * @param params
     */
    public void sendRequest(final Context context, final String apiName, Map<String, String> params)
    {
        // The api name travels with the request so the shared responseCallback can branch on it;
        // the queue is started on every call.
        requestQueue.add(requestFactory.createJsonPostRequestWithCallback(apiName, params,
                responseCallback));
        requestQueue.start();
    }

    @Override
    public Object getChild(int gpPosition, int ctPosition)
    {
        return getSubOrder(gpPosition, ctPosition);
    }

    @Override
    public long getChildId(int gpPosition, int ctPosition)
    {
        return ctPosition;
    }

    @Override
    public View getChildView(int gpPosition, int ctPosition, boolean isLastChild, View convertView,
                             ViewGroup parent)
    {
        // Groups are bucketed by gpPosition / 15 in integer division: groups 0–14 look up key 0,
        // groups 15–29 key 1, and group 31 key 2.
        final int j = (int) Math.ceil(gpPosition / 15);
        // A group with no entry counts down from the time of the last setData.
        long baseTimes = lastRefreshTime;
        // The bucket's stored time replaces lastRefreshTime only when the map is non-null and
        // non-empty and holds that key.
        if (null != groupBaseTimes && groupBaseTimes.size() > 0)
        {
            if (null != groupBaseTimes.get(j))
            {
                baseTimes = groupBaseTimes.get(j);
            }
        }


        ChildViewHolder childViewHolder = null;
        // Any exception while binding is logged, and the view is still returned with whatever was
        // filled before the failure.
        try
        {

            if (convertView != null)
            {
                // A recycled row carries the holder set as its tag when it was first inflated, so
                // the lookups below run once per row view.
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            else
            {
                childViewHolder = new ChildViewHolder(this);

                convertView = inflater.inflate(R.layout.layout_order_sub_content, null);
                childViewHolder.productPicture = (ImageView) convertView.findViewById(R.id.suborder_product_pic);
                childViewHolder.productNameText = (TextView) convertView
                        .findViewById(R.id.suborder_product_name);
                childViewHolder.propertyText = (TextView) convertView.findViewById(R.id.suborder_product_property);
                childViewHolder.priceText = (TextView) convertView.findViewById(R.id.suborder_product_price);
                // The color and paint flags are set once at inflation because no later binding
                // changes them.
                childViewHolder.priceText.setTextColor(context.getResources().getColor(R.color.red));

                childViewHolder.marketPriceText = (TextView) convertView.findViewById(R.id.suborder_market_price);
                // Strike-through is OR'd into the current flags, so the paint keeps its other
                // flags; the underline below is added the same way.
                childViewHolder.marketPriceText.getPaint().setFlags(
                        childViewHolder.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                childViewHolder.countText = (TextView) convertView.findViewById(R.id.suborder_product_count);
                childViewHolder.afterSaleText = (TextView) convertView.findViewById(R.id.order_tv_afterstate);
                childViewHolder.afterSaleText.getPaint().setFlags(
                        childViewHolder.afterSaleText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

                childViewHolder.totalLayout = convertView.findViewById(R.id.order_ll_total);

                childViewHolder.payAmountText = (TextView) convertView.findViewById(R.id.order_tv_payamount);
                childViewHolder.postAmountText = (TextView) convertView.findViewById(R.id.order_tv_post_amount);
                childViewHolder.payStateText = (TextView) convertView.findViewById(R.id.order_tv_paytstate);
                childViewHolder.countdownLayout = convertView.findViewById(R.id.order_ll_countdowntime);
                childViewHolder.countdownView = (CountDownTextView) convertView
                        .findViewById(R.id.order_countdownview);
                // Each new countdown view gets its own CountOverClickListener, which triggers a
                // reload when the countdown ends. The label options below show hours and seconds
                // with days hidden.
                childViewHolder.countdownView.setCountOverCallBack(new CountOverClickListener(this));
                childViewHolder.countdownView.setValueBeforeTime("剩余：");

                childViewHolder.countdownView.setShowHour(true);
                childViewHolder.countdownView.setShowDay(CountDownTextView.ShowDay.HIDE);
                childViewHolder.countdownView.setShowSecond(true);
                convertView.setTag(childViewHolder);
            }
            OrderSubBean subOrderBean = getSubOrder(gpPosition, ctPosition);
            // 获取列表数据
            imageLoader.displayImage(subOrderBean.getSmall_img(), childViewHolder.productPicture,
                    CytetorApplication.createSmallImageOptions());

            String productName = subOrderBean.getProduct_name();
            childViewHolder.productNameText.setText(productName);

            // Builds name:content pairs, each followed by two spaces. For example, specs Color/Red
            // and Size/L give "Color:Red  Size:L  ".
            ArrayList<OrderSubBean.SpecNotic> specs = subOrderBean.getSpec_notice();
            StringBuffer buffer = new StringBuffer();
            for (OrderSubBean.SpecNotic spec : specs)
            {
                buffer.append(spec.getName());
                buffer.append(":");
                buffer.append(spec.getContent());
                buffer.append("  ");
            }
            childViewHolder.propertyText.setText(buffer.toString());

            String price = String.format(context.getResources().getString(R.string.find_discount_price),
                    subOrderBean.getProduct_price());
            childViewHolder.priceText.setText(price);

            String mprice = String.format(context.getResources().getString(R.string.find_discount_price),
                    subOrderBean.getMarket_price());
            childViewHolder.marketPriceText.setText(mprice);

            childViewHolder.countText.setText(context.getResources().getString(R.string.orderdetail_sub_goods_count,
                    subOrderBean.getProduct_num()));

            int afterSale = subOrderBean.getAftersaleStatus();
            final String subOrderId = subOrderBean.getSub_order_id();
            // The first state whose value equals afterSale shows its text, makes the label visible
            // and attaches a listener for this sub order. The -1 test runs only after the first
            // state fails to match, so -1 hides the label on the first pass unless some state's
            // value is -1.
            for (final Constant.AfterSaleStateEnum afterSaleState : Constant.AfterSaleStateEnum.values()) {
                if (afterSaleState.getValue() == afterSale) {
                    childViewHolder.afterSaleText.setText(afterSaleState.getText());
                    childViewHolder.afterSaleText.setVisibility(View.VISIBLE);
                    childViewHolder.afterSaleText.setOnClickListener(new AfterSaleClickListener(this, subOrderId, afterSale));
                    break;
                }

                if (afterSale == -1) {
                    childViewHolder.afterSaleText.setVisibility(View.GONE);
                    break;
                }
            }
            // 每一个子订单只需要底部显示一次信息
            // 暂时只做现金支付和未支付时候的倒计时处理，其余付款相关的订单暂不显示
            if (Constant.OrderTypeEnum.aftersalesorder.getValue().equals(orderType)) {
                childViewHolder.totalLayout.setVisibility(View.GONE);// 退款订单没有总计
            }
            // Totals and payment state appear only under the last child of a group and never for
            // after-sale orders; every other child hides the totals block.
            if (isLastChild && (!Constant.OrderTypeEnum.aftersalesorder.getValue().equals(orderType))) {
                OrderCartBean cartBean = getCart(gpPosition);
                int payMentType = cartBean.getPayment_type();

                // This local cart id, not the adapter's orderCartId field, is what the countdown
                // tag carries.
                String orderCartId = cartBean.getOrder_cart_id();
                String rmb = context.getResources().getString(R.string.rmb);
                String noPostAmount = context.getString(R.string.no_fee);

                String payAmount = cartBean.getPayment_total_amount();// order_cart层级的参数
                String postAmount = cartBean.getPayment_post_amount();// order_cart层级的参数

                // For carts other than status 101, the amounts come from the first shop order
                // instead of the cart. setData keeps only carts whose shop list is non-empty.
                if (cartBean.getShowStatus() != 101) {// 非合并数据时取第一个订单的金额
                    OrderBaseBean orderBean = cartBean.getShop().get(0);
                    payAmount = orderBean.getPayment_total_amount();// order层级的参数
                    postAmount = orderBean.getPayment_post_amount();// order层级的参数
                }

                // Both amounts arrive as strings and go through CommonUtils.parseDouble before
                // formatting.
                Double payAmountDouble = CommonUtils.parseDouble(payAmount);
                Double postAmountDouble = CommonUtils.parseDouble(postAmount);

                payAmount = priceFormat.format(payAmountDouble);
                // Postage shows the rmb text plus the formatted amount only when it is above zero;
                // for example, 8 shows rmb followed by "8.00". Zero or a negative value shows the
                // no_fee text instead.
                postAmount = postAmountDouble > 0 ? rmb + priceFormat.format(postAmountDouble) : noPostAmount;

                childViewHolder.totalLayout.setVisibility(View.VISIBLE);
                childViewHolder.payAmountText.setText(rmb + payAmount);
                childViewHolder.postAmountText.setText(postAmount);
                // Payment state and countdown are hidden first because row views are recycled; the
                // branches below turn back on only what applies to this cart.
                childViewHolder.payStateText.setVisibility(View.GONE);
                childViewHolder.countdownLayout.setVisibility(View.GONE);

                // time_left is in seconds, since it is multiplied by 1000 and set against
                // milliseconds below.
                int leftTime = cartBean.getTime_left();// 剩余支付时间
                // Payment type 100 shows the cash-on-delivery label and never a countdown.
                if (payMentType == 100)// 现金支付
                {
                    childViewHolder.payStateText.setVisibility(View.VISIBLE);
                    childViewHolder.payStateText.setText(context.getString(R.string.cash_on_dilivery));
                } else if (!(leftTime <= 0 && Constant.OrderStateEnum.unpay.getValue() == cartBean
                        .getShowStatus())) {// 未支付才显示倒计时
                    // Together with the outer test, this shows the countdown only for unpaid carts
                    // with time_left above zero. An unpaid cart with no time left, or a cart in
                    // any other state, shows neither label nor countdown.
                    if (Constant.OrderStateEnum.unpay.getValue() == cartBean.getShowStatus())// 未支付
                    {
                        childViewHolder.countdownLayout.setVisibility(View.VISIBLE);

                        // 使用本地的参数作为开始
                        long curTimes = SystemClock.elapsedRealtime();
                        // The time elapsed since the base is subtracted from the server's
                        // remaining time. With leftTime 900 s, a base of 10,000 ms and now at
                        // 70,000 ms, the result is 900,000 − 60,000 = 840,000 ms, or 14 minutes.
                        // lastRefreshTime is also read from elapsedRealtime, so both sides use the
                        // same clock.
                        long dealtTimes = (curTimes - baseTimes);

                        long realLeftTime = leftTime * 1000 - dealtTimes;
                        childViewHolder.countdownView.setLimitTime(realLeftTime);

                        // 设置参数
                        childViewHolder.countdownLayout.setTag(R.id.order_list_tag_1, orderCartId);
                        // payAmount is already formatted here, for example "1,234.50", and that
                        // string is what later reaches the pay screen through paymentAmount.
                        childViewHolder.countdownLayout.setTag(R.id.order_list_tag_2, payAmount);
                        // A new listener is attached on each bind; it reads the cart id and amount
                        // back from these tags when tapped.
                        childViewHolder.countdownLayout.setOnClickListener(new PayCountdownClickListener(this));
                    }
                }
            }
            else// 非最后一个子订单或售后订单不显示总计
            {
                childViewHolder.totalLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            TemaiLog.logError("OrderCartListAdapter getChildView error!");
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int gpPosition)
    {
        int childNum = subOrderList.get(gpPosition).size();
        return childNum;
    }

    @Override
    public Object getGroup(int gpPosition)
    {
        return getCart(gpPosition);
    }

    @Override
    public int getGroupCount()
    {
        // A null cartList, which an empty first load leaves behind, counts as zero groups.
        int orderNum = cartList == null ? 0 : cartList.size();
        return orderNum;
    }

    @Override
    public long getGroupId(int gpPosition)
    {
        return gpPosition;
    }

    @Override
    public View getGroupView(int gpPosition, boolean isExpand, View convertView, ViewGroup parent)
    {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null)
        {
            groupViewHolder = new GroupViewHolder(this);
            convertView = inflater.inflate(R.layout.adapter_order_cart_item, null);
            groupViewHolder.stateText = (TextView) convertView.findViewById(R.id.order_state);
            groupViewHolder.orderIdText = (TextView) convertView.findViewById(R.id.order_num);
            groupViewHolder.logisticsButton = (TextView) convertView.findViewById(R.id.order_btn_ogistics);
            groupViewHolder.logisticsButton = (TextView) convertView.findViewById(R.id.order_btn_ogistics);
            groupViewHolder.payReceivedText = (TextView) convertView.findViewById(R.id.order_tip_pay_received);
            convertView.setTag(groupViewHolder);
        }
        else
        {
            // A reused row has its state and order id texts cleared before the new cart is bound.
            groupViewHolder = (GroupViewHolder) convertView.getTag();
            if (groupViewHolder != null)
            {
                groupViewHolder.stateText.setText("");
                groupViewHolder.orderIdText.setText("");
            }
        }

        // 设置组的类容
        OrderCartBean cartBean = getCart(gpPosition);
        // Default text for any shop status the switch below does not match.
        String stateText = "处理中";
        // Index 0 exists because setData drops carts with no shop orders.
        OrderBaseBean orderBean = cartBean.getShop().get(0);// 获取订单数据

        // Set only for shop status 201. It makes the click listener send a remind request and also
        // keeps the button from the empty-logistics hide further down.
        boolean isNeedRemind = false;// 点击时是否发送提醒发货请求
        // Cart status 101 marks merged carts, which show the unpaid state and no button. Other
        // carts take their state from the first shop order's status.
        if (cartBean.getShowStatus() != 101) {// 非合并数据
            groupViewHolder.logisticsButton.setText(context.getString(R.string.tip_order_logisticsinfo));
            switch (orderBean.getShowStatus()) {
                case 201:// 备货中
                    isNeedRemind = true;
                    stateText = Constant.OrderStateEnum.stockup.getText();
                    boolean isShowRemind = true;
                    // Ends true if any sub order has after-sale status -1 or refund_money_close,
                    // or if the list is empty; it ends false only when every sub order has another
                    // status. For statuses [s, -1], where s matches neither, the first pass sets
                    // false and the second sets true and stops.
                    for (OrderSubBean subBean : orderBean.getOrder_list()) {
                        int aftersaleState = subBean.getAftersaleStatus();
                        if (aftersaleState == -1 || aftersaleState == Constant.AfterSaleStateEnum.refund_money_close.getValue()) {
                            isShowRemind = true;// 存在未申请售后或退款关闭的商品时显示提醒发货
                            break;
                        }
                        isShowRemind = false;
                    }
                    if (isShowRemind)
                    {
                        groupViewHolder.logisticsButton.setVisibility(View.VISIBLE);
                        groupViewHolder.logisticsButton.setText(context
                                .getString(R.string.tip_order_remind_delivery));

                    }
                    else
                    {
                        groupViewHolder.logisticsButton.setVisibility(View.GONE);
                    }
                    break;
                case 202:// 待签收
                    stateText = Constant.OrderStateEnum.delivered.getText();
                    groupViewHolder.logisticsButton.setVisibility(View.VISIBLE);
                    break;
                case 203:// 已签收
                    stateText = Constant.OrderStateEnum.received.getText();
                    groupViewHolder.logisticsButton.setVisibility(View.VISIBLE);
                    break;
                case 101:// 未支付
                    stateText = Constant.OrderStateEnum.unpay.getText();
                    groupViewHolder.logisticsButton.setVisibility(View.GONE);
                    break;
                case 291:// 交易完成
                    stateText = Constant.OrderStateEnum.finish.getText();
                    groupViewHolder.logisticsButton.setVisibility(View.VISIBLE);
                    break;
                case 292:// 已关闭
                    stateText = Constant.OrderStateEnum.close.getText();
                    groupViewHolder.logisticsButton.setVisibility(View.GONE);
                    break;
                case 192:
                    stateText = Constant.OrderStateEnum.cancel.getText();
                    groupViewHolder.logisticsButton.setVisibility(View.GONE);
                    break;
                case 191:
                    stateText = Constant.OrderStateEnum.paid.getText();
                    groupViewHolder.logisticsButton.setVisibility(View.GONE);
                    break;
                case 102:
                    stateText = Constant.OrderStateEnum.paying.getText();
                    groupViewHolder.logisticsButton.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        } else {// 待支付的订单现在不单独处理
            stateText = Constant.OrderStateEnum.unpay.getText();
            groupViewHolder.logisticsButton.setVisibility(View.GONE);
        }

        groupViewHolder.stateText.setText(stateText);

        // 设置订单编号
        if (orderBean != null && cartBean.getShowStatus() != 101) {
            // 获取数据
            groupViewHolder.orderIdText.setVisibility(View.VISIBLE);
            // Shows the first shop order's id through the orderdetail_order_id format string, only
            // for carts that are not merged.
            groupViewHolder.orderIdText.setText(String.format(
                    context.getResources().getString(R.string.orderdetail_order_id), orderBean.getOrder_id()));
        } else {
            groupViewHolder.orderIdText.setVisibility(View.GONE);
        }

        // 修改物流信息
        final String logisticsCode = cartBean.getLogistics_code();
        // The logistics code and id come from the cart, while the order and shop ids come from its
        // first shop order.
        final String logisticsId = cartBean.getLogistics_id();
        final String orderId = orderBean.getOrder_id();
        final String shopId = orderBean.getShop_id();
        groupViewHolder.logisticsButton.setOnClickListener(new LogisticsClickListener(this, isNeedRemind, orderId, shopId, logisticsCode, logisticsId));
        // 如果不需要提醒且物流编号或ID任一为空，则隐藏物流控件
        if (!isNeedRemind && (CommonUtils.isEmpty(logisticsCode) || CommonUtils.isEmpty(logisticsId))) {
            groupViewHolder.logisticsButton.setVisibility(View.GONE);
        }

        if (Constant.OrderTypeEnum.aftersalesorder.getValue().equals(orderType)) {// 售后订单流程不需要显示这些内容，只需要显示退款入账情况
            groupViewHolder.stateText.setVisibility(View.GONE);
            groupViewHolder.logisticsButton.setVisibility(View.GONE);

            int payType = cartBean.getPayment_type();
            // Payment type 100, the value getChildView labels as cash on delivery, shows the
            // payment-received tip; any other type hides it.
            if (100 == payType) {
                groupViewHolder.payReceivedText.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.payReceivedText.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public boolean isEmpty()
    {
        // A null cartList counts as empty; otherwise the base class decides from getGroupCount.
        return cartList == null ? true : super.isEmpty();
    }

    /**
     * 刷新数据
     *
     * @param orderResults
     */
    public void setData(ArrayList<OrderCartBean> orderResults, boolean isFirst, HashMap<Integer, Long> baseTimes)
    {
        // A null list is ignored entirely, with no notifyDataSetChanged.
        if (null != orderResults)
        {
            // An empty list on a first load sets both lists to null. An empty list on a later load
            // still resets the timing data and notifies, but appends nothing.
            if (orderResults.size() > 0 || !isFirst)
            {
                // Resetting lastRefreshTime here restarts the countdown base for every group that
                // has no time of its own in the map.
                lastRefreshTime = SystemClock.elapsedRealtime();
                // The caller's map replaces the previous one as it is and may be null;
                // getChildView checks for null before reading it.
                groupBaseTimes = baseTimes;
                if (null == cartList)
                {
                    cartList = new ArrayList<OrderCartBean>();
                }
                if (null == subOrderList) {
                    subOrderList = new ArrayList<ArrayList<OrderSubBean>>();
                }

                // A first load replaces all data; any other load appends the new carts after the
                // existing ones.
                if (isFirst)
                {
                    // 刷新的时候清空原来的数据
                    cartList.clear();
                    subOrderList.clear();
                }

                // A cart is kept only if it has a non-null shop list holding at least one non-null
                // sub order. Its sub-order list is added in the same step as the cart, so both
                // lists keep matching indices.
                for (OrderCartBean cartBeen : orderResults)
                {
                    boolean isNeedShow = false;
                    if (cartBeen != null)
                    {
                        ArrayList<OrderBaseBean> orders = cartBeen.getShop();
                        if (orders != null && orders.size() > 0) {
                            ArrayList<OrderSubBean> subBeans = new ArrayList<OrderSubBean>();

                            for (OrderBaseBean orderBean : orders) {
                                if (orderBean != null) {
                                    ArrayList<OrderSubBean> orderSubBeans = orderBean.getOrder_list();
                                    for (OrderSubBean subOrder : orderSubBeans) {
                                        if (subOrder != null) {
                                            subBeans.add(subOrder);
                                        }
                                    }
                                }
                            }
                            if (subBeans.size() > 0) {
                                subOrderList.add(subBeans);
                                isNeedShow = true;
                            }
                        }
                    }

                    if (isNeedShow)
                    {
                        cartList.add(cartBeen);
                    }
                }

                // 用过滤后的数据替换传入的数据
                orderResults.clear();
                // The caller's list ends up holding every cart kept so far, not just this batch.
                // After a first load that keeps 2 carts and a second load that adds 2, it holds 4.
                orderResults.addAll(cartList);
            }
            else
            {
                cartList = null;
                subOrderList = null;
            }
            notifyDataSetChanged();
        }
    }
}
