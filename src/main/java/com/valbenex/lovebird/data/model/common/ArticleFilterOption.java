/*
 * Options for filtering article lists: sort orders, protection levels, tags and topics, plus
 * topicMore holding extra topics.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Article filter option bean
 */
public class ArticleFilterOption implements Serializable {

    private static final long serialVersionUID = -6790898090661972025L;

    public List<SortInfo>            sort;
    public List<ProtectLevelInfo>    protectLevel;
    public List<TagInfo>             tag;
    public List<TopicInfo>           topic;
    /**
     * Declared as ArrayList rather than List, so it can go straight to code that requires an
     * ArrayList without copying.
     */
    public ArrayList<TopicInfo>      topicMore;

}
