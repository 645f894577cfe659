/*
 * Builds and sends every seller-side HTTP call to the shop API, one public method per endpoint,
 * each ending in a POST. Most methods take the same path. getAbsoluteApiUrl turns a relative path
 * into a full URL, and arguments that are not null or empty go into a new HashMap under the
 * server's field names. Then the listener, an ApiInterfaceTool constant, the Context and that map
 * are set on the RequestParamsModel taken from ApiAsyncTask, and doRequestWithMethod is called
 * with only the method and URL. The setters therefore have to run before that dispatch call.
 * comfirmShipmentsMethod is the one exception: it passes its caller's map and an upload callback
 * straight to a wider overload. No request method returns the response; each hands its listener to
 * ApiAsyncTask instead.
 */
package com.cyvafen.autopartsbusiness.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.cyvafen.autopartsbusiness.asynctask.base.UpLoadFileCallBack;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-request state of its own. The only fields are the shared instance and a fixed page
 * size, so all per-call data lives in the map built inside each method and in the model that
 * ApiAsyncTask hands out.
 */
public class BasicRequestOperaction {
	
	/**
	 * Stays null until the first getInstance call fills it; every later call returns the object
	 * stored here.
	 */
	private static BasicRequestOperaction requestOperaction;
	
	/**
	 * Used by loadAllOrderDataMethod alone, and only when that call is given a page. It is put
	 * into the map as an Integer, while every other paged method sends the caller's page_size as a
	 * String.
	 */
	private static final int PageSize = 10;	
		
	/**
	 * The first call finds the field null and creates the instance. Later calls skip the branch
	 * and return that same object, so all callers share one instance.
	 */
	public static BasicRequestOperaction getInstance() {
		if (requestOperaction == null) {
			requestOperaction = new BasicRequestOperaction();
		}
		return requestOperaction;
	}
		
	/**
	 * Reads a format template from the system property shop.api.url and falls back to the built-in
	 * template when the property is unset, then puts partUrl in place of its %s. For example,
	 * "seller/login" with the default template gives the default base followed by seller/login. A
	 * property value with no %s comes back unchanged, because String.format ignores surplus
	 * arguments, so every method would then post to the same URL.
	 */
	public String getAbsoluteApiUrl(String partUrl) {
		String url = String.format(System.getProperty("shop.api.url",
				"https://www.shop.example/index.php/AppApi/%s"), partUrl);
		return url;
	}
	
	/**
	 * Only delegates, passing along the caller's Context; which pending requests this stops is
	 * decided inside ApiAsyncTask, not here.
	 */
	public void onCancelTask(Context context){
		ApiAsyncTask.getInstance().onCancelRequest(context);
	}
	
