/*
 * Maps each backend API call to two values: a string id and the fully qualified class name of the
 * response bean its reply belongs to. The private constructor stores both in final fields, getId
 * and getDefaultValue read them back, and fromId goes the other way, turning an id string back
 * into its constant. The beans are referenced only through Class.getName(), so the enum holds
 * strings, not Class objects.
 */
package com.cyvafen.autopartsbusiness.util;

import com.cyvafen.autopartsbusiness.asynctask.bean.BaseResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.BingInvitationCodeResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.BrandSecletResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.BusinessShopResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.CarModelDetailResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.CarModelsResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.ChangePriceResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.ChildCommentResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.ConfirmShipmentsResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.DistributionResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.GetGoodsCommentResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.GetOrderMessageResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.GoodDetailResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.GoodsCategoryResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.InSaleInStokeResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.InitializeResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.LoadOrderDetailResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.LoginRegisterTestCodeResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.LoginResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.OrderListResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.RefuseExitGoodsResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.ShopDetailResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.UserBankCardInfoResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.VersionResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.WaitCommentListResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.WaitEvaluateResponse;

/**
 * Every id equals the constant's name with the API_ prefix dropped, so ids are unique and fromId
 * can match at most one constant; new entries that follow this pattern keep that true.
 */
public enum ApiInterfaceTool {
	
	/**
	 * Entries given BaseResponse share that one bean instead of a dedicated class, as do the
	 * publish, delete, register, bank card and confirm calls below.
	 */
	API_CheckSellerToken("CheckSellerToken",BaseResponse.class.getName()),
	API_InitializeUserModel("InitializeUserModel",InitializeResponse.class.getName()),//用户初始化
	API_BrandSeclet("BrandSeclet",BrandSecletResponse.class.getName()),//品牌查询
	API_CarModelSelect("CarModelSelect",CarModelsResponse.class.getName()),//车型查询
	API_CarModelSelectDetail("CarModelSelectDetail",CarModelDetailResponse.class.getName()),//车型详细
	API_PublishEditGoods("PublishEditGoods",BaseResponse.class.getName()),//商品(发表、修改)
	API_InSaleInStokeGoods("InSaleInStokeGoods",InSaleInStokeResponse.class.getName()),//在售、在库商品查询
	API_ReviseInSaleInStokeStatus("ReviseInSaleInStokeStatus",BaseResponse.class.getName()),//修改（上架、下架）
	API_DeleteInSaleInStokeGoods("DeleteInSaleInStokeGoods",BaseResponse.class.getName()),//删除商品
	API_DeleteCoverImage("DeleteCoverImage",BaseResponse.class.getName()),//删除图片
	API_LoginSeller("LoginSeller",LoginResponse.class.getName()),//登陆
	API_SetPassWordAgain("SetPassWordAgain",BaseResponse.class.getName()),//密码修改  忘记密码
	API_GetLoginRegisterVerify("GetLoginRegisterVerify",LoginRegisterTestCodeResponse.class.getName()),//获取注册 忘记密码验证码
	API_RegisterSeller("RegisterSeller",BaseResponse.class.getName()),//注册
	/**
	 * Reuses LoginResponse, the same bean as LoginSeller, so the profile submission reply has the
	 * login reply's shape.
	 */
	API_UpDataSellerInfo("UpDataSellerInfo",LoginResponse.class.getName()),//资料提交
	API_GetUserBankCardInfo("GetUserBankCardInfo",UserBankCardInfoResponse.class.getName()),//获取绑定银行卡信息
	API_AddUpDataBankCardInfo("AddUpDataBankCardInfo",BaseResponse.class.getName()),//添加+修改银行卡信息
	API_BingInvitationCode("BingInvitationCode",BingInvitationCodeResponse.class.getName()),//老板绑定邀请码
	API_AddShopIntroduction("AddShopIntroduction",BaseResponse.class.getName()),//商家介绍
	API_QueryGoodsList("QueryGoodsList",ShopDetailResponse.class.getName()),//商家商店详情页
	API_GetGoodsDetail("GetGoodsDetail",GoodDetailResponse.class.getName()),//获取商品详情
	API_GetBusinessShopGoods("GetBusinessShopGoods",BusinessShopResponse.class.getName()),//商家普通商品（精品商品）；
	API_GetGoodsComment("GetGoodsComment",GetGoodsCommentResponse.class.getName()),//商品留言
	API_MoreActivityGetGoodsCategory("MoreActivityGetGoodsCategory",GoodsCategoryResponse.class.getName()),//获取商品分类
	API_GetOrderListData("GetOrderListData",OrderListResponse.class.getName()),//获取订单列表
	API_ChangePriceRequest("ChangePriceRequest",ChangePriceResponse.class.getName()),//修改商品价格
	API_LoadOrderDetailRequest("LoadOrderDetailRequest",LoadOrderDetailResponse.class.getName()),//获取订单详情
	API_ConfirmShipmentsRequest("ConfirmShipmentsRequest",ConfirmShipmentsResponse.class.getName()),//确认发货
	API_RefuseExitGoodsRequest("RefuseExitGoodsRequest",RefuseExitGoodsResponse.class.getName()),//拒绝退货
	API_ConfirmReceivedGoods("ConfirmReceivedGoods",BaseResponse.class.getName()),//商家-确认收货
	API_AgreeRefundsGoods("AgreeRefundsGoods",BaseResponse.class.getName()),//商家-同意退款
	API_LookForDistribution("LookForDistribution",DistributionResponse.class.getName()),//地理配送查询
	API_UploadClientIdRequest("UploadClientIdRequest",BaseResponse.class.getName()),//上传ClientId
	API_GetOrderMessage("GetOrderMessage",GetOrderMessageResponse.class.getName()),//获取新订单消息提示
	API_LoadWaitEvaluateRequest("LoadWaitEvaluateRequest",WaitEvaluateResponse.class.getName()),//获取交易评价详情
	API_WaitCommentList("WaitCommentList",WaitCommentListResponse.class.getName()),//待回复评论列表
	API_GetChildComment("GetChildComment",ChildCommentResponse.class.getName()),//获取商品子评论
	API_CommitChildComment("CommitChildComment",BaseResponse.class.getName()),//商品子评论回复
	/**
	 * The semicolon here ends the constant list; a new constant goes before it, with this line's
	 * semicolon turned into a comma.
	 */
	API_GetVersionMessageRequest("GetVersionMessageRequest",VersionResponse.class.getName());//获取版更信息

	/**
	 * Never null, since every constant passes a string literal, which lets fromId call equals on
	 * it without a check.
	 */
	private final String mId;
	/**
	 * Typed as Object although every constant stores a String from Class.getName(), e.g.
	 * LoginResponse's full class name for API_LoginSeller; callers must cast it before use.
	 */
	private final Object mDefaultValue;

	private ApiInterfaceTool(String id, Object defaultValue) {
		this.mId = id;
		this.mDefaultValue = defaultValue;
	}

	public String getId() {
		return mId;
	}

	public Object getDefaultValue() {
		return mDefaultValue;
	}

	/**
	 * Linear scan over values() with equals, so it returns the one matching constant or null when
	 * none matches; a null id also gives null, because mId.equals(null) is false rather than an
	 * exception. Matching is case-sensitive: "LoginSeller" returns API_LoginSeller, "loginseller"
	 * returns null.
	 */
	public static ApiInterfaceTool fromId(String id){
		for (ApiInterfaceTool item : values()){
			if (item.mId.equals(id)){
				return item;
			}
		}
		return null;
	}
}
