/*
 * Shared constants: the default area and test location, SDK and sharing settings, request codes,
 * key strings, and the codes for part types, order types and statuses, sort orders and order
 * buttons. Several groups reuse the same digits, for example "0" through "4" in both the buyer and
 * refund status sets, so a value only has meaning within its own group.
 */
package com.cyvafen.autopartsbusiness.util;

public class ConstantUtil {
	
	/**
	 * The id, short name and city name describe one default area and go together; changing one
	 * without the others leaves them out of step.
	 */
	public static final String DEFAULT_AREAS_ID = "441900";
	public static final String DEFAULT_AREAS_NAME = "东莞";
	public static final String DEFAULT_CITY = "东莞市";
	public static final String client_name = "shop";
	public static final String platform = "android";

	/**
	 * Stored as strings, not doubles, so they must be parsed before any numeric use.
	 */
	public static final String TEST_LATITUDE = "23.040451";
	public static final String TEST_LONGITUDE = "113.781354";
	
	/**
	 * Passed to Bugly.init by ConfigUtil.initPlugIn.
	 */
	public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";//bug
	/**
	 * 1000 to 1002 are distinct, and the camera permission request uses its own code 1, so
	 * comparisons against these codes cannot collide.
	 */
	public static final int GET_BASIC_MESSAGE_FLAG = 1000;//刷新用户信息
	public static final int REFRESH_SHOP_CAR_LIST_FLAG = 1001;//刷新购物车列表
	public static final int GET_SEARCH_CONTENT_FLAG = 1002;//搜索
	public static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;//拍照请求
	public static final String APP_SIGN_KEY = "autoParts";
	
	
	/**
	 * The part-type codes don't follow the listing order: brand is "0", second-hand "1", original
	 * "2" and 4S "7".
	 */
	public static final String PRIGINAL_PARTS = "2";//原厂件
	public static final String SECOND_PARTS = "1";//二手件
	public static final String BRAND_PARTS = "0";//品牌件
	public static final String FOUR_S_PARTS = "7";//4S件
	/**
	 * "0" marks an image and "1" marks none, the reverse of a false/true reading of 0/1.
	 */
	public static final String IS_IMAGE = "0"; 
	public static final String IS_IMAGE_NO = "1"; 
	
	//切换三个模块
	public static final int WAIT_SHIPMENT_SWITCH_FLAG = 1;//待发货
	public static final int ALREADY_SHIPMENT_SWITCH_FLAG = 2;//已发货
	/**
	 * After-sale is 4, not 3, matching ORDER_TYPE_AFTER_SALE_STATUS; completed (3) has no switch
	 * flag.
	 */
	public static final int AFTER_SALE_SWITCH_FLAG = 4;//售后
	public static final String SWITCH_FLAG_KEY = "switch_flag_key";
	
	//订单列表 type
	public static final String ORDER_TYPE_ALL_ORDER_REQUEST = "0";//全部
	/**
	 * Each request string holds the same digit as the int status of the same stage below, e.g. "1"
	 * and 1 for waiting shipment, so String.valueOf and Integer.parseInt convert between them.
	 */
	public static final String ORDER_TYPE_WAIT_SHIPMENTS_REQUEST = "1";//待发货
	public static final String ORDER_TYPE_ALREADY_SHIPMENTS_REQUEST = "2";//已发货
	public static final String ORDER_TYPE_ALREADY_COMPLETE_REQUEST = "3";//已完成
	public static final String ORDER_TYPE_AFTER_SALE_REQUEST = "4";//售后
	
	//订单列表  mType
	public static final int ORDER_TYPE_ALL_ORDER_STATUS = 0;//全部
	public static final int ORDER_TYPE_WAIT_SHIPMENTS_STATUS = 1;//待发货
	public static final int ORDER_TYPE_ALREADY_SHIPMENTS_STATUS = 2;//已发货
	public static final int ORDER_TYPE_ALREADY_COMPLETE_STATUS = 3;//已完成
	public static final int ORDER_TYPE_AFTER_SALE_STATUS = 4;//售后
	
