package com.cyvafen.autopartsbusiness.asynctask.bean;

/**
 * Reply of User/getVerify: data carries the verification code sent to the telephone.
 */
public class LoginRegisterTestCodeResponse extends BaseResponse {

	private CodeModel data;

	public CodeModel getData() {
		return data;
	}

	public void setData(CodeModel data) {
		this.data = data;
	}

	public static class CodeModel {

		private String code;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
	}
}
