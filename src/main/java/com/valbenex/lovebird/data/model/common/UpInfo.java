/*
 * User entry with an id, avatar, name and a string dateline.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class UpInfo implements Serializable {
	private static final long serialVersionUID = 3041187604848074950L;
	public String uid;
	public String head;
	public String userName;
	public String dateline;
}