	//服务商 等级
	public static final String PARTS_LEVEL_ONE = "1";//普通
	public static final String PARTS_LEVEL_TWO = "2";//优品
	
	//是否保証
	public static final String GUARANTEED = "1";//保証
	public static final String NO_GUARANTEED = "0";//不保証
	
	//是否在售
	public static final String IS_ON_SALE = "1";//在售
	/**
	 * Off sale is "2", not "0", so a "0" matches neither constant.
	 */
	public static final String NO_ON_SALE = "2";//不在售
	
	
	//排序方式
	public static final String SALESORDER_UP = "0";//销量升序
	/**
	 * Sales and price sorting share the values "0" ascending and "1" descending, so the code alone
	 * does not say which key is sorted.
	 */
	public static final String SALESORDER_DOWN = "1";//销量降序
	public static final String PRICEORDER_UP = "0";//价格升序
	public static final String PRICEORDER_DOWN = "1";//价格降序
	
	//商品删除及上下架操作
	public static final int IN_SALE = 0;//在售
	/**
	 * These ints differ from the on-sale strings above: in sale is 0 here but "1" in IS_ON_SALE.
	 */
	public static final int IN_STOKE = 1;//在库
	
	public static final String IS_PUBLISH = "isPublish";//编辑发布
	
	
	//商品订单状态
	public static final String ORDER_STATUS_TYPE_BUY = "1";//买家订单
	public static final String ORDER_STATUS_TYPE_REFUND = "2";//退款
	
	
	//买家订单状态
	public static final String ORDER_STAUTS_WAIT_BUYER_PAY = "0";//待买家付款
	/**
	 * The buyer statuses and the refund statuses below reuse "0" to "4" with different meanings,
	 * so a status is interpreted with ORDER_STATUS_TYPE_BUY or ORDER_STATUS_TYPE_REFUND; only "-1"
	 * (cancelled) and "-2" (refund done) appear in a single set.
	 */
	public static final String ORDER_STAUTS_BUYER_ALREADY_PAY_MONEY = "1";//买家已付款
	public static final String ORDER_STATUS_BUYER_ALREADY_SHIPMENTS = "2";//商家已发货
	public static final String ORDER_STATUS_BUYER_AREADY_CONFIRM_RECEIPT = "3";//买家已确认收货
	public static final String ORDER_STAUTS_BUYER_AREADY_CONFIRM_PAY_MONEY = "4";//买家确认已付款
	public static final String ORDER_STAUTS_TRANSACTION_ALREADY_CANCLE = "-1";//交易已取消
	
	//买家退款状态
	public static final String ORDER_STAUTS_REFUND_MONEY_COMPLETE = "-2";//退款完成
	public static final String ORDER_STAUTS_WAIT_BUSINESS_CONFIM_REFUND = "0";//待商家确认退款
	public static final String ORDER_STAUTS_BUSINESS_AGREE_REFUND = "1";//商家已同意退款，待买家退货
	public static final String ORDER_STAUTS_WAIT_BUYER_CONFIRM_RECEIPT = "2";//待买家确认退货
	/**
	 * Both "-2" and "3" stand for a finished refund in this set.
	 */
	public static final String ORDER_STAUTS_REFUND_ALREADY_COMPLETE = "3";//退款已完成
	public static final String ORDER_STAUTS_BUSINESS_ALREADY_REFUSED_REFUND = "4";//商家已拒绝退款，待买家退款
	
