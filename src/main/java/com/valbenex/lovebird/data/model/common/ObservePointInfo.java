/*
 * Observation point entry with an id, subject, summary, and an image with its pixel width and
 * height.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class ObservePointInfo implements Serializable {
	private static final long serialVersionUID = -3490400486857065845L;
	public String pid;
	public String subject;
	public String imgUrl;
	public String summary;
	public int imgWidth;
	public int imgHeight;
}
