/*
 * Publish settings: topic lists, grouped tags, slogan text, an image crop size and nested video
 * values.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishConfig implements Serializable {
	private static final long serialVersionUID = 3280998415661184025L;
	public List<TopicInfo> topicInfo;
	/**
	 * Declared as ArrayList rather than List, so Gson must build an ArrayList for it.
	 */
	public ArrayList<TopicInfo> topicInfoMore;
	/**
	 * Each inner list is one group of TagInfo entries.
	 */
	public List<List<TagInfo>> tagInfo;
	public String sloganTitle;
	public String sloganSummary;
	public int imgCropSize;
	public VideoInfo videoInfo;

	/**
	 * A non-static inner class, so each instance references an enclosing PublishConfig.
	 */
	public class VideoInfo implements Serializable {
		private static final long serialVersionUID = 7513802623412790834L;
		public int model;
		public int playtime;
	}
}
