/*
 * Per-category message counts, all held as strings rather than ints, so they must be parsed before
 * any arithmetic.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class MessageCountInfo implements Serializable {
	private static final long serialVersionUID = -6571560324632988258L;
	public String allNum;
	public String upNum;
	public String commentNum;
	public String followNum;
	public String recommendPhotoNum;
	public String recommendlogNum;
	public String sysNum;
	public String mailNum;
}
