/*
 * Stand-in for the Baidu game SDK's answer callback; the sign-in and billing service is not part of this project.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
