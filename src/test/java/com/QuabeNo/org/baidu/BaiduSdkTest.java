/*
 * Starts AppActivity under Robolectric and drives GameActivity's static script entry points. The
 * BDGameSDK stub's own calls pick each outcome, and the scripts handed to the engine bridge are
 * read back from the log.
 */
package com.QuabeNo.org.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.lanrodex.comm.GameActivity;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaiduSdkTest {
	private AppActivity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void endProcess() {
		// Clears the application's static context so the next test's application runs its start
		// again.
		MainApplication.context = null;
	}

	private static List<String> scripts() {
		// Runs the callbacks posted to the main looper before reading. The log keeps growing
		// through a test, so each read returns every script evaluated so far.
		shadowOf(Looper.getMainLooper()).idle();
		return GameStartTest.logs(Cocos2dxJavascriptJavaBridge.TAG);
	}

	private void login() {
		// The stub uses this answer for one login only and then falls back to cancelled.
		BDGameSDK.setNextLogin(0, "uid1", "token1");
		GameActivity.jsSdkLogin();
	}

	@Test
	public void loginAnswersTheScript() {
		// Closing the float view first shows that a successful login is what opens it again.
		BDGameSDK.closeFloatView(activity);
		login();
		assertEquals(List.of("GameSdk.callbackLogin(0,[\"BAIDU\", \"token1\"]);"), scripts());
		assertTrue(BDGameSDK.isFloatViewShowing());

		// With no answer set, the stub's -20 reaches the script as 102 and -7 reaches it as 103,
		// both with an empty token.
		GameActivity.jsSdkLogin();
		BDGameSDK.setNextLogin(-7, null, null);
		GameActivity.jsSdkLogin();
		assertEquals(List.of("GameSdk.callbackLogin(0,[\"BAIDU\", \"token1\"]);",
				"GameSdk.callbackLogin(102,[\"BAIDU\", \"\"]);",
				"GameSdk.callbackLogin(103,[\"BAIDU\", \"\"]);"), scripts());
	}

	@Test
	public void floatViewSwitchAndSessionExpirySendTheGameToLogin() {
		login();
		BDGameSDK.changeAccount(0, "uid2", "token2");
		// A failed switch (-21) reaches the script as goLogin code 103 and a session expiry as
		// 105, again with empty tokens.
		BDGameSDK.changeAccount(-21, null, null);
		BDGameSDK.expireSession();
		assertEquals(List.of("GameSdk.callbackLogin(0,[\"BAIDU\", \"token1\"]);",
				"GameSdk.goLogin(0,[\"BAIDU\", \"token2\",]);",
				"GameSdk.goLogin(103,[\"BAIDU\", \"\",]);",
				"GameSdk.goLogin(105,[\"BAIDU\", \"\",]);"), scripts());
	}

	@Test
	public void backKeyOpensTheExitScreen() {
		// A repeated back press (repeat count 1) and a volume key both leave the exit screen
		// closed.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A fresh back press is consumed and shows the stub's exit dialog.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void payHandsTheOrderToBaidu() {
		login();
		BDGameSDK.setNextPay(0);
		GameActivity.jsSdkPay("{\"orderId\":\"A1\",\"productName\":\"Gold\",\"price\":\"6\",\"extInfo\":\"s1\"}");

		PayOrderInfo order = BDGameSDK.getLastPayOrder();
		assertEquals("A1", order.getCooperatorOrderSerial());
		assertEquals("Gold", order.getProductName());
		// Price "6" is in yuan and arrives as 600 cents at a ratio of 1.
		assertEquals(600, order.getTotalPriceCent());
		assertEquals(1, order.getRatio());
		assertEquals("uid1", order.getCpUid());
		assertTrue(order.getExtInfo().contains("s1") && order.getExtInfo().contains("uid1"));
		// Index 1 because the login callback holds index 0.
		assertEquals("GameSdk.callbackPay(0)", scripts().get(1));
	}

	@Test
	public void payFailuresMapToGameCodes() {
		login();
		String order = "{\"orderId\":\"A2\",\"productName\":\"Gold\",\"price\":\"1\",\"extInfo\":\"s1\"}";
		// No answer is set here, so the stub's -31 maps to 201. Then -30 maps to 202 and -32 to
		// 206.
		GameActivity.jsSdkPay(order);
		BDGameSDK.setNextPay(-30);
		GameActivity.jsSdkPay(order);
		BDGameSDK.setNextPay(-32);
		GameActivity.jsSdkPay(order);
		assertEquals(List.of("GameSdk.callbackPay(201)", "GameSdk.callbackPay(202)", "GameSdk.callbackPay(206)"),
				scripts().subList(1, 4));
	}

	@Test
	public void eachOrderIdIsNew() {
		// Each call hands out a different non-empty id.
		String first = GameActivity.jsSdkGetOrderId();
		assertTrue(!first.isEmpty());
		assertNotEquals(first, GameActivity.jsSdkGetOrderId());
	}
}
