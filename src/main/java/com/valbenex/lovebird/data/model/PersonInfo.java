package com.valbenex.lovebird.data.model;

import com.valbenex.lovebird.data.model.common.AdInfo;
import com.valbenex.lovebird.data.model.common.MedalInfo;

import java.io.Serializable;
import java.util.List;

/**
 * My information bean, wherein
 * ． <br />Remark：
 * ． <br />{@linkplain  PersonInfo#username},user name
 * ．<br />
 * {@linkplain PersonInfo#gid},
 * ．<br />{@linkplain PersonInfo#gender},
 * ．<br />{@linkplain  PersonInfo#birthday},birth day
 * ．<br />{@linkplain  PersonInfo#comment},
 * ．<br />{@linkplain  PersonInfo#system},
 * ．<br />{@linkplain  PersonInfo#medalInfo},
 * ．<br />{@linkplain  PersonInfo#location},
 * ．<br />{@linkplain  PersonInfo#level} user level
 * ．<br />{@linkplain  PersonInfo#isVIP} user VIP information
 * ．<br />{@linkplain  PersonInfo#group} user group name
 * ．<br />{@linkplain  PersonInfo#hasFriends} list of contacts
 * ．<br />{@linkplain  PersonInfo#hasMessage} messages board
 * ．<br />{@linkplain  PersonInfo#hasCollection} my favorite
 * ．<br />{@linkplain  PersonInfo#title} post/articles levels
 * ．<br />{@linkplain  PersonInfo#title2} favorites levels
 * ．<br />{@linkplain  PersonInfo#followNum} follow count
 * ．<br />{@linkplain  PersonInfo#fansNum} fans count
 * ．<br />{@linkplain  PersonInfo#birdspeciesNum} number of bird species
 * ．<br />{@linkplain  PersonInfo#articleNum} article number
 * ．<br />{@linkplain  PersonInfo#photographNum} number of shots taken
 * ．<br />{@linkplain  PersonInfo#footPrintNum} footprint number
 * ．<br />{@linkplain  PersonInfo#shareUrl} share url
 * ．<br />{@linkplain  PersonInfo#shareTitle} share title
 * ．<br />{@linkplain  PersonInfo#shareImg} share thumbnail
 * ．<br />{@linkplain  PersonInfo#shareSummary} share brief description
 * ．<br />{@linkplain  PersonInfo#credit} user credit points
 * ．<br />{@linkplain  PersonInfo#head} user avatar
 * ．<br />{@linkplain  PersonInfo#icon} header picture
 * ．<br />{@linkplain  PersonInfo#bgImg} head background pictures
 * ．<br />{@linkplain  PersonInfo#wechat} wechat id
 * ．<br />{@linkplain  PersonInfo#qq} qq number
 * ．<br />{@linkplain  PersonInfo#weibo} weibo name
 * ．<br />{@linkplain  PersonInfo#honor} honor
 * ．<br />{@linkplain  PersonInfo#mobile} cell-phone number
 * ．<br />{@linkplain  PersonInfo#helpUrl} help url
 * ．<br />{@linkplain  PersonInfo#aboutUrl} about us
 * ．<br />{@linkplain  PersonInfo#feedbackUrl} feedback url
 * ．<br />{@linkplain  PersonInfo#collectionNum} number of favorites
 * ．<br />{@linkplain  PersonInfo#isNewFollowArticle} updated Focus post
 * ．<br />{@linkplain  PersonInfo#isFollow} whether the attention
 * ．<br />{@linkplain  PersonInfo#Ad} advertisement
 */
public class PersonInfo implements Serializable {

    /**
     * Must stay fixed so previously serialized instances still read back; a changed value makes
     * deserialization throw InvalidClassException.
     */
    private static final long   serialVersionUID = 5437888077376566809L;
    /**
     * Field names double as the JSON keys; renaming one leaves it null or 0 after parsing.
     */
    public String               username;                               /** user name **/
    public String               gid;
    public String               gender;                                 /** user gender **/
    public String               birthday;                               /** birth day **/
    /**
     * Counts and flags here are plain ints: an absent key reads as 0, so 0 cannot be told apart
     * from missing data.
     */
    public int                  comment;
    public int                  system;
    /**
     * Null when the key is absent; check before iterating. Its elements must be Serializable too,
     * or writing this object fails.
     */
    public List<MedalInfo>      medalInfo;
    /**
     * location is kept beside separate province and city values; setting one does not update the
     * others.
     */
    public String               location;
    public String               province;
    public String               city;
    public int                  level;                                  /** user level **/
    /**
     * isVIP is an int here, while ArticleInfo.isVip is a String.
     */
    public int                  isVIP;                                  /** user VIP information **/
    public String               group;                                  /** user group name **/
    public int                  hasFriends;                             /** list of contacts **/
    public int                  hasMessage;                             /** messages board **/
    public int                  hasCollection;                          /** my favorite  **/
    public String               title;                                  /** post/subject postion **/
    public String               title2;                                 /** favorites position **/
    /**
     * A value past the int range, such as 3000000000, makes parsing fail rather than wrap.
     */
    public int                  followNum;                              /** follow count **/
    public int                  fansNum;                                /** fans count **/
    public int                  birdspeciesNum;                         /** number of bird species **/
    public int                  articleNum;                             /** article number **/
    public int                  photographNum;                          /** number of shots taken **/
    public int                  footPrintNum;                           /** footprint number **/
    public String               shareUrl;                               /** share url **/
    public String               shareTitle;                             /** share title **/
    public String               shareImg;                               /** share thumbnail **/
    public String               shareSummary;                           /** share brief description **/
    public int                  credit;                                 /** user credit points **/
    public String               head;                                   /** user avatar **/
    public String               icon;                                   /** user header picture **/
    public String               bgImg;                                  /** user header backgound pictures **/
    public String               wechat;                                 /** user wechat **/
    public String               qq;                                     /** qq number **/
    public String               weibo;                                  /** weibo name **/
    public String               honor;                                  /** honor **/
    public String               sign;
    public String               mobile;                                 /** cell-phone number **/
    public String               helpUrl;                                /** help center **/
    public String               aboutUrl;                               /** about us **/
    public String               feedbackUrl;                            /** feedback url **/
    public int                  collectionNum;                          /** number of favorites **/
    public int                  isNewFollowArticle;                     /** updated Focus post **/
    public int                  isNewMessage;                           /** unread messages **/
    public int                  isFollow;                               /** whether the attention **/
    public int                  follow;
    /**
     * Capitalized key Ad must match exactly; JSON keys are case-sensitive.
     */
    public AdInfo               Ad;                                     /** advertisement **/
    /**
     * QRcodeUrl is matched with this exact capitalization as well.
     */
    public String               QRcodeUrl;                              /** my QR code information **/

}
