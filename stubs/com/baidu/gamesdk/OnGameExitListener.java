/*
 * Stand-in for the Baidu game SDK's exit callback; the sign-in and billing service is not part of this project.
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
