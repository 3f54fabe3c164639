/*
 * One match record: author, place, an image with its pixel size, a string dateline and a list of
 * named counts in genus.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

public class MatchDetailRecordInfo implements Serializable {
	/**
	 * The serialVersionUID only has to stay fixed for this class across builds so that stored
	 * instances still load.
	 */
	private static final long serialVersionUID = 6309306088513233103L;
	public String tid;
	public List<MatchDetailBirdInfo> genus;
	public String author;
	public String authorid;
	public String head;
	public String locale;
	public String imgUrl;
	public String dateline;
	public int imgWidth;
	public int imgHeight;
}
