/*
 * Drives an IsoDep card link for an async task. It opens the connection, sends hex or byte APDUs,
 * and follows the card's 61xx and 6Cxx status replies automatically. It also walks a fixed chain
 * of select commands to find which of two card files is present, reporting the outcome as a
 * ResData code. transceiveAPDU4SelRoot opens the link and hands off to transceiveAPDU4SelEcard,
 * which returns code 100 with EC01 or 7F01 as the body. setIdCpu must be called first, because
 * every send returns null while the IsoDep is unset or disconnected.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task.base;

import android.nfc.tech.IsoDep;
import android.util.Log;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ApduUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.HexUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;

import java.io.IOException;

public class BaseNFCAsyncTask extends BaseAsyncTask{
	/**
	 * Card link shared by every send, open and close call; it stays null until setIdCpu runs.
	 */
	private IsoDep isoDep ;
	public void setIdCpu(IsoDep isoDep){
		this.isoDep = isoDep;
	}
	
	/**
	 * Returns null and does no card work at this level.
	 */
	@Override
	protected ResData doInBackground(Integer... params) {
		return null;
	}
	
	/**
	 * Closes the card link before the base cancellation runs, so a cancelled task does not leave
	 * the IsoDep connected.
	 */
	@Override
	protected void onCancelled() {
		closeSEConnection();
		super.onCancelled();
	}
	
	/**
	 * Codes: 2110 when the link cannot open, 2109 when a select fails with a status other than
	 * not-found, and 2107 on any other exception; success comes from transceiveAPDU4SelEcard.
	 */
	public ResData transceiveAPDU4SelRoot(){
		
		try {
			try {
				openSEConnection();
			} catch (IOException e) {
				e.printStackTrace();
				asynLogUpload("openSEConnection",TsmApiClient.stackTraceToString(e));
				return new ResData(2110, "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u653e\u5361\uff082110\uff09",e);
			}
			
			// If the first application select is not found, a second one is tried; success on
			// either jumps straight to the file selection.
			byte[] resultdata = transceiveAPDU("00A404000E4E432E65436172642E4444463031");
			if(ApduUtil2.isNotFound(resultdata)){
				Log.d("transceiveAPDU","00A404000E4E432E65436172642E4444463031-->"+HexUtil.bytesToHex(resultdata));
				
				resultdata = transceiveAPDU("00A40400104E432E436F6D70616E792E4E46433031");
				if(ApduUtil2.isNotFound(resultdata)){
					Log.d("transceiveAPDU","00A40400104E432E436F6D70616E792E4E46433031-->"+HexUtil.bytesToHex(resultdata));
				}else if(ApduUtil2.isSuccess(resultdata)){
					return transceiveAPDU4SelEcard();
				}else{
					Log.d("transceiveAPDU","00A40400104E432E436F6D70616E792E4E46433031-->"+HexUtil.bytesToHex(resultdata));
					
					return new ResData(2109, "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u653e\u5361\uff082109\uff09");
				}
			}else if(ApduUtil2.isSuccess(resultdata)){
				return transceiveAPDU4SelEcard();
			}else{
				Log.d("transceiveAPDU","00A404000E4E432E65436172642E4444463031-->"+HexUtil.bytesToHex(resultdata));
				
				return new ResData(2109, "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u653e\u5361\uff082109\uff09");
			}
			
			// Reached only when both application selects reported not-found; the root file is then
			// selected before the file selection.
			resultdata = transceiveAPDU("00A40000023F00");
			if(!ApduUtil2.isSuccess(resultdata)){
				Log.d("transceiveAPDU","00A40000023F00-->"+HexUtil.bytesToHex(resultdata));
				
				return new ResData(2109, "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u653e\u5361\uff082109\uff09");
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			asynLogUpload("openSEConnection",TsmApiClient.stackTraceToString(e2));
			return new ResData(2107,getErrorApduException(),e2);
		}
		
		return transceiveAPDU4SelEcard();
		
	}
	
	/**
	 * Resets to the root file, then tries EC01 and, only if that is not found, 7F01; for example,
	 * EC01 not found and 7F01 succeeding gives code 100 with body 7F01.
	 */
	protected ResData transceiveAPDU4SelEcard(){
		try {
			
			// The reply is ignored; this select only positions the card before the file select.
			transceiveAPDU("00A40000023F00");
			byte[] resultdata = transceiveAPDU("00A4000002EC01");
			if(ApduUtil2.isNotFound(resultdata)){
				Log.d("transceiveAPDU","00A4000002EC01-->"+HexUtil.bytesToHex(resultdata));
				resultdata = transceiveAPDU("00A40000027F01");
				if(ApduUtil2.isSuccess(resultdata)){
					ResData data = new ResData(100,null);
					data.setBODY("7F01");
					return data;
				}else{
					Log.d("transceiveAPDU","00A40000027F01-->"+HexUtil.bytesToHex(resultdata));
				
					return new ResData(2109,
							"\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u653e\u5361\uff082109\uff09");
				}
				
			}else if(ApduUtil2.isSuccess(resultdata)){
				ResData data = new ResData(100,null);
				data.setBODY("EC01");
				return data;
			}else{
				Log.d("transceiveAPDU","00A4000002EC01-->"+HexUtil.bytesToHex(resultdata));
				
				return new ResData(2109,
						"\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u653e\u5361\uff082109\uff09");
			}
			
		} catch (Exception e2) {
			e2.printStackTrace();
			asynLogUpload("openSEConnection",TsmApiClient.stackTraceToString(e2));
			return new ResData(2107, "\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u653e\u5361\uff082109\uff09",e2);
		}
		
	}
	
	/**
	 * Parses the hex text to bytes and sends them through the byte overload, so the same status
	 * handling applies.
	 */
	public byte[] transceiveAPDU(String command) throws IOException,RuntimeException{
			byte[] commandBytes = HexUtil.hexToBytes(command);
			return transceiveAPDU(commandBytes);
	}

	/**
	 * Returns null for a null command or a missing or closed link instead of throwing.
	 */
	public byte[] transceiveAPDU(byte[] command) throws IOException{
			if (command == null) {
				Log.e("transceiveAPDU", "byte command is null");
				return null;
			}
			
			if (isoDep == null || !isoDep.isConnected()) {
				Log.e("transceiveAPDU", "IsoDep is null or isNot Connected");
				return null;
			}
			
			// TAG_TIMEOUT comes from BaseAsyncTask and is applied before each exchange, including
			// the recursive follow-ups below.
			isoDep.setTimeout(TAG_TIMEOUT);
			byte[] result = isoDep.transceive(command);
			// Only a bare two-byte status reply is examined; replies carrying data are returned
			// unchanged.
			if(result.length == 2 ){
				// 61xx: more data available, fetch it with GET RESPONSE
				if(result[0] == 0x61){
					byte[] getRespone = new byte[5];
					getRespone[0] = (byte) 0x00;
					getRespone[1] = (byte) 0xC0;
					getRespone[2] = (byte) 0x00;
					getRespone[3] = (byte) 0x00;
					// The second status byte becomes Le, so reply 61 1C produces 00 C0 00 00 1C;
					// the recursive call handles any further 61xx.
					getRespone[4] = (byte) result[1];
					
					result = transceiveAPDU(getRespone);
					Log.d("BaseNFCAsyncTask", "transceiveAPDU getResponse :: Send to SE :" 
					+ HexUtil.bytesToHex(getRespone) + "\n" + "Response from SE: " + HexUtil.bytesToHex(result) +"\n");
				
				// 6Cxx: wrong Le, resend the command with the length given by the card
				}else if(result[0] == 0x6C){
					// Overwrites the last byte of the caller's own array with the length the card
					// gave, then resends it.
					command[command.length-1] = result[1];
					
					result = transceiveAPDU(command);
					Log.d("BaseNFCAsyncTask", "transceiveAPDU getResponse :: Send to SE :" 
					+ HexUtil.bytesToHex(command) + "\n" + "Response from SE: " + HexUtil.bytesToHex(result) +"\n");
				}
			}
			
			return result;
	}

	/**
	 * A failing status word maps to 2106 with its known message, or to 2109 when ApduUtil2 has
	 * none; success wraps ApduUtil2.getResponseData.
	 */
	protected ResData parseApdu(byte[] resultdata){
		if(!ApduUtil2.isSuccess(resultdata)){
			String msg = ApduUtil2.getErrorMessage(ApduUtil2.getStatusWord(resultdata));
			if(StringUtil.isEmpty(msg)){
				return new ResData(2109,"\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u653e\u5361\uff082109\uff09");
			}
			return new ResData(2106,msg);
			
		}else{
			return new ResData(ApduUtil2.getResponseData(resultdata));
		}
	}

	/**
	 * Connects only when the link exists and is not yet connected, so repeated calls are harmless
	 * and a null link is skipped.
	 */
	public void openSEConnection() throws IOException{
		if (isoDep != null && !isoDep.isConnected()) {
			isoDep.connect();
		}
	}

	/**
	 * Errors from close are printed and swallowed, so cancellation never throws here.
	 */
	public void closeSEConnection() {
		if (isoDep != null) {
			try {
				isoDep.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each failure path passes a label and stack-trace text here; the body does nothing with them.
	 */
	protected void asynLogUpload(String funName,String msg){
		
	}
	
	/**
	 * Forwards every IApduCallback call to the given task unchanged, so holders of the interface
	 * drive the same IsoDep.
	 */
	public class ApduCallbackDelegate implements IApduCallback{
		BaseNFCAsyncTask task ;
		
		public ApduCallbackDelegate(BaseNFCAsyncTask task){
			this.task = task;
		}
		
		@Override
		public ResData transceiveAPDU4SelRoot(){
			return task.transceiveAPDU4SelRoot();
		}
		@Override
		public byte[] transceiveAPDU(byte[] command) throws IOException{
			return task.transceiveAPDU(command);
		}
		@Override
		public byte[] transceiveAPDU(String command) throws IOException,RuntimeException{
			return task.transceiveAPDU(command);
		}
		@Override
		public void openSEConnection() throws IOException{
			task.openSEConnection();
		}
		@Override
		public void closeSEConnection(){
			task.closeSEConnection();
		}
		@Override
		public ResData transceiveAPDU4SelEcard(){
			return task.transceiveAPDU4SelEcard();
		}
	}
	
}
