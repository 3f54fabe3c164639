/*
 * Image entry for a work gallery, built by copying shared fields from a post or an article body
 * block.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class WorkImageInfo implements Serializable {
	private static final long serialVersionUID = 316475096675852826L;
	public String tid;
	public String authorid;
	public String imgUrl;
	public String head;
	public String author;
	public String aid;
	public String imgExifLen;
	public String imgExifModel;
	public String imgExifParameter;
	public String tags;
	public String dateline;
	public int imgWidth;
	public int imgHeight;

	/**
	 * Copies the ids, image, author and EXIF fields; tags, dateline and the pixel size stay null
	 * or 0, and a null argument throws NullPointerException. A PostInfo argument selects this
	 * overload because it is the more specific type.
	 */
	public WorkImageInfo(PostInfo postInfo) {
		tid = postInfo.tid;
		aid = postInfo.aid;
		imgUrl = postInfo.imgUrl;
		author = postInfo.author;
		authorid = postInfo.authorid;
		head = postInfo.head;
		imgExifLen = postInfo.imgExifLen;
		imgExifModel = postInfo.imgExifModel;
		imgExifParameter = postInfo.imgExifParameter;
	}

	/**
	 * Both tid and aid take articleInfo.aid, so the two are equal; the fields not copied keep
	 * their null or 0 defaults.
	 */
	public WorkImageInfo(BaseArticleDetailBodyInfo articleInfo) {
		tid = articleInfo.aid;
		aid = articleInfo.aid;
		imgUrl = articleInfo.imgUrl;
		author = articleInfo.author;
		authorid = articleInfo.authorid;
		head = articleInfo.head;
		imgExifLen = articleInfo.imgExifLen;
		imgExifModel = articleInfo.imgExifModel;
		imgExifParameter = articleInfo.imgExifParameter;
	}
}