	/**
	 * 用户信息初始化接口
	 * @param context
	 * @param apiRequestListener
	 */
	public void initializeUserModel(Context context, 
			ApiRequestListener apiRequestListener){
		
		// Unlike the other model-based methods, this one builds no map and never calls
		// setBodyParamters, so the only things set before dispatch are the listener, the tool
		// constant and the context.
		String url = getAbsoluteApiUrl("Index/initializeSeller");
		
		// The model comes from the ApiAsyncTask singleton, and doRequestWithMethod below is passed
		// only the HTTP method and URL. The setters in between are therefore the only way this
		// call's listener and tool constant reach the request, and they must run before dispatch.
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_InitializeUserModel);
		paramsModel.setContext(context);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
	}	
	
	/*-----------------------
	*  用户身份验证接口
	 -------------------------
	*/   
	public void checkSellerWithToken(Context context, 
			ApiRequestListener apiRequestListener,
			String seller_id,String seller_token){
		// Sends seller_id and seller_token to seller/verifyToken. Either key is left out when its
		// argument is null or empty, since TextUtils.isEmpty is true for both. With both left out,
		// the map is empty but the request is still sent.
		String url = getAbsoluteApiUrl("seller/verifyToken");
		// A new map is made on every call, so keys from an earlier request can never leak into
		// this one.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
			if (!TextUtils.isEmpty(seller_id)) {
				paramsMap.put("seller_id", seller_id);
			}
			if (!TextUtils.isEmpty(seller_token)) {
				paramsMap.put("seller_token", seller_token);
			}
				
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_CheckSellerToken);
		paramsModel.setContext(context);
		// The body is attached only after the listener, tool and context are set. All four must be
		// in place before the dispatch on the next line, which takes nothing but the method and
		// URL.
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
	}
	
	/**
	 * 获取所有订单信息
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,type,goods_name,page
	 * */
	public void loadAllOrderDataMethod(Context context, 
			ApiRequestListener apiRequestListener, String seller_id, 
			String seller_token, String type, String goods_name, String page){
		
		// Lists orders from SellerOrder/getOrderList, with type and goods_name as optional filters
		// beside the seller credentials. Each filter is added only when non-empty, so any mix of
		// them may be sent, including none.
		String url = getAbsoluteApiUrl("SellerOrder/getOrderList");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		if (!TextUtils.isEmpty(type)) {
			paramsMap.put("type", type);
		}
		if (!TextUtils.isEmpty(goods_name)) {
			paramsMap.put("goods_name", goods_name);
		}
		// page_size is tied to page. With page "2" the map gets page "2" and page_size 10. With
		// page null or empty neither key is sent, so callers of this method cannot choose their
		// own page size.
		if (!TextUtils.isEmpty(page)) {
			paramsMap.put("page", page);
			paramsMap.put("page_size", PageSize);
		}
		
			
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_GetOrderListData);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}

	/**
	 * 修改订单费用信息接口
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,order_sn,content,time,sign
	 * */
	public void changeGoodsPriceMethod(Context context, 
			ApiRequestListener apiRequestListener, String seller_id, 
			String seller_token, String order_sn, String content,
			String time, String sign){
		
		// Posts to SellerOrder/modifyFee. This method builds neither time nor sign: both come from
		// the caller, are put in as given when non-empty, and nothing here checks them against
		// content or order_sn.
		String url = getAbsoluteApiUrl("SellerOrder/modifyFee");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		if (!TextUtils.isEmpty(order_sn)) {
			paramsMap.put("order_sn", order_sn);
		}
		// content is forwarded as an opaque string; any structure the endpoint expects must
		// already be in it when it arrives here.
		if (!TextUtils.isEmpty(content)) {
			paramsMap.put("content", content);
		}
				
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
			
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
			
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_ChangePriceRequest);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);		
		
	}

	/**
	 * 品牌查询 
	 * @param context
	 * @param apiRequestListener
	 * @param brand_name,page
	 */
	public void brandSeclet(Context context, 
			ApiRequestListener apiRequestListener,  String brand_name,
			String page){
		
		// Posts brand_name and page to goods/getBrandList. Unlike loadAllOrderDataMethod, it sends
		// no page_size even when a page is given, and it sends no seller credentials.
		String url = getAbsoluteApiUrl("goods/getBrandList");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		if (!TextUtils.isEmpty(brand_name)) {
			paramsMap.put("brand_name", brand_name);
		}
		if (!TextUtils.isEmpty(page)) {
			paramsMap.put("page", page);
		}
			
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_BrandSeclet);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 车型号查询 
	 * @param context
	 * @param apiRequestListener
	 * @param brand_id
	 * 
	 */
	public void carModelSelect (Context context, 
			ApiRequestListener apiRequestListener, String brand_id){
		
		// Posts brand_id to goods/getCarLine. carModelSelectData uses the same endpoint with
		// car_line_id instead, so the two requests differ only in the key sent and the
		// ApiInterfaceTool constant attached.
		String url = getAbsoluteApiUrl("goods/getCarLine");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		if (!TextUtils.isEmpty(brand_id)) {
			paramsMap.put("brand_id", brand_id);
		}
				
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		// API_CarModelSelect, rather than API_CarModelSelectDetail, is the only thing on the model
		// that tells this request apart from carModelSelectData's request to the same URL.
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_CarModelSelect);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
	}
	
	public void carModelSelectData (Context context, 
			ApiRequestListener apiRequestListener, String car_line_id){
		
		// Same URL as carModelSelect; here the single optional key is car_line_id. With it null or
		// empty, the body is empty and the request is still sent.
		String url = getAbsoluteApiUrl("goods/getCarLine");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		if (!TextUtils.isEmpty(car_line_id)) {
			paramsMap.put("car_line_id", car_line_id);
		}
				
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		// Swapping this constant with the one in carModelSelect would make the two calls
		// indistinguishable to anything that keys on the tool.
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_CarModelSelectDetail);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
	}	
	
	/**
	 * 查询商品列表
	 * @param context
	 * @param apiRequestListener
	 * @param page,page_size,brand_id,car_line_id,parts_class_id,goods_classify,keywords,
	 *        priceorder,salesorder,city_id,class_id,seller_id,user_id,recommend
	 * 
	 * */
	public void queryGoodsList(Context context, 
			ApiRequestListener apiRequestListener, String page, 
			String page_size, String brand_id, String car_line_id,
			String parts_class_id, String goods_classify,String keywords,
			String priceorder, String salesorder, String city_id, String class_id,
			String seller_id, String user_id, boolean recommend){
		
		
		// Posts to goods/goodsList with thirteen optional string filters and one boolean flag.
		// Each filter is checked on its own, so any combination may be sent, including none at
		// all.
		String url = getAbsoluteApiUrl("goods/goodsList");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
			
		// page and page_size are checked separately here, so a page_size can go out without a page
		// and the reverse. This differs from loadAllOrderDataMethod, which couples them.
		if (!TextUtils.isEmpty(page)) {
			paramsMap.put("page",page);
		}
			
		if (!TextUtils.isEmpty(page_size)) {
			paramsMap.put("page_size", page_size);
		}
			
		if (!TextUtils.isEmpty(brand_id)) {
			paramsMap.put("brand_id", brand_id);
		}
			
		if (!TextUtils.isEmpty(car_line_id)) {
			paramsMap.put("car_line_id", car_line_id);
		}
			
		if (!TextUtils.isEmpty(parts_class_id)) {
			paramsMap.put("parts_class_id", parts_class_id);
		}
		
		if (!TextUtils.isEmpty(goods_classify)) {
			paramsMap.put("goods_classify", goods_classify);
		}
			
		if (!TextUtils.isEmpty(keywords)) {
			paramsMap.put("keywords", keywords);
		}
			
		// priceorder and salesorder are passed through as given. Both can be sent in the same
		// request; this method does not choose between them.
		if (!TextUtils.isEmpty(priceorder)) {
			paramsMap.put("priceorder", priceorder);
		} 
			
		if (!TextUtils.isEmpty(salesorder)) {
			paramsMap.put("salesorder", salesorder);
		}
		
		if (!TextUtils.isEmpty(city_id)) {
			paramsMap.put("city_id", city_id);
		}
		
		if (!TextUtils.isEmpty(class_id)) {
			paramsMap.put("class_id", class_id);
		}
		
		// seller_id and user_id are plain filters here. No seller_token goes with seller_id, so
		// this request carries no seller credentials.
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(user_id)) {
			paramsMap.put("user_id", user_id);
		}
		
		// recommend is added only when true, and it goes in as a Boolean object rather than a
		// String. When false, the key is left out, so the request looks the same as one that never
		// mentions recommend.
		if (recommend) {
			paramsMap.put("recommend", recommend);
		}
			
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_QueryGoodsList);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
	}
	
	
	/**获取商品详情
	 * @param context
	 * @param apiRequestListener
	 * @param goods_id
	 * 
	 * */ 
	public void getGoodsDetail(Context context,
			ApiRequestListener apiRequestListener, String goods_id){
		
		// Posts goods_id to goods/goodsInfo. There is no early return: with goods_id null or
		// empty, the map stays empty and the request still goes out.
		String url = getAbsoluteApiUrl("goods/goodsInfo");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
			
		if (!TextUtils.isEmpty(goods_id)) {
			paramsMap.put("goods_id", goods_id);
		}
			
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
			.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_GetGoodsDetail);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
			HttpRequestMethod.Post, url);
		
	}
	
	/**获取商家的商品列表
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,page,page_size,keywords
	 * */
	public void getBusinessShopGoods(Context context,
			ApiRequestListener apiRequestListener, String seller_id, 
			String page, String page_size, String keywords) {
		
		// Posts to goods/shopInfo with a seller_id but no seller_token, unlike the seller's own
		// lists such as inSaleInStokeGoods. Paging and keywords are each optional and added
		// independently.
		String url = getAbsoluteApiUrl("goods/shopInfo");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}

		if (!TextUtils.isEmpty(page)) {
			paramsMap.put("page", page);
		}
		
		if (!TextUtils.isEmpty(page_size)) {
			paramsMap.put("page_size", page_size);
		}
		
		if (!TextUtils.isEmpty(keywords)) {
			paramsMap.put("keywords", keywords);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_GetBusinessShopGoods);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 查看商品评价信息接口
	 * @param context
	 * @param apiRequestListener
	 * @param goods_id
	 * **/  
	public void getGoodsComment(Context context,
			ApiRequestListener apiRequestListener, String goods_id){
		
		// Posts goods_id to goods/getGoodsComment. It sends no page or page_size, unlike
		// getChildCommentList, so any paging is left to the endpoint.
		String url = getAbsoluteApiUrl("goods/getGoodsComment");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		if (!TextUtils.isEmpty(goods_id)) {
			paramsMap.put("goods_id", goods_id);
		}
			
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_GetGoodsComment);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
	}
	
	/**
	 * 获取商品分类列表
	 * @param context
	 * @param apiRequestListener
	 * @param parts_level,is_image
	 * */
	public void moreActivityGetGoodsCategory(Context context,
			ApiRequestListener apiRequestListener , String parts_level, 
			String is_image) {
		
		// Posts parts_level and is_image to goods/goodsCategoryList as strings. Neither is checked
		// against a range or an allowed set here; each is sent only when non-empty.
		String url = getAbsoluteApiUrl("goods/goodsCategoryList");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		
		if (!TextUtils.isEmpty(parts_level)) {
			paramsMap.put("parts_level", parts_level);
		}
		
		if (!TextUtils.isEmpty(is_image)) {
			paramsMap.put("is_image", is_image);
		}
		
			
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_MoreActivityGetGoodsCategory);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 发布新商品/修改商品接口
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,goods_id,goods_name,parts_class_id,suit_vehicleclass_list,
	 * 		  oem_code,shop_price,store_count,goods_type,acceptance_time,is_guaranteed,guaranteed_date,
	 * 		  guaranteed_km,goods_content,time,sign,image
	 * */
	public void publishEditGoods(Context context, 
			ApiRequestListener apiRequestListener, String seller_id, 
			String seller_token, String goods_id, String goods_name,
			String parts_class_id, String suit_vehicleclass_list,
			String oem_code, String shop_price, String store_count,
			String goods_type, String acceptance_time, String is_guaranteed,
			String guaranteed_date, String guaranteed_km, 
			String goods_content, String time, String sign, ArrayList<File> image){
		
		// Posts the goods fields and then any images to sellerGoods/publish in one Map<String,
		// Object>. The body therefore mixes String values with File values, and ApiAsyncTask
		// receives both kinds through the same setBodyParamters call.
		String url = getAbsoluteApiUrl("sellerGoods/publish");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		// goods_id is left out when null or empty. Apart from that one key, the method builds the
		// same request whether or not a goods id is supplied.
		if (!TextUtils.isEmpty(goods_id)) {
			paramsMap.put("goods_id", goods_id);
		}
		
		if (!TextUtils.isEmpty(goods_name)) {
			paramsMap.put("goods_name", goods_name);
		}
		
		if (!TextUtils.isEmpty(parts_class_id)) {
			paramsMap.put("parts_class_id", parts_class_id);
		}
		
		// suit_vehicleclass_list arrives as one String; any joining or encoding of several vehicle
		// classes must be done by the caller.
		if (!TextUtils.isEmpty(suit_vehicleclass_list)) {
			paramsMap.put("suit_vehicleclass_list", suit_vehicleclass_list);
		}
		
		if (!TextUtils.isEmpty(oem_code)) {
			paramsMap.put("oem_code", oem_code);
		}
		
		if (!TextUtils.isEmpty(shop_price)) {
			paramsMap.put("shop_price", shop_price);
		}
		
		if (!TextUtils.isEmpty(store_count)) {
			paramsMap.put("store_count", store_count);
		}
		
		if (!TextUtils.isEmpty(goods_type)) {
			paramsMap.put("goods_type", goods_type);
		}
		
		if (!TextUtils.isEmpty(acceptance_time)) {
			paramsMap.put("acceptance_time", acceptance_time);
		}
		
		// is_guaranteed, guaranteed_date and guaranteed_km are each checked on their own, so a
		// date or km value is still sent even when is_guaranteed is empty.
		if (!TextUtils.isEmpty(is_guaranteed)) {
			paramsMap.put("is_guaranteed", is_guaranteed);
		}
		
		if (!TextUtils.isEmpty(guaranteed_date)) {
			paramsMap.put("guaranteed_date", guaranteed_date);
		}
		
		if (!TextUtils.isEmpty(guaranteed_km)) {
			paramsMap.put("guaranteed_km", guaranteed_km);
		}
		
		if (!TextUtils.isEmpty(goods_content)) {
			paramsMap.put("goods_content", goods_content);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		
		
		// Each File goes in under an indexed key, so a list of three files gives image[0],
		// image[1] and image[2]. A null list or an empty list adds no image keys, and a null
		// element would be put in as a null value under its key.
		if (null != image) {
			for (int i = 0; i < image.size(); i++) {
				// The index follows list order, so reordering the list changes which file lands
				// under image[0]. Names cannot collide with the text fields, which have no
				// brackets.
				String key = "image["+String.valueOf(i)+"]";
				File file = image.get(i);
				paramsMap.put(key, file);
			}
		}
			
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_PublishEditGoods);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	/**删除商品图片*/
	public void deleteCoverImage(Context context,
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token, String goods_id, String key, String time, 
			String sign){
		
		// Posts to sellerGoods/delCover. The argument named key is sent as a plain string under
		// the literal field name "key", next to the goods_id, credentials, time and sign.
		String url = getAbsoluteApiUrl("sellerGoods/delCover");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(goods_id)) {
			paramsMap.put("goods_id", goods_id);
		}
		
		if (!TextUtils.isEmpty(key)) {
			paramsMap.put("key",key);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
			
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
			.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_DeleteCoverImage);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
			HttpRequestMethod.Post, url);
		
	}
	
	/**获取商家中在售/待售商品列表
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,keywords(用于筛选后商品名称)
	 * 
	 * */
	public void inSaleInStokeGoods(Context context,
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token, String keywords, String is_on_sale,
			String page, String page_size){
		
		// Posts to sellerGoods/goodsList. is_on_sale is a string filter passed through as given,
		// and page and page_size are each sent only when non-empty, independently of one another.
		String url = getAbsoluteApiUrl("sellerGoods/goodsList");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		// keywords is sent only when non-empty; with it omitted, the request asks for the list
		// without a name filter.
		if (!TextUtils.isEmpty(keywords)) {
			paramsMap.put("keywords",keywords);
		}
		
		if (!TextUtils.isEmpty(is_on_sale)) {
			paramsMap.put("is_on_sale", is_on_sale);
		}
			
		
		if (!TextUtils.isEmpty(page)) {
			paramsMap.put("page", page);
		}
		
		if (!TextUtils.isEmpty(page_size)) {
			paramsMap.put("page_size", page_size);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
			.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_InSaleInStokeGoods);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
			HttpRequestMethod.Post, url);
	}
	
	/**
	 * 修改商品在售/待售状态接口
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,goods_id,time,sign
	 * */
	public void reviseInSaleInStokeStatus(Context context,
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token, String goods_id, String time, String sign){
		
		// Posts to sellerGoods/saleStatus. The map holds only goods_id with the credentials, time
		// and sign; no target status field is built here.
		String url = getAbsoluteApiUrl("sellerGoods/saleStatus");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(goods_id)) {
			paramsMap.put("goods_id",goods_id);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
			
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
			.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_ReviseInSaleInStokeStatus);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
			HttpRequestMethod.Post, url);
		
	}
	
	/**卖家在售/待售商品删除功能接口
	 * @param context
	 * @param apiRequestListener
	 * @param goods_id,seller_id,seller_token,time,sign
	 * */
	public void deleteInSaleInStokeGoods(Context context,
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token, String goods_id, String time, 
			String sign){
		
		// Posts to sellerGoods/dropGoods with the same key set as reviseInSaleInStokeStatus. Only
		// the URL and the ApiInterfaceTool constant differ, so the arguments must not be mixed up
		// between the two calls.
		String url = getAbsoluteApiUrl("sellerGoods/dropGoods");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(goods_id)) {
			paramsMap.put("goods_id",goods_id);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
			
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
			.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_DeleteInSaleInStokeGoods);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
			HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 获取订单详情信息
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,order_sn
	 * */
	public void loadOrderDetail(Context context, 
			ApiRequestListener apiRequestListener, String seller_id, 
			String seller_token, String order_sn){
		
		// Posts seller_id, seller_token and order_sn to sellerOrder/detail. Unlike the
		// order-changing methods in this class, it sends no time or sign.
		String url = getAbsoluteApiUrl("sellerOrder/detail");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(order_sn)) {
			paramsMap.put("order_sn",order_sn);
		}
			
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_LoadOrderDetailRequest);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
	}
	
	/**
	 *	卖家绑定PushId
	 */
	public void upLoadClientID(Context context, 
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token, String push_id, String time, String sign){
		
		// Posts push_id with the seller credentials, time and sign to Seller/bindPushId.
		// loginSeller also carries a push id, but under the key seller_push_id instead.
		String url = getAbsoluteApiUrl("Seller/bindPushId");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(push_id)) {
			paramsMap.put("push_id",push_id);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
			
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
			.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_UploadClientIdRequest);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
			HttpRequestMethod.Post, url);
	}
	
	/**
	 * 获取各个订单数量
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token
	 * */
	public void getOrderMessage(Context context, 
			ApiRequestListener apiRequestListener, String seller_id, String seller_token){
		
		// Posts only the seller credentials to sellerOrder/statistics. If both are null or empty,
		// the map stays empty and the request is sent anyway.
		String url = getAbsoluteApiUrl("sellerOrder/statistics");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_GetOrderMessage);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 查询待评论商品列表
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,page,page_size
	 */
	public void loadReturnEvaluateMehod(Context context, 
			ApiRequestListener apiRequestListener, String seller_id, 
			String seller_token, String page, String page_size){
		
		// Posts to sellerComment/commentMsg with optional paging. Here page_size comes from the
		// caller as a String rather than from PageSize.
		String url = getAbsoluteApiUrl("sellerComment/commentMsg");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(page)) {
			paramsMap.put("page", page);
		}
		
		if (!TextUtils.isEmpty(page_size)) {
			paramsMap.put("page_size", page_size);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_LoadWaitEvaluateRequest);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
		
	}
	
	/**
	 * 卖家待评价列表页获取商品列表
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,goods_id,page,page_size
	 */
	public void waitCommentList(Context context, 
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token, String goods_id, String page, String page_size) {
		
		// Posts to sellerComment/commentList. goods_id is optional, and without it only
		// credentials and paging are sent.
		String url = getAbsoluteApiUrl("sellerComment/commentList");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(goods_id)) {
			paramsMap.put("goods_id", goods_id);
		}
		
		if (!TextUtils.isEmpty(page)) {
			paramsMap.put("page", page);
		}
		
		if (!TextUtils.isEmpty(page_size)) {
			paramsMap.put("page_size", page_size);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_WaitCommentList);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}

	/**
	 * 获取二级评价列表
	 * @param context
	 * @param apiRequestListener
	 * @param comment_id,page,page_size
	 * */
	public void getChildCommentList(Context context, 
			ApiRequestListener apiRequestListener, String comment_id,
			String page, String page_size){
		
		// Posts comment_id with optional paging to goods/subCommentList. No seller credentials go
		// with it, so it needs no seller_id or token.
		String url = getAbsoluteApiUrl("goods/subCommentList");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(comment_id)) {
			paramsMap.put("comment_id", comment_id);
		}
		if (!TextUtils.isEmpty(page)) {
			paramsMap.put("page", page);
		}
		
		if (!TextUtils.isEmpty(page_size)) {
			paramsMap.put("page_size", page_size);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_GetChildComment);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 二级评论上传
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,content,comment_id,cs_id,time,sign
	 */
	public void commitChildComment(Context context, 
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token, String content, String comment_id, 
			String cs_id, String time, String sign){
		
		// Posts to sellerComment/subComment. content, comment_id and cs_id are each optional in
		// this method, and nothing checks that any of them is present before the request is sent.
		String url = getAbsoluteApiUrl("sellerComment/subComment");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(content)) {
			paramsMap.put("content", content);
		}
		
		if (!TextUtils.isEmpty(comment_id)) {
			paramsMap.put("comment_id", comment_id);
		}
		
		if (!TextUtils.isEmpty(cs_id)) {
			paramsMap.put("cs_id", cs_id);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
			.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_CommitChildComment);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
			HttpRequestMethod.Post, url);
		
	}
	
	/**商家登录
	 * @param context
	 * @param apiRequestListener
	 * @param seller_mobile,seller_password,seller_push_id
	 * 
	 * */
	public void loginSeller(Context context, 
			ApiRequestListener apiRequestListener, String seller_mobile,
			String seller_password, String seller_push_id){
		
		// Posts seller_mobile, seller_password and seller_push_id to seller/login. The password
		// goes into the map exactly as the caller supplied it; no transformation happens here.
		String url = getAbsoluteApiUrl("seller/login");
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		if (!TextUtils.isEmpty(seller_mobile)) {
			paramsMap.put("seller_mobile", seller_mobile);
		}
		
		if (!TextUtils.isEmpty(seller_password)) {
			paramsMap.put("seller_password", seller_password);
		}
		
		if (!TextUtils.isEmpty(seller_push_id)) {
			paramsMap.put("seller_push_id", seller_push_id);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_LoginSeller);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	
	/**修改密码
	 * @param context
	 * @param apiRequestListener
	 * @param seller_mobile,code,seller_password(新密码),time,sign
	 * 
	 * */
	public void setPassWordAgain(Context context, 
			ApiRequestListener apiRequestListener, String seller_mobile,
			String code, String seller_password, String time, String sign){
		
		// Posts to seller/pwd. Only the mobile, code, the new password, time and sign are built
		// into the map; no current-password field is sent.
		String url = getAbsoluteApiUrl("seller/pwd");
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		if (!TextUtils.isEmpty(seller_mobile)) {
			paramsMap.put("seller_mobile", seller_mobile);
		}
		
		// code is the one that the user typed from the SMS that loadLoginRegisterVerify had sent.
		// It is passed through unchanged.
		if (!TextUtils.isEmpty(code)) {
			paramsMap.put("code", code);
		}
		
		// Like the other fields, an empty password is omitted rather than sent, so the request
		// then carries no seller_password key at all.
		if (!TextUtils.isEmpty(seller_password)) {
			paramsMap.put("seller_password", seller_password);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
				
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_SetPassWordAgain);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	
	/**
	 * 获取验证码接口
	 * @param context
	 * @param apiRequestListener
	 * @param telephone 
	 *  
	 */
	public void loadLoginRegisterVerify(Context context,
			ApiRequestListener apiRequestListener, String telephone){
		
		// Posts telephone to User/getVerify, under the key telephone rather than seller_mobile.
		// Unlike most other endpoints here, it carries no seller credentials, time or sign.
		String url = getAbsoluteApiUrl("User/getVerify");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(telephone)) {
			paramsMap.put("telephone", telephone);
		}
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_GetLoginRegisterVerify);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
	}	
	
	/**
	 * 商家账户注册
	 * @param context
	 * @param apiRequestListener
	 * @param seller_mobile,seller_password,code,invitation_code,
	 * seller_company_name,seller_name,seller_company_tel,
	 * seller_area_id1,seller_area_id2,seller_area_id3,
	 * seller_address,seller_identification,seller_businesslicense,
	 * seller_longitude,seller_latitude,bank_card,bank_holder,
	 * bank_name,time,sign
	 *
	 */
	public void registerSeller(Context context,
			ApiRequestListener apiRequestListener, String seller_mobile,
			String seller_password, String code, String invitation_code, String seller_company_name,
			String seller_name,String seller_company_tel,
			String seller_area_id1,String seller_area_id2, String seller_area_id3,
			String seller_address, File seller_identification, File seller_businesslicense,
			String seller_longitude, String seller_latitude, String bank_card,
			String bank_holder, String bank_name, String time, String sign){
		
		// Posts every registration field to seller/register. String arguments are skipped when
		// null or empty, while the two File arguments are checked only for null.
		String url = getAbsoluteApiUrl("seller/register");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(seller_mobile)) {
			paramsMap.put("seller_mobile", seller_mobile);
		}
		
		if (!TextUtils.isEmpty(seller_password)) {
			paramsMap.put("seller_password", seller_password);
		}
		
		if (!TextUtils.isEmpty(code)) {
			paramsMap.put("code", code);
		}
		
		// invitation_code is optional at registration; bindInvitationCode sends the same key later
		// for a seller who already exists.
		if (!TextUtils.isEmpty(invitation_code)) {
			paramsMap.put("invitation_code", invitation_code);
		}
		
		if (!TextUtils.isEmpty(seller_company_name)) {
			paramsMap.put("seller_company_name", seller_company_name);
		}
		
		if (!TextUtils.isEmpty(seller_name)) {
			paramsMap.put("seller_name", seller_name);
		}
		
		if (!TextUtils.isEmpty(seller_company_tel)) {
			paramsMap.put("seller_company_tel", seller_company_tel);
		}
		
		if (!TextUtils.isEmpty(seller_area_id1)) {
			paramsMap.put("seller_area_id1", seller_area_id1);
		}
		
		if (!TextUtils.isEmpty(seller_area_id2)) {
			paramsMap.put("seller_area_id2", seller_area_id2);
		}
			
		if (!TextUtils.isEmpty(seller_area_id3)) {
			paramsMap.put("seller_area_id3", seller_area_id3);
		}
			
		if (!TextUtils.isEmpty(seller_address)) {
			paramsMap.put("seller_address", seller_address);
		}
			
		if (!TextUtils.isEmpty(seller_longitude)) {
			paramsMap.put("seller_longitude", seller_longitude);
		}
		
		if (!TextUtils.isEmpty(seller_latitude)) {
			paramsMap.put("seller_latitude", seller_latitude);
		}
		
		if (!TextUtils.isEmpty(bank_card)) {
			paramsMap.put("bank_card", bank_card);
		}
			
		if (!TextUtils.isEmpty(bank_holder)) {
			paramsMap.put("bank_holder", bank_holder);
		}
			
		if (!TextUtils.isEmpty(bank_name)) {
			paramsMap.put("bank_name", bank_name);
		}
			
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
			
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		// Files take a null check instead of TextUtils.isEmpty, which accepts text, not File. A
		// File that is present goes into the map as the object itself, beside the string fields.
		if (null != seller_identification) {
			paramsMap.put("seller_identification", seller_identification);
		}
			
		if (null != seller_businesslicense) {
			paramsMap.put("seller_businesslicense", seller_businesslicense);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_RegisterSeller);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
	}	
	
	/**
	 * 修改卖家信息 
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,seller_name,seller_mobile,seller_head_pic,seller_area_id1,
	 *        seller_area_id2,seller_area_id3,seller_address,seller_longitude,
	 *        seller_latitude,time,sign
	 * **/
	public void updateSellerInfo(Context context, 
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token, String seller_name, String seller_mobile,File seller_head_pic, 
			String seller_area_id1, String seller_area_id2, 
			String seller_area_id3, String seller_address, 
			String seller_longitude, String seller_latitude,
			String time, String sign){
		// Posts to Seller/updateSellerInfo. Only non-empty strings are sent, so this method can
		// never send a field as an empty value; omitting a value is the only option.
		String url = getAbsoluteApiUrl("Seller/updateSellerInfo");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
			
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
			
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
			
		if (!TextUtils.isEmpty(seller_name)) {
			paramsMap.put("seller_name", seller_name);
		}
		
		if (!TextUtils.isEmpty(seller_mobile)) {
			paramsMap.put("seller_mobile", seller_mobile);
		}
		
		if (!TextUtils.isEmpty(seller_area_id1)) {
			paramsMap.put("seller_area_id1", seller_area_id1);
		}
		
		if (!TextUtils.isEmpty(seller_area_id2)) {
			paramsMap.put("seller_area_id2", seller_area_id2);
		}
			
		if (!TextUtils.isEmpty(seller_area_id3)) {
			paramsMap.put("seller_area_id3", seller_area_id3);
		}
			
		if (!TextUtils.isEmpty(seller_address)) {
			paramsMap.put("seller_address", seller_address);
		}
			
		if (!TextUtils.isEmpty(seller_longitude)) {
			paramsMap.put("seller_longitude", seller_longitude);
		}
			
		if (!TextUtils.isEmpty(seller_latitude)) {
			paramsMap.put("seller_latitude", seller_latitude);
		}
			
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		// The head picture goes in only when non-null. This puts a File value into the same map as
		// the strings, as registerSeller does with its two files.
		if (null != seller_head_pic) {
			paramsMap.put("seller_head_pic", seller_head_pic);
		}
			
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_UpDataSellerInfo);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 拒绝退货接口
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,order_sn,refuse_reason,refuse_description,
	 *        time,sign
	 * 
	 * */
	public void refuseExitGoodsMethod(Context context,
			ApiRequestListener apiRequestListener, String seller_id, String seller_token, 
			String order_sn, String refuse_reason, String refuse_description, 
			String time, String sign){
	
		// Posts to sellerReturnOrder/refuse. Beside the order, time and sign, it sends
		// refuse_reason and refuse_description, each only when non-empty.
		String url = getAbsoluteApiUrl("sellerReturnOrder/refuse");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(order_sn)) {
			paramsMap.put("order_sn", order_sn);
		}
		
		if (!TextUtils.isEmpty(refuse_reason)) {
			paramsMap.put("refuse_reason", refuse_reason);
		}
		if (!TextUtils.isEmpty(refuse_description)) {
			paramsMap.put("refuse_description", refuse_description);
		}
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
			.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_RefuseExitGoodsRequest);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
			HttpRequestMethod.Post, url);
	}
	
	/**
	 * 同意退货接口
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,order_sn,time,sign
	 * 
	 * */
	public void agreeRefundsGoods(Context context,
			ApiRequestListener apiRequestListener, String seller_id, String seller_token, 
			String order_sn, String time, String sign){
		
		// Posts to sellerReturnOrder/agree with the same keys as confirmReceivedGoods. Only the
		// URL and the ApiInterfaceTool constant tell the two apart.
		String url = getAbsoluteApiUrl("sellerReturnOrder/agree");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(order_sn)) {
			paramsMap.put("order_sn", order_sn);
		}
				
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
			.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_AgreeRefundsGoods);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
			HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 确认收货接口
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,order_sn,time,sign
	 * 
	 * */
	public void confirmReceivedGoods(Context context,
			ApiRequestListener apiRequestListener, String seller_id, String seller_token, 
			String order_sn, String time, String sign){
		
		// Posts to sellerReturnOrder/confirmReceived. The key set matches agreeRefundsGoods:
		// credentials, order_sn, time and sign.
		String url = getAbsoluteApiUrl("sellerReturnOrder/confirmReceived");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(order_sn)) {
			paramsMap.put("order_sn", order_sn);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
			.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_ConfirmReceivedGoods);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
			HttpRequestMethod.Post, url);
		
	}
	
	/**确认发货接口
	 * @param context
	 * @param apiUpLoadListener
	 * @param paramsMap
	 * 
	 * */
	public void comfirmShipmentsMethod(Context context, ApiUpLoadListener apiUpLoadListener,
			Map<String, Object> paramsMap) {
		// Uses the caller's paramsMap as it stands, without the empty-value filtering that the
		// other methods apply. Any null or empty entries the caller leaves in it are handed to
		// ApiAsyncTask unchanged.
		String url = getAbsoluteApiUrl("SellerOrder/updateDelivery");
		// The callback is built from the id of API_ConfirmShipmentsRequest and the upload
		// listener. It takes the place of the ApiRequestListener and ApiInterfaceTool pair that
		// every other method sets on the shared RequestParamsModel.
		UpLoadFileCallBack callBack = new UpLoadFileCallBack(context, ApiInterfaceTool.API_ConfirmShipmentsRequest.getId(), apiUpLoadListener);
		// This overload receives the method, context, URL, map, a null argument and the callback
		// directly. This method sets nothing on the RequestParamsModel for the request.
		ApiAsyncTask.getInstance().doRequestWithMethod(HttpRequestMethod.Post, context, url, paramsMap, null, callBack);
	}

	
	/**卖家查找配送员
	 * @param context
	 * @param apiRequestListener
	 * @param page,page_size,seller_id,seller_token
	 * 
	 * */
	public void lookForDistribution(Context context,
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token, String page, String page_size){
	
		// Posts to Seller/DistributeList. The arguments run seller_id, seller_token, page,
		// page_size in that order, and page and page_size are each sent on their own when
		// non-empty.
		String url = getAbsoluteApiUrl("Seller/DistributeList");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
			
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
			
		if (!TextUtils.isEmpty(page)) {
			paramsMap.put("page", page);
		}
			
		if (!TextUtils.isEmpty(page_size)) {
			paramsMap.put("page_size", page_size);
		}
			
			
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_LookForDistribution);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}

	/**
	 * 获取卖家所有银行卡信息
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token
	 * 
	 * */
	public void getUserBankCardInfo(Context context, 
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token){
		
		// Posts only the seller credentials to seller/getBankCard. With both empty, the request
		// still goes out with an empty body.
		String url = getAbsoluteApiUrl("seller/getBankCard");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
			
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
			
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
			
				
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_GetUserBankCardInfo);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 添加/编辑银行卡信息
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,bank_name,bank_holder,bank_card,bank_id,time,sign
	 * 
	 * **/
	public void addOrUpDataBankCard(Context context, 
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token,String bank_name, String bank_holder, 
			String bank_card, String bank_id, String time,String sign){
		
		// Posts to Seller/bankCard. bank_id is left out when null or empty; otherwise the method
		// builds the same request whether or not a card id is given.
		String url = getAbsoluteApiUrl("Seller/bankCard");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
			
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(bank_name)) {
			paramsMap.put("bank_name", bank_name);
		}
		
		if (!TextUtils.isEmpty(bank_holder)) {
			paramsMap.put("bank_holder", bank_holder);
		}
			
		if (!TextUtils.isEmpty(bank_card)) {
			paramsMap.put("bank_card", bank_card);
		}
		
		if (!TextUtils.isEmpty(bank_id)) {
			paramsMap.put("bank_id", bank_id);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_AddUpDataBankCardInfo);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 绑定邀请码
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,invitation_code,time,sign
	 * 
	 * **/
	public void bindInvitationCode(Context context, 
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token,String invitation_code, String time, String sign){
		
		// Posts invitation_code to Seller/bindInvitationCode for a seller identified by seller_id
		// and seller_token, together with the caller's time and sign.
		String url = getAbsoluteApiUrl("Seller/bindInvitationCode");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
			
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(invitation_code)) {
			paramsMap.put("invitation_code", invitation_code);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_BingInvitationCode);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
	}
	
	/**
	 * 添加商铺介绍 
	 * @param context
	 * @param apiRequestListener
	 * @param seller_id,seller_token,description,time,sign
	 * 
	 * **/
	public void addShopIntroduction(Context context, 
			ApiRequestListener apiRequestListener, String seller_id,
			String seller_token,String description, String time, String sign){
		
		// Posts description to Seller/description with the seller credentials, time and sign. The
		// text is sent as given and is omitted when empty.
		String url = getAbsoluteApiUrl("Seller/description");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
			
		if (!TextUtils.isEmpty(seller_id)) {
			paramsMap.put("seller_id", seller_id);
		}
		
		if (!TextUtils.isEmpty(seller_token)) {
			paramsMap.put("seller_token", seller_token);
		}
		
		if (!TextUtils.isEmpty(description)) {
			paramsMap.put("description", description);
		}
		
		if (!TextUtils.isEmpty(time)) {
			paramsMap.put("time", time);
		}
		
		if (!TextUtils.isEmpty(sign)) {
			paramsMap.put("sign", sign);
		}
		
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_AddShopIntroduction);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
	
	/**
	 * 检测系统版本接口
	 * @param context
	 * @param apiRequestListener
	 * @param client_name,platform
	 * 
	 * */
	public void checkVersionUpdate(Context context, 
			ApiRequestListener apiRequestListener, String client_name,
			String platform){
		
		// Posts client_name and platform to Index/versionCode. It sends no seller credentials,
		// time or sign, so nothing in this method requires a logged-in seller.
		String url = getAbsoluteApiUrl("Index/versionCode");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		
		if (!TextUtils.isEmpty(client_name)) {
			paramsMap.put("client_name", client_name);
		}
		
		if (!TextUtils.isEmpty(platform)) {
			paramsMap.put("platform", platform);
		}
		
			
		ApiAsyncTask.RequestParamsModel paramsModel = ApiAsyncTask
				.getInstance().getRequestParamsModel();
		paramsModel.setApiRequestListener(apiRequestListener);
		paramsModel.setApiInterfaceTool(ApiInterfaceTool.API_GetVersionMessageRequest);
		paramsModel.setContext(context);
		paramsModel.setBodyParamters(paramsMap);
		ApiAsyncTask.getInstance().doRequestWithMethod(
				HttpRequestMethod.Post, url);
		
	}
}
