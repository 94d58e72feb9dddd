/*
 * Forwards the game screen's resume and pause to TalkingData's session calls, passing the context
 * stored by setContext, so setContext comes first.
 */
package com.lanrodex.comm;

import android.content.Context;

import com.tendcloud.tenddata.TalkingDataGA;

public class GameUmeng {
	private static Context mContext = null;

	public static void setContext(Context context) {
		mContext = context;
	}

	// 游戏界面的会话开始/结束上报给应用初始化的统计
	public static void onResume() {
		TalkingDataGA.onResume(mContext);
	}

	public static void onPause() {
		TalkingDataGA.onPause(mContext);
	}
}
