/*
 * Holds one parsed reply from the e-card service: a data string, a message, a result flag kept as
 * text, and an integer code. DefaultEcardResponseData fills it through the setters.
 */
package com.eldavik.gmp.hnjxy.nfc.entity;

import java.io.Serializable;

/**
 * 
 * @ClassName: {@link DefaultEcardResResult}
 * @Description: 解析 一卡通的返回结果
 */
public class DefaultEcardResResult implements Serializable{

	private static final long serialVersionUID = -1506103936380875756L;

	/**
	 * Holds the whole response text unless the reply has its own data key, in which case that
	 * value replaces it.
	 */
	protected String data;
	protected String _message;
	/**
	 * Kept as text; the parser turns it into a boolean with Boolean.valueOf.
	 */
	protected String _result;
	protected int _code;
	
	
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String get_message() {
		return _message;
	}

	public void set_message(String _message) {
		this._message = _message;
	}

	public String get_result() {
		return _result;
	}

	public void set_result(String _result) {
		this._result = _result;
	}

	public int get_code() {
		return _code;
	}

	public void set_code(int _code) {
		this._code = _code;
	}

	
}
