/*
 * Organization entry with gid as its id, plus a name, summary and image URL.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class OrganizationInfo implements Serializable {
	private static final long serialVersionUID = -6863996542493698137L;
	public String gid;
	public String summary;
	public String name;
	public String imgUrl;
}
