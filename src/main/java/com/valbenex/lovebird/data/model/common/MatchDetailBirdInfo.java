/*
 * Name with an int number; MatchDetailRecordInfo holds a list of these in genus.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class MatchDetailBirdInfo implements Serializable {
	private static final long serialVersionUID = 6309306088513233103L;
	public String name;
	public int number;
}
