/*
 * Tag entry with an id, tag text, sort name, description and an int check state.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class TagInfo implements Serializable {

	private static final long serialVersionUID = 4428381580058919132L;
	public String sid;
	public String tag;
	public String sortName;
	public int check;
	public String describe;
}
