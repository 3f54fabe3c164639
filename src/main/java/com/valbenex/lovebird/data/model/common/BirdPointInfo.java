/*
 * One bird point on the map: the doubles lng and lat, an int birdCount and a birdHead image
 * string.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * Bird spot information on the Map
 */
public class BirdPointInfo implements Serializable {

    private static final long serialVersionUID = -145230362022734104L;
    public double               lng;
    public double               lat;
    public int                  birdCount;
    public String               birdHead;
}
