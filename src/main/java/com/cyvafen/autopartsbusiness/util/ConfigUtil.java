/*
 * Holds app-wide configuration and cached session data behind a lazily created singleton from
 * getInstate, plus static constants and flags. initPlugIn sets up the file folders, network
 * client, third-party SDKs and the background service, then loads the bundled
 * province/city/district tree. Four models (user, order news, initialization data, areas tree)
 * share one pattern: a setter can serialize the model to JSON with fastjson into preferences under
 * a fixed key, and a getter restores the in-memory copy from that key while it is null. The
 * location model is static and kept in memory only.
 */
package com.cyvafen.autopartsbusiness.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.common.util.FileUtils;
import com.common.util.LogUtils;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cookie.store.MemoryCookieStore;
import com.tencent.bugly.Bugly;
import com.cyvafen.autopartsbusiness.BasicApplication;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.message.util.ChattingTool;
import com.cyvafen.autopartsbusiness.model.InitAreasTreeModel;
import com.cyvafen.autopartsbusiness.model.InitializeUserModel;
import com.cyvafen.autopartsbusiness.model.LocationModel;
import com.cyvafen.autopartsbusiness.model.OrderNewsModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.service.BusinessService;

import java.util.Scanner;

public class ConfigUtil {
	
	/**
	 * Has exactly one %s slot for the trailing path segment; String.format with no argument throws
	 * MissingFormatArgumentException.
	 */
	public static final String BaseRootUrl = "https://shop-backend.example/index.php/AppApi/%s";
	
	//推送 ClientId
	public static final String PUSHIDKEY = "ClientId";
	
	//搭配存储值
	public static final String GET_INITIALIZE_DATA = "InitializeUserModel";
	/**
	 * Preferences key that setUserModel writes the user's JSON to and getUserModel reads back.
	 */
	public final static String userCopyModel = "userCopyModel";
	public static final String GET_AREAS_TREE = "InitAreasTreeModel";
	
	public static final String ToSwitchHomeTab = "ToSwitchHomeTab";
	public static final String ToSwitchPublishTab = "ToSwitchPublishTab";
		
	private static ConfigUtil configUtil;
	
	//区域模型
	private static LocationModel locationModel;
	private InitializeUserModel initializeUserModel;
	
	//商家消息模型
	private OrderNewsModel orderNewsModel;
	public static final String GET_ORDER_NEWS_MODEL = "get_order_news_model";

	/**
	 * synchronized so two threads calling at once cannot each create an instance; every later call
	 * returns the stored one.
	 */
	public static synchronized ConfigUtil getInstate(){
		if (configUtil==null) {
			configUtil = new ConfigUtil();
		}
		return configUtil;
	}

	private UserModel userModel;
	
	private InitAreasTreeModel initAreasTreeModel;
	
	public static boolean isClickedMessage = false;
	public static boolean isClickedSearch = false;
	public static boolean isClickedPublish = false;
	public static boolean isClickedOrder = false;
	public static boolean isClickedPerson = false;

	/**
	 * Each call repeats every step, including rewriting the areas tree to preferences. The tree is
	 * read with a Scanner whose delimiter "\\A" matches only at the start of input, so next()
	 * returns the whole raw file as one token; an empty file makes next() throw
	 * NoSuchElementException.
	 */
	public void initPlugIn(Context context){
        FileUtils.initAppFileFolder(context);
        FileUtils.cleanFileWithTem();
		initNetWork();
        ShareSDK.initSDK(context);
        ChattingTool.getInstance().initEMSDK();
        //bug初始化
        Bugly.init(context, ConstantUtil.BUGLY_APPID, true);
        SDKInitializer.initialize(context);
        BusinessService.openGroupHomeService(BasicApplication.getInstance().getApplicationContext());
        // Drops any stored push ClientId on every start-up, so reads of that key return their
        // default until a new value is put.
        PreferencesUtils.remove(context, PUSHIDKEY);
        // 省市区树随应用打包在res/raw/areas.json
        setInitAreasTreeModel(JSON.parseObject(new Scanner(context.getResources().openRawResource(R.raw.areas), "UTF-8").useDelimiter("\\A").next(), InitAreasTreeModel.class), true);
    }
	
	/**
	 * Connect, read and write limits are 60000 ms, one minute each; cookies live in a
	 * MemoryCookieStore and are lost when the process ends. The logging tag is set only when
	 * LogUtils.isDebug is true.
	 */
	private void initNetWork(){
		//初始化网络请求
		OkHttpUtils.init(BasicApplication.getInstance());
		OkHttpUtils okHttpUtils = OkHttpUtils.getInstance();
		//以下都不是必须的，根据需要自行选择
		okHttpUtils.setConnectTimeout(60000);	//全局的连接超时时间
		okHttpUtils.setReadTimeOut(60000);		//全局的读取超时时间
		okHttpUtils.setWriteTimeOut(60000);		//全局的写入超时时间
		okHttpUtils.setCookieStore(new MemoryCookieStore());			//cookie使用内存缓存（app退出后，cookie消失）
		okHttpUtils.setCacheTime(60000L);			//全局统一缓存时间
		if (LogUtils.isDebug) {
			okHttpUtils.debug("AutoPartsCustomer");
		}
	}
	
