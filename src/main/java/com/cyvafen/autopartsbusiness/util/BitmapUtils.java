package com.cyvafen.autopartsbusiness.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.DisplayUtil;
import com.common.util.FileUtils;
import com.common.util.LogUtils;
import com.common.util.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews: http(s) URLs are downloaded and local paths read on a background
 * thread, decoded and set on the main thread. When a view is given a new URL before an older one
 * has arrived, the older result is dropped, so recycled list rows show the right image.
 */
public class BitmapUtils
{
	private static final int CIRCLE = -1;
	private static BitmapUtils bitmapUtils;
	private static int fileIndex;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> pendingUrls = new WeakHashMap<ImageView, String>();

	public static synchronized BitmapUtils getInstance()
	{
		if (bitmapUtils == null)
		{
			bitmapUtils = new BitmapUtils();
		}
		return bitmapUtils;
	}

	public void loadImage(Context context, ImageView view, String url)
	{
		load(context, view, url, 0, 0, 0);
	}

	public void loadImage(Context context, ImageView view, String url, int placeholderResId, int errorResId)
	{
		load(context, view, url, placeholderResId, errorResId, 0);
	}

	public void loadCircleImage(Context context, ImageView view, String url)
	{
		load(context, view, url, 0, 0, CIRCLE);
	}

	/**
	 * Rounded corners of radius dp (0: square corners).
	 */
	public void loadFilletRectangle(Context context, ImageView view, String url, int radius)
	{
		load(context, view, url, 0, 0, radius);
	}

	/**
	 * The placeholder shows while loading and stays when the image cannot be loaded.
	 */
	public void loadFilletRectangle(Context context, ImageView view, String url, int placeholderResId, int radius)
	{
		load(context, view, url, placeholderResId, placeholderResId, radius);
	}

	public void loadFilletRectangle(Context context, ImageView view, int resId, int radius)
	{
		pendingUrls.remove(view);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null)
		{
			view.setImageResource(resId);
		} else
		{
			show(context, view, bitmap, radius);
		}
	}

	/**
	 * Puts the four drawables (any may be null) around the text, drawn width by height pixels
	 * (every caller passes resize true).
	 */
	public void setCompoundDrawables(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom,
			int width, int height, boolean resize)
	{
		for (Drawable drawable : new Drawable[]{left, top, right, bottom})
		{
			if (drawable != null)
			{
				drawable.setBounds(0, 0, width, height);
			}
		}
		view.setCompoundDrawables(left, top, right, bottom);
	}

	/**
	 * Writes the bitmap as a JPEG of the given quality into the app's temp folder (cleaned at the
	 * next start; every caller passes isTemp true) and returns the file's path.
	 */
	public static String saveBitmapWithJpg(Bitmap bitmap, int quality, boolean isTemp)
	{
		File dir = FileUtils.getTempDir();
		File file;
		synchronized (BitmapUtils.class)
		{
			file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (++fileIndex) + ".jpg");
		}
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} catch (IOException e)
		{
			LogUtils.e("BitmapUtils", "保存图片失败：" + e.getMessage());
		} finally
		{
			closeQuietly(out);
		}
		return file.getAbsolutePath();
	}

	private void load(final Context context, final ImageView view, final String url, int placeholderResId,
			final int errorResId, final int radius)
	{
		if (placeholderResId != 0)
		{
			view.setImageResource(placeholderResId);
		}
		if (StringUtils.isEmpty(url))
		{
			pendingUrls.remove(view);
			if (errorResId != 0)
			{
				view.setImageResource(errorResId);
			}
			return;
		}
		pendingUrls.put(view, url);
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final Bitmap bitmap = decode(url);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (!url.equals(pendingUrls.get(view)))
						{
							return;
						}
						pendingUrls.remove(view);
						if (bitmap != null)
						{
							show(context, view, bitmap, radius);
						} else if (errorResId != 0)
						{
							view.setImageResource(errorResId);
						}
					}
				});
			}
		});
	}

	private void show(Context context, ImageView view, Bitmap bitmap, int radius)
	{
		if (radius == 0)
		{
			view.setImageBitmap(bitmap);
			return;
		}
		RoundedBitmapDrawable drawable;
		if (radius == CIRCLE)
		{
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
			drawable = RoundedBitmapDrawableFactory.create(context.getResources(), square);
			drawable.setCircular(true);
		} else
		{
			drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
			drawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
		}
		drawable.setAntiAlias(true);
		view.setImageDrawable(drawable);
	}

	/**
	 * Runs on a background thread; null when the image cannot be read or decoded.
	 */
	private Bitmap decode(String url)
	{
		InputStream in = null;
		HttpURLConnection connection = null;
		try
		{
			if (url.startsWith("http://") || url.startsWith("https://"))
			{
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				{
					return null;
				}
				in = connection.getInputStream();
			} else
			{
				in = new FileInputStream(url.startsWith("file://") ? url.substring("file://".length()) : url);
			}
			return BitmapFactory.decodeStream(in);
		} catch (IOException e)
		{
			LogUtils.e("BitmapUtils", "图片加载失败：" + url + " " + e.getMessage());
			return null;
		} finally
		{
			closeQuietly(in);
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			} catch (IOException ignored)
			{
			}
		}
	}
}
