/*
 * Stand-in for the Cocos2d-x script bridge; the engine and its script engine are not part of this project.
 * evalString logs the script it is handed, so a run shows what the game would evaluate.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static final String TAG = "Cocos2dxJavascriptJavaBridge";

	public static void evalString(String value) {
		Log.i(TAG, value);
	}
}
