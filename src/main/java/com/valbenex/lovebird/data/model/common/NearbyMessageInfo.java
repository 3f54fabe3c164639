/*
 * Short message entry with an id, text content, avatar and a string dateline.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class NearbyMessageInfo implements Serializable {
	private static final long serialVersionUID = 7928538781531693923L;
	public String tid;
	public String content;
	public String head;
	public String dateline;
}
