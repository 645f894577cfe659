package com.common.util;

import android.content.Context;

import java.io.File;

/**
 * The app's folders: a root under the app's external files dir (internal files dir when there is
 * no external storage) with a "temp" folder for files that only live during one run.
 */
public class FileUtils
{
	private static File rootDir;
	private static File tempDir;

	public static void initAppFileFolder(Context context)
	{
		File base = context.getExternalFilesDir(null);
		if (base == null)
		{
			base = context.getFilesDir();
		}
		rootDir = new File(base, "autoparts");
		tempDir = new File(rootDir, "temp");
		tempDir.mkdirs();
	}

	/**
	 * Deletes the files left in the temp folder.
	 */
	public static void cleanFileWithTem()
	{
		File[] files = tempDir == null ? null : tempDir.listFiles();
		if (files == null)
		{
			return;
		}
		for (File file : files)
		{
			if (file.isFile())
			{
				file.delete();
			}
		}
	}

	public static File getTempDir()
	{
		tempDir.mkdirs();
		return tempDir;
	}
}
