/*
 * Runs an in-memory shop backend on the JDK HttpServer. The constructor loads seed.json into one
 * fastjson tree (db), fills order lines from the goods rows, and registers handle for every path.
 * handle serves generated PNGs under /img/ and stored uploads under /uploads/. For any other path
 * it parses form or multipart fields into a Req, checks the signature and seller token when they
 * are present, and passes control to route, whose per-endpoint methods read and change db in
 * place. Endpoints report refusals by throwing Fail, and handle turns that into a JSON reply;
 * handle and the public getters all lock the same instance.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the shop backend (test source root only). Answers every AppApi path that
 * BasicRequestOperaction calls, on in-memory state seeded from seed.json beside this class.
 * Replies are {"code":200,"msg":...,"data":...}; failures carry another code and a message.
 * Seed image URLs (/img/...) are answered with a small generated PNG; uploaded files are kept
 * in memory and served back under /uploads/.
 */
public class ShopStubServer {

	/**
	 * Appended last to every string that sign() hashes, after the time, so a client must use the
	 * same value to produce a matching sign.
	 */
	public static final String SIGN_KEY = "autoParts";
	/**
	 * Flat pairs: each even index holds an order_status value and the next index its label.
	 * statusName walks the array two entries at a time and uses it for order_type "1".
	 */
	private static final String[] SALE_STATUS = {"0", "待付款", "1", "待发货", "2", "已发货", "3", "已收货", "4", "已完成", "-1", "已取消", "-2", "已退款"};
	/**
	 * Same pair layout, used by statusName for every order whose order_type is not "1".
	 */
	private static final String[] RETURN_STATUS = {"0", "待卖家确认", "1", "待买家退货", "2", "买家已发货", "3", "退货完成", "4", "已拒绝退货"};

	private final HttpServer server;
	/**
	 * Root URL carrying the port actually bound. It replaces {base} in the seed and prefixes every
	 * image and upload URL handed out.
	 */
	private final String base;
	/**
	 * The whole seed. Each top-level key is either a table (a JSONArray of row objects) or a
	 * single value such as initialize; handlers change rows in place.
	 */
	private final JSONObject db;
	/**
	 * Uploaded file bytes keyed by the generated file name, which is the last path segment of the
	 * URL returned by save.
	 */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/**
	 * Last issued code per telephone. A successful checkCode removes it, so each code is accepted
	 * only once.
	 */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	/**
	 * One counter shared by every table and by upload names; each newId call returns the current
	 * value and then adds one.
	 */
	private int nextId = 9001;

	/** A refusal: the reply carries this code and message instead of 200. */
	static class Fail extends RuntimeException {
		/**
		 * Sent as the code field of the JSON reply; the HTTP status of that reply stays 200.
		 */
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request's text fields and files (form or multipart body, plus the query string). */
	static class Req {
		/**
		 * Text fields. A later key with the same name overwrites an earlier one, so body values
		 * win over query values.
		 */
		final Map<String, String> p = new HashMap<String, String>();
		/**
		 * Client-side file name per multipart field; save takes the file extension from it.
		 */
		final Map<String, String> fileNames = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		String get(String key) {
			String v = p.get(key);
			// An empty value counts as missing, so every handler treats empty fields exactly like
			// absent ones.
			return v == null || v.isEmpty() ? null : v;
		}

		String need(String key) {
			String v = get(key);
			if (v == null) {
				// Gives reply code 422, naming the missing key.
				throw new Fail(422, "缺少参数：" + key);
			}
			return v;
		}
	}

	private ShopStubServer(int port) throws IOException {
		// Binds only the loopback address. With port 0 the system picks a free port, which is why
		// base reads the port back from the server afterwards.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// {base} is replaced in the raw text before parsing, so it is substituted anywhere it
		// appears in the seed.
		db = JSON.parseObject(readSeed().replace("{base}", base));
		// Each order gets its buyer's fields merged in, and each goods line gets name, thumbnail
		// and OEM code from its goods row. Startup throws if an order names a buyer or goods_id
		// that the seed lacks.
		for (Object o : db.getJSONArray("orders")) {
			JSONObject order = (JSONObject) o;
			order.putAll(db.getJSONObject("buyers").getJSONObject(order.getString("buyer")));
			for (Object l : order.getJSONArray("goods_list")) {
				JSONObject line = (JSONObject) l;
				JSONObject g = find("goods", "goods_id", line.getString("goods_id"));
				line.put("goods_name", g.getString("goods_name"));
				line.put("goods_image_url", thumb(g));
				line.put("goods_oem_code", g.getString("goods_oem_code"));
				// Lines get empty image arrays where none are seeded, so delivery can append to
				// them directly.
				for (String k : new String[]{"return_images", "delivery_images"}) {
					if (!line.containsKey(k)) {
						line.put(k, new JSONArray());
					}
				}
			}
		}
		// A single context receives every path; handle does all further dispatch itself.
		server.createContext("/", this::handle);
		server.start();
	}

	// ---------------------------------------------------------------- test API

	/** Starts on 127.0.0.1 at the given port (0 = a free one). */
	public static ShopStubServer start(int port) throws IOException {
		return new ShopStubServer(port);
	}

	public static ShopStubServer start() throws IOException {
		return start(0);
	}

	public void stop() {
		// A delay of 0 stops the server at once, without waiting for exchanges still in progress.
		server.stop(0);
	}

	/** e.g. http://127.0.0.1:PORT */
	public String getBaseUrl() {
		return base;
	}

	/** The value for the shop.api.url system property. */
	public String getApiUrl() {
		// The %s is left for the caller to fill with an endpoint path; route matches that path
		// ignoring case.
		return base + "/index.php/AppApi/%s";
	}

	/** The seller record (password, token and bank card included), by mobile or id. */
	public synchronized JSONObject getSeller(String mobileOrId) {
		for (Object o : db.getJSONArray("sellers")) {
			JSONObject s = (JSONObject) o;
			if (mobileOrId.equals(s.getString("seller_mobile")) || mobileOrId.equals(s.getString("seller_id"))) {
				// Returns a deep copy, so changes a test makes to it do not reach the server
				// state.
				return deepCopy(s);
			}
		}
		return null;
	}

	/** The seller's goods records, newest first (goods_is_on_sale "1" on sale, "2" in stock). */
	public synchronized List<JSONObject> getGoods(String sellerId) {
		// Keeps table order. publish inserts new goods at index 0, so they come before the seeded
		// rows.
		return copies("goods", "seller_id", sellerId);
	}

	public synchronized JSONObject getOrder(String orderSn) {
		JSONObject o = find("orders", "order_sn", orderSn);
		return o == null ? null : deepCopy(o);
	}

	public synchronized List<JSONObject> getSubComments(String commentId) {
		return copies("sub_comments", "comment_id", commentId);
	}

	/** The last verification code issued for this telephone and not used yet. */
	public synchronized String getVerifyCode(String telephone) {
		// Null when no code was issued for this telephone or the last one was already used by
		// checkCode.
		return codes.get(telephone);
	}

	/** Bytes of an uploaded file, by its URL as handed out by this server. */
	public synchronized byte[] getUpload(String url) {
		// Only the text after the last slash is used as the key, so the host and path part of the
		// URL are not compared.
		return uploads.get(url.substring(url.lastIndexOf('/') + 1));
	}

	public static void main(String[] args) throws IOException {
		// The optional first argument is the port; without it a free port is chosen.
		ShopStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Shop stub server running at " + s.getBaseUrl());
		System.out.println("shop.api.url=" + s.getApiUrl());
		System.out.println("Seed seller: 13800000000 / 123456");
	}

	// ---------------------------------------------------------------- transport

