/*
 * Image entry with a link id and the image's pixel width and height.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class SignPlanInfo implements Serializable {
	private static final long serialVersionUID = -4888246957162888237L;
	public String imgUrl;
	public String linkid;
	public int imgWidth;
	public int imgHeight;
}
