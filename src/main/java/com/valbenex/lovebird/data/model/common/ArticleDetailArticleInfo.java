/*
 * Serializable holder for one article's detail: content, tag and author fields, video and image
 * URLs, int flags for each media kind, image size and Exif strings.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class ArticleDetailArticleInfo implements Serializable {
	private static final long serialVersionUID = -4694717431097065505L;
	public String aid;
	public String content;
	public String tag;
	public String authorid;
	public String author;
	public String head;
	public String videoUrl;
	public String imgUrl;
	public int isVideo;
	public int isImg;
	public int imgWidth;
	public int imgHeight;
	public String imgExifModel;
	public String imgExifLen;
	public String imgExifParameter;
}
