/*
 * Cocos2d-x activity that carries calls between the JavaScript game layer and Java. Static js*
 * methods, invoked from script, forward to the single instance me, whose gameSdk* and related
 * hooks are mostly empty here and are overridden by SDK subclasses. Results go back as JavaScript
 * statement strings posted to mHandler. The handler re-queues a statement every 300 ms while the
 * GL view renders only when dirty, and otherwise evaluates it on the GL thread. The class also
 * offers version, network and channel helpers, and starts logcat writing to a file at creation.
 */
package com.lanrodex.comm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameActivity extends Cocos2dxActivity {
	public static final String TAG = "GameSdk";
	/**
	 * Message what codes. mHandler evaluates only messages carrying one of these ids, and each
	 * must have a JavaScript string in obj.
	 */
	public static final int MSG_ID_LOGIN = 1000;
	public static final int MSG_ID_GOLOGIN = 1001;
	public static final int MSG_ID_PAY = 1002;
	public static final int MSG_ID_GET_FRIENDS_LIST = 2005;
	public static final int MSG_ID_INVITE_FRIEND_BY_ID = 2006;
	public static final int MSG_ID_SHOW_BIND_VIEW= 2007;
	public static final int MSG_ID_GET_BIND_REWARDS = 2008;
	public static final int MSG_ID_SET_BIND_STATE = 2009;
	/**
	 * Return values of getConnectionType.
	 */
	public static final int CONNECT_NONE = 2001; // 无网络连接
	public static final int CONNECT_MOBILE = 2002; // 使用2g/3g数据链路
	public static final int CONNECT_WIFI = 2003; // 使用wifi
	public static final int CONNECT_OTHER = 2004; // 其他网络类型
	/**
	 * Assigned in onCreate. Every static js* method and helper dereferences it, so they must not
	 * be called before the activity is created.
	 */
	private static GameActivity me = null;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 渲染暂停时延迟重发消息
			if (Cocos2dxGLSurfaceView.getInstance().getRenderMode() == GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
				// RENDERMODE_WHEN_DIRTY means rendering is paused, so the statement is not run now
				// but re-sent after 300 ms, repeating for as long as that mode lasts.
				Log.e(TAG, msg.what + "wait");
				// A copy is needed because the Message being handled is recycled by Android after
				// handleMessage, and re-sending it would fail as already in use.
				mMsg = new Message();
				mMsg.what = msg.what;
				mMsg.obj = msg.obj;
				int delay = 300;
				
				GameActivity.this.mHandler.sendMessageDelayed(mMsg, delay);
			} else {
				// A message whose what is not listed is dropped without running anything.
				switch (msg.what) {
				case MSG_ID_LOGIN:
				case MSG_ID_GOLOGIN:
				case MSG_ID_PAY:
				case MSG_ID_GET_FRIENDS_LIST:
				case MSG_ID_INVITE_FRIEND_BY_ID:
				case MSG_ID_SHOW_BIND_VIEW:
				case MSG_ID_GET_BIND_REWARDS:
				case MSG_ID_SET_BIND_STATE:
					GameActivity.this.excuteJs((String) msg.obj);
					break;
				}
			}
		}

	};
	private static Message mMsg;
	/**
	 * Static, so a later onCreate can destroy the logcat process started earlier before starting
	 * another.
	 */
	private static Process logProcess;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		me.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		boolean isRecordLog = true;
		if (isRecordLog) {
			recordLog();
		}
		GameUmeng.setContext(this);
		GameNative.setContext(me);

	}

	/**
	 * runOnGLThread queues evalString onto the Cocos2d-x GL thread, where the script engine runs,
	 * whatever thread posted the message.
	 */
	private void excuteJs(String js) {
		me.runOnGLThread(new Runnable() {
			public void run() {
				Log.e(TAG, "excute: " + js);
				Cocos2dxJavascriptJavaBridge.evalString(js);
			}
		});
	}

	public void gameSdkInit() {

	}

	public void gameSdkLogin() {

	}

	public void gameSdkPay(GameOrderInfo info) {
		Log.e(TAG, "info str qqqqqqqqqqqqqqqq");

	};

	public void gameSdkSubmitRoleData(String roleData) {
	}

	public void registerWithAccountID(String userId) {

	}

	public void afterPay(String str) {

	}

	public void gameSdkLogout() {

	}

	public void gameSdkExit() {
	}

	public void gameSdkShowToolbar() {

	}

	public void gameSdkHideToolbar() {

	}

	public void onKeybackClicked() {

	}

	/**
	 * Entry points called from script by name. Each forwards to the instance hook that a subclass
	 * overrides.
	 */
	public static void jsSdkinit() {
		me.gameSdkInit();
	}

	public static void jsSdkLogin() {
		me.gameSdkLogin();
	}

	public static void jsSdkLogout() {
		me.gameSdkLogout();
	}

	public static void jsSdkPay(String info) {
		// The raw string is turned into a GameOrderInfo by GameOrderInfo.parse before the subclass
		// hook sees it.
		GameOrderInfo orderInfo = GameOrderInfo.parse(info);
		me.gameSdkPay(orderInfo);
	}
	public static void jsGetFriendsList() {
		me.getInvitableFriends();
	}
	public static void jsBindingAccount(String gold) {
		Log.e("GameSdk","ggggggggggggggggg"+gold);
		me.showBindingView(gold);
	}

	public static void jsSdkCustomService() {
		me.showCustomerService();
	}

	public void jsSdkCallBindAcount() {
		Message msg = new Message();
		msg.what = MSG_ID_SHOW_BIND_VIEW;
		msg.obj = "IDPlayManager.bindAccount();";
		Log.e(TAG, "IDPlayManager.bindAccount"+msg.obj);
		mHandler.sendMessage(msg);
		
	}
	public void jsSdkGetBindAcountRewards(){
		Message msg = new Message();
		msg.what = MSG_ID_GET_BIND_REWARDS;
		msg.obj = "IDPlayManager.callbackToGetBindRewards();";
		Log.e(TAG, "IDPlayManager.callbackToGetBindRewards"+msg.obj);
		mHandler.sendMessage(msg);
	}
	public static void jsInviteFriendById(String id) {
		me.gameInviteFriendById(id);
	}
	public void getInvitableFriends() {
	}

	public void setIDPLAYBindState(String state) {
		Message msg = new Message();
		msg.what = MSG_ID_SET_BIND_STATE;
		Log.e(TAG, state);
		// state is inserted without quotes, so it must already be a valid script expression, e.g.
		// "true" gives IDPlayManager.setIDPLAYBindState(true);.
		msg.obj = "IDPlayManager.setIDPLAYBindState("+ state  +");";
		mHandler.sendMessage(msg);
	}

	public void showBindingView(String gold) {

	}

	public void showCustomerService() {

	}

	public void gameInviteFriendById(String friendId) {
		
	}
	public static String jsSdkGetOrderId() {
		// Returns whatever order id a newly constructed GameOrderInfo holds.
		GameOrderInfo orderInfo = new GameOrderInfo();
		return orderInfo.getOrderId();
	}

	public static void jsResetPayState() {

	}

	public static void jsExit() {

	}

	public static void jsSubmitRoleData(String roleData) {
		Log.e(TAG, "role data=== " + roleData);
		me.gameSdkSubmitRoleData(roleData);
	}

	public static void jsRegisterWithAccountID(String userId) {
		Log.e(TAG, "jsRegisterWithAccountID=== " + userId);
		me.registerWithAccountID(userId);

	}

	public static void jsAfterPay(String str) {
		Log.e(TAG, "jsAfterPay=== " + str);
		me.afterPay(str);

	}

	public void jsCallbackLogin(int code, String args[]) {
		Log.e(TAG, "jsCallbackLogin   " + code);

		// Builds a script array of the channel followed by each argument in quotes, with no
		// escaping. For example, channel "C1" with args {"tok"} and code 0 gives
		// GameSdk.callbackLogin(0,["C1", "tok"]);.
		String str = "", loginStr = "[\"" + getGameChannel() + "\", ";

		for (int i = 0; i < args.length; i++) {
			str = "";
			if (i == args.length - 1) {
				str += "\"" + args[i] + "\"";
			} else {
				str += "\"" + args[i] + "\",";
			}
			loginStr += str;
		}
		loginStr += "]";
		Message msg = new Message();
		msg.what = MSG_ID_LOGIN;
		msg.obj = "GameSdk.callbackLogin(" + code + "," + loginStr + ");";
		Log.e(TAG, "GameSdk.callbackLogin" + code);
		// When the Umeng channel equals this literal, the callback is posted 500 ms later instead
		// of at once.
		if (getUmengChannel().equals("SOGOU")) {
			mHandler.sendMessageDelayed(msg, 500);
		} else {
			mHandler.sendMessage(msg);
		}
	}

	public void jsCallbackLogout() {

	}

	public void jsCallbackPay(int code) {
		Message msg = new Message();
		msg.what = MSG_ID_PAY;

		msg.obj = "GameSdk.callbackPay(" + code + ")";
		if (getUmengChannel().equals("SOGOU")) {
			mHandler.sendMessageDelayed(msg, 500);
		} else {
			mHandler.sendMessage(msg);
		}
	}
	public void jsCallbackGetFriendsList(String info) {
		Message msg = new Message();
		msg.what = MSG_ID_GET_FRIENDS_LIST;
		Log.e(TAG,info);
		// info is inserted raw and must already be a script literal such as a JSON array.
		msg.obj = "IDPlayManager.callbackFriendsList(" + info + ");";
		mHandler.sendMessage(msg);
	}
	public 
	void jsCallbackInviteFriend(String states) {
		Message msg = new Message();
		msg.what = MSG_ID_INVITE_FRIEND_BY_ID;
		Log.e(TAG,states);
		// states is wrapped in double quotes without escaping, so it must not contain a double
		// quote.
		msg.obj = "IDPlayManager.callbackInviteFriends(" + "\"" +states+ "\"" + ");";
		mHandler.sendMessage(msg);
	}

	public void jsCallbackGoLogin(int code, String args[]) {
		String str = "", loginStr = "[\"" + getGameChannel() + "\", ";

		for (int i = 0; i < args.length; i++) {
			str = "";

			// Unlike jsCallbackLogin, every element here, the last included, is followed by a
			// comma. Code 105 with {""} gives GameSdk.goLogin(105,["C1", "",]);, and script array
			// literals accept that trailing comma.
			str += "\"" + args[i] + "\",";
			loginStr += str;
		}
		loginStr += "]";
		Message msg = new Message();
		msg.what = MSG_ID_GOLOGIN;
		msg.obj = "GameSdk.goLogin(" + code + "," + loginStr + ");";
		if (getUmengChannel().equals("SOGOU")) {
			mHandler.sendMessageDelayed(msg, 500);
		} else {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Deletes the previous Logcat.txt in the app's files directory and stops any earlier logcat
	 * process. It then runs "logcat -f<path>" so the log is written to that file. If exec throws,
	 * only a log line is written.
	 */
	public void recordLog() {
		String type = "logcat";
		String name = "Logcat.txt";
		String mPath = getFilesDir()
				.getPath();
		String path = mPath + "/" + name;
		File file = new File(path);
		if (file != null && file.exists()) {
			file.delete();
		}
		try {
			if (logProcess != null) {
				logProcess.destroy();
			}
			logProcess = Runtime.getRuntime()
					.exec(type + " -f" + path);
		} catch (IOException e) {

			Log.e("create logfile fail", "===============");
		}
	}

	/**
	 * APP版本码
	 * 
	 * @return 成功返回一个整数 失败返回-1
	 */
	public static int getVersionCode() {

		try {
			PackageInfo pInfo = GameActivity.me.getPackageManager()
					.getPackageInfo(me.getPackageName(), 0);
			return pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("get version code error", "can not get version code");
		}
		return -1;
	}

	/**
	 * APP版本名
	 * 
	 * @return 成功返回版本名字符串 失败返回空字符串
	 */
	public static String getVersionName() {

		try {
			PackageInfo pInfo = me.getPackageManager().getPackageInfo(
					me.getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("get version name error", "can not get version name");
		}
		return "";
	}

	/**
	 * 获取当前网络连接类型
	 * 
	 * @return 返回网络连接类型（2001/2002/2003/2004）
	 */
	public static int getConnectionType() {
		ConnectivityManager connectManager = (ConnectivityManager) me
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, or one that is not connected, gives 2001. Wi-Fi gives 2003, mobile
		// gives 2002 and any other connected type gives 2004.
		NetworkInfo info = connectManager.getActiveNetworkInfo();

		if (info == null || !info.isConnected())// 检测网络状态是否连接
		{
			return CONNECT_NONE;
		}

		int type = info.getType(); // 判断网络连接类型
		if (type == ConnectivityManager.TYPE_WIFI) {
			return CONNECT_WIFI;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			return CONNECT_MOBILE;
		} else {
			return CONNECT_OTHER;
		}
	}

	/**
	 * 跳转到连接设置界面
	 */
	public static void goSetConnection() {
		Intent wIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        me.startActivity(wIntent);
	}

	public static String getGameChannel() {
		String result = "";
		try {
			PackageManager packageManager = me.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(me.getPackageName(),
							PackageManager.GET_META_DATA);
			Log.e("GameSDK", "channel name "
					+ applicationInfo.metaData.getString("GAME_CHANNEL"));
			result = applicationInfo.metaData.getString("GAME_CHANNEL");
			// When GAME_CHANNEL equals the literal tested here, the channel is read from the APK.
			// The text from index 4 on must then be an integer: "abcd172" parses to 172, and since
			// 172 > 171 the fixed literal is returned, while "abcd171" is returned unchanged. An
			// empty APK channel skips the check and returns "".
			if (result.equals("QUICK")) {
				result = com.QuabeNo.org.baidu.MainApplication.getChannel(me);
				if (!result.equals("")) {
					int temp = Integer.parseInt(result.substring(4));
					if (temp > 171) {
						return "JFYD1";
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GameSDK", "GAME_CHANNEL not found");
		}
		return result;
	}

	/**
	 * Same lookup as MainApplication.getUmengChannel, but through the activity instance instead of
	 * the application's static context.
	 */
	public static String getUmengChannel() {
		String result = "";
		try {
			PackageManager packageManager = me.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(me.getPackageName(),
							PackageManager.GET_META_DATA);
			Log.e("GameSDK", "channel name "
					+ applicationInfo.metaData.getString("UMENG_CHANNEL"));
			result = applicationInfo.metaData.getString("UMENG_CHANNEL");
			if (result.equals("QUICK")) {
				result = com.QuabeNo.org.baidu.MainApplication.getChannel(me);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GameSDK", "UMENG_CHANNEL not found");
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics pause and resume follow the base-class lifecycle call.
		GameUmeng.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		GameUmeng.onPause();
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface with no
		// alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back events are always consumed, so the base class never receives them. onKeybackClicked
		// fires once per press, on the first down event, and not on key repeats or the up event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				onKeybackClicked();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public String getGameName() {
		// Resolves the label through its resource id, so the application label must be declared as
		// a string resource.
		int labelRes = getApplicationInfo().labelRes;
		return getResources().getString(labelRes);
	}

}
