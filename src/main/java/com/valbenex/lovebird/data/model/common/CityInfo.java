/*
 * Region entry with id and name; linking each upid to another entry's id arranges the entries into
 * a tree.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * city information bean
 */
public class CityInfo implements Serializable {

    private static final long serialVersionUID = 4351050343495377371L;
    public String         id;
    public String         name;
    public String         upid;              //parent region id

}
