/*
 * Checks the server for a newer release and, when there is one, offers it in a dialog. checkUpdate
 * sends the request with this object as the listener. The reply comes back through onSuccess or
 * onError. onSuccess compares the server's version code with the installed one, and only a
 * strictly higher code with a non-empty download URL opens the dialog. Accepting the update hands
 * the URL to an ACTION_VIEW intent.
 */
package com.cyvafen.autopartsbusiness.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.common.util.AppUtils;
import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.VersionResponse;

/**
 * 版本检测: asks the server for the latest release and, when its version code is higher than the
 * app's versionCode, offers the update in a dialog; the download opens in the browser.
 */
public class UpdateManager implements ApiRequestListener
{
	/**
	 * Used for the request, the installed version code, building the dialog and starting the
	 * download intent, so it must be able to host a dialog.
	 */
	private final Context context;

	public UpdateManager(Context context)
	{
		this.context = context;
	}

	public void checkUpdate()
	{
		BasicRequestOperaction.getInstance().checkVersionUpdate(context, this, ConstantUtil.client_name, ConstantUtil.platform);
	}

	@Override
	public void onSuccess(String method, Object result)
	{
		VersionResponse.VersionModel version = ((VersionResponse) result).getData();
		// Equal codes count as up to date: with server code 12 and app code 12 nothing is shown. A
		// missing URL also suppresses the dialog, because the button would have nothing to open.
		if (version == null || version.getVersion_code() <= AppUtils.getVersionCode(context)
				|| StringUtils.isEmpty(version.getDownload_url()))
		{
			return;
		}
		showUpdateDialog(version);
	}

	@Override
	public void onError(String method, int statusCode, String message)
	{
		// Failures are only logged; the user sees nothing.
		LogUtils.e("UpdateManager", "版本检测失败：" + message);
	}

	private void showUpdateDialog(final VersionResponse.VersionModel version)
	{
		String message = StringUtils.isEmpty(version.getUpdate_content()) ? "检测到新版本，是否立即更新？" : version.getUpdate_content();
		new AlertDialog.Builder(context)
				.setTitle("发现新版本" + (version.getVersion_name() == null ? "" : " " + version.getVersion_name()))
				.setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Whatever app handles ACTION_VIEW for this URI receives it.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownload_url())));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
