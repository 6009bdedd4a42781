package hk.lorvodex.bible;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Bound by Screen.keep_on while the screen is kept awake, and unbound by keep_off. */
public class ScreenAliveService extends Service {

	private final IBinder mBinder = new ServiceBinder();

	public class ServiceBinder extends Binder {
		public ScreenAliveService getService() {
			return ScreenAliveService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
