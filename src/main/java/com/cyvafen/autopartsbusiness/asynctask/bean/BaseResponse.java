package com.cyvafen.autopartsbusiness.asynctask.bean;

/**
 * Envelope of every reply: {"code":200,"msg":"…","data":…}. code 200 means success; the
 * subclasses add data typed for their action.
 */
public class BaseResponse {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
