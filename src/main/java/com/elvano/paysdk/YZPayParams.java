/*
 * Holds the parameters of one order: user, amount, game and server values as set by the caller,
 * plus product, role, channel and extra strings. Unset int fields stay 0 and unset strings stay
 * null.
 */
package com.elvano.paysdk;

/**
 * YZPaySdk.pay 的下单参数；user_id、amount、game_id 必填，其余为空时不上传
 */
public class YZPayParams {

	/**
	 * The field and its accessors keep the spelling uesrId, so anything that reads them by name
	 * must use that same spelling.
	 */
	private String uesrId;
	private int amount;
	private int gameId;
	private int serverId;
	private String productId;
	private String productName;
	private String roleId;
	private String channelId;
	private String extra;

	public String getUesrId() {
		return uesrId;
	}

	public void setUesrId(String uesrId) {
		this.uesrId = uesrId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