	private synchronized void handle(HttpExchange ex) throws IOException {
		// The method is synchronized, so requests run one at a time and db, uploads, codes and
		// nextId need no further locking.
		String path = ex.getRequestURI().getPath();
		// Matching on the lower-cased path makes /AppApi/ and /appapi/ the same route. The
		// original path is kept for upload keys and for the PNG colour.
		String lower = path.toLowerCase(Locale.ROOT);
		byte[] out;
		String type = "application/json;charset=utf-8";
		int status = 200;
		if (lower.startsWith("/img/")) {
			// Any /img/ path gets an image, whether or not the seed refers to it.
			out = png(path);
			type = "image/png";
		} else if (lower.startsWith("/uploads/")) {
			out = uploads.get(path.substring("/uploads/".length()));
			// The content type comes only from the extension: .png gives PNG, anything else is
			// sent as JPEG.
			type = lower.endsWith(".png") ? "image/png" : "image/jpeg";
			if (out == null) {
				out = new byte[0];
				status = 404;
			}
		} else {
			JSONObject reply;
			try {
				// Everything after /appapi/ becomes the route key, so any prefix before it, such
				// as /index.php, is accepted.
				int at = lower.indexOf("/appapi/");
				if (at < 0) {
					throw new Fail(404, "接口不存在：" + path);
				}
				Req r = parse(ex);
				// checkSign runs only when sign or time is sent; a request carrying neither is not
				// checked.
				if (r.p.containsKey("sign") || r.p.containsKey("time")) {
					checkSign(r);
				}
				// A sent token is checked before routing, whatever the endpoint, so a stale token
				// gives 401 even on endpoints that need no login.
				if (r.p.containsKey("seller_token")) {
					me(r);
				}
				reply = route(lower.substring(at + "/appapi/".length()), r);
			} catch (Fail f) {
				// The HTTP status stays 200; only the JSON code field carries the failure.
				reply = obj("code", f.code, "msg", f.getMessage());
			} catch (RuntimeException e) {
				// Any other runtime exception, such as a number that fails to parse, becomes code
				// 500 with the exception text.
				reply = obj("code", 500, "msg", "服务器错误：" + e);
			}
			out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		// In HttpServer, a length of -1 means no body, while 0 would mean chunked encoding; this
		// is why an empty reply is sent as -1.
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(out);
		}
		ex.close();
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		// The query is parsed first and the body second, so body fields overwrite query fields of
		// the same name.
		form(ex.getRequestURI().getRawQuery(), r);
		byte[] body = readAll(ex.getRequestBody());
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			// The boundary may be quoted in the header; the quotes are not part of it.
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
			if (m.find()) {
				// When the header has no boundary, the body is ignored rather than read as a form.
				multipart(body, m.group(1), r);
			}
		} else {
			form(new String(body, StandardCharsets.UTF_8), r);
		}
		return r;
	}

