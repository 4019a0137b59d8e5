/*
 * Mutable bean for a user lookup reply: an error code, a message and one DataEntity. The
 * DataEntity holds the account name, bank name, application time, bank account, amount, phone and
 * status. The outer bean only stores and returns the DataEntity reference it was given. Every
 * field has a plain getter and setter with no checks.
 */
package com.sollator.xkpsdk.databean;

/**
 *根据用户号查询信息
 * 
 * 
 */
public class Refund2Bean {

	public void setData(DataEntity data) {
		this.data = data;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * data stays null until setData is called, so callers must check it before reading the inner
	 * fields.
	 */
	private DataEntity data;
	private String error_code;
	private String message;

	public DataEntity getData() {

		return this.data;
	}

	public String getError_code() {
		return this.error_code;
	}

	public String getMessage() {
		return this.message;
	}

	/**
	 * DataEntity is a non-static inner class, so an instance can only be created with an enclosing
	 * Refund2Bean.
	 */
	public class DataEntity {

		public void setAccName(String AccName) {
			this.AccName = AccName;
		}

		public void setBankName(String BankName) {
			this.BankName = BankName;
		}

		public void setApplyTime(String ApplyTime) {
			this.ApplyTime = ApplyTime;
		}

		public void setBankAcc(String BankAcc) {
			this.BankAcc = BankAcc;
		}

		public void setAmount(double Amount) {
			this.Amount = Amount;
		}

		public void setTelphone(String Telphone) {
			this.Telphone = Telphone;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		private String AccName;
		private String BankName;
		private String ApplyTime;
		private String BankAcc;
		/**
		 * Amount is a double here, while RecordListBean holds its amount as a float.
		 */
		private double Amount;
		private String Telphone;
		/**
		 * status defaults to 0 when never set, which is the same value the getter comment lists
		 * for a failed withdrawal.
		 */
		private int status;


		public String getAccName() {

			return this.AccName;
		}

		public String getBankName() {

			return this.BankName;
		}

		public String getApplyTime() {

			return this.ApplyTime;
		}

		public String getBankAcc() {

			return this.BankAcc;
		}

		public double getAmount() {

			return this.Amount;
		}

		public String getTelphone() {

			return this.Telphone;
		}

		//0：提现失败，1：提现中（审核通过 ），2：提现成功
		public int getStatus() {

			return this.status;
		}
	}

}
