/*
 * Id and name pair, both strings; it has the same shape as SectionPairInfo but is a separate type.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class GroupInfo implements Serializable {
	private static final long serialVersionUID = 3119602337956731499L;
	public String id;
	public String name;
}
