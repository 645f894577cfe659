// Stand-in for ShareSDK (Mob): a share target (WeChat, Moments, QQ). With no network, share()
// "succeeds" at once: the listener's onComplete runs on the main thread with the platform name.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform
{
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name)
	{
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener)
	{
		this.listener = listener;
	}

	public void share(final ShareParams params)
	{
		final PlatformActionListener actionListener = listener;
		if (actionListener == null)
		{
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("platform", name);
				actionListener.onComplete(Platform.this, ACTION_SHARE, result);
			}
		});
	}

	public static class ShareParams
	{
		public void setTitle(String title)
		{
		}

		public void setText(String text)
		{
		}

		public void setImageUrl(String imageUrl)
		{
		}

		public void setUrl(String url)
		{
		}

		public void setShareType(int shareType)
		{
		}

		public void setTitleUrl(String titleUrl)
		{
		}

		public void setSiteUrl(String siteUrl)
		{
		}
	}
}
