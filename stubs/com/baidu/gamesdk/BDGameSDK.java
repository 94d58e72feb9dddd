/*
 * Stand-in for the Baidu game SDK; the sign-in and billing service is not part of this project.
 * Login and pay answer with what a test's own call set for the next one: with nothing set,
 * login answers cancelled (-20) and pay answers unpaid (-31). The float view's account switch
 * and a session expiry are played through the listeners it keeps. The exit screen is a plain dialog.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	public static final String TAG = "BDGameSDK";
	private static int nextLoginCode = -20;
	private static String nextUid;
	private static String nextToken;
	private static int nextPayCode = -31;
	private static String loginUid;
	private static String loginAccessToken;
	private static boolean floatViewShowing;
	private static PayOrderInfo lastPayOrder;
	private static IResponse<Void> changeAccountListener;
	private static IResponse<Void> sessionInvalidListener;

	public static void initApplication(Application application) {
		Log.i(TAG, "init " + application.getPackageName());
	}

	public static void getAnnouncementInfo(Activity activity) {
		Log.i(TAG, "no announcement");
	}

	/** A test's own call: the answer of the next login. */
	public static void setNextLogin(int code, String uid, String token) {
		nextLoginCode = code;
		nextUid = uid;
		nextToken = token;
	}

	/** A test's own call: the answer of the next pay. */
	public static void setNextPay(int code) {
		nextPayCode = code;
	}

	public static void login(IResponse<Void> response) {
		int code = nextLoginCode;
		if (code == 0) {
			loginUid = nextUid;
			loginAccessToken = nextToken;
		}
		setNextLogin(-20, null, null);
		// This answers at once on the caller's thread with no sign-in screen, unlike the Baidu
		// SDK, which shows its own login UI first.
		response.onResponse(code, code == 0 ? "login success" : "login failed", null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void showFloatView(Activity activity) {
		floatViewShowing = true;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShowing = false;
	}

	public static boolean isFloatViewShowing() {
		return floatViewShowing;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	/** A test's own call: the player switches account from the float view (0 with the new account, or -21). */
	public static void changeAccount(int code, String uid, String token) {
		if (code == 0) {
			loginUid = uid;
			loginAccessToken = token;
		}
		changeAccountListener.onResponse(code, "change account", null);
	}

	/** A test's own call: the session expires. */
	public static void expireSession() {
		loginUid = null;
		loginAccessToken = null;
		sessionInvalidListener.onResponse(0, "session invalid", null);
	}

	public static void pay(PayOrderInfo payOrderInfo, String notifyUrl, IResponse<PayOrderInfo> response) {
		int code = nextPayCode;
		nextPayCode = -31;
		lastPayOrder = payOrderInfo;
		response.onResponse(code, code == 0 ? "pay success" : "pay not done", payOrderInfo);
	}

	public static PayOrderInfo getLastPayOrder() {
		return lastPayOrder;
	}

	public static void gameExit(Activity activity, final OnGameExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onGameExit();
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
