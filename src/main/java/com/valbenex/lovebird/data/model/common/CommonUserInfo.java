/*
 * Serializable user summary: avatar, id, name, two titles, and int follow and VIP flags, filled by
 * Gson from JSON.
 */
package com.valbenex.lovebird.data.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonUserInfo implements Serializable {
	private static final long serialVersionUID = -905025544669817921L;
	public String head;
	public String uid;
	/**
	 * Gson reads this from either the "userName" or the "username" key and writes it back as
	 * "userName".
	 */
	@SerializedName(value = "userName", alternate = "username")
	public String userName;
	public String title;
	public String title2;
	public int isFollow;
	public int isVIP;
}
