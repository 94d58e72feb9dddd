/*
 * Connects the Baidu game SDK to the game's JavaScript layer by overriding the base activity's
 * login, pay and back-key hooks. SDK result codes are mapped to the game's own codes and returned
 * through jsCallbackLogin, jsCallbackGoLogin and jsCallbackPay. A successful login also registers
 * account-switch and session-invalid listeners and shows the float view. isLogin is shared by
 * these listeners.
 */
package com.QuabeNo.org.baidu;

import android.os.Bundle;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.lanrodex.comm.GameActivity;
import com.lanrodex.comm.GameOrderInfo;

public class AppActivity extends GameActivity {
	boolean isFloatBtnShowing = false;
	boolean isLogin = false;
	private static AppActivity me;
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the activity reference used for the announcement, float
		// view and exit calls is ready before the base class starts. It is a separate field from
		// the base class's private me.
		me = this;
		super.onCreate(savedInstanceState);
		Log.e("GameSdk", "============================");
		BDGameSDK.getAnnouncementInfo(me); // 获取公告信息
	}

	public void gameSdkLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.login(new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						Log.d("login", "this resultCode is " + resultCode);
						// Unlisted result codes keep 103. Code 0 becomes 0 with the access token
						// in args[0]. Code -20 becomes 102 and then falls into the default break.
						// The callback always gets a one-element array, e.g. (102, [""]) on
						// cancel.
						int loginCode = 103;
						String args[] = { "" };
						switch (resultCode) {
						case 0: // 登录成功
							loginCode = 0;
							args[0] = BDGameSDK.getLoginAccessToken();
							isLogin = true;
							// These listeners are registered only after a successful login, and
							// again after each later one.
							setSuspendWindowChangeAccountListener();
							setSessionInvalidListener();

							BDGameSDK.showFloatView(me);
							break;
						case -20: // 取消登录
							loginCode = 102;
						default:
							break;
						}

						AppActivity.this.jsCallbackLogin(loginCode, args);
					}
				});
			}
		});
	}

	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				String args[] = { "" };
				// Code 0 reports goLogin(0, [token]) and sets the login flag. Code -21 reports
				// goLogin(103, [""]) and clears it. Other codes are ignored.
				switch (resultCode) {
				case 0:
					isLogin = true;
					args[0] = BDGameSDK.getLoginAccessToken();
					AppActivity.this.jsCallbackGoLogin(0, args);
					break;
				case -21:
					AppActivity.this.jsCallbackGoLogin(103, args);
					isLogin = false;
					break;
				default:
					break;
				}
			}
		});
	}

	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Only result 0 is acted on, and it reaches the game as goLogin code 105 with an
				// empty argument.
				if (resultCode == 0) {
					isLogin = false;
					String args[] = { "" };
					AppActivity.this.jsCallbackGoLogin(105, args);
				}
			}
		});
	}

	public void gameSdkPay(GameOrderInfo order) {
		String cpOrderId = order.getOrderId();
		String goodsName = order.getProductName();
		// The price must be a whole-unit integer string, which is converted to cents: "6" gives
		// 600, while "6.00" throws NumberFormatException before any SDK call.
		int totalAmount = Integer.parseInt(order.getPrice()) * 100;
		String extInfo = order.getExtInfo(BDGameSDK.getLoginUid());
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(cpOrderId);
		payOrderInfo.setProductName(goodsName);
		payOrderInfo.setTotalPriceCent(totalAmount);
		payOrderInfo.setExtInfo(extInfo);
		payOrderInfo.setCpUid(BDGameSDK.getLoginUid());
		payOrderInfo.setRatio(1);

		BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
			// payCode is a field of the listener, so a code outside the cases keeps its current
			// value, which starts at 201. Code 0 maps to 0, -30 to 202 and -32 to 206. Code -31
			// sets 201 and falls through.
			int payCode = 201;

			@Override
			public void onResponse(int resultCode, String resultDesc,
					PayOrderInfo extraData) {
				Log.e("GameSdk", "pay code: " + resultCode + " desc: "
						+ resultDesc);
				switch (resultCode) {
				case 0:
					payCode = 0;
					break;
				case -30:
					payCode = 202;
					break;
				case -32:
					payCode = 206;
					break;
				case -31:
					payCode = 201;
				default:
					break;
				}
				AppActivity.this.jsCallbackPay(payCode);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onKeybackClicked() {
		Log.e("GameSdk", "key back");
		BDGameSDK.gameExit(me, new OnGameExitListener() {

			@Override
			public void onGameExit() {
				// Runs when the SDK calls onGameExit. The float view is closed before finishing,
				// then System.exit(0) ends the whole process.
				BDGameSDK.closeFloatView(me);
				finish();
				System.exit(0);
			}
		});
	}
}
