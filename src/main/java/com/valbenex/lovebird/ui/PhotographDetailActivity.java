/*
 * Shows a photograph-location detail page built on BaseDetailActivity. getBirdDetail fetches a
 * PhotographDetailInfo for articleId, keeps it in photographDetailInfo, fills a header of summary,
 * bird tags, bird message, traffic, hotel and contact, then loads up users, related articles and
 * comments. forwardArticle and follow do nothing until that field is set, and getAuthorId returns
 * null until then. Tapping a body image either opens its linked content or gathers the images from
 * the summary and hotel bodies and opens PhotoBrowseActivity at the tapped one.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.common.util.ShareUtils;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.FlexBoxLayout;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.BaseArticleDetailBodyInfo;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.CommentInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.data.model.common.PhotographDetailInfo;
import com.valbenex.lovebird.data.model.common.WorkImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class PhotographDetailActivity extends BaseDetailActivity implements View.OnClickListener {

  private LinearLayout summaryLL;
  private LinearLayout summaryDetailLL;
  private LinearLayout birdLL;
  private FlexBoxLayout birdFBL;
  private LinearLayout birdMessageLL;
  private TextView birdMessageTV;
  private LinearLayout trafficLL;
  private TextView trafficDetailTV;
  private LinearLayout hotelLL;
  private LinearLayout hotelDetailLL;
  private LinearLayout contactLL;
  private TextView contactDetailTV;


  /**
   * Set only by a non-null detail response in getBirdDetail. Sharing, following and the photo
   * browser all read from it.
   */
  private PhotographDetailInfo photographDetailInfo;

  @Override
  protected String getAuthorId() {
    if (photographDetailInfo != null) {
      return photographDetailInfo.authorid;
    }
    return null;
  }

  @Override
  protected String getPid() {
    return articleId;
  }

  @Override
  protected int getHeaderLayoutId() {
    return R.layout.header_photograph_detail;
  }

  @Override
  protected String getTitleString() {
    return "";
  }

  @Override
  protected void forwardArticle() {
    if (photographDetailInfo != null) {
      ShareUtils.shareWebPage(this, photographDetailInfo.shareUrl, photographDetailInfo.shareImg,
          photographDetailInfo.shareTitle, photographDetailInfo.shareSummary);
    }
  }

  @Override
  protected View initHeader() {
    super.initHeader();
    summaryLL = headerView.findViewById(R.id.article_detail_summary_ll);
    summaryDetailLL = headerView.findViewById(R.id.article_detail_summary_detail_ll);
    birdLL = headerView.findViewById(R.id.article_detail_bird_ll);
    birdFBL = headerView.findViewById(R.id.article_detail_bird_detail_fbl);
    birdMessageLL = headerView.findViewById(R.id.article_detail_bird_message_ll);
    birdMessageTV = headerView.findViewById(R.id.article_detail_bird_message_tv);
    trafficLL = headerView.findViewById(R.id.article_detail_traffic_ll);
    trafficDetailTV = headerView.findViewById(R.id.article_detail_traffic_tv);
    hotelLL = headerView.findViewById(R.id.article_detail_hotel_ll);
    hotelDetailLL = headerView.findViewById(R.id.article_detail_hotel_detail_ll);
    contactLL = headerView.findViewById(R.id.article_detail_contact_ll);
    contactDetailTV = headerView.findViewById(R.id.article_detail_contact_tv);
    // Clears any click listener on the header view itself, so taps on the header's empty space do
    // nothing.
    headerView.setOnClickListener(null);
    return headerView;
  }

  @Override
  protected Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getUpListObservable() {
    return null;
  }

  @Override
  protected void jumpToUpListPage() {
    startActivity(new Intent(this,UpUserListActivity.class)
        .putExtra("extra_type", UpUserListActivity.TYPE_PHOTOGRAPH)
        .putExtra("article_id", articleId));
  }

  @Override
  public void onClick(final View view) {
    // Base click handling runs first; this class only adds the follow button case.
    super.onClick(view);
    switch (view.getId()){
      case R.id.user_follow_tv:
        follow();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void setListener() {
    super.setListener();
    // Routes follow-button taps to onClick, which calls follow() for the user_follow_tv id.
    followBtn.setOnClickListener(this);
  }

  @Override
  protected void getBirdDetail() {
    showLoadDialog();
    RetrofitUtil.hull(DataController.getNetworkService().getPhotographDetail(articleId), this)//
        .subscribe(new RetrofitUtil.CustomSubscriber<PhotographDetailInfo>() {
          @Override
          public void onFailure(final int errorCode, final String errorMessage) {
            hideLoadDialog();
            showMiddleToast(errorMessage);
          }

          @Override
          public void onResponse(final PhotographDetailInfo detailInfo) {
            hideLoadDialog();
            if (detailInfo != null) {
              // The response is stored before the UI is filled, because later clicks on follow,
              // share and images read this field.
              photographDetailInfo = detailInfo;
              updateArticleUI(detailInfo);
              upInfos = detailInfo.upUser;
              updateUpUI();
              getArticleList();
              getCommentList();
              checkNeedCommentWhenStart();
            }
          }
        });
  }

  private void updateArticleUI(final PhotographDetailInfo info) {
    // Fills the header from one response. The author fields are also copied into the inherited
    // authorHead, authorName and authorId, which toBrowsePhotos uses as fallbacks.
    if (info == null) {
      return;
    }
    //标题
    setActivityTitle(info.subject);
    //作者信息
    authorHead = info.authorHead;
    authorName = info.author;
    authorId = info.authorid;
    if (!TextUtils.isEmpty(info.coverImgUrl)) {
      // The cover height is scaled to the screen width, keeping the aspect ratio. For example, a
      // 1080 px screen and an 800×600 cover give 1080*600/800 = 810. Multiplying before dividing
      // keeps integer precision. Without positive dimensions the layout is left as is.
      if (info.coverImgHeight > 0 && info.coverImgWidth > 0) {
        final android.view.ViewGroup.LayoutParams layoutParams = coverIV.getLayoutParams();
        layoutParams.height = AppUtils.getScreenWidth(this) * info.coverImgHeight / info.coverImgWidth;
        coverIV.setLayoutParams(layoutParams);
      }
      GlideImageLoader.getInstance().loadImage(this, info.coverImgUrl, coverIV);
      // The view count is hidden only when isShowViewNum is exactly "0"; any other value,
      // including null, shows viewNum.
      if (TextUtils.equals(info.isShowViewNum, "0")) {
        browseNumTV.setVisibility(View.GONE);
      }else{
        browseNumTV.setVisibility(View.VISIBLE);
        browseNumTV.setText(String.valueOf(info.viewNum));
      }
    }else{
      coverIV.setVisibility(View.GONE);
      browseNumTV.setVisibility(View.GONE);
    }
    ImageLoader.getInstance().displayImage(info.authorHead, authorHeadIV,
        ImageOptions.avatarOptions);
    authorNameTV.setText(info.author);

    articleTimeTV.setText(AppUtils.formatRelativeTime(info.dateline));
    // Only isFollow == 1 counts as following; any other value shows the "+关注" state.
    followBtn.setSelected(info.isFollow == 1);
    followBtn.setText(info.isFollow == 1 ? "已关注" : "+关注");
    authorHeadIV.setOnClickListener(this);

    //种类
    final List<BirdInfo> birdInfoList = info.birdInfo;
    // Each bird becomes a 40dp-high green tag that opens BirdDetailActivity with that bird's
    // csp_code.
    if (birdInfoList != null && !birdInfoList.isEmpty()) {
      birdLL.setVisibility(View.VISIBLE);
      birdFBL.setHorizontalSpace(20);

      for (final BirdInfo info2 : info.birdInfo) {
        final TextView textView = new TextView(this);
        textView.setText(info2.name);
        textView.setTextColor(Color.parseColor("#7FAF41"));
        textView.setTextSize(15);
        birdFBL.addView(textView);

        // The layout params are read after addView, because a TextView built in code has none
        // until a parent assigns them.
        final android.view.ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.height = AppUtils.dpToPx(this, 40);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);

        textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            startActivity(new Intent(PhotographDetailActivity.this, BirdDetailActivity.class)
                .putExtra("bird_code", info2.csp_code));
          }
        });
      }
    }

    // The summary and hotel sections are mixed text, image and video bodies; bird message, traffic
    // and contact are plain text.
    updateBodyUI(summaryDetailLL, info.summary);
    updateBodyUI(hotelDetailLL, info.hotel);

    birdMessageTV.setText(info.birdMessage);
    trafficDetailTV.setText(info.traffic);
    contactDetailTV.setText(info.contact);


    // Html.fromHtml renders the markup inside the formatted count strings.
    commentNumTV.setText(Html.fromHtml(getString(R.string.article_detail_comment_num,
        info.commentNum)));
    upNumTV.setText(Html.fromHtml(getString(R.string.article_detail_up_num, info.upNum)));

    updateBottomActionView(info);
  }

  private void updateBodyUI(final LinearLayout container,
      final List<BaseArticleDetailBodyInfo> bodyInfoList) {
    if (bodyInfoList != null && !bodyInfoList.isEmpty()) {
      for (BaseArticleDetailBodyInfo bodyInfo : bodyInfoList) {
        if (bodyInfo.isVideo == 1) {
          addVideo(container, bodyInfo);
        } else if (bodyInfo.isImg == 1) {
          addImageView(container, bodyInfo);
        } else {
          addTextView(container, bodyInfo);
        }
      }
    } else {
      container.setVisibility(View.GONE);
    }
  }

  private void addImageView(LinearLayout container, final BaseArticleDetailBodyInfo bodyInfo) {
    // The view is added before sizing so it has layout params to cast. Those params come from the
    // LinearLayout and are margin-capable. The width is fixed to imageWidth and the height is
    // scaled: an imageWidth of 1000 with a 400×300 image gives 750. Without positive dimensions no
    // margins are set.
    final ImageView view = new ImageView(this);
    view.setScaleType(ImageView.ScaleType.FIT_XY);
    GlideImageLoader.getInstance().loadImage(this, bodyInfo.imgUrl, view);
    container.addView(view);
    if (bodyInfo.imgWidth > 0 && bodyInfo.imgHeight > 0) {
      final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      layoutParams.width = imageWidth;
      layoutParams.height = imageWidth * bodyInfo.imgHeight / bodyInfo.imgWidth;
      layoutParams.setMargins(commonMarginLeftRight, commonMarginTop, commonMarginLeftRight, 0);
      view.setLayoutParams(layoutParams);
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // A positive article_status sends the tap to linked content; otherwise the photo browser
        // opens on this image's aid.
        if (bodyInfo.article_status > 0) {
          AppUtils.openLinkByStatus(bodyInfo.article_status, bodyInfo.linkid,
              PhotographDetailActivity.this);
        }else {
          toBrowsePhotos(bodyInfo.aid);
        }
      }
    });
  }

  private void toBrowsePhotos(final String aid) {
    // Collects every isImg == 1 entry from the summary and then the hotel body, matching display
    // order. Images without an authorid take the page author. index is the position of the last
    // entry whose aid matches, and stays 0 for an empty or unmatched aid. For example, summary
    // [text, A, B] and hotel [C] with B tapped give the list [A, B, C] and index 1.
    ArrayList<WorkImageInfo> imageList = new ArrayList<>();
    int index = 0;
    for (List<BaseArticleDetailBodyInfo> body : Arrays.asList(photographDetailInfo.summary, photographDetailInfo.hotel)) {
      if (body == null) {
        continue;
      }
      for (BaseArticleDetailBodyInfo info : body) {
        if (info.isImg == 1) {
          WorkImageInfo imageInfo = new WorkImageInfo(info);
          if (TextUtils.isEmpty(imageInfo.authorid)) {
            imageInfo.author = authorName;
            imageInfo.authorid = authorId;
            imageInfo.head = authorHead;
          }
          if (!TextUtils.isEmpty(aid) && aid.equals(info.aid)) {
            index = imageList.size();
          }
          imageList.add(imageInfo);
        }
      }
    }
    startActivity(new Intent(this, PhotoBrowseActivity.class).putExtra("extra_image_list", imageList)
        .putExtra("extra_image_index", index).putExtra("extra_from_article", true));
  }

  private void follow() {
    // Sends the follow request for the page author. Only the first hint message is toasted. A
    // failed request leaves the button unchanged.
    if (photographDetailInfo != null) {
      RetrofitUtil.hull(DataController.getNetworkService().follow(photographDetailInfo.authorid))
          .subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
              showToast(errorMessage);
            }

            @Override
            public void onResponse(final List<HintInfo> hintInfoList) {
              if (hintInfoList != null && !hintInfoList.isEmpty()) {
                if (!TextUtils.isEmpty(hintInfoList.get(0).showMessage)) {
                  showToast(hintInfoList.get(0).showMessage);
                }
              }
              // The state is flipped locally: 1 - isFollow turns 0 into 1 and 1 into 0, without
              // reading the follow state from the response.
              photographDetailInfo.isFollow = 1 - photographDetailInfo.isFollow;
              followBtn.setSelected(photographDetailInfo.isFollow == 1);
              followBtn.setText(photographDetailInfo.isFollow == 1 ? "已关注" : "+关注");
            }
          });
    }
  }

  @Override
  protected void getCommentList() {
    RetrofitUtil.hull(
        DataController.getNetworkService().getPhotographCommentList(commentListPage, articleId),
        this)//
        .subscribe(new RetrofitUtil.CustomSubscriber<List<CommentInfo>>() {
          @Override
          public void onFailure(final int errorCode, final String errorMessage) {
            hideLoadDialog();
            showMiddleToast(errorMessage);
          }

          @Override
          public void onResponse(final List<CommentInfo> commentInfoList) {
            hideLoadDialog();
            if (commentInfoList != null && !commentInfoList.isEmpty()) {
              addCommentListData(commentInfoList, commentListPage == 1);
              commentListPage++;
              commentListStatusFL.setVisibility(View.VISIBLE);
              commentListLoadMoreBtn.setVisibility(View.VISIBLE);
              commentListNoMoreTV.setVisibility(View.GONE);
            } else {
              commentListStatusFL.setVisibility(View.VISIBLE);
              commentListLoadMoreBtn.setVisibility(View.GONE);
              commentListNoMoreTV.setVisibility(View.VISIBLE);
            }
          }
        });
  }
}
