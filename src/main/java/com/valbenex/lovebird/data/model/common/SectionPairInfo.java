/*
 * Id and name pair; CommunitySectionInfo uses it for both of its lists.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class SectionPairInfo implements Serializable {
	private static final long serialVersionUID = -5410331384296988454L;
	public String id;
	public String name;
}
