/*
 * Runs as a long-lived background service that listens for push events while the app is not in
 * front. onStartCommand registers two inner receivers. onDestroy and the binder's logout
 * unregister them and null the fields, so a later start registers fresh ones. Bound clients use
 * the binder to start or stop the push and chat SDKs and to set the notification flag. One
 * receiver uploads the cached client id. The other parses payload JSON and, for order refreshes,
 * may post a notification, updates and caches the badge flags, and broadcasts "ORDER_NEW_MESSAGE".
 */
package com.cyvafen.autopartsbusiness.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.common.util.AppUtils;
import com.common.util.CommonNotifier;
import com.common.util.LogUtils;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.cyvafen.autopartsbusiness.activity.message.util.ChattingTool;
import com.cyvafen.autopartsbusiness.method.BroadcastAPI;
import com.cyvafen.autopartsbusiness.model.OrderNewsModel;
import com.cyvafen.autopartsbusiness.model.PushMessageModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;

public class BusinessService extends Service
{
	/**
	 * One binder instance is returned to every bound client, and each call on it acts on this same
	 * service.
	 */
	private final ServiceBinder binder = new ServiceBinder();
	private PushClientIDReceiver pushClientIDReceiver;

	private PushPayLoadReceiver payLoadReceiver;
	private boolean showNotifMessage;
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	public class ServiceBinder extends Binder
	{
		public BusinessService getBusinessService()
		{
			return BusinessService.this;
		}

		/**
		 * 初始化sdk和登录sdk
		 */
		public void login()
		{
			// The push SDK is initialized before logging in to the chat SDK; logout stops them in
			// the same order.
			PushSDKHelper.getInstance().initPushSDK();
			ChattingTool.getInstance().loginEMSDK();
		}

		/**
		 * 登出sdk并移除之前注册的广播
		 */
		public void logout()
		{
			// 停掉个推的sdk
			PushSDKHelper.getInstance().stopPushSDK();
			// 登出环信的sdk
			ChattingTool.getInstance().logOutEMSDK();
			// Nulling the fields after unregistering prevents a second unregister and lets
			// onStartCommand register new receivers on the next start.
			if (pushClientIDReceiver != null)
			{
				BroadcastAPI.getInstance().unRegisterReceiver(pushClientIDReceiver);
				pushClientIDReceiver = null;
			}
			if (payLoadReceiver != null)
			{
				BroadcastAPI.getInstance().unRegisterReceiver(payLoadReceiver);
				payLoadReceiver = null;
			}
		}

		public void checkShowMessage(boolean showMessage)
		{
			showNotifMessage = showMessage;
		}
		
	}

	@Override
	public void onCreate()
	{
		if (LogUtils.isDebug)
		{
			LogUtils.i("TAG", "服务被创建！");
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (LogUtils.isDebug)
		{
			LogUtils.i("TAG", "service的onStartCommand开启");
		}

		// onStartCommand can run many times for one service instance, and the null checks keep
		// each receiver registered only once.
		if (pushClientIDReceiver == null)
		{
			pushClientIDReceiver = new PushClientIDReceiver();
			BroadcastAPI.getInstance().onPushClientIDReceiver(pushClientIDReceiver);
		}

		if (payLoadReceiver == null)
		{
			payLoadReceiver = new PushPayLoadReceiver();
			BroadcastAPI.getInstance().onGeTuiPushReceiver(payLoadReceiver);
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (pushClientIDReceiver != null)
		{
			BroadcastAPI.getInstance().unRegisterReceiver(pushClientIDReceiver);
			pushClientIDReceiver = null;
		}
		if (payLoadReceiver != null)
		{
			BroadcastAPI.getInstance().unRegisterReceiver(payLoadReceiver);
			payLoadReceiver = null;
		}
		// The service asks to be started again as soon as it is destroyed, so it keeps running in
		// the background.
		openGroupHomeService(getApplicationContext());
	}

	// 启动service
	public static void openGroupHomeService(Context mContext)
	{
		boolean isServiceRunning = AppUtils.isServiceRunning(mContext, BusinessService.class.getName());
		if (!isServiceRunning)
		{
			// The intent names an action, and setPackage limits it to this app because newer
			// Android releases reject implicit service intents.
			Intent i = new Intent("tool.Business.service_action");
			i.setPackage(mContext.getPackageName());
			mContext.startService(i);
		}
	}

	private class PushClientIDReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The id is read from the preference cached by BusinessReceiver, not from the intent,
			// so the broadcast itself needs no extras.
			String pushID = (String) PreferencesUtils.get(context, "ClientId", "");
			if (LogUtils.isDebug)
			{
				LogUtils.i("TAG", "商家端pushID:========" + pushID);
			}
			PushSDKHelper.getInstance().uploadClientId(pushID);
		}
	}

	private class PushPayLoadReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 获取透传消息推送消息
			String message = intent.getStringExtra("PUSHMESSAGE");
			PushMessageModel pushMessage = PushSDKHelper.getInstance().transformJsonString(message);
			// Payloads that parse to nothing are dropped.
			if(pushMessage==null){
				return;
			}
			if (StringUtils.isEquals(pushMessage.getAction(), "REFRESH_ORDER"))
			{
				UserModel userModel=ConfigUtil.getInstate().getUserModel();
				//校验推送下来的订单是不是这个商家的
				if(userModel!=null&&StringUtils.isEquals(userModel.getSeller_id(), pushMessage.getReceiver_id())){
					// 判断是否通知栏发送新消息
					CommonNotifier.getInstance(getApplicationContext()).onNewMsg(pushMessage);
				}
				OrderNewsModel orderNewsModel=ConfigUtil.getInstate().getNewsModel();
				// Status "0" and "1" both set wait-shipment, "2" and "3" set already-shipment, "4"
				// sets complete, and "-2" sets after-sale. Any other value changes no flag.
				if(pushMessage.getO_status()!=null){
					if (StringUtils.isEquals(pushMessage.getO_status(), "0"))
					{// 待确认
						orderNewsModel.setWaitShipment(true);
					} else if (StringUtils.isEquals(pushMessage.getO_status(), "1"))
					{// 已确认
						orderNewsModel.setWaitShipment(true);
					} else if (StringUtils.isEquals(pushMessage.getO_status(), "2"))
					{// 已配货
						orderNewsModel.setAlreadyShipment(true);
					} else if (StringUtils.isEquals(pushMessage.getO_status(), "3"))
					{// 已出库
						orderNewsModel.setAlreadyShipment(true);
					} else if (StringUtils.isEquals(pushMessage.getO_status(), "4"))
					{// 已收货
						orderNewsModel.setAlreadyComplete(true);
					} else if (StringUtils.isEquals(pushMessage.getO_status(), "-2"))
					{// 已作废
						orderNewsModel.setAfterSale(true);
					}
				}
				// Any non-empty after-sale status sets the after-sale flag, whatever its value.
				if (!StringUtils.isEmpty(pushMessage.getRo_status()))
				{// 有售后订单(0:待审核 1:有商家处理 2:有厂商处理 -1:已关闭)
					orderNewsModel.setAfterSale(true);
				}
				//缓存角标数量值
				ConfigUtil.getInstate().setOrderNewsModel(orderNewsModel, true);
				Intent orderIntent = new Intent("ORDER_NEW_MESSAGE");
				// The broadcast carries no extras, so listeners must read the cached badge model.
				BroadcastAPI.getBroadcastManager().sendBroadcast(orderIntent);
			}
		}

	}

}
