/*
 * Plain id, name and image URL, all strings that stay null when the JSON omits them.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class EnvironmentInfo implements Serializable {
	private static final long serialVersionUID = -5117431772819761657L;
	public String id;
	public String name;
	public String imgUrl;
}
