/*
 * Category held by ArticleInfo.catagoryInfo: the cid string and the category name, spelled
 * catagory.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * category information
 */
public class CatagoryInfo implements Serializable {

    private static final long serialVersionUID = 8628728359251314515L;
    public String cid;
    public String              catagory;
}
