/*
 * Lazily creates a single helper that wraps the push SDK's start and stop, uploads the client id
 * to the server, and parses push payload JSON for BusinessService. uploadClientId does nothing
 * when no user is logged in. With an empty id it only shows a debug toast. Otherwise it signs the
 * seller id, token and push id with a seconds timestamp and sends the request. Every request
 * result goes to one shared listener that only logs or shows toasts in debug builds.
 */
package com.cyvafen.autopartsbusiness.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.igexin.sdk.PushManager;
import com.cyvafen.autopartsbusiness.BasicApplication;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.model.PushMessageModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;

import java.util.HashMap;

public class PushSDKHelper
{
	private static PushSDKHelper pushSDKHelper;
	/**
	 * Holds the application instance, set when the singleton is created, for use by the SDK calls,
	 * requests and toasts.
	 */
	private Context context = BasicApplication.getInstance();
	private UserModel userModel;

	public static PushSDKHelper getInstance()
	{
		if (pushSDKHelper == null)
		{
			pushSDKHelper = new PushSDKHelper();
		}
		return pushSDKHelper;
	}

	/**
	 * 初始化PushSDK
	 */
	public void initPushSDK()
	{
		PushManager.getInstance().initialize(context);
	}

	/**
	 * 停止PushSDK
	 */
	public void stopPushSDK()
	{
		PushManager.getInstance().stopService(context);
	}

	/**
	 * 上传clientID
	 */
	public void uploadClientId(String clientId)
	{
		// The user model is fetched again on every call, so the upload always uses the seller
		// currently logged in.
		userModel = ConfigUtil.getInstate().getUserModel();
		if (userModel != null)
		{
			if (TextUtils.isEmpty(clientId))
			{
				if (LogUtils.isDebug)
				{
					ToastUtils.show(context, "调用获取未读信息并绑定ClientId失败 -- 错误： Token 为空");
				}
			}else{
				// This map is used only to compute the signature. The same three values are passed
				// separately to the request, so they must stay in step with it.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("seller_id", userModel.getSeller_id());
				params.put("seller_token", userModel.getSeller_token());
				params.put("push_id", clientId);
				// Milliseconds are cut to whole seconds, for example 1700000000123 becomes
				// "1700000000". The same string goes to both the signer and the request.
				String nowTime = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = AppSignUtil.getInstate().getAppSign(params, nowTime, "autoParts");
				BasicRequestOperaction.getInstance().upLoadClientID(context, apiRequestListener, userModel.getSeller_id(), userModel.getSeller_token(), clientId, nowTime, sign);
			}
		}
	}
	
	/**
	 * 转换json串为pushMessage;
	 * @param json
	 */
	public PushMessageModel transformJsonString(String json){
		// fastjson maps the JSON fields onto PushMessageModel by name.
		return JSON.parseObject(json,PushMessageModel.class);
		
	}
	
	private ApiRequestListener apiRequestListener = new ApiRequestListener()
	{
		@Override
		public void onSuccess(String method, Object result)
		{
			// Only a successful client-id upload is logged; success results for other methods are
			// ignored.
			if (StringUtils.isEquals(method, ApiInterfaceTool.API_UploadClientIdRequest.getId()))
			{
				if (LogUtils.isDebug)
				{
					LogUtils.i("TAG", "更新ClientID成功！");
				}
			}
		}

		@Override
		public void onError(String method, int statusCode, String message)
		{
			// Errors from any request appear only as a toast in debug builds and are otherwise
			// dropped.
			if (LogUtils.isDebug)
			{
				ToastUtils.show(context, message);
			}
		}
	};
}
