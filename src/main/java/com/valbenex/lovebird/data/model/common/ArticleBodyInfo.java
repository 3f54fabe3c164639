/*
 * One block of an edited article's body: a pid string and its PostInfo items, as listed in
 * ArticleEditResponse.articleBody.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * body paragraph bean
 */
public class ArticleBodyInfo implements Serializable {

    private static final long serialVersionUID = -308502801372012308L;
    public String              pid;
    public List<PostInfo>      postList;

}
