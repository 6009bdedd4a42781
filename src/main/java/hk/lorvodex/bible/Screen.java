package hk.lorvodex.bible;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.PowerManager;

public class Screen {
	public static Context mContext;
	PowerManager pm;
	public static ScreenAliveService myService;
	public static PowerManager.WakeLock mWakeLock;
	/**
	 * All Screens share the application context and one wake lock, so a lock held through an
	 * earlier Screen is kept and released by the next keep_off.
	 */
	public Screen(Context c){
		mContext=c.getApplicationContext();
		pm = (PowerManager)c.getSystemService(Context.POWER_SERVICE);
		if (mWakeLock == null)
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"My Tag");
	}


	/**
	 * The wake lock is acquired and the service bound together, so keep_off must follow to undo
	 * both.
	 */
	public static void keep_on(){
		mWakeLock.acquire();
		Intent i = new Intent();
		  i.setClass(mContext, ScreenAliveService.class);
		  mContext.bindService(i, connc, Context.BIND_AUTO_CREATE);
	}

	public static void keep_off(){
		  // Releasing a lock that is not held, or unbinding an unbound connection, throws.
		  mWakeLock.release();
		  mContext.unbindService(connc);
	}
	private static ServiceConnection connc = new ServiceConnection(){
		  @Override
		  public void onServiceConnected(ComponentName name, IBinder b) {
			  Screen.myService = ((ScreenAliveService.ServiceBinder)b).getService();
		  }
		  @Override
		  public void onServiceDisconnected(ComponentName name) {
			  Screen.myService = null;
		  }  
		};	

}
