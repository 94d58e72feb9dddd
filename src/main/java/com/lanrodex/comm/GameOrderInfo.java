/*
 * Turns the order JSON string from the game script into an order object. A new object starts with
 * a random 32-hex-character id, and parse then overwrites it with the script's orderId. If the
 * text is not JSON or any of the four keys is missing, the error is logged and the partly filled
 * order is returned.
 */
package com.lanrodex.comm;

import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameOrderInfo {
	private String orderId;
	private String productName;
	private String price;
	private String extInfo;

	public GameOrderInfo() {
		orderId = UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 解析脚本传来的订单 {"orderId", "productName", "price"(元), "extInfo"}
	 */
	public static GameOrderInfo parse(String info) {
		GameOrderInfo order = new GameOrderInfo();
		try {
			JSONObject json = new JSONObject(info);
			order.orderId = json.getString("orderId");
			order.productName = json.getString("productName");
			order.price = json.getString("price");
			order.extInfo = json.getString("extInfo");
		} catch (JSONException e) {
			Log.e(GameActivity.TAG, "order info error: " + info);
		}
		return order;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * 订单附加信息加上登录用户id
	 */
	public String getExtInfo(String uid) {
		// The uid follows a bar, so extInfo "s1" and uid "uid1" give "s1|uid1". An unset extInfo
		// gives "null|uid1".
		return extInfo + "|" + uid;
	}
}
