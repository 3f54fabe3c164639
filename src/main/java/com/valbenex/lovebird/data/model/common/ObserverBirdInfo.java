/*
 * Observed bird record; csp_code and bird_head keep their underscores because the field names are
 * the JSON keys Gson binds.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class ObserverBirdInfo implements Serializable {
	private static final long serialVersionUID = 5068845500556854178L;
	public String name;
	public String point;
	public String dateline;
	public String editTid;
	public String csp_code;
	public String bird_head;
}
