/*
 * Wraps the app-wide LocalBroadcastManager so screens can subscribe to in-process broadcast events
 * by fixed action strings. getInstance lazily builds both the singleton wrapper and the cached
 * manager from the application object. Each on... method then registers a receiver for exactly one
 * action, and the unRegisterReceiver overloads detach receivers again. A sender must put the same
 * action string on its Intent for a registered receiver to fire.
 */
package com.cyvafen.autopartsbusiness.method;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvafen.autopartsbusiness.BasicApplication;

import java.util.List;

public class BroadcastAPI {
    private static LocalBroadcastManager broadcastManager = null;
    private static BroadcastAPI broadcastAPI;


    /**
     * 发送订单刷新的Action通知
     */
    public static final String ORDER_REFRESA_ACTION = "REFRESH_ORDER";

    public static final String EVENT_PUSHCLIENTID = "PARTS_CUSTOMER_EVENT_PUSHCLIENTID";
    public static final String EVENT_GETUIPUSH = "PARTS_CUSTOMER_EVENT_GETUIPUSH";
    public static final String EVENT_NEW_MESSAGE_COUNT = "PARTS_CUSTOMER_EVENT_NEW_MESSAGE_COUNT";

    public static final String EVENT_NOTICE = "BROKER_EVENT_NOTICE";
    /**
     * 订单消息条数通知*/
    public static final String ORDER_MESSAGE_COUNT = "ORDER_MESSAGE_COUNT";
	/**
	 * 聊天消息条数通知*/
	public static final String CHAT_MESSAGE_COUNT = "CHAT_MESSAGE_COUNT";

    /**
     *     订单通知
     */
    public static final String ORDER_NEW_MESSAGE = "ORDER_NEW_MESSAGE";
    public static final String ORDER_NEW_MESSAGE_O = "ORDER_NEW_MESSAGE_O";

    public static final String TRANSPORT_MESSAGE="PUSHMESSAGE";

    /**
     * Creates the wrapper on first call and also fills the static manager field. The register
     * methods below read that field directly, so they depend on this having run first.
     */
    public static BroadcastAPI getInstance() {
        if (broadcastAPI == null)
            broadcastAPI = new BroadcastAPI();

        if (broadcastManager == null) {
            getBroadcastManager();
        }

        return broadcastAPI;
    }


    public static LocalBroadcastManager getBroadcastManager() {

        // Cached after the first lookup and built from the application object rather than an
        // activity, so it is not tied to any one screen.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(BasicApplication.getInstance());
        }
        return broadcastManager;
    }

    public void unRegisterReceiver(BroadcastReceiver broadcastReceiver) {
        // Looks the manager up again instead of using the cached field, so it works even while
        // that static field is still null.
        LocalBroadcastManager.getInstance(BasicApplication.getInstance()).unregisterReceiver(broadcastReceiver);
    }

    public void unRegisterReceiver(List<BroadcastReceiver> broadcastReceiverListt) {
        // A null or empty list does nothing; otherwise each receiver is removed one at a time
        // through the single-receiver overload.
        if (broadcastReceiverListt != null && broadcastReceiverListt .size()>0) {
            for (BroadcastReceiver broadcastReceiver : broadcastReceiverListt) {
                unRegisterReceiver(broadcastReceiver);
            }
        }
    }

    public void onPushClientIDReceiver(BroadcastReceiver broadcastReceiver) {
        // Each registration builds a fresh filter with one action, so a receiver that needs
        // several events must be registered once per method.
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(EVENT_PUSHCLIENTID));
    }

    public void onGeTuiPushReceiver(BroadcastReceiver broadcastReceiver) {
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(EVENT_GETUIPUSH));
    }

    public void onNoticeNewMessage(BroadcastReceiver broadcastReceiver) {
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(EVENT_NEW_MESSAGE_COUNT));
    }
    public void onMessageCount(BroadcastReceiver broadcastReceiver){
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(ORDER_MESSAGE_COUNT));

    }
	public void onChatMessageCount(BroadcastReceiver broadcastReceiver){
		broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(CHAT_MESSAGE_COUNT));

	}
    public void onOrderNewMessage(BroadcastReceiver broadcastReceiver){
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(ORDER_NEW_MESSAGE));
    }

}
