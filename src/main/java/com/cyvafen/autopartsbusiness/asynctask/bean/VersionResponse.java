/*
 * Reply envelope whose data is one VersionModel describing a client release by number, name,
 * download link and notes.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

/**
 * Reply of Index/versionCode: the latest release of the client.
 */
public class VersionResponse extends BaseResponse {

	private VersionModel data;

	public VersionModel getData() {
		return data;
	}

	public void setData(VersionModel data) {
		this.data = data;
	}

	/**
	 * Fields bind by their snake_case names, since fastjson matches JSON keys through these
	 * setters; a missing key leaves the field at 0 or null.
	 */
	public static class VersionModel {

		private int version_code;// 版本号，与 versionCode 比较
		/**
		 * Readable release name, separate from the numeric version_code used for comparison.
		 */
		private String version_name;
		private String download_url;
		private String update_content;// 更新说明

		public int getVersion_code() {
			return version_code;
		}

		public void setVersion_code(int version_code) {
			this.version_code = version_code;
		}

		public String getVersion_name() {
			return version_name;
		}

		public void setVersion_name(String version_name) {
			this.version_name = version_name;
		}

		public String getDownload_url() {
			return download_url;
		}

		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}

		public String getUpdate_content() {
			return update_content;
		}

		public void setUpdate_content(String update_content) {
			this.update_content = update_content;
		}
	}
}
