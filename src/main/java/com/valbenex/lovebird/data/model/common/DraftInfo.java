/*
 * Draft entry with an id, a cover image and its pixel size, a title, and a dateline kept as a
 * string rather than a long.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class DraftInfo implements Serializable {
	private static final long serialVersionUID = -6880448293940426312L;
	public String tid;
	public String imgUrl;
	public String title;
	public int imgWidth;
	public int imgHeight;
	public String dateline;
}
