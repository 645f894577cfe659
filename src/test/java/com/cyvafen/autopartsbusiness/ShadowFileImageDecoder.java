package com.cyvafen.autopartsbusiness;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric's (legacy) image decoder lacks the file descriptor entry that ImageView.setImageURI
 * takes for a file on API 34 and later; this one reads the file as a stream, as its other entries do.
 * Registered for every test in robolectric.properties.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder
{
	@Implementation(minSdk = 34)
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source)
	{
		return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
	}
}
