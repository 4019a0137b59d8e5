/*
 * Emulates a contactless card for NFC readers. Card-holder data arrives as JSON in a start intent,
 * or comes from the cached session after a restart, and a secret-key fetch fills in the merchant
 * keys. Each command APDU is passed with that data to CapecHceCoreUtil.doProcessCmdApdu, and most
 * replies are returned directly. A fixed set of selection and read commands also receives the keys
 * and is answered later from a new thread. A successful 840000 command stores the leading reply
 * bytes in rand, and other commands or a deactivation clear it.
 */
package com.eldavik.gmp.hnjxy.virtualcard.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.util.Log;

import cn.drarara.hce.util.CapecHceCoreUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.virtualcard.VirtualCardBusiness;
import com.eldavik.gmp.hnjxy.virtualcard.cons.ApduCmd;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdRes;
import com.eldavik.gmp.hnjxy.virtualcard.entity.GetUserSecretKeyRes;
import com.eldavik.gmp.hnjxy.virtualcard.listen.SecreKeySuccesListen;
import com.eldavik.gmp.hnjxy.virtualcard.util.se.ApduUtil;
import com.eldavik.gmp.hnjxy.virtualcard.util.se.ByteUtil;
import com.eldavik.gmp.hnjxy.virtualcard.util.se.Hex;

import java.util.Arrays;

import unnamed.StringUtils;
import unnamed.CardSession;

@SuppressLint("Registered")
public class CapecHostApduService extends HostApduService {

	/** 电子卡信息 **/
	public static final String CARD_INFO = "com.drarara.hce.core.CARD_INFO";
	/** scardsnr **/
	public static final String SCRADSNR = "SCRADSNR";

	/**
	 * Reply returned whenever handling a command throws any exception.
	 */
	private static final byte[] UNKNOWN_CMD_SW = Hex.decodeHexString("6A82");

	private final String TAG = "CapecHostApduService==>";

	// 保存 判断挑战应答的随机码
	private byte[] rand = null;

	/**
	 * Holder data whose scardsnr, name, outid and status are passed to every doProcessCmdApdu
	 * call; onStartCommand sets it.
	 */
	private CheckUserPsdRes userRes;

