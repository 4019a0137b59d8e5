/*
 * Holds server addresses, page URLs and user-facing messages. The H5 and push base addresses come
 * from system properties, with built-in defaults when those properties are absent.
 */
package com.eldavik.gmp.hnjxy.virtualcard.util;

public class Constant {
	public static boolean flag_secure = true;

	public static String WebSocketServer = "wss://pay.vcard.example/unionpay/websocket";
	public static String VirtualCardH5Server = System.getProperty("h5.vcard.example", "https://h5.vcard.example");
	public static String PushServer = System.getProperty("push.vcard.example", "https://push.vcard.example");


	/**
	 * The derived URLs are joined once when the class loads, so changing VirtualCardH5Server later
	 * does not update them. The %1$s slot takes the token through String.format.
	 */
	public static String VirtualCardHelper = VirtualCardH5Server + "/vitualcardh5/h5/src/helper.html?token=%1$s";
	//服务协议
	public static String URL_XIEYI = VirtualCardH5Server + "/vitualcardh5/h5/src/httpserver.html";
	public static String URL_PAY_RESULT = VirtualCardH5Server + "/vitualcardh5/h5/src/pay-result.html";
	//我的银行卡
	public static String URL_BANKCARDLIST = VirtualCardH5Server + "/vitualcardh5/h5/src/bankcardlist.html";

	/**推送结果的URL*/
	public static String URL_PUSH_RESULT=PushServer + "/api/v1/result.action";

		/**
		 * Messages shown to the user, written in Chinese.
		 */
		public static final String RESULT_ERROR_SHOWQR = "无法更新二维码，请稍后重试";
		public static final String RESULT_ERROR_STSTEM = "无法连接到学校网络，请稍后重试";
		public static final String RESULT_ERROR_NET = "手机网络不可用，请检查设置";
		public static final String Updateing = "信息同步中...";
	public static final String loading = "处理中请稍后...";
}
