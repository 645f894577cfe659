// Stand-in for the Hyphenate chat SDK: its background service. The stand-in keeps no connection,
// so the service only exists to be started.
package com.hyphenate.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EMChatService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
