/*
 * One ranking row: user id, name, avatar, credit, article and bird counts, and an int follow flag.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class RankInfo implements Serializable {
	private static final long serialVersionUID = -200714613911565594L;
	public String uid;
	public String userName;
	public String head;
	public int credit;
	public int articleNum;
	public int birdNum;
	public int isFollow;
}