	private static void form(String s, Req r) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		// A pair without = gets an empty value, which Req.get then treats as absent.
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			// URLDecoder also turns + into a space, as form encoding requires.
			r.p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static void multipart(byte[] body, String boundary, Req r) {
		// ISO-8859-1 maps each character to exactly one byte, so the delimiter compares byte for
		// byte with the raw body.
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			// A delimiter followed by -- is the closing one. The loop also stops when fewer than
			// two bytes remain after a delimiter.
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			int headEnd = indexOf(body, gap, start);
			// A part's headers end at its first blank line, and its content runs up to the next
			// delimiter. A part that lacks either ends the parse.
			int next = indexOf(body, delim, headEnd + 4);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			// next - 2 drops the CRLF before the delimiter, and Math.max keeps the range valid for
			// an empty part. Example: with headers ending at 100, content starts at 104; a next
			// delimiter at 110 gives bytes 104 to 107.
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			// A part with a filename attribute counts as a file even when it is empty. Parts
			// without a name are skipped.
			if (name != null && fileName != null) {
				r.files.put(name, content);
				r.fileNames.put(name, fileName);
			} else if (name != null) {
				r.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		// The key must start the header or follow a ; or whitespace, so a search for name does not
		// match inside filename=.
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// The loop ends at end of stream, when read returns -1.
		for (int n; (n = in.read(buf)) > 0; ) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	private static String readSeed() throws IOException {
		// Looks on the class path first, next to this class. The fallback path is relative to the
		// working directory.
		InputStream in = ShopStubServer.class.getResourceAsStream("seed.json");
		if (in == null) {
			in = new FileInputStream(new File("stubs/server/stub/server/seed.json"));
		}
		return new String(readAll(in), StandardCharsets.UTF_8);
	}

	/**
	 * The sign rule of AppSignUtil: MD5 (lowercase hex) of "k=v&" for every non-file body param
	 * except sign and time, sorted by key, then "time=" + time + "&key=autoParts". Params with an
	 * empty value are left out (callers sign only the non-empty ones). A time more than 600 s
	 * away from now is refused as well.
	 */
	public static String sign(Map<String, String> params, String time) {
		StringBuilder sb = new StringBuilder();
		// TreeMap orders the keys by String comparison. Example: fields b=2, a=1 and sign with
		// time 100 give "a=1&b=2&time=100&key=" followed by SIGN_KEY.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (!e.getKey().equals("sign") && !e.getKey().equals("time") && !e.getValue().isEmpty()) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("time=").append(time).append("&key=").append(SIGN_KEY);
		try {
			StringBuilder hex = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits, giving a 32-character result.
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void checkSign(Req r) {
		String time = r.get("time");
		String sign = r.get("sign");
		// Seconds, the unit the time field is compared in.
		long now = System.currentTimeMillis() / 1000;
		// r.p holds query and body text fields alike, so query fields are signed too. The digit
		// check runs before parseLong, so a non-numeric time gives 400 rather than 500, and at
		// most 12 digits stays within long range. A sign in any letter case is accepted.
		if (time == null || sign == null || !time.matches("\\d{1,12}") || Math.abs(now - Long.parseLong(time)) > 600
				|| !sign.equalsIgnoreCase(sign(r.p, time))) {
			throw new Fail(400, "签名错误");
		}
	}

	// ---------------------------------------------------------------- routing

	private JSONObject route(String api, Req r) {
		// api is already lower-cased, so every case label is written in lower case.
		switch (api) {
			case "index/initializeseller": return ok("获取成功", db.get("initialize"));
			case "index/versioncode": return ok("获取成功", db.get("version"));
			case "user/getverify": return getVerify(r);
			case "seller/login": return login(r);
			case "seller/verifytoken":
				// handle checks the token only when one is sent; calling me here also refuses a
				// request that has no token at all.
				me(r);
				return ok("验证成功", null);
			case "seller/pwd": return resetPassword(r);
			case "seller/register": return register(r);
			case "seller/updatesellerinfo": return updateSeller(r);
			case "seller/bindpushid":
				me(r).put("push_id", r.need("push_id"));
				return ok("绑定成功", null);
			case "seller/description":
				me(r).put("seller_description", r.get("description") == null ? "" : r.get("description"));
				return ok("店铺简介修改成功", null);
			case "seller/getbankcard": return bankCard(r);
			case "seller/bankcard": return saveBankCard(r);
			case "seller/bindinvitationcode": return bindInvitation(r);
			case "seller/distributelist": return distribution(r);
			case "goods/getbrandlist": return brands(r);
			case "goods/getcarline": return carLines(r);
			case "goods/goodscategorylist": return categories();
			case "goods/goodslist": return searchGoods(r);
			case "goods/goodsinfo": return goodsInfo(r);
			case "goods/shopinfo": return shopInfo(r);
			case "goods/getgoodscomment": return goodsComments(r);
			case "goods/subcommentlist": return subComments(r);
			case "sellergoods/publish": return publish(r);
			case "sellergoods/delcover": return deleteCover(r);
			case "sellergoods/goodslist": return myGoodsList(r);
			case "sellergoods/salestatus": return toggleSale(r);
			case "sellergoods/dropgoods": return dropGoods(r);
			case "sellerorder/getorderlist": return orderList(r);
			// myOrder checks ownership, and orderDetail builds the reply view from the stored
			// order.
			case "sellerorder/detail": return ok("获取成功", orderDetail(myOrder(r)));
			case "sellerorder/modifyfee": return modifyFee(r);
			case "sellerorder/updatedelivery": return delivery(r);
			case "sellerorder/statistics": return statistics(r);
			case "sellerreturnorder/refuse": return refuseReturn(r);
			case "sellerreturnorder/agree": return moveReturn(r, "0", "1", "order_agree_time", "同意退货成功");
			case "sellerreturnorder/confirmreceived": return moveReturn(r, "2", "3", "order_complete_time", "确认收货成功");
			case "sellercomment/commentmsg": return commentMsg(r);
			case "sellercomment/commentlist": return commentList(r);
			case "sellercomment/subcomment": return addSubComment(r);
			default:
				throw new Fail(404, "接口不存在：" + api);
		}
	}

	private static JSONObject ok(String msg, Object data) {
		return obj("code", 200, "msg", msg, "data", data);
	}

	// ---------------------------------------------------------------- sellers

	private JSONObject me(Req r) {
		// Looks the seller up by seller_id, then compares tokens. An unknown id, a missing token,
		// or a token replaced by a later login all give 401.
		JSONObject s = find("sellers", "seller_id", r.get("seller_id"));
		if (s == null || r.get("seller_token") == null || !r.get("seller_token").equals(s.getString("seller_token"))) {
			throw new Fail(401, "登录已失效，请重新登录");
		}
		return s;
	}

	/** The seller as UserModel reads it: every field but password and bank card, plus the part styles. */
	private JSONObject sellerView(JSONObject s) {
		// Shallow copy, so the removals below leave the stored seller unchanged.
		JSONObject v = copy(s);
		v.remove("seller_password");
		v.remove("bank");
		JSONArray types = new JSONArray();
		for (Object t : db.getJSONArray("goods_types")) {
			// The type with id "7" is listed only for sellers whose seller_4s is "1"; every other
			// type is always listed.
			if (!"7".equals(((JSONObject) t).getString("goods_type_id")) || "1".equals(s.getString("seller_4s"))) {
				types.add(t);
			}
		}
		v.put("goods_type", types);
		JSONArray friends = new JSONArray();
		for (JSONObject o : all("orders", "seller_id", s.getString("seller_id"))) {
			JSONObject f = obj("hx_user_name", o.get("user_hx_user_name"), "hx_nick_name", o.get("user_hx_nick_name"), "head_pic", o.get("user_head_pic"));
			// contains compares the maps by their contents, so a buyer with several orders appears
			// only once.
			if (!friends.contains(f)) {
				friends.add(f);
			}
		}
		v.put("hx_friends", friends);
		return v;
	}

	private JSONObject getVerify(Req r) {
		String tel = r.need("telephone");
		// Eleven digits, the first of which is 1.
		if (!tel.matches("1\\d{10}")) {
			throw new Fail(422, "手机号格式不正确");
		}
		// Always six digits, from 100000 to 999999. A new request replaces the previous code for
		// that telephone.
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(tel, code);
		// The reply itself carries the code.
		return ok("验证码已发送", obj("code", code, "telephone", tel));
	}

	private void checkCode(String mobile, String code) {
		if (code == null || !code.equals(codes.get(mobile))) {
			throw new Fail(403, "验证码错误");
		}
		// Removed only on success, so a wrong guess leaves the code valid, but a used code fails
		// the next time with 403.
		codes.remove(mobile);
	}

	private JSONObject login(Req r) {
		JSONObject s = find("sellers", "seller_mobile", r.need("seller_mobile"));
		if (s == null) {
			throw new Fail(404, "该手机号未注册");
		}
		if (!s.getString("seller_password").equals(r.need("seller_password"))) {
			throw new Fail(403, "密码错误");
		}
		// A new token on every login, so the seller's earlier tokens stop passing me.
		s.put("seller_token", Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime()));
		if (r.get("seller_push_id") != null) {
			s.put("push_id", r.get("seller_push_id"));
		}
		return ok("登录成功", sellerView(s));
	}

	private JSONObject resetPassword(Req r) {
		JSONObject s = find("sellers", "seller_mobile", r.need("seller_mobile"));
		// Both fields are required before the unknown-mobile check, so a missing one gives 422
		// even for an unregistered mobile.
		String password = r.need("seller_password");
		if (s == null) {
			throw new Fail(404, "该手机号未注册");
		}
		checkCode(s.getString("seller_mobile"), r.need("code"));
		s.put("seller_password", password);
		return ok("重置密码成功", null);
	}

	private JSONObject register(Req r) {
		String mobile = r.need("seller_mobile");
		String password = r.need("seller_password");
		String name = r.need("seller_name");
		// Order of checks: a taken mobile gives 403, an unknown invitation code 404, a wrong code
		// 403. The code is consumed only after the first two pass.
		if (find("sellers", "seller_mobile", mobile) != null) {
			throw new Fail(403, "该手机号已注册");
		}
		JSONObject leader = null;
		if (r.get("invitation_code") != null && (leader = find("sellers", "seller_invitation_code", r.get("invitation_code"))) == null) {
			throw new Fail(404, "邀请码不存在");
		}
		checkCode(mobile, r.need("code"));
		String id = newId();
		// New sellers start at level "2" with invitation code "C" plus their id.
		// seller_seller_type is "1" when a company name was sent and "2" otherwise.
		JSONObject s = obj("seller_id", id, "seller_mobile", mobile, "seller_password", password, "seller_name", name,
				"seller_head_pic", base + "/img/seller_default.png", "seller_description", "", "seller_distribut_money", "0.00",
				"seller_total_amount", "0.00", "seller_level", "2", "seller_invitation_code", "C" + id, "references_invitation_code", "0",
				"hx_user_name", "seller" + id, "hx_password", "hx" + id, "hx_nick_name", name,
				"seller_seller_type", r.get("seller_company_name") != null ? "1" : "2", "seller_4s", "0", "areas_name", "");
		for (String k : new String[]{"seller_company_name", "seller_company_tel", "seller_area_id1", "seller_area_id2", "seller_area_id3",
				"seller_address", "seller_longitude", "seller_latitude"}) {
			s.put(k, r.get(k) == null ? "" : r.get(k));
		}
		for (String k : new String[]{"seller_identification", "seller_businesslicense"}) {
			// save turns each uploaded file into a URL, and an absent file into an empty string.
			s.put(k, save(r, k));
		}
		if (r.get("bank_card") != null) {
			// Reads the raw field map, so bank_holder and bank_name are stored as null when not
			// sent.
			s.put("bank", pick(r.p, obj("bank_id", newId()), "bank_holder", "bank_card", "bank_name"));
		}
		db.getJSONArray("sellers").add(s);
		if (leader != null) {
			// Runs after the seller is added, so the distribution rows refer to a stored seller.
			bind(s, leader, r.get("invitation_code"));
		}
		return ok("注册成功", id);
	}

	private JSONObject updateSeller(Req r) {
		JSONObject s = me(r);
		String mobile = r.get("seller_mobile");
		JSONObject other = mobile == null ? null : find("sellers", "seller_mobile", mobile);
		// Refuses a mobile held by another seller; sending the seller's own mobile again is
		// allowed.
		if (other != null && other != s) {
			throw new Fail(403, "该手机号已被使用");
		}
		for (String k : new String[]{"seller_name", "seller_mobile", "seller_area_id1", "seller_area_id2", "seller_area_id3",
				"seller_address", "seller_longitude", "seller_latitude"}) {
			// Only fields sent with a non-empty value overwrite stored ones.
			if (r.get(k) != null) {
				s.put(k, r.get(k));
			}
		}
		if (r.files.containsKey("seller_head_pic")) {
			s.put("seller_head_pic", save(r, "seller_head_pic"));
		}
		return ok("修改成功", sellerView(s));
	}

	private JSONObject bankCard(Req r) {
		JSONObject bank = me(r).getJSONObject("bank");
		if (bank == null) {
			throw new Fail(404, "暂未绑定银行卡");
		}
		return ok("获取成功", bank);
	}

	private JSONObject saveBankCard(Req r) {
		JSONObject s = me(r);
		JSONObject bank = s.getJSONObject("bank");
		String bankId = r.get("bank_id");
		// A bank_id must match the stored card. Without one, the stored card's id is kept, or a
		// new id is made when there is no card yet.
		if (bankId != null && (bank == null || !bankId.equals(bank.getString("bank_id")))) {
			throw new Fail(404, "银行卡不存在");
		}
		JSONObject b = obj("bank_id", bank == null ? newId() : bank.getString("bank_id"), "bank_holder", r.need("bank_holder"),
				"bank_card", r.need("bank_card"), "bank_name", r.need("bank_name"));
		s.put("bank", b);
		return ok("信息提交成功", b);
	}

	private JSONObject bindInvitation(Req r) {
		JSONObject s = me(r);
		String code = r.need("invitation_code");
		JSONObject leader = find("sellers", "seller_invitation_code", code);
		if (leader == null) {
			throw new Fail(404, "邀请码不存在");
		}
		if (leader == s) {
			throw new Fail(403, "不能绑定自己的邀请码");
		}
		// seller_first_leader marks a seller who is already bound, so binding works only once.
		if (s.getString("seller_first_leader") != null) {
			throw new Fail(403, "您已绑定过邀请码");
		}
		bind(s, leader, code);
		return ok("绑定成功", sellerView(s));
	}

	/** Binding an invitation code makes the seller a distributor (level "1") under the code's owner. */
	private void bind(JSONObject s, JSONObject leader, String code) {
		s.put("seller_first_leader", leader.getString("seller_id"));
		s.put("seller_first_leader_name", leader.getString("seller_name"));
		// The leader's own first leader, if any, becomes the second level; deeper chains are not
		// recorded.
		JSONObject second = find("sellers", "seller_id", leader.getString("seller_first_leader"));
		if (second != null) {
			s.put("seller_second_leader", second.getString("seller_id"));
			s.put("seller_second_leader_name", second.getString("seller_name"));
		}
		s.put("references_invitation_code", code);
		s.put("seller_level", "1");
		// One distribution row per level, filed under that leader's id, starting with zero fees.
		for (JSONObject l : new JSONObject[]{leader, second}) {
			if (l != null) {
				db.getJSONArray("distribution").add(pick(s, obj("leader_id", l.getString("seller_id")), "seller_id", "seller_name", "seller_head_pic")
						.fluentPut("create_time", now()).fluentPut("fee", "0.00").fluentPut("order_fee", "0.00").fluentPut("branch", l == leader ? "一级" : "二级"));
			}
		}
	}

	private JSONObject distribution(Req r) {
		JSONObject s = me(r);
		List<JSONObject> rows = all("distribution", "leader_id", s.getString("seller_id"));
		BigDecimal fee = BigDecimal.ZERO;
		BigDecimal amount = BigDecimal.ZERO;
		for (JSONObject d : rows) {
			// Sums use BigDecimal, so the totals are exact before money rounds them to two places.
			fee = fee.add(new BigDecimal(d.getString("fee")));
			amount = amount.add(new BigDecimal(d.getString("order_fee")));
		}
		JSONObject data = pick(s, obj("total_fee", money(fee), "total_amount", money(amount)), "seller_head_pic", "seller_name", "seller_invitation_code");
		return ok("获取成功", data.fluentPut("distribute_list", page(r, rows)));
	}

	// ---------------------------------------------------------------- catalogue

	private JSONObject brands(Req r) {
		String name = r.get("brand_name");
		List<JSONObject> list = new ArrayList<JSONObject>();
		// Without a search term, the list starts with an extra entry whose brand_id is "0".
		if (name == null) {
			list.add(obj("brand_id", "0", "brand_name", "不限", "brand_imgurl", base + "/img/brand_0.png"));
		}
		for (JSONObject b : all("brands", null, null)) {
			// Names match by substring; brand_letter must match exactly, ignoring case.
			if (name == null || b.getString("brand_name").contains(name) || b.getString("brand_letter").equalsIgnoreCase(name)) {
				list.add(b);
			}
		}
		list = page(r, list);
		// An empty result, including a page past the end, is reported as 404.
		if (list.isEmpty()) {
			throw new Fail(404, "暂无数据");
		}
		return ok("获取成功", list);
	}

	private JSONObject carLines(Req r) {
		// With car_line_id the reply is that line's classes. Otherwise brand_id is required, and
		// each line carries its classes under key.
		if (r.get("car_line_id") != null) {
			List<JSONObject> classes = all("car_classes", "car_line_id", r.get("car_line_id"));
			if (classes.isEmpty()) {
				throw new Fail(404, "暂无数据");
			}
			return ok("获取成功", classes);
		}
		List<JSONObject> lines = new ArrayList<JSONObject>();
		for (JSONObject l : all("car_lines", "brand_id", r.need("brand_id"))) {
			JSONObject v = copy(l);
			v.put("key", all("car_classes", "car_line_id", l.getString("car_line_id")));
			lines.add(v);
		}
		if (lines.isEmpty()) {
			throw new Fail(404, "暂无数据");
		}
		return ok("获取成功", lines);
	}

	private JSONObject categories() {
		List<JSONObject> list = new ArrayList<JSONObject>();
		// Level-1 categories, each with its direct children (matched by parts_parent_id) under
		// key; only these two levels are built.
		for (JSONObject c : all("categories", "parts_level", "1")) {
			JSONObject v = copy(c);
			v.put("key", all("categories", "parts_parent_id", c.getString("parts_class_id")));
			list.add(v);
		}
		return ok("获取成功", list);
	}

	// ---------------------------------------------------------------- goods

	private String classNames(String ids) {
		List<String> names = new ArrayList<String>();
		// Ids missing from car_classes are skipped. Example: "5,99" with only class 5 known gives
		// a single "line-name class-name" entry.
		for (String id : ids.split(",")) {
			JSONObject c = find("car_classes", "class_id", id);
			if (c != null) {
				JSONObject line = find("car_lines", "car_line_id", c.getString("car_line_id"));
				names.add(line.getString("car_line_name") + " " + c.getString("class_name"));
			}
		}
		return String.join(",", names);
	}

	private JSONObject brandOfGoods(JSONObject g) {
		// Only the first vehicle class in the list decides the brand.
		JSONObject c = find("car_classes", "class_id", g.getString("goods_suit_vehicleclass_list").split(",")[0]);
		return c == null ? null : find("car_lines", "car_line_id", c.getString("car_line_id"));
	}

	private String typeName(String id) {
		JSONObject t = find("goods_types", "goods_type_id", id);
		return t == null ? "" : t.getString("goods_type_name");
	}

	private static String thumb(JSONObject g) {
		JSONArray covers = g.getJSONArray("goods_cover_url");
		// URL of the first cover, or an empty string when there are no covers.
		return covers.isEmpty() ? "" : covers.getJSONObject(0).getString("image_url");
	}

	/** AlreadyPublishGoodsModel: the stored goods plus names derived from its ids. */
	private JSONObject publishedView(JSONObject g) {
		JSONObject v = copy(g);
		JSONObject c = find("categories", "parts_class_id", g.getString("goods_parts_class_id"));
		v.put("goods_parts_class_name", c == null ? null : c.getString("parts_class_name"));
		JSONObject line = brandOfGoods(g);
		v.put("goods_suit_brand_id", line == null ? "" : line.getString("brand_id"));
		v.put("goods_suit_vehicleclass_names", classNames(g.getString("goods_suit_vehicleclass_list")));
		v.put("goods_classify_name", typeName(g.getString("goods_classify")));
		v.put("goods_thum_url", thumb(g));
		return v;
	}

	private boolean fits(JSONObject g, String key, String value) {
		for (String id : g.getString("goods_suit_vehicleclass_list").split(",")) {
			JSONObject c = find("car_classes", "class_id", id);
			if (c == null) {
				continue;
			}
			// && binds tighter than ||, so each value is tested only against the clause for its
			// own key. A brand matches through the class's car line.
			if (key.equals("class_id") && id.equals(value) || key.equals("car_line_id") && c.getString("car_line_id").equals(value)
					|| key.equals("brand_id") && find("car_lines", "car_line_id", c.getString("car_line_id")).getString("brand_id").equals(value)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject searchGoods(Req r) {
		boolean recommend = "true".equalsIgnoreCase(r.get("recommend"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		// Only goods on sale ("1") are searched.
		for (JSONObject g : all("goods", "goods_is_on_sale", "1")) {
			JSONObject s = find("sellers", "seller_id", g.getString("seller_id"));
			// The brand filter applies to the recommend list as well.
			if (r.get("brand_id") != null && !fits(g, "brand_id", r.get("brand_id"))) {
				continue;
			}
			// the recommend list (asked for after an empty search) keeps only the brand filter
			if (!recommend && (r.get("car_line_id") != null && !fits(g, "car_line_id", r.get("car_line_id"))
					|| r.get("class_id") != null && !fits(g, "class_id", r.get("class_id"))
					|| r.get("parts_class_id") != null && !inCategory(g, r.get("parts_class_id"))
					|| r.get("goods_classify") != null && !r.get("goods_classify").equals(g.getString("goods_classify"))
					|| r.get("keywords") != null && !matches(g, r.get("keywords"))
					|| r.get("seller_id") != null && !r.get("seller_id").equals(g.getString("seller_id"))
					|| r.get("city_id") != null && !r.get("city_id").equals(s.getString("seller_area_id2"))
					&& !r.get("city_id").equals(s.getString("seller_area_id3")))) {
				// Reached when any filter that was given fails. The city filter passes when either
				// seller_area_id2 or seller_area_id3 equals city_id.
				continue;
			}
			// is_guaranteed becomes the number 0 or 1 here, whereas goods rows store it as a
			// string.
			JSONObject v = pick(g, obj("parts_class_id", g.getString("goods_parts_class_id"), "goods_img_url", thumb(g),
					"is_guaranteed", "1".equals(g.getString("goods_is_guaranteed")) ? 1 : 0,
					"goods_suit_vehicleclass_list", classNames(g.getString("goods_suit_vehicleclass_list"))),
					"goods_id", "goods_name", "goods_oem_code", "goods_shop_price", "goods_sales_sum");
			list.add(pick(s, v, "seller_name", "areas_name", "seller_mobile", "hx_user_name", "hx_nick_name"));
		}
		sortBy(list, r.get("salesorder"), "goods_sales_sum");
		// List.sort is stable and the price sort runs last, so with both orders given, price
		// decides and sales only break ties.
		sortBy(list, r.get("priceorder"), "goods_shop_price");
		list = page(r, list);
		if (list.isEmpty()) {
			throw new Fail(404, "暂无数据");
		}
		return ok("获取成功", list);
	}

	private static void sortBy(List<JSONObject> list, final String order, final String key) {
		// "0" sorts ascending and "1" descending; any other value leaves the order as it is.
		// Values compare as BigDecimal, so "10" sorts after "9".
		if ("0".equals(order) || "1".equals(order)) {
			Comparator<JSONObject> c = Comparator.comparing(o -> new BigDecimal(o.getString(key)));
			list.sort("0".equals(order) ? c : c.reversed());
		}
	}

	private boolean inCategory(JSONObject g, String id) {
		JSONObject c = find("categories", "parts_class_id", g.getString("goods_parts_class_id"));
		// Matches the goods' own category or that category's parent.
		return id.equals(g.getString("goods_parts_class_id")) || c != null && id.equals(c.getString("parts_parent_id"));
	}

	private static boolean matches(JSONObject g, String keywords) {
		// The name match is case-sensitive; the OEM code match ignores case.
		return g.getString("goods_name").contains(keywords) || g.getString("goods_oem_code").toLowerCase(Locale.ROOT).contains(keywords.toLowerCase(Locale.ROOT));
	}

	private JSONObject goodsInfo(Req r) {
		JSONObject g = find("goods", "goods_id", r.need("goods_id"));
		if (g == null) {
			throw new Fail(404, "商品不存在");
		}
		JSONObject s = find("sellers", "seller_id", g.getString("seller_id"));
		// new JSONObject(true) keeps insertion order, so the reply lists fields in the order they
		// are put.
		JSONObject v = pick(g, new JSONObject(true), "goods_name", "goods_shop_price", "goods_oem_code", "goods_is_guaranteed", "goods_acceptance_time",
				"goods_store_count", "goods_content", "goods_is_on_sale", "goods_sales_sum", "collect_count", "goods_guaranteed_date", "goods_guaranteed_km");
		pick(s, v, "seller_id", "seller_name", "seller_head_pic", "seller_mobile", "hx_user_name", "hx_nick_name");
		// The reply shows the type name in place of the stored type id.
		v.put("goods_classify", typeName(g.getString("goods_classify")));
		v.put("goods_comment_count", String.valueOf(all("comments", "goods_id", g.getString("goods_id")).size()));
		JSONArray suits = new JSONArray();
		for (String name : classNames(g.getString("goods_suit_vehicleclass_list")).split(",")) {
			// Skips the empty string that split yields when no class name was found.
			if (!name.isEmpty()) {
				suits.add(obj("vehicleclass_name", name));
			}
		}
		v.put("goods_suit_vehicleclass_list", suits);
		JSONArray images = new JSONArray();
		for (Object o : g.getJSONArray("goods_cover_url")) {
			images.add(obj("images_id", ((JSONObject) o).get("key"), "images_url", ((JSONObject) o).get("image_url")));
		}
		v.put("goods_image_url", images);
		return ok("获取成功", v);
	}

	private JSONObject shopInfo(Req r) {
		JSONObject s = find("sellers", "seller_id", r.need("seller_id"));
		if (s == null) {
			throw new Fail(404, "店铺不存在");
		}
		List<JSONObject> goods = new ArrayList<JSONObject>();
		for (JSONObject g : all("goods", "seller_id", s.getString("seller_id"))) {
			// Only goods on sale are shown, optionally narrowed by keywords.
			if ("1".equals(g.getString("goods_is_on_sale")) && (r.get("keywords") == null || matches(g, r.get("keywords")))) {
				goods.add(pick(g, obj("goods_image_url", thumb(g)), "goods_id", "goods_name", "goods_shop_price", "goods_store_count"));
			}
		}
		JSONObject v = pick(s, new JSONObject(true), "seller_name", "seller_head_pic", "seller_description", "seller_mobile", "hx_user_name", "hx_nick_name", "seller_4s");
		return ok("获取成功", v.fluentPut("goods_list", page(r, goods)));
	}

	private JSONObject myGoods(JSONObject s, String goodsId) {
		JSONObject g = find("goods", "goods_id", goodsId);
		// Another seller's goods give the same 404 as goods that do not exist.
		if (g == null || !g.getString("seller_id").equals(s.getString("seller_id"))) {
			throw new Fail(404, "商品不存在");
		}
		return g;
	}

	private JSONObject publish(Req r) {
		JSONObject s = me(r);
		String id = r.get("goods_id");
		// With goods_id the request edits an existing row, which must belong to the caller.
		JSONObject g = id == null ? null : myGoods(s, id);
		String name = r.need("goods_name");
		String suits = r.need("suit_vehicleclass_list");
		String price = r.need("shop_price");
		String count = r.need("store_count");
		// Price is digits with at most two decimals, stock is digits only. Example: 12.5 passes,
		// while 12.555 or -1 gives 422.
		if (!price.matches("\\d+(\\.\\d{1,2})?") || !count.matches("\\d+")) {
			throw new Fail(422, "价格或库存格式错误");
		}
		List<String> keys = new ArrayList<String>();
		for (String k : r.files.keySet()) {
			if (k.matches("image\\[\\d+\\]")) {
				keys.add(k);
			}
		}
		// Sorted by index number, so image[10] comes after image[2]; substring(6, length - 1)
		// strips "image[" and "]".
		keys.sort(Comparator.comparing(k -> Integer.valueOf(k.substring(6, k.length() - 1))));
		// Stored covers plus new images may not exceed four. Example: 3 stored and 2 sent gives 5
		// and is refused before anything changes.
		if ((g == null ? 0 : g.getJSONArray("goods_cover_url").size()) + keys.size() > 4) {
			throw new Fail(422, "最多上传4张图片");
		}
		if (g == null) {
			g = obj("goods_id", newId(), "seller_id", s.getString("seller_id"), "goods_is_on_sale", "1", "goods_on_time", now(),
					"goods_sales_sum", "0", "collect_count", "0", "goods_cover_url", new JSONArray());
			// Inserted at index 0, so new goods come first in every goods listing.
			db.getJSONArray("goods").add(0, g);
		}
		g.fluentPut("goods_name", name).fluentPut("goods_suit_vehicleclass_list", suits).fluentPut("goods_shop_price", price).put("goods_store_count", count);
		String[][] fields = {{"parts_class_id", "goods_parts_class_id"}, {"oem_code", "goods_oem_code"}, {"goods_type", "goods_classify"},
				{"acceptance_time", "goods_acceptance_time"}, {"guaranteed_date", "goods_guaranteed_date"},
				{"guaranteed_km", "goods_guaranteed_km"}, {"goods_content", "goods_content"}};
		for (String[] f : fields) {
			// Optional fields that are not sent become empty strings, on edit as well, overwriting
			// earlier values.
			g.put(f[1], r.get(f[0]) == null ? "" : r.get(f[0]));
		}
		g.put("goods_is_guaranteed", "1".equals(r.get("is_guaranteed")) ? "1" : "0");
		for (String k : keys) {
			// Each cover gets a key of "k" plus a new id; deleteCover removes covers by that key.
			g.getJSONArray("goods_cover_url").add(obj("key", "k" + newId(), "image_url", save(r, k)));
		}
		return ok(id == null ? "商品发布成功" : "商品编辑成功", g.getString("goods_id"));
	}

	private JSONObject deleteCover(Req r) {
		JSONObject g = myGoods(me(r), r.need("goods_id"));
		String key = r.need("key");
		JSONArray covers = g.getJSONArray("goods_cover_url");
		for (int i = 0; i < covers.size(); i++) {
			if (key.equals(covers.getJSONObject(i).getString("key"))) {
				// Only the first cover with that key is removed.
				covers.remove(i);
				return ok("图片删除成功", null);
			}
		}
		throw new Fail(404, "图片不存在");
	}

	private JSONObject myGoodsList(Req r) {
		JSONObject s = me(r);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : all("goods", "seller_id", s.getString("seller_id"))) {
			// Both filters are optional; each applies only when sent.
			if ((r.get("is_on_sale") == null || r.get("is_on_sale").equals(g.getString("goods_is_on_sale")))
					&& (r.get("keywords") == null || matches(g, r.get("keywords")))) {
				list.add(publishedView(g));
			}
		}
		return ok("获取成功", page(r, list));
	}

	private JSONObject toggleSale(Req r) {
		JSONObject g = myGoods(me(r), r.need("goods_id"));
		boolean onSale = "1".equals(g.getString("goods_is_on_sale"));
		// "1" (on sale) becomes "2"; any other value becomes "1".
		g.put("goods_is_on_sale", onSale ? "2" : "1");
		return ok(onSale ? "下架成功" : "上架成功", g.getString("goods_is_on_sale"));
	}

	private JSONObject dropGoods(Req r) {
		JSONObject g = myGoods(me(r), r.need("goods_id"));
		// Only the goods row is removed; its comments and order lines stay in their tables.
		db.getJSONArray("goods").remove(g);
		return ok("删除成功", null);
	}

	// ---------------------------------------------------------------- comments

	private boolean answered(JSONObject comment, String sellerId) {
		for (JSONObject cs : all("sub_comments", "comment_id", comment.getString("comment_id"))) {
			// Counts as answered once any sub-comment on it comes from this seller.
			if (sellerId.equals(cs.getString("cs_from_id"))) {
				return true;
			}
		}
		return false;
	}

	private List<JSONObject> commentViews(String goodsId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : all("comments", "goods_id", goodsId)) {
			// Shallow copy with the sub-comment count added; the stored comment is unchanged.
			list.add(copy(c).fluentPut("sub_comment_count", String.valueOf(all("sub_comments", "comment_id", c.getString("comment_id")).size())));
		}
		return list;
	}

	private JSONObject goodsComments(Req r) {
		List<JSONObject> list = commentViews(r.need("goods_id"));
		if (list.isEmpty()) {
			throw new Fail(404, "暂无评论");
		}
		int praise = 0;
		int normal = 0;
		for (JSONObject c : list) {
			// Rank 4 or above counts as praise, 3 as normal, anything lower as bad. Example: ranks
			// 5, 3 and 1 give one of each.
			int rank = Integer.parseInt(c.getString("comment_goods_rank"));
			praise += rank >= 4 ? 1 : 0;
			normal += rank == 3 ? 1 : 0;
		}
		return ok("获取成功", obj("praise_comment", String.valueOf(praise), "normal_comment", String.valueOf(normal),
				"bad_comment", String.valueOf(list.size() - praise - normal), "comment_list", list));
	}

	private JSONObject commentMsg(Req r) {
		JSONObject s = me(r);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : all("goods", "seller_id", s.getString("seller_id"))) {
			List<JSONObject> comments = all("comments", "goods_id", g.getString("goods_id"));
			int waiting = 0;
			for (JSONObject c : comments) {
				// Counts the comments this seller has not answered yet. Goods without any comments
				// are left out of the list.
				waiting += answered(c, s.getString("seller_id")) ? 0 : 1;
			}
			if (!comments.isEmpty()) {
				list.add(obj("mc_goods_id", g.get("goods_id"), "goods_image_url", thumb(g), "goods_name", g.get("goods_name"),
						"mc_comment_count", String.valueOf(waiting)));
			}
		}
		return ok("获取成功", page(r, list));
	}

	private JSONObject commentList(Req r) {
		JSONObject g = myGoods(me(r), r.need("goods_id"));
		return ok("获取成功", page(r, commentViews(g.getString("goods_id"))));
	}

	private JSONObject subComments(Req r) {
		if (find("comments", "comment_id", r.need("comment_id")) == null) {
			throw new Fail(404, "评论不存在");
		}
		// comment_id is read again with get; need above already proved it present.
		return ok("获取成功", page(r, all("sub_comments", "comment_id", r.get("comment_id"))));
	}

	private JSONObject addSubComment(Req r) {
		JSONObject s = me(r);
		String content = r.need("content");
		JSONObject c = find("comments", "comment_id", r.need("comment_id"));
		if (c == null) {
			throw new Fail(404, "评论不存在");
		}
		JSONObject g = find("goods", "goods_id", c.getString("goods_id"));
		// A seller may reply only to comments on their own goods.
		if (g == null || !s.getString("seller_id").equals(g.getString("seller_id"))) {
			throw new Fail(403, "只能回复自己商品的评论");
		}
		String to = null;
		// With cs_id, the reply is addressed to that sub-comment's author, who must belong to the
		// same comment. Without it, cs_to stays null.
		if (r.get("cs_id") != null) {
			JSONObject target = find("sub_comments", "cs_id", r.get("cs_id"));
			if (target == null || !c.getString("comment_id").equals(target.getString("comment_id"))) {
				throw new Fail(404, "回复不存在");
			}
			to = target.getString("cs_from");
		}
		JSONObject cs = obj("cs_id", newId(), "comment_id", c.get("comment_id"), "cs_from", s.get("seller_name"), "cs_from_id", s.get("seller_id"),
				"cs_to", to, "cs_content", content, "cs_create_time", now(), "cs_from_head_pic", s.get("seller_head_pic"));
		db.getJSONArray("sub_comments").add(cs);
		return ok("回复成功", cs.getString("cs_id"));
	}

	// ---------------------------------------------------------------- orders

	private static String statusName(JSONObject o) {
		String[] names = "1".equals(o.getString("order_type")) ? SALE_STATUS : RETURN_STATUS;
		for (int i = 0; i < names.length; i += 2) {
			if (names[i].equals(o.getString("order_status"))) {
				return names[i + 1];
			}
		}
		// An empty string for a status that is not in the table.
		return "";
	}

	private static boolean inTab(JSONObject o, String type) {
		boolean sale = "1".equals(o.getString("order_type"));
		String st = o.getString("order_status");
		// Tab "0" or no tab lists everything. Tab 1 is sale orders in status 0 or 1, 2 is status
		// 2, 3 is status 3 or 4. Tab 4 is every return order plus sale orders in status -2. Any
		// other tab matches nothing.
		if (type == null || "0".equals(type)) {
			return true;
		} else if ("1".equals(type)) {
			return sale && ("0".equals(st) || "1".equals(st));
		} else if ("2".equals(type)) {
			return sale && "2".equals(st);
		} else if ("3".equals(type)) {
			return sale && ("3".equals(st) || "4".equals(st));
		}
		return "4".equals(type) && (!sale || "-2".equals(st));
	}

	private static BigDecimal orderFee(JSONObject o) {
		BigDecimal fee = BigDecimal.ZERO;
		for (Object l : o.getJSONArray("goods_list")) {
			// goods_fee is a line total, since modifyFee stores unit price times quantity, so the
			// order fee is the plain sum of the lines.
			fee = fee.add(new BigDecimal(((JSONObject) l).getString("goods_fee")));
		}
		return fee;
	}

	private static int goodsNum(JSONObject o) {
		int n = 0;
		for (Object l : o.getJSONArray("goods_list")) {
			n += Integer.parseInt(((JSONObject) l).getString("goods_num"));
		}
		return n;
	}

	private JSONObject orderList(Req r) {
		JSONObject s = me(r);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : all("orders", "seller_id", s.getString("seller_id"))) {
			String keyword = r.get("goods_name");
			// Without goods_name every order passes; with it, at least one line's name must
			// contain the text.
			boolean named = keyword == null;
			for (Object l : o.getJSONArray("goods_list")) {
				named |= keyword != null && ((JSONObject) l).getString("goods_name").contains(keyword);
			}
			if (!inTab(o, r.get("type")) || !named) {
				continue;
			}
			JSONObject v = pick(o, new JSONObject(true), "order_type", "order_sn", "order_status", "user_hx_user_name", "user_hx_nick_name",
					"order_create_time", "order_pay_time", "seller_id", "user_mobile", "user_name", "user_head_pic");
			v.fluentPut("order_status_name", statusName(o)).fluentPut("goods_num", String.valueOf(goodsNum(o))).put("order_fee", money(orderFee(o)));
			pick(s, v, "seller_name", "seller_head_pic");
			JSONArray goods = new JSONArray();
			for (Object l : o.getJSONArray("goods_list")) {
				JSONObject line = (JSONObject) l;
				goods.add(pick(line, obj("images_url", line.get("goods_image_url")), "goods_id", "goods_name", "goods_num", "goods_fee", "goods_oem_code"));
			}
			v.put("order_goods_list", goods);
			list.add(v);
		}
		// Newest first. String comparison orders the yyyy-MM-dd HH:mm:ss form correctly.
		list.sort(Comparator.comparing((JSONObject o) -> o.getString("order_create_time")).reversed());
		list = page(r, list);
		if (list.isEmpty()) {
			throw new Fail(404, "暂无数据");
		}
		return ok("获取成功", list);
	}

	private JSONObject myOrder(Req r) {
		JSONObject s = me(r);
		JSONObject o = find("orders", "order_sn", r.need("order_sn"));
		// Another seller's order gives the same 404 as one that does not exist.
		if (o == null || !s.getString("seller_id").equals(o.getString("seller_id"))) {
			throw new Fail(404, "订单不存在");
		}
		return o;
	}

	private JSONObject orderDetail(JSONObject o) {
		JSONObject s = find("sellers", "seller_id", o.getString("seller_id"));
		JSONObject v = copy(o);
		// The buyer key, used only to merge buyer fields at startup, is left out of the reply.
		v.remove("buyer");
		// order_fee and order_total_fee both hold the sum of the lines.
		v.fluentPut("order_status_name", statusName(o)).fluentPut("order_fee", money(orderFee(o))).put("order_total_fee", money(orderFee(o)));
		pick(s, v, "seller_name", "seller_head_pic", "seller_mobile");
		return v.fluentPut("seller_hx_user_name", s.get("hx_user_name")).fluentPut("seller_hx_nick_name", s.get("hx_nick_name"));
	}

	private JSONObject modifyFee(Req r) {
		JSONObject o = myOrder(r);
		// Only sale orders that are still unpaid (status "0") can be repriced.
		if (!"1".equals(o.getString("order_type")) || !"0".equals(o.getString("order_status"))) {
			throw new Fail(403, "当前订单状态不能修改价格");
		}
		JSONArray content;
		try {
			// Fail is itself a RuntimeException, so a missing content field also ends in this 422
			// with the format message.
			content = JSON.parseArray(r.need("content"));
		} catch (RuntimeException e) {
			throw new Fail(422, "content格式错误");
		}
		// Changes apply item by item, so a bad item later in the list throws after earlier lines
		// were already updated.
		for (Object item : content) {
			JSONObject change = (JSONObject) item;
			String fee = change.getString("discuss_fee");
			JSONObject line = null;
			for (Object l : o.getJSONArray("goods_list")) {
				// When lines share a goods_id, the last matching line is the one changed.
				if (((JSONObject) l).getString("goods_id").equals(change.getString("goods_id"))) {
					line = (JSONObject) l;
				}
			}
			if (line == null || fee == null || !fee.matches("\\d+(\\.\\d+)?") || new BigDecimal(fee).compareTo(new BigDecimal("0.01")) < 0) {
				throw new Fail(422, "修改价格失败：商品或价格不正确");
			}
			// The unit price must be at least 0.01. Example: discuss_fee 12.5 with goods_num 3
			// stores goods_fee 37.50.
			line.put("goods_fee", money(new BigDecimal(fee).multiply(new BigDecimal(line.getString("goods_num")))));
		}
		return ok("修改价格成功", "修改价格成功");
	}

	private JSONObject delivery(Req r) {
		JSONObject o = myOrder(r);
		// Shipping requires a sale order in status "1".
		if (!"1".equals(o.getString("order_type")) || !"1".equals(o.getString("order_status"))) {
			throw new Fail(403, "当前订单状态不能发货");
		}
		String company = r.need("delivery_company");
		o.fluentPut("delivery_sn", r.need("delivery_sn")).put("delivery_company", company);
		// File fields named images_<goods_id>[n] go to the line with that goods_id; other files
		// are ignored.
		Pattern key = Pattern.compile("images_(.+)\\[\\d+\\]");
		for (String k : r.files.keySet()) {
			Matcher m = key.matcher(k);
			for (Object l : o.getJSONArray("goods_list")) {
				if (m.matches() && ((JSONObject) l).getString("goods_id").equals(m.group(1))) {
					((JSONObject) l).getJSONArray("delivery_images").add(save(r, k));
				}
			}
		}
		o.put("order_status", "2");
		o.put("order_shipping_time", now());
		return ok("发货成功", "发货成功");
	}

	private JSONObject refuseReturn(Req r) {
		JSONObject o = myOrder(r);
		String st = o.getString("order_status");
		// A refusal is possible only for return orders in status "0" or "2".
		if (!"2".equals(o.getString("order_type")) || !"0".equals(st) && !"2".equals(st)) {
			throw new Fail(403, "当前订单状态不能拒绝退货");
		}
		o.put("refuse_reason", r.need("refuse_reason"));
		o.put("refuse_description", r.get("refuse_description") == null ? "" : r.get("refuse_description"));
		o.put("order_status", "4");
		o.put("order_refuse_time", now());
		return ok("已拒绝退货", "已拒绝退货");
	}

	private JSONObject moveReturn(Req r, String from, String to, String timeKey, String msg) {
		JSONObject o = myOrder(r);
		// Each transition needs a return order in the exact from status.
		if (!"2".equals(o.getString("order_type")) || !from.equals(o.getString("order_status"))) {
			throw new Fail(403, "当前订单状态不能进行此操作");
		}
		o.put("order_status", to);
		o.put(timeKey, now());
		// On completion, the refund amount is set to the full order fee.
		if ("3".equals(to)) {
			o.put("order_refund_time", now());
			o.put("order_refund_amount", money(orderFee(o)));
		}
		return ok(msg, null);
	}

	private JSONObject statistics(Req r) {
		JSONObject s = me(r);
		// Counters in order: to ship, shipped, completed, open returns.
		int[] n = new int[4];
		for (JSONObject o : all("orders", "seller_id", s.getString("seller_id"))) {
			String st = o.getString("order_status");
			if ("1".equals(o.getString("order_type"))) {
				n[0] += "1".equals(st) ? 1 : 0;
				n[1] += "2".equals(st) ? 1 : 0;
				n[2] += "3".equals(st) || "4".equals(st) ? 1 : 0;
			} else {
				// Open returns are those still in status "0" or "2".
				n[3] += "0".equals(st) || "2".equals(st) ? 1 : 0;
			}
		}
		int reply = 0;
		for (JSONObject g : all("goods", "seller_id", s.getString("seller_id"))) {
			for (JSONObject c : all("comments", "goods_id", g.getString("goods_id"))) {
				reply += answered(c, s.getString("seller_id")) ? 0 : 1;
			}
		}
		return ok("获取成功", obj("waiting_delivery", String.valueOf(n[0]), "waiting_received", String.valueOf(n[1]),
				"complete_order", String.valueOf(n[2]), "return_order", String.valueOf(n[3]), "waiting_reply", String.valueOf(reply)));
	}

	// ---------------------------------------------------------------- helpers

	private JSONObject find(String table, String key, String value) {
		for (Object o : db.getJSONArray(table)) {
			// Returns the first match only; a null value matches nothing.
			if (value != null && value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Rows of a table whose key equals value (all rows when key is null). */
	private List<JSONObject> all(String table, String key, String value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : db.getJSONArray(table)) {
			// A null value matches nothing unless key is null as well.
			if (key == null || value != null && value.equals(((JSONObject) o).getString(key))) {
				list.add((JSONObject) o);
			}
		}
		return list;
	}

	private List<JSONObject> copies(String table, String key, String value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : all(table, key, value)) {
			// Deep copies, so callers cannot change db through the result.
			list.add(deepCopy(o));
		}
		return list;
	}

	/** page and page_size; page_size absent or 0 puts everything on page 1. */
	private static <T> List<T> page(Req r, List<T> list) {
		// Example: page 2 with page_size 10 on 25 rows gives rows 10 to 19, page 3 gives rows 20
		// to 24, page 4 an empty list. A non-numeric page or page_size makes the request fail with
		// code 500.
		int page = r.get("page") == null ? 1 : Math.max(1, Integer.parseInt(r.get("page")));
		int size = r.get("page_size") == null ? 0 : Integer.parseInt(r.get("page_size"));
		if (size <= 0) {
			return page == 1 ? list : new ArrayList<T>();
		}
		int from = (page - 1) * size;
		return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** An ordered object from key, value pairs. */
	private static JSONObject obj(Object... kv) {
		// true makes fastjson keep insertion order, so replies list keys as they were added.
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** Copies the named fields of from into into. */
	private static JSONObject pick(Map<String, ?> from, JSONObject into, String... keys) {
		for (String k : keys) {
			// Keys missing from the source are put with a null value.
			into.put(k, from.get(k));
		}
		return into;
	}

	private static JSONObject copy(JSONObject o) {
		JSONObject c = new JSONObject(true);
		// Shallow: nested arrays and objects are shared with the source.
		c.putAll(o);
		return c;
	}

	private static JSONObject deepCopy(JSONObject o) {
		// A round trip through JSON text, so the copy shares no objects with db.
		return JSON.parseObject(o.toJSONString());
	}

	private static String money(BigDecimal v) {
		// Example: 12.345 becomes "12.35" and 7 becomes "7.00".
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		// Uses the default time zone of the JVM.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	/** Keeps an uploaded file and returns the URL it is served back from ("" when not sent). */
	private String save(Req r, String key) {
		byte[] data = r.files.get(key);
		if (data == null) {
			return "";
		}
		// Keeps a final dot plus 1 to 5 letters or digits, or nothing. Example: "photo.JPG" gives
		// ".JPG", stored as ".jpg"; a name without an extension gets ".jpg".
		String ext = r.fileNames.get(key).replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
		String name = newId() + (ext.isEmpty() ? ".jpg" : ext.toLowerCase(Locale.ROOT));
		uploads.put(name, data);
		return base + "/uploads/" + name;
	}

	/** A 16x16 PNG of one colour taken from the name. */
	private static byte[] png(String name) {
		// The low 24 bits of the path's hash give the colour, so the same path always yields the
		// same image.
		int rgb = name.hashCode() & 0xFFFFFF;
		// Each of the 16 rows is one filter byte (0, none) followed by 16 RGB pixels: 49 bytes per
		// row, 784 in all.
		byte[] raw = new byte[16 * (1 + 16 * 3)];
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				int at = y * 49 + 1 + x * 3;
				raw[at] = (byte) (rgb >> 16);
				raw[at + 1] = (byte) (rgb >> 8);
				raw[at + 2] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[2048];
		// Deflater writes the zlib stream that PNG IDAT expects. 784 bytes can never deflate to
		// more than 2048, so one call takes it all.
		int len = deflater.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		// Width 16, height 16, bit depth 8, colour type 2 (RGB), then default compression, filter
		// method and no interlace.
		chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		// Per PNG, the CRC covers the type and data but not the length.
		crc.update(data);
		writeInt(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		// write(int) keeps only the low 8 bits, so these four calls emit the value big-endian.
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
