/*
 * Mutable bean for a bank card check reply: card type, bank, key, stat, a validated flag and a
 * list of MessagesEntity items. Each MessagesEntity holds a name and an error codes string.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

/**
 * 验证银行卡
 */
public class YHCardBean {

	private String cardType;
	private String bank;
	private String key;

	/**
	 * getMessages returns the same list reference that was set, or null when it is unset.
	 */
	private List<MessagesEntity> messages;
	/**
	 * validated defaults to false, so a reply whose flag was never set reads as not validated.
	 */
	private boolean validated;
	private String stat;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	public void setMessages(List<MessagesEntity> messages) {
		this.messages = messages;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getStat() {
		return stat;
	}

	public boolean isValidated() {
		return validated;
	}

	public List<MessagesEntity> getMessages() {
		return messages;
	}

	public String getKey() {
		return key;
	}

	/**
	 * MessagesEntity is a non-static inner class, so each instance needs an enclosing YHCardBean.
	 * errorCodes is a single String, not a list.
	 */
	public class MessagesEntity {
		private String name;
		private String errorCodes;

		public void setName(String name) {
			this.name = name;
		}

		public void setErrorCodes(String errorCodes) {
			this.errorCodes = errorCodes;
		}

		public String getName() {
			return name;
		}

		public String getErrorCodes() {
			return errorCodes;
		}
	}
}
