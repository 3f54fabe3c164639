/*
 * Topic id and name with an int check state, as listed in PublishConfig.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class TopicInfo implements Serializable {
	private static final long serialVersionUID = -7738645879908566682L;
	public String topicid;
	public String topic;
	public int check;
}
