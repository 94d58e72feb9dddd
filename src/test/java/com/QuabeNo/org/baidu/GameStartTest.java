/*
 * Starts AppActivity under Robolectric and checks what start-up and later calls do: analytics
 * init, the screen flag and engine view, the log file, version and network facts, channel lookup,
 * scripts held while rendering is paused, and session reporting. Results are read from ShadowLog
 * under the stubs' analytics and script-bridge tags. Each test builds its own activity, and the
 * @After step clears MainApplication.context for the next one.
 */
package com.QuabeNo.org.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import com.lanrodex.comm.GameActivity;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	private Application app;

	static List<String> logs(String tag) {
		// Returns the message text logged under one tag, in logged order, gathered since the test
		// began.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Before
	public void getApp() {
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void endProcess() {
		// the app's start runs once a process; the next test starts a new application
		MainApplication.context = null;
	}

	@Test
	public void startsAnalyticsAndShowsTheEngineView() throws Exception {
		// Both Logcat.txt files exist before start-up, so the checks below show which one start-up
		// deletes.
		File sharedLog = new File(Environment.getExternalStorageDirectory(), "Logcat.txt");
		sharedLog.getParentFile().mkdirs();
		assertTrue(sharedLog.createNewFile());
		File ownLog = new File(app.getFilesDir(), "Logcat.txt");
		assertTrue(ownLog.createNewFile());
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		// The analytics stub logs the package, app id and channel it was started with, so this
		// line must match those values exactly.
		assertTrue(logs(TalkingDataGA.TAG).contains(
				"init com.QuabeNo.org.baidu app A2867A5F402042C182D508F36516016C channel BAIDU"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The engine view is built on the activity itself and attached to its window.
		assertEquals(activity, Cocos2dxGLSurfaceView.getInstance().getContext());
		assertTrue(Cocos2dxGLSurfaceView.getInstance().isAttachedToWindow());
		assertEquals("Game", activity.getGameName());
		// At least one entry is logged under the tag "create logfile fail".
		assertFalse(logs("create logfile fail").isEmpty());
		// the log is restarted in the app's own files, not in shared storage
		assertFalse(ownLog.exists());
		assertTrue(sharedLog.exists());
	}

	@Test
	public void tellsDeviceFacts() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertEquals(1, GameActivity.getVersionCode());
		assertEquals("1.0", GameActivity.getVersionName());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network reads as CONNECT_NONE; a connected Wi-Fi or mobile network reads as
		// its own constant.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(GameActivity.CONNECT_NONE, GameActivity.getConnectionType());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(GameActivity.CONNECT_WIFI, GameActivity.getConnectionType());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(GameActivity.CONNECT_MOBILE, GameActivity.getConnectionType());

		GameActivity.goSetConnection();
		// goSetConnection opens the system wireless settings from the activity.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void readsQuickChannelFromTheApk() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		// Before the APK and metadata are changed, both channels read BAIDU.
		assertEquals("BAIDU", GameActivity.getGameChannel());
		assertEquals("BAIDU", MainApplication.getUmengChannel());

		File apk = new File(app.getCacheDir(), "game.apk");
		// Builds a small APK whose only channel marker is the entry name META-INF/channel_JFYD172
		// and points the app's sourceDir at it.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.putNextEntry(new ZipEntry("META-INF/channel_JFYD172"));
		}
		app.getApplicationInfo().sourceDir = apk.getPath();
		android.os.Bundle metaData = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		// With both metadata channels set to QUICK, the channels come from the APK entry instead.
		metaData.putString("GAME_CHANNEL", "QUICK");
		metaData.putString("UMENG_CHANNEL", "QUICK");

		assertEquals("JFYD172", GameActivity.getUmengChannel());
		// The marker JFYD172 gives JFYD172 as the Umeng channel and the shorter JFYD1 as the game
		// channel.
		assertEquals("JFYD1", GameActivity.getGameChannel());
		// the channel is kept in the preferences once read
		app.getSharedPreferences("hoolay_sp", Context.MODE_PRIVATE).edit()
				.putString("device_channel", "JFYD171").commit();
		// A stored device_channel wins over the APK entry.
		assertEquals("JFYD171", GameActivity.getGameChannel());
	}

	@Test
	public void holdsScriptWhileRenderingIsPaused() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		controller.pause();
		activity.jsSdkCallBindAcount();
		// While paused, the bind script is still not evaluated after 900 ms of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertTrue(logs(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());

		controller.resume();
		// After resume, the held script is evaluated within 300 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(List.of("IDPlayManager.bindAccount();"), logs(Cocos2dxJavascriptJavaBridge.TAG));

		activity.jsSdkGetBindAcountRewards();
		activity.setIDPLAYBindState("1");
		// Both calls made while resumed reach the script in call order, with the bind state passed
		// as the bare number 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("IDPlayManager.bindAccount();", "IDPlayManager.callbackToGetBindRewards();",
				"IDPlayManager.setIDPLAYBindState(1);"), logs(Cocos2dxJavascriptJavaBridge.TAG));
	}

	@Test
	public void reportsSessionsToAnalytics() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		controller.pause();
		// Resume and then pause log one session start and one session end, each naming the
		// activity class; the filter drops the init line.
		assertEquals(List.of("session start " + AppActivity.class.getName(),
				"session end " + AppActivity.class.getName()),
				logs(TalkingDataGA.TAG).stream().filter(msg -> msg.startsWith("session")).collect(Collectors.toList()));
	}
}
