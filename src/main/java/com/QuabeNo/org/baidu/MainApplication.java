/*
 * Initializes analytics and the Baidu SDK when the process starts, and resolves the distribution
 * channel. The channel comes from the UMENG_CHANNEL meta-data. When that value equals the literal
 * tested there, the channel is instead read from a META-INF entry name inside the APK and cached
 * in SharedPreferences. getUmengChannel reads the static context, so it works only after onCreate
 * has assigned it.
 */
package com.QuabeNo.org.baidu;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MainApplication extends Application {
	public static final String TAG = "cocos2d-x debug info";
	static Context context = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The null check limits TalkingData setup to the first onCreate in the process. context
		// must be assigned before getUmengChannel runs, because that method reads it. The Baidu
		// SDK init below runs on every call.
		if (context == null) { // 只执行一次初始化代码
			context = this;
			TalkingDataGA.init(this, "A2867A5F402042C182D508F36516016C", MainApplication.getUmengChannel());
		}
		Log.e("dddd", "=================");
		BDGameSDK.initApplication(this);
	}

	public static String getUmengChannel() {
		Log.e(MainApplication.TAG, "getUmengChannel");
		String result = "";
		try {
			PackageManager packageManager = MainApplication.context
					.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(MainApplication.context.getPackageName(),
							PackageManager.GET_META_DATA);
			Log.e(MainApplication.TAG, "channel name "
					+ applicationInfo.metaData.getString("UMENG_CHANNEL"));
			result = applicationInfo.metaData.getString("UMENG_CHANNEL");
			if (result.equals("QUICK")) {
				result = getChannel(MainApplication.context);
			}
			Log.e(MainApplication.TAG, "channel name 2=" + result);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(MainApplication.TAG, "UMENG_CHANNEL not found");
		}
		return result;
	}

	public static final String START_FLAG = "META-INF/channel_";
	private static final String SP_KEY = "device_channel";

	/**
	 * Returns the cached channel if it is non-empty. Otherwise it scans the installed APK's zip
	 * entries for the first name containing START_FLAG and strips that prefix, e.g.
	 * "META-INF/channel_a12" gives "a12", and caches the result. If no entry matches or the file
	 * can't be read, "" is returned and nothing is cached, so the next call scans again.
	 */
	public static String getChannel(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"hoolay_sp", Context.MODE_PRIVATE);
		String channelName = sharedPreferences.getString(SP_KEY, null);
		if (TextUtils.isEmpty(channelName)) {
			ApplicationInfo appinfo = context.getApplicationInfo();
			String sourceDir = appinfo.sourceDir;// apk在手机中的存放位置
			ZipFile zipfile = null;
			try {
				zipfile = new ZipFile(sourceDir);
				Enumeration<? extends ZipEntry> entries = zipfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					String entryName = entry.getName();
					if (entryName.contains(START_FLAG)) {
						channelName = entryName.replaceAll(START_FLAG, "");
						sharedPreferences.edit().putString(SP_KEY, channelName)
								.apply();
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (zipfile != null) {
					try {
						zipfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (channelName != null) {
			return channelName;
		}
		return "";
	}
}