	//商户主密钥D、E、有效时间T2，T3
	private GetUserSecretKeyRes keyRes;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Android passes a null intent when it restarts a START_STICKY service, so here the holder
		// data comes from CardSession instead.
		if(intent==null){//重启服务，通过存取方式获取用户信息
			userRes= CardSession.getCardInfo();
			if(userRes!=null){
				getSecretKey(userRes.getScardsnr());//通过接口获取用户支付密钥
			}
			return START_STICKY;
		}
		String cardData = intent.getStringExtra(CARD_INFO);
		// With no CARD_INFO extra, userRes keeps whatever value it already had.
		if(StringUtils.isNotEmpty(cardData)){
			Log.d("cardData==>",cardData);
			userRes= json4Obj(cardData,CheckUserPsdRes.class);
				getSecretKey(userRes.getScardsnr());//通过接口获取用户支付密钥
		}
		Log.d("userRes==>",JSON.toJSONString(userRes));
		return START_STICKY;
	}

	@Override
	public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
		Log.d("keyRes秘钥", keyRes == null ? "null" : "loaded");
		try {
			// This is a prefix match, so any command that begins with the 840000 bytes lands here,
			// whatever follows.
			if(ByteUtil.startsWith(commandApdu, ApduCmd.APDU_840000)){
				byte[] resApdu = CapecHceCoreUtil.doProcessCmdApdu(commandApdu, userRes.getScardsnr(),userRes.getName(),userRes.getOutid(), userRes.getStatus(),0, null, null,null,null,0f,0);
				if (ApduUtil.checkSuccess(resApdu)) {
					// 做了挑战应答，保留随机码
					rand = new byte[8];
					// Copies at most the value of the last command byte, 8, or the reply length.
					// For example, a last byte of 0x04 with a 10-byte reply copies 4 bytes and
					// leaves rand[4..7] at zero.
					int len = Math.min((commandApdu[commandApdu.length - 1] & 0x0ff), Math.min(rand.length, resApdu.length));
					System.arraycopy(resApdu, 0, rand, 0, len);
				} else {
					// 失败了，清除随机码
					rand = null;
				}
				Log.d(TAG, Arrays.toString(resApdu));
				return resApdu;
			}

			// Only exact whole-array matches count here, and these are the only commands that
			// receive the key values D, E, T3 and T2.
			if (Arrays.equals(ApduCmd.APDU_B095001E, commandApdu)
					|| Arrays.equals(ApduCmd.APDU_AID_CAMPUS, commandApdu)
					|| Arrays.equals(ApduCmd.APDU_A4000002EC01, commandApdu)
					|| Arrays.equals(ApduCmd.APDU_AID_COMPANY, commandApdu)
					|| Arrays.equals(ApduCmd.APDU_A40000027F01, commandApdu)) {
				rand = null;
				// Requests the keys again when none are held; the result arrives later through the
				// listener in getSecretKey.
				if (keyRes == null && userRes != null) {
					getSecretKey(userRes.getScardsnr());
				}
				byte[] resApdu = CapecHceCoreUtil.doProcessCmdApdu(commandApdu, userRes.getScardsnr(),userRes.getName(),userRes.getOutid(), userRes.getStatus(),0, null, null,keyRes.getD(),keyRes.getE(),keyRes.getT3(),keyRes.getT2());
				Log.d(TAG, Arrays.toString(resApdu));
				//异步返回响应
				sendResponse(resApdu);
				// Returning null tells HostApduService that the answer will come later through
				// sendResponseApdu.
				return null;
			}

			rand = null;
			byte[] resApdu = CapecHceCoreUtil.doProcessCmdApdu(commandApdu, userRes.getScardsnr(), userRes.getName(), userRes.getOutid(), userRes.getStatus(), 0, null, null,null,null,0f,0);
			Log.d(TAG, Arrays.toString(resApdu));
			return resApdu;
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			e.printStackTrace();
			return UNKNOWN_CMD_SW;
		}
	}
	/**
	 * On success keyRes is replaced; on failure only an error line is logged and the previous
	 * keyRes stays.
	 */
	private void getSecretKey(String scardsnr) {
		VirtualCardBusiness.getInstance(getApplicationContext()).getUserSecretKey(new SecreKeySuccesListen() {
			@Override
			public void succes(GetUserSecretKeyRes result) {
				keyRes=result;
			}

			@Override
			public void onFailure(String errorcMsg) {
				Log.e(TAG, "getUserSecretKey failed: " + errorcMsg);
			}
		},scardsnr);
	}
	
	/** 释放资源 **/
	@Override
	public void onDeactivated(int reason) {
		// Clears rand for every deactivation reason, including any the switch below does not log.
		rand = null;
		Log.d(TAG, "DISCONNECT");
		switch (reason) {
		case HostApduService.DEACTIVATION_DESELECTED:
			Log.d(TAG, "Disconnect by DEACTIVATION_DESELECTED");
			break;
		case HostApduService.DEACTIVATION_LINK_LOSS:
			Log.d(TAG, "Disconnect by DEACTIVATION_LINK_LOSS");
			break;
		}
	}

	/**
	 * Returns null for an empty string and also when fastjson throws while parsing.
	 */
	private <T> T json4Obj(String json, Class<T> classOfT) {//json 转换成 java 对象
		T result = null;
		if(StringUtils.isEmpty(json)){
			return null;
		}
		try {
			result = JSONObject.parseObject(json, classOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
		/**
		 * Sends the reply from a new thread so that processCommandApdu can return null first.
		 */
		private void sendResponse (final byte[] resApdu){
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendResponseApdu(resApdu);
				}
			}).start();
		}

}
