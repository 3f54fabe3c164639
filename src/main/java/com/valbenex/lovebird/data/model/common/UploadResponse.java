/*
 * Upload result with image or video ids and URLs, a duration, the video's pixel size, and the
 * paths used for the upload.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class UploadResponse implements Serializable {
	/**
	 * No serialVersionUID is declared, so adding or removing a field changes the computed one.
	 */
	public String aid;
	public String imgUrl;
	public String vid;
	public String videoUrl;
	public String coverUrl;
	public String videoDuration;
	/** 视频宽 */
	public int videoWidth = 0;
	/** 视频高 */
	public int videoHeight = 0;
	/** 上传视频封面路径 */
	public String coverPath;
	/** 上传视频地址 */
	public String videoPath;
}
