package com.eldavik.gmp.hnjxy.virtualcard.entity;

/**
 * 获取用户密钥：商户主密钥D、E（十六进制），有效时间T2（时间差，毫秒）、T3（因子）
 */
public class GetUserSecretKeyRes {

	private String D;
	private String E;
	private long T2;
	private float T3;

	public String getD() {
		return D;
	}

	public void setD(String d) {
		D = d;
	}

	public String getE() {
		return E;
	}

	public void setE(String e) {
		E = e;
	}

	public long getT2() {
		return T2;
	}

	public void setT2(long t2) {
		T2 = t2;
	}

	public float getT3() {
		return T3;
	}

	public void setT3(float t3) {
		T3 = t3;
	}
}
