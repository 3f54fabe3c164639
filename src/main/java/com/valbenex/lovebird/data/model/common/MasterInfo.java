/*
 * User card with a name, avatar, image, title, and int follow and VIP flags.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class MasterInfo implements Serializable {
	private static final long serialVersionUID = 7574317152732804231L;
	/**
	 * Gson binds this to the key spelled exactly msaterid.
	 */
	public String msaterid;
	public String master;
	public int isFollow;
	public String head;
	public String imgUrl;
	public String title;
	public int isVIP;
}
