/*
 * Lets the user pick one of four body-length options on a stepped indicator made of images,
 * connecting lines and dots, and stores the matching length code in the shared request. onCreate
 * binds the views and fills the lists in a fixed order. That order makes index i of imageViews,
 * lines and lengthCodes describe the same option, while dots holds one extra entry. A tap on an
 * image clears every highlight and then lights the chosen image, its line and the dots on both
 * sides. The next button continues to the shape step, while the right "完成" button jumps straight
 * to the results with search_type 1.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdShapeRequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 体型查鸟首页
 */

public class BirdSearchSizeActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.bird_size_1_iv)
  ImageView img1;
  @BindView(R.id.bird_size_2_iv)
  ImageView img2;
  @BindView(R.id.bird_size_3_iv)
  ImageView img3;
  @BindView(R.id.bird_size_4_iv)
  ImageView img4;

  @BindView(R.id.bird_size_0_dot)
  View dot0;
  @BindView(R.id.bird_size_1_dot)
  View dot1;
  @BindView(R.id.bird_size_2_dot)
  View dot2;
  @BindView(R.id.bird_size_3_dot)
  View dot3;
  @BindView(R.id.bird_size_4_dot)
  View dot4;

  @BindView(R.id.bird_size_1_line)
  View line1;
  @BindView(R.id.bird_size_2_line)
  View line2;
  @BindView(R.id.bird_size_3_line)
  View line3;
  @BindView(R.id.bird_size_4_line)
  View line4;

  @BindView(R.id.next)
  TextView nextBtn;

  BirdShapeRequestInfo birdShapeRequestInfo = new BirdShapeRequestInfo();

  private List<ImageView> imageViews = new ArrayList<>();
  private List<View> lines = new ArrayList<>();
  private List<View> dots = new ArrayList<>();

  /**
   * Indexed like imageViews: img1 maps to 101, up to img4 mapping to 104.
   */
  private int[] lengthCodes = {101, 102, 103, 104};

  private void setListener() {
    img1.setOnClickListener(this);
    img2.setOnClickListener(this);
    img3.setOnClickListener(this);
    img4.setOnClickListener(this);

    nextBtn.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.bird_size_1_iv:
      case R.id.bird_size_2_iv:
      case R.id.bird_size_3_iv:
      case R.id.bird_size_4_iv:
        // Example: tapping bird_size_3_iv finds index 2 and highlights img3, line3, dot2 and dot3.
        int index = 0;
        for (int i = 0; i < imageViews.size(); i++) {
          if (imageViews.get(i).getId() == v.getId()) {
            index = i;
          }
          imageViews.get(i).setSelected(false);
          lines.get(i).setSelected(false);
          dots.get(i).setSelected(false);
        }

        // The loop runs imageViews.size() (4) times and so only clears dots 0 to 3; the fifth dot
        // needs this separate reset.
        dots.get(dots.size() - 1).setSelected(false);

        imageViews.get(index).setSelected(true);
        lines.get(index).setSelected(true);
        dots.get(index).setSelected(true);
        // index is at most 3, so index + 1 is at most 4, the last of the five dots.
        dots.get(index + 1).setSelected(true);
        break;
      case R.id.next:
        // Stays 0 when no image has been tapped yet, and that 0 is sent as the length code.
        int code = 0;
        for (int i = 0; i < imageViews.size(); i++) {
          if (imageViews.get(i).isSelected()) {
            code = lengthCodes[i];
          }
        }
        birdShapeRequestInfo.length_code = code;
        startActivity(new Intent(this, BirdSearchShapeActivity.class).putExtra("extra_shape_params", birdShapeRequestInfo));
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_bird_shape_size);
    setActivityTitle("体型查鸟");
    setRightTxt("完成", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int code = 0;
        for (int i = 0; i < imageViews.size(); i++) {
          if (imageViews.get(i).isSelected()) {
            code = lengthCodes[i];
            // Stops at the first selected image; onClick keeps at most one selected, so this
            // matches the next button's loop.
            break;
          }
        }
        birdShapeRequestInfo.length_code = code;
        startActivity(new Intent(BirdSearchSizeActivity.this, BirdSearchResultActivity.class).putExtra("extra_shape_params", birdShapeRequestInfo)
                      .putExtra("search_type", 1));
      }
    });
    ButterKnife.bind(this);
    // Insertion order sets the index mapping used by onClick and lengthCodes; dots starts at dot0
    // so that dot i and dot i+1 flank line i.
    imageViews.add(img1);
    imageViews.add(img2);
    imageViews.add(img3);
    imageViews.add(img4);

    lines.add(line1);
    lines.add(line2);
    lines.add(line3);
    lines.add(line4);

    dots.add(dot0);
    dots.add(dot1);
    dots.add(dot2);
    dots.add(dot3);
    dots.add(dot4);

    setListener();
  }
}
