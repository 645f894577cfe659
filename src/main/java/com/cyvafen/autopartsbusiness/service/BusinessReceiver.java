/*
 * Keeps the app's background service and the chat SDK service running and routes incoming
 * broadcasts into local app broadcasts. Each broadcast first restarts either service if it is not
 * running, then dispatches on the intent action. Two custom actions are re-sent locally with their
 * extras unchanged. Any other broadcast is treated as a push SDK event whose int "action" extra
 * picks the handling: a changed client id is cached and announced, a payload is acknowledged and
 * forwarded as text, and online state and SN/code are only logged. The "ClientId" preference and
 * "PUSHMESSAGE" extra written here are what BusinessService's receivers read.
 */
package com.cyvafen.autopartsbusiness.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.util.AppUtils;
import com.common.util.LogUtils;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.hyphenate.chat.EMChatService;
import com.igexin.sdk.PushManager;
import com.cyvafen.autopartsbusiness.method.BroadcastAPI;

public class BusinessReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		int action;
		String msgaction = intent.getAction();
		// 判断后台服务是否在运行，如果在运行就不原来的，如果不存在运行状态就开启
		boolean customServiceRun = AppUtils.isServiceRunning(context, BusinessService.class.getName());
		if (!customServiceRun)
		{
			// openGroupHomeService repeats the running check, so this call is harmless if the
			// service started in between.
			BusinessService.openGroupHomeService(context);
		}
		// 判断环信sdk的Service是否在运行，如过在运行就不用原来的，如果不存在运行就开启
		boolean chatServiceRun = AppUtils.isServiceRunning(context, EMChatService.class.getName());
		if (!chatServiceRun)
		{
			Intent chatService = new Intent(context, EMChatService.class);
			chatService.putExtra("reason", "boot");
			context.startService(chatService);
		}

		// Both custom actions return early, so they never reach the push-event switch below, which
		// expects an "action" int extra.
		if (StringUtils.isEquals(msgaction, "PARTS_CUSTOMER_EVENT_NEW_MESSAGE_COUNT"))
		{// 未读信息回调广播
			Intent pushGetUIIntent = new Intent("PARTS_CUSTOMER_EVENT_NEW_MESSAGE_COUNT");
			pushGetUIIntent.putExtras(intent.getExtras());
			BroadcastAPI.getBroadcastManager().sendBroadcast(pushGetUIIntent);
			return;
		} else if (StringUtils.isEquals(msgaction, "BROKER_EVENT_NOTICE"))
		{// 自定义广播
			Intent pushBroadCastIntent = new Intent("BROKER_EVENT_NOTICE");
			pushBroadCastIntent.putExtras(intent.getExtras());
			BroadcastAPI.getBroadcastManager().sendBroadcast(pushBroadCastIntent);
			return;
		}

		// Only push SDK events reach this point.
		Bundle bundle = intent.getExtras();
		// 获取个推事件类型
		action = bundle.getInt("action");
		switch (action)
		{
			case 10002:// 获取CLIENT_ID
				String pushID = bundle.getString("clientid");
				if (LogUtils.isDebug)
				{
					LogUtils.i("TAG", "商家端PushID：" + pushID);
				}
				// Empty ids are ignored, so the cached id is never overwritten with a blank value.
				if (!StringUtils.isEmpty(pushID))
				{
					String cachaPushId = (String) PreferencesUtils.get(context, "ClientId", "");
					// Only a changed id is cached and announced, so a repeated delivery of the
					// same id does not trigger another upload by BusinessService.
					if (!StringUtils.isEquals(pushID, cachaPushId))
					{
						// 缓存pushID
						PreferencesUtils.put(context, "ClientId", pushID);
						Intent pushClientIDIntent = new Intent("PARTS_CUSTOMER_EVENT_PUSHCLIENTID");
						BroadcastAPI.getBroadcastManager().sendBroadcast(pushClientIDIntent);
					}
				}
				break;
			case 10001:// 获取PayLoad
					// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				// 回执
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");

				// The receipt is sent before the payload check, so a message is acknowledged even
				// when it carries no payload.
				boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
				if (payload != null)
				{
					Intent pushGetUIIntent = new Intent("PARTS_CUSTOMER_EVENT_GETUIPUSH");
					// The bytes are decoded with the platform default charset and sent as the
					// "PUSHMESSAGE" string extra that PushPayLoadReceiver parses.
					pushGetUIIntent.putExtra("PUSHMESSAGE", new String(payload));
					BroadcastAPI.getBroadcastManager().sendBroadcast(pushGetUIIntent);
				}
				break;
			case 10007:// 获取推送是否在线
				boolean onlineState = bundle.getBoolean("onlineState");
				if (LogUtils.isDebug)
				{
					LogUtils.i("TAG", "个推是否online = " + onlineState);
				}
				break;
			case 10009:// 获取SN Code
				String sn = bundle.getString("sn");
				String code = bundle.getString("code");
				if (LogUtils.isDebug)
				{
					LogUtils.i("TAG", "个推SN:" + sn);
					LogUtils.i("TAG", "个推code:" + code);
				}
				break;

			default:
				break;
		}
	}

}
