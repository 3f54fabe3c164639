/*
 * Topic list row with an id, name, summary, and an image with its pixel width and height.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class TopicListInfo implements Serializable {
	private static final long serialVersionUID = -4448387887947166527L;
	public String topicid;
	public String topic;
	public String summary;
	public String imgUrl;
	public int imgWidth;
	public int imgHeight;
}
