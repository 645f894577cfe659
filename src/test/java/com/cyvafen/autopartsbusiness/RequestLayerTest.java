package com.cyvafen.autopartsbusiness;

import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.LoginResponse;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The request layer against the stub server: replies, refusals and the sign. */
public class RequestLayerTest extends StubServerTest
{
	/** Records the one callback that a request ends with. */
	private static class Reply implements ApiRequestListener
	{
		String method;
		Object result;
		int code;
		String message;

		@Override
		public void onSuccess(String method, Object result)
		{
			this.method = method;
			this.result = result;
		}

		@Override
		public void onError(String method, int statusCode, String message)
		{
			this.method = method;
			this.code = statusCode;
			this.message = message;
		}
	}

	private Reply login(String password) throws Exception
	{
		final Reply reply = new Reply();
		BasicRequestOperaction.getInstance().loginSeller(RuntimeEnvironment.getApplication(), reply, MOBILE, password, null);
		waitFor(() -> reply.method != null);
		return reply;
	}

	@Test
	public void loginDeliversTheSellerAndAWrongPasswordTheServersMessage() throws Exception
	{
		Reply ok = login(PASSWORD);
		assertEquals(ApiInterfaceTool.API_LoginSeller.getId(), ok.method);
		UserModel user = ((LoginResponse) ok.result).getData();
		assertEquals(server.getSeller(MOBILE).getString("seller_id"), user.getSeller_id());
		assertEquals(server.getSeller(MOBILE).getString("seller_token"), user.getSeller_token());

		Reply wrong = login("wrong-password");
		assertEquals(ApiInterfaceTool.API_LoginSeller.getId(), wrong.method);
		assertNotEquals(200, wrong.code);
		assertEquals("密码错误", wrong.message);
	}

	@Test
	public void signedCallIsAcceptedOnlyWithTheRightSign() throws Exception
	{
		UserModel user = login();
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("seller_id", user.getSeller_id());
		map.put("seller_token", user.getSeller_token());
		map.put("description", "新简介");

		Reply wrongSign = new Reply();
		BasicRequestOperaction.getInstance().addShopIntroduction(RuntimeEnvironment.getApplication(), wrongSign, user.getSeller_id(),
				user.getSeller_token(), "新简介", time, AppSignUtil.getInstate().getAppSign(map, time, "wrongKey"));
		waitFor(() -> wrongSign.method != null);
		assertEquals("签名错误", wrongSign.message);
		assertNotEquals("新简介", server.getSeller(MOBILE).getString("seller_description"));

		Reply signed = new Reply();
		BasicRequestOperaction.getInstance().addShopIntroduction(RuntimeEnvironment.getApplication(), signed, user.getSeller_id(),
				user.getSeller_token(), "新简介", time, AppSignUtil.getInstate().getAppSign(map, time, "autoParts"));
		waitFor(() -> signed.method != null);
		assertEquals(null, signed.message);
		assertEquals("新简介", server.getSeller(MOBILE).getString("seller_description"));
	}
}