	/**
	 * Each button label is paired with a tag; tags 10 to 16 are all distinct, and their numeric
	 * order differs from the declaration order, e.g. refuse is 15 while receive is 16.
	 */
	public static final String CHANGE_PRICE_BTN_STR = "修改价格";
	public static final int CHANGE_PRICE_BTN_TAG = 12;
	public static final String CONTACT_BUYER_BTN_STR = "联系买家";
	public static final int CONTACT_BUYER_BTN_TAG = 10;
	public static final String CONFIRM_SHIPMENTS_BTN_STR = "确认发货";
	public static final int CONFIRM_SHIPMENTS_BTN_TAG = 11;
	
	public static final String CONFIRM_EXIT_MONEY_BTN_STR = "确认退款";
	public static final int CONFIRM_EXIT_MONEY_BTN_TAG = 13;
	public static final String CONFIRM_EXIT_GOODS_BTN_STR = "确认退货";
	public static final int CONFIRM_EXIT_GOODS_BTN_TAG = 14;
	public static final String RECEIVE_EXIT_GOODS_BTN_STR = "收到退货";
	public static final int RECEIVE_EXIT_GOODS_BTN_TAG = 16;
	public static final String REFUSE_EXIT_GOODS_BTN_STR = "拒绝退货";
	public static final int REFUSE_EXIT_GOODS_BTN_TAG = 15;

	
	//商家 等级
	public static final String SELLER_LEVEL_A = "1";//A级
	/**
	 * Seller levels use the same "1"/"2" values as the parts levels above, so the two are told
	 * apart by field, not value.
	 */
	public static final String SELLER_LEVEL_B = "2";//B级
	
	
	
	//标题和正文
	public static final String MESSAGE_ATTRIBUTE_TITLE = "attributeTitle";
	public static final String MESSAGE_DETAILL_TITLE = "detailTitle";
	public static final String MESSAGE_ATTRIBUTE_FLAG = "attributeFlag";
	public static final String MESSAGE_ATTRITE_PRICE =  "price";
	public static final String MESSAGE_IMAGE_PATH = "imagePath";
	public static final String MESSAGE_USER_HEADER_URL = "user_head_pic";
	public static final String MESSAGE_USER_NICK_NAME = "user_name";
	public static final String MESSAGE_USER_PHONE = "user_mobile";
	
	
	//推送 ClientId
	public static final String PUSHIDKEY = "ClientId";
	
	
	//分享常量
	public static final String SHARE_CONTENT_IMAGE = "http://pic.qiantucdn.com/58pic/19/02/77/5672533a724e2_1024.jpg";
	public static final String SHARE_CONTENT_TITLE = "车品商城";
	public static final String SHARE_CONTENT_DETAIL = "车品商城，只做最专业的汽配服务商！";
	public static final String SHARE_LINK_URL = "https://share.example/p/app.html";
	
	//搭配存储值
	public final static String userCopyModel = "userCopyModel";
	
	public static final String PUT_GOODS_ID = "put_goods_id";
	public static final String PUT_ORDER_SN = "put_orderSn";
	public static final String PUT_WAIT_DELIVERY_COUNT = "put_waiting_delivery";
	public static final String PUT_WAIT_RECEIVED_COUNT = "put_waiting_received";
	public static final String PUT_RETURN_ORDER_COUNT = "put_return_order";
	public static final String PUT_ORDER_STATUS = "put_orderStatus";
	public static final String PUT_GOODS_PRICE = "put_goods_price";
	
	//聊天 聊天好友列表
	public static final String PUT_USER_HX_USER_NAME = "put_user_hx_user_name";
	public static final String PUT_USER_HX_NICK_NAME = "put_user_hx_nick_name";
	public static final String PUT_USER_HEADER_IMAGE = "put_user_header_image";
	public static final String PUT_CONVERSATION_MODEL = "put_conversation_model";
	public static final String PUT_EMPTY_FLAG = "empty_flag";
	
	public static final String PUT_SHOP_DETAIL = "put_shopDetailModel";
	public static final String PUT_ORDER_MODEL = "put_orderModel";
	public static final String PUT_GOODS_MODEL = "put_goodsModel";
	
		
}
