/*
 * Checks how asyncLoginPostDataString reports outcomes. A first registration gives code 200, a
 * repeat with the same mobile gives 201 with the server's error in the JSON, and a stopped server
 * gives neither code. post sends one mobile with a fixed password and blocks until the callback
 * has delivered the answer.
 */
package com.teldabex.facelives.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.common.MyShopApplication;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

public class RemoteDataHandlerTest extends StandInTest {
	/**
	 * Registration call used by both tests; posting the same mobile to it twice is what triggers
	 * the refusal.
	 */
	public static final String REGISTER = "https://www.shop-app.example/mobile_new/user.php?identifier=1&act=act_register";

	public static ResponseData post(String url, String mobile) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", "pw");
		// The AtomicReference carries the answer from the callback thread to the polling test
		// thread, and null doubles as "not answered yet".
		final AtomicReference<ResponseData> answer = new AtomicReference<ResponseData>();
		RemoteDataHandler.asyncLoginPostDataString(url, params, (MyShopApplication) RuntimeEnvironment.getApplication(),
				answer::set);
		await(() -> answer.get() != null);
		return answer.get();
	}

	@Test
	public void aRefusalCarriesItsErrorAsDatas() throws Exception {
		assertEquals(200, post(REGISTER, "13800000002").getCode());
		ResponseData again = post(REGISTER, "13800000002");
		assertEquals(201, again.getCode());
		assertEquals("该手机号已注册", new JSONObject(again.getJson()).getString("error"));
	}

	@Test
	public void anUnreachableServerIsNeitherSuccessNorRefusal() throws Exception {
		server.stop();
		ResponseData data = post(REGISTER, "13800000003");
		// The server is restarted before any assertion, so a failing assertion still leaves a
		// running server behind.
		server = ShopServer.start();
		assertNotEquals(200, data.getCode());
		assertNotEquals(201, data.getCode());
	}
}