	/**
	 * 下拉刷新标签
	 * */
	public static void setPullToRefreshLable(PullToRefreshListView listview){
		// (true, false) yields only the top header pulled down to refresh, and (false, true) below
		// yields only the bottom footer pulled up to load more, so the two label sets never
		// overwrite each other.
		ILoadingLayout startLoading = listview.getLoadingLayoutProxy(true, false);		
		startLoading.setPullLabel("下拉刷新");
		startLoading.setRefreshingLabel("拼命刷新中...");
		startLoading.setReleaseLabel("释放即可刷新啦");
		
		ILoadingLayout endLoading = listview.getLoadingLayoutProxy(false, true);
		endLoading.setPullLabel("上拉加载更多");
		endLoading.setRefreshingLabel("拼命加载中...");
		endLoading.setReleaseLabel("释放即可加载更多奥");
	}
	
	
	/**
	 * Never written to preferences, so it is null after a process restart until setLocationModel
	 * runs again.
	 */
	public static LocationModel getLocationModel() {
		return locationModel;
	}

	public static void setLocationModel(LocationModel locationModel) {
		ConfigUtil.locationModel = locationModel;
	}

	/**
	 * The field is always replaced, but preferences are written only for a non-null model with
	 * cachDisk true. Passing null clears the field and leaves the old JSON, so setUserModel(null,
	 * true) followed by getUserModel() returns the previously saved user.
	 */
	public void setUserModel(UserModel model,boolean cachDisk){
		if (model!=null&&cachDisk) {
			String userJsonStr = JSON.toJSONString(model);
			PreferencesUtils.remove(BasicApplication.getInstance(), userCopyModel);
			PreferencesUtils.put(BasicApplication.getInstance(), userCopyModel, userJsonStr);
		}
		userModel = model;
	}

	/**
	 * Returns null only when the field is null and the stored string is empty, which is the ""
	 * default when the key was never written.
	 */
	public UserModel getUserModel() {
		if (userModel==null) {
			 String userStr = (String)PreferencesUtils.get(BasicApplication.getInstance(), userCopyModel, "");
			 if (!StringUtils.isEmpty(userStr)) {
				 userModel =  JSON.parseObject(userStr, UserModel.class);		
			}
		}
		return userModel;
	}
	
	public OrderNewsModel getNewsModel(){
		if (orderNewsModel==null) {
			 String newsOrderStr = (String)PreferencesUtils.get(BasicApplication.getInstance(), GET_ORDER_NEWS_MODEL, "");
			 if (!StringUtils.isEmpty(newsOrderStr)) {
				 orderNewsModel =  JSON.parseObject(newsOrderStr, OrderNewsModel.class);		
			}
		}
		return orderNewsModel;
	}
	
	/**
	 * With cachDisk false only the in-memory copy changes, so the value is gone after a restart.
	 */
	public void setOrderNewsModel(OrderNewsModel model,boolean cachDisk){
		if (model!=null&&cachDisk) {
			String userJsonStr = JSON.toJSONString(model);
			PreferencesUtils.remove(BasicApplication.getInstance(), GET_ORDER_NEWS_MODEL);
			PreferencesUtils.put(BasicApplication.getInstance(), GET_ORDER_NEWS_MODEL, userJsonStr);
		}
		orderNewsModel = model;
	}
	
	public void setInitializeUserModel(InitializeUserModel model,boolean cachDisk){
		if (model!=null&&cachDisk) {
			String userJsonStr = JSON.toJSONString(model);
			PreferencesUtils.remove(BasicApplication.getInstance(), GET_INITIALIZE_DATA);
			PreferencesUtils.put(BasicApplication.getInstance(), GET_INITIALIZE_DATA, userJsonStr);
		}
		initializeUserModel = model;
	}
	
	public InitializeUserModel getInitializeUserModel() {
		if (initializeUserModel==null) {
			String userStr = (String)PreferencesUtils.get(BasicApplication.getInstance(), GET_INITIALIZE_DATA, "");
			if (!StringUtils.isEmpty(userStr)) {
				initializeUserModel =  JSON.parseObject(userStr, InitializeUserModel.class);		
			}
		}
		return initializeUserModel;
	}
	
	/**
	 * initPlugIn calls this with cachDisk true, so the preferences copy is replaced from the
	 * bundled file on every launch.
	 */
	public void setInitAreasTreeModel(InitAreasTreeModel model,boolean cachDisk){
		if (model!=null&&cachDisk) {
			String userJsonStr = JSON.toJSONString(model);
			PreferencesUtils.remove(BasicApplication.getInstance(), GET_AREAS_TREE);
			PreferencesUtils.put(BasicApplication.getInstance(), GET_AREAS_TREE, userJsonStr);
		}
		initAreasTreeModel = model;
	}
	
	/**
	 * After initPlugIn has set the field this returns it directly; the preferences fallback is
	 * used only while the field is null.
	 */
	public InitAreasTreeModel getInitAreasTreeModel() {
		if (initAreasTreeModel==null) {
			String userStr = (String)PreferencesUtils.get(BasicApplication.getInstance(), GET_AREAS_TREE, "");
			if (!StringUtils.isEmpty(userStr)) {
				initAreasTreeModel =  JSON.parseObject(userStr, InitAreasTreeModel.class);		
			}
		}
		return initAreasTreeModel;
	}

}
