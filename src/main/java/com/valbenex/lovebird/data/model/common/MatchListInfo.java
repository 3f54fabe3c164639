/*
 * Match list entry with an id, title, image, article count, and the image's width and height.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class MatchListInfo implements Serializable {
	private static final long serialVersionUID = 7053215176990484347L;
	public String matchid;
	public String title;
	public String imgUrl;
	public int articleNum;

	public int imgWidth;
	public int imgHeight;
}
