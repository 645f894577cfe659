package com.common.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every fragment: inflates getLayoutContId() into view once, runs initViews() and
 * initEvent(), and calls lazyLoad() each time the fragment becomes visible to the user: when it
 * is resumed, shown (onHiddenChanged) or made the current page of a ViewPager
 * (setUserVisibleHint) while it is added, resumed, not hidden and its user-visible hint is set.
 * It is not called again until the fragment has been invisible in between.
 */
public abstract class CommonSuperFragment extends Fragment
{
	protected View view;
	private ProgressDialog waittingDialog;
	private boolean resumed;
	private boolean visibleLoaded;

	public abstract int getLayoutContId();

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void initEvent();

	protected abstract void lazyLoad();

	/**
	 * The view is built once and reused when the fragment's view is created again, so initViews()
	 * and initEvent() (which register listeners and receivers) run only once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (view == null)
		{
			view = inflater.inflate(getLayoutContId(), container, false);
			initViews(savedInstanceState);
			initEvent();
		} else if (view.getParent() instanceof ViewGroup)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		resumed = true;
		checkVisible();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		resumed = false;
		checkVisible();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		checkVisible();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		checkVisible();
	}

	private void checkVisible()
	{
		boolean visible = resumed && view != null && isAdded() && !isHidden() && getUserVisibleHint();
		if (!visible)
		{
			visibleLoaded = false;
		} else if (!visibleLoaded)
		{
			visibleLoaded = true;
			lazyLoad();
		}
	}

	protected void showWaittingDialog()
	{
		if (getActivity() == null || getActivity().isFinishing())
		{
			return;
		}
		if (waittingDialog == null)
		{
			waittingDialog = new ProgressDialog(getActivity());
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

	@Override
	public void onDestroy()
	{
		dismissWaittingDialog();
		super.onDestroy();
	}
}
