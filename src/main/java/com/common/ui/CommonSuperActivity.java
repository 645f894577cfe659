package com.common.ui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.common.util.ActivitysManager;
import com.common.util.DisplayUtil;
import com.cyvafen.autopartsbusiness.service.BusinessService;

/**
 * Base of every screen: the content is the shared top bar above the layout of getLayoutId();
 * then context is set, initViews() and initEvent() run. The screen registers with
 * ActivitysManager and binds BusinessService while it lives.
 */
public abstract class CommonSuperActivity extends FragmentActivity
{
	protected Context context;
	protected BusinessService.ServiceBinder serviceBinder;
	private CommonTopBar topBar;
	private ProgressDialog waittingDialog;
	private boolean serviceBound;

	private final ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			if (service instanceof BusinessService.ServiceBinder)
			{
				serviceBinder = (BusinessService.ServiceBinder) service;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			serviceBinder = null;
		}
	};

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initEvent();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivitysManager.getInstance().addActivity(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		topBar = new CommonTopBar(this);
		root.addView(topBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(this, 48)));
		View content = getLayoutInflater().inflate(getLayoutId(), root, false);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
		context = this;
		serviceBound = bindService(new Intent(this, BusinessService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		initViews();
		initEvent();
	}

	protected CommonTopBar getTopBarView()
	{
		return topBar;
	}

	protected void hideTitleView()
	{
		topBar.setVisibility(View.GONE);
	}

	protected void setTopBarTitleTextColor(int color)
	{
		topBar.setTitleTextColor(color);
	}

	protected FragmentActivity getActionBarActivityContext()
	{
		return this;
	}

	protected void showWaittingDialog()
	{
		if (isFinishing())
		{
			return;
		}
		if (waittingDialog == null)
		{
			waittingDialog = new ProgressDialog(this);
			waittingDialog.setMessage("加载中...");
			waittingDialog.setCanceledOnTouchOutside(false);
		}
		if (!waittingDialog.isShowing())
		{
			waittingDialog.show();
		}
	}

	protected void dismissWaittingDialog()
	{
		if (waittingDialog != null && waittingDialog.isShowing())
		{
			waittingDialog.dismiss();
		}
	}

	/**
	 * Requests made through ActivityCompat.requestPermissions(activity, ...) by a fragment carry
	 * no fragment index, so FragmentActivity does not route them; they are handed to the added
	 * fragments here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if ((requestCode >> 16) == 0)
		{
			for (Fragment fragment : getSupportFragmentManager().getFragments())
			{
				if (fragment != null && fragment.isAdded())
				{
					fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
			}
		}
	}

	/**
	 * serviceBinder is kept after unbinding, so a subclass can still log out through it after
	 * super.onDestroy() (TabHomePage does).
	 */
	@Override
	protected void onDestroy()
	{
		dismissWaittingDialog();
		if (serviceBound)
		{
			unbindService(serviceConnection);
			serviceBound = false;
		}
		ActivitysManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
