/*
 * Binds a list of orders to a two-level expandable list, with each order as a group and its goods
 * as children. Each group header shows the order's serial number, creation time and status name.
 * In every group the last child position is drawn as a footer row with totals, a chat button and
 * status-driven action buttons set by setButtonMethod; every earlier position is drawn as a goods
 * row. Tapping a goods row picks a detail screen from the tab status given at construction
 * combined with the order's order_type and order_status strings. Two footer actions start no
 * screen and are handed to the listener registered through setOnCallBackListener; if none is set,
 * those taps do nothing.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.message.ChatActivity;
import com.cyvafen.autopartsbusiness.activity.order.AlreadyShipmentsDetail;
import com.cyvafen.autopartsbusiness.activity.order.BusinessAlreadyRefuseGoods;
import com.cyvafen.autopartsbusiness.activity.order.BuyerAlreadyShipments;
import com.cyvafen.autopartsbusiness.activity.order.BuyerApplyExitGoodsDetail;
import com.cyvafen.autopartsbusiness.activity.order.ChangePriceActivity;
import com.cyvafen.autopartsbusiness.activity.order.ConfirmShipmentsActivity;
import com.cyvafen.autopartsbusiness.activity.order.ExitMoneyCompleteDetail;
import com.cyvafen.autopartsbusiness.activity.order.RefuseExitGoodsActivity;
import com.cyvafen.autopartsbusiness.activity.order.ShipmentsFinish;
import com.cyvafen.autopartsbusiness.activity.order.WaitBuyerShipmentsDetail;
import com.cyvafen.autopartsbusiness.activity.order.WaitShipmentsDetail;
import com.cyvafen.autopartsbusiness.model.OrderGoodsModel;
import com.cyvafen.autopartsbusiness.model.OrderModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConstantUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;

import java.util.List;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The caller's list is stored as-is, not copied, and every count and bind reads it again, so
     * changes the caller makes to it are what the next refresh shows.
     */
    private List<OrderModel> list;
    /**
     * TYPE_TOP and TYPE_BOTTOM are the only values getChildType returns, and both are below the 10
     * returned by getChildTypeCount, which the view recycler requires of every child type.
     */
    private static final int TYPE_TOP =1;

    private static final int TYPE_BOTTOM = 3;

    /**
     * Fixed for the adapter's lifetime and read only inside the goods-row click handler, where it
     * is matched against ConstantUtil constants and in some branches forwarded as the
     * put_orderStatus extra.
     */
    private int getOrderStatus;//订单状态类型 0全部 1待发货 2待收货 3已收货 4退货中

    public OrderExpandableAdapter(Context context, List<OrderModel> list, int getOrderStatus) {
        this.context = context;
        this.list = list;
        this.getOrderStatus = getOrderStatus;
    }

    @Override
    public int getGroupCount() {
        Log.i("TAG", "getGroupCount"+list.size());
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Each order must carry a non-null goods list, since both this count and getChildType call
        // size() on it.
        Log.i("TAG", "getChildrenCount:"+list.get(groupPosition).getOrder_goods_list().size());
        return list.get(groupPosition).getOrder_goods_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        Log.i("TAG", "getGroup:"+String.valueOf(list.get(groupPosition)));
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Log.i("TAG", "getChild:"+list.get(groupPosition).getOrder_goods_list());
        // Returns the group's whole goods list; childPosition is not used, so the result is a List
        // of OrderGoodsModel rather than one element.
        return list.get(groupPosition).getOrder_goods_list();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so an id belongs to a slot in the list rather than to a
        // particular order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        return 10;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int size = list.get(groupPosition).getOrder_goods_list().size();
        // Only the final index gets the footer type. With three goods, positions 0 and 1 give
        // TYPE_TOP and position 2 gives TYPE_BOTTOM; with one good, position 0 is already the
        // footer.
        return childPosition + 1 == size ? TYPE_BOTTOM : TYPE_TOP;
    }
    /**
     * Caches the header's three text views on the row's tag so recycled headers skip findViewById.
     */
    private class GroupViewHolder {
        private TextView orderNumber, orderTime, orderStatus;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final OrderModel orderModel = list.get(groupPosition);
        GroupViewHolder holder;
        // All headers share one layout, so any recycled view handed back here carries a
        // GroupViewHolder tag.
        if (null == convertView) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_order_item_top, null);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.order_item_top_number);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.order_item_top_status);
            holder.orderTime = (TextView) convertView.findViewById(R.id.order_item_top_time);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.orderNumber.setText(orderModel.getOrder_sn());
        holder.orderTime.setText(orderModel.getOrder_create_time());
        holder.orderStatus.setText(orderModel.getOrder_status_name());
        return convertView;
    }

    private class ChildViewHolder {
        private ImageView goodsImage;
        private TextView goodsName;
        private TextView goodsCount;
        private TextView goodsColor;
        private TextView goodsPice;
        private Button changePriceBtn;
    }

    /**
     * btn1 is the chat button; btn2 and btn3 are the status-driven action buttons whose
     * visibility, text and listeners setButtonMethod sets on every bind.
     */
    private class ChildViewHolderBottom {
        private Button btn1;
        private Button btn2;
        private Button btn3;
        private TextView allText;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The recycler hands back a convertView only of the same child type, which is why the tag
        // cast in each branch below matches the layout that was inflated.
        int type = getChildType(groupPosition, childPosition);
        final OrderModel orderModel = list.get(groupPosition);
        // Positions beyond the goods list skip binding entirely and fall through to the null
        // return at the end.
        if (orderModel.getOrder_goods_list().size() > childPosition){
            // Read for both row types; in the footer branch this is the last good of the order and
            // is passed on to setButtonMethod.
            final OrderGoodsModel orderGoodsModel = orderModel.getOrder_goods_list().get(childPosition);
            if (type == TYPE_TOP) {
                ChildViewHolder holder;
                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_order_item_middle, null);
                    holder = new ChildViewHolder();
                    holder.goodsImage = (ImageView) convertView.findViewById(R.id.order_item_middle_Image);
                    holder.goodsName = (TextView) convertView.findViewById(R.id.order_item_middle_name);
                    holder.goodsCount = (TextView) convertView.findViewById(R.id.order_item_middle_number);
                    holder.goodsColor = (TextView) convertView.findViewById(R.id.order_item_middle_color);
                    holder.goodsPice = (TextView) convertView.findViewById(R.id.order_item_middle_price);
                    holder.changePriceBtn = (Button) convertView.findViewById(R.id.order_item_middle_change);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildViewHolder) convertView.getTag();
                }
                BitmapUtils.getInstance().loadFilletRectangle(context, holder.goodsImage, orderGoodsModel.getImages_url(), 10);
                holder.goodsName.setText(orderGoodsModel.getGoods_name());
                // The count, price and OEM code are shown after labels taken from string
                // resources, so the label text is localized while the values come straight from
                // the model.
                holder.goodsCount.setText(OtherUtil.getStringContext(context, R.string.goods_number_string) + orderGoodsModel.getGoods_num());
                holder.goodsPice.setText(OtherUtil.getStringContext(context, R.string.price_renminbi_symbol_string) + orderGoodsModel.getGoods_fee());
                holder.goodsColor.setText(OtherUtil.getStringContext(context, R.string.goods_color_string) + orderGoodsModel.getGoods_oem_code());
                // The price button is shown only for order_type "1" with order_status "0". Every
                // other order hides it.
                if (StringUtils.isEquals(orderModel.getOrder_type(), "1")) {
                    if (StringUtils.isEquals(orderModel.getOrder_status(), "0")) {
                        holder.changePriceBtn.setVisibility(View.VISIBLE);
                        holder.changePriceBtn.setText("修改价格");
                        // A fresh listener is attached on every bind because the same holder is
                        // reused for different orders and must capture the current goods and
                        // order.
                        holder.changePriceBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ChangePriceActivity.class);
                                intent.putExtra("put_goods_id", orderGoodsModel.getGoods_id());
                                intent.putExtra("put_orderSn", orderModel.getOrder_sn());
                                // Sends a unit price, the line fee divided by the quantity, e.g.
                                // fee "120" and quantity "3" give "40.0". Both strings must parse
                                // as numbers or parseDouble throws; a quantity of "0" yields
                                // Infinity or NaN.
                                intent.putExtra("put_goods_price", String.valueOf(Double.parseDouble(orderGoodsModel.getGoods_fee()) / Double.parseDouble(orderGoodsModel.getGoods_num())));

                                context.startActivity(intent);
                            }
                        });
                    } else {
                        // Hiding is done explicitly in both else branches so a recycled row that
                        // showed the button for an earlier order does not keep it.
                        holder.changePriceBtn.setVisibility(View.GONE);
                    }
                } else {
                    holder.changePriceBtn.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The tab decides the detail screen first; only the after-sale and
                        // all-orders tabs look further at the order's own type and status.
                        switch (getOrderStatus) {
                            case ConstantUtil.ORDER_TYPE_WAIT_SHIPMENTS_STATUS:
                                intent.setClass(context, WaitShipmentsDetail.class);
                                intent.putExtra("put_orderStatus", getOrderStatus);
                                break;
                            case ConstantUtil.ORDER_TYPE_ALREADY_SHIPMENTS_STATUS:
                                intent.setClass(context, AlreadyShipmentsDetail.class);
                                intent.putExtra("put_orderStatus", getOrderStatus);
                                break;
                            case ConstantUtil.ORDER_TYPE_ALREADY_COMPLETE_STATUS:
                                intent.setClass(context, AlreadyShipmentsDetail.class);
                                intent.putExtra("put_orderStatus", getOrderStatus);
                                break;
                            // For order_type "2" the status picks one of the return-flow screens;
                            // for any other type only status "-2" has its own screen. order_status
                            // must be non-null here, since a switch on a null String and the
                            // equals call both throw NullPointerException.
                            case ConstantUtil.ORDER_TYPE_AFTER_SALE_STATUS://退货中
                                if (StringUtils.isEquals(orderModel.getOrder_type(), "2")) {
                                    switch (orderModel.getOrder_status()) {
                                        case "0"://待卖家确认
                                            intent.setClass(context, BuyerApplyExitGoodsDetail.class);
                                            break;
                                        case "1"://买家待发货
                                            intent.setClass(context, WaitBuyerShipmentsDetail.class);
                                            break;
                                        case "2"://买家已发货
                                            intent.setClass(context, BuyerAlreadyShipments.class);
                                            break;
                                        case "3"://确认收货
                                            intent.setClass(context, ShipmentsFinish.class);
                                            break;
                                        case "4"://已拒绝退货
                                            intent.setClass(context, BusinessAlreadyRefuseGoods.class);
                                            break;
                                        default:
                                            intent.setClass(context, AlreadyShipmentsDetail.class);
                                            break;
                                    }
                                } else {
                                    if (orderModel.getOrder_status().equals("-2")) {
                                        intent.setClass(context, ExitMoneyCompleteDetail.class);
                                    } else {
                                        intent.setClass(context, AlreadyShipmentsDetail.class);
                                    }
                                }
                                break;
                            // On the all-orders tab, statuses "2", "3" and "4" forward a concrete
                            // tab constant instead of the all-orders value, so the detail screen
                            // sees the same status it would get from that order's own tab.
                            // Statuses "0", "1" and "-1" forward the all-orders value, and "-2"
                            // forwards none.
                            case ConstantUtil.ORDER_TYPE_ALL_ORDER_STATUS://全部
                                if (StringUtils.isEquals(orderModel.getOrder_type(), "1")) {
                                    switch (orderModel.getOrder_status()) {
                                        case "1":
                                            intent.setClass(context, WaitShipmentsDetail.class);
                                            intent.putExtra("put_orderStatus", getOrderStatus);
                                            break;
                                        case "2":
                                            intent.setClass(context, AlreadyShipmentsDetail.class);
                                            intent.putExtra("put_orderStatus", ConstantUtil.ORDER_TYPE_ALREADY_SHIPMENTS_STATUS);
                                            break;
                                        case "3":
                                            intent.setClass(context, AlreadyShipmentsDetail.class);
                                            intent.putExtra("put_orderStatus", ConstantUtil.ORDER_TYPE_ALREADY_COMPLETE_STATUS);

                                            break;
                                        case "4":
                                            intent.setClass(context, AlreadyShipmentsDetail.class);
                                            intent.putExtra("put_orderStatus", ConstantUtil.ORDER_TYPE_ALREADY_COMPLETE_STATUS);
                                            break;
                                        case "0"://待发货
                                            intent.setClass(context, WaitShipmentsDetail.class);
                                            intent.putExtra("put_orderStatus", getOrderStatus);
                                            break;
                                        case "-1":
                                            intent.setClass(context, WaitShipmentsDetail.class);
                                            intent.putExtra("put_orderStatus", getOrderStatus);
                                            break;
                                        case "-2"://已退款
                                            intent.setClass(context, ExitMoneyCompleteDetail.class);
                                            break;
                                        default:
                                            intent.setClass(context, AlreadyShipmentsDetail.class);
                                            break;
                                    }
                                } else {
                                    // Any order_type other than "1" is routed with the same status
                                    // table the after-sale tab uses for type "2" orders.
                                    switch (orderModel.getOrder_status()) {
                                        case "0"://待卖家确认
                                            intent.setClass(context, BuyerApplyExitGoodsDetail.class);
                                            break;
                                        case "1"://买家待发货
                                            intent.setClass(context, WaitBuyerShipmentsDetail.class);
                                            break;
                                        case "2"://买家已发货
                                            intent.setClass(context, BuyerAlreadyShipments.class);
                                            break;
                                        case "3"://确认收货
                                            intent.setClass(context, ShipmentsFinish.class);
                                            break;
                                        case "4"://已拒绝退货
                                            intent.setClass(context, BusinessAlreadyRefuseGoods.class);
                                            break;
                                        default:
                                            intent.setClass(context, AlreadyShipmentsDetail.class);
                                            break;
                                    }
                                }
                                break;
                            default:
                                intent.setClass(context, AlreadyShipmentsDetail.class);
                                break;
                        }
                        // Added after the switch so that every branch, including those that set no
                        // status extra, passes the order serial.
                        intent.putExtra("put_orderSn", orderModel.getOrder_sn());
                        context.startActivity(intent);
                    }
                });
                return convertView;
            } else {
                ChildViewHolderBottom holderBottom;
                if (null == convertView) {
                    holderBottom = new ChildViewHolderBottom();
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_order_item_bottom, null);
                    holderBottom.btn1 = (Button) convertView.findViewById(R.id.order_item_bottom_btn1);
                    holderBottom.btn2 = (Button) convertView.findViewById(R.id.order_item_bottom_btn2);
                    holderBottom.btn3 = (Button) convertView.findViewById(R.id.order_item_bottom_btn3);
                    holderBottom.allText = (TextView) convertView.findViewById(R.id.order_item_bottom_text);
                    convertView.setTag(holderBottom);
                } else {
                    holderBottom = (ChildViewHolderBottom) convertView.getTag();
                }
                // Uses order-level totals, not the row's good, e.g. goods_num 3 and order_fee 99
                // display as 共3商品，应付款 then a tab and ¥99.
                holderBottom.allText.setText("共" + orderModel.getGoods_num() + "商品，应付款" + "\t¥" + orderModel.getOrder_fee());
                holderBottom.btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // The chat screen opens only when the order has a chat user name;
                        // otherwise a toast is shown and the intent built above is never started.
                        if (StringUtils.isEmpty(orderModel.getUser_hx_user_name())) {
                            ToastUtils.show(context, "暂时未获取对方的联系方式，请稍后再试！");
                        } else {
                            intent.putExtra("put_user_hx_user_name", orderModel.getUser_hx_user_name());
                            intent.putExtra("put_user_hx_nick_name", orderModel.getUser_name());
                            intent.putExtra("put_user_header_image", orderModel.getUser_head_pic());
                            context.startActivity(intent);
                        }
                    }
                });
                setButtonMethod(orderModel, orderGoodsModel, holderBottom);
                return convertView;
            }
        }
        // Reached only when childPosition is not inside the order's goods list.
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Never touches btn1. The two checks are independent, so for an order_type that is neither "1"
     * nor "2", btn2 and btn3 keep whatever visibility, text and listeners the recycled row last
     * had.
     */
    private void setButtonMethod(OrderModel orderModel, OrderGoodsModel orderGoodsModel, ChildViewHolderBottom holderBottom) {
        if (StringUtils.isEquals(orderModel.getOrder_type(),"1")){
            switch (orderModel.getOrder_status()){
                case "1"://待发货
                    // Only the confirm-shipment action applies here, so btn3 is hidden; the whole
                    // OrderModel travels in the intent to ConfirmShipmentsActivity.
                    holderBottom.btn2.setVisibility(View.VISIBLE);
                    holderBottom.btn3.setVisibility(View.GONE);
                    holderBottom.btn2.setText("确认发货");
                    holderBottom.btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ConfirmShipmentsActivity.class);
                            intent.putExtra("put_orderModel",orderModel);
                            context.startActivity(intent);
                        }
                    });
                    break;
                default://其他时候都隐藏
                    holderBottom.btn2.setVisibility(View.GONE);
                    holderBottom.btn3.setVisibility(View.GONE);
            }

        }
        if (StringUtils.isEquals(orderModel.getOrder_type(),"2")){
            switch (orderModel.getOrder_status()){
                // The refuse action opens a screen, while the confirm action is delegated to the
                // registered listener with the button's label and the order serial.
                case "0"://待卖家同意退货
                    holderBottom.btn2.setVisibility(View.VISIBLE);
                    holderBottom.btn3.setVisibility(View.VISIBLE);
                    holderBottom.btn2.setText("拒绝退货");
                    holderBottom.btn3.setText("确认退货");
                    holderBottom.btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, RefuseExitGoodsActivity.class);
                            intent.putExtra("put_orderModel",orderModel);
                            context.startActivity(intent);
                        }
                    });
                    holderBottom.btn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != onClickConfirmListener){
                                onClickConfirmListener.OnClickButton("确认退货",orderModel.getOrder_sn());
                            }
                        }
                    });
                    break;
                // Same refuse screen as status "0"; only btn3's label and the string sent to the
                // listener differ.
                case "2"://卖家确认收货
                    holderBottom.btn2.setVisibility(View.VISIBLE);
                    holderBottom.btn3.setVisibility(View.VISIBLE);
                    holderBottom.btn2.setText("拒绝退货");
                    holderBottom.btn3.setText("收到退货");
                    holderBottom.btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, RefuseExitGoodsActivity.class);
                            intent.putExtra("put_orderModel", orderModel);
                            context.startActivity(intent);
                        }
                    });
                    holderBottom.btn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != onClickConfirmListener){
                                onClickConfirmListener.OnClickButton("收到退货",orderModel.getOrder_sn());
                            }
                        }
                    });
                    break;
                default://其他时候都隐藏
                    holderBottom.btn2.setVisibility(View.GONE);
                    holderBottom.btn3.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Stays null until setOnCallBackListener is called; each delegated click checks it first and
     * does nothing while it is null.
     */
    private OnClickConfirmListener onClickConfirmListener;

    public void setOnCallBackListener(OnClickConfirmListener onClickConfirmListener){
        this.onClickConfirmListener = onClickConfirmListener;
    }
    public interface OnClickConfirmListener{
        /**
         * type carries the exact label of the pressed button, either 确认退货 or 收到退货, so an
         * implementation tells the two actions apart by comparing those strings; orderSn is the
         * order's serial.
         */
        void OnClickButton(String type, String orderSn);
    }

}
