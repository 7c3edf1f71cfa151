/*
 * Holds an icon view, a label and a subtitle for one entry; the has-checks treat null and empty
 * strings alike, and kind always reads 2.
 */
package com.meldatec.coach.widget;

import android.widget.ImageView;

public class ImageLabel {
  int kind = 2;
  ImageView icon;
  String label;
  String subtitle;
  
  public ImageLabel(ImageView indicatorView, String string, String subtitleStr) {
    icon = indicatorView;
    label = string;
    subtitle = subtitleStr;
  }
  
  public ImageView getIcon() {
    return icon;
  }

  public String getLabel() {
    return label;
  }

  public boolean hasLabel() {
    if (label != null && !label.isEmpty()) {
      return true;
    } else {
      return false;
    }
  }
  
  public String getSubtitle() {
    return subtitle;
  }

  public boolean hasSubtitle() {
    if (subtitle != null && !subtitle.isEmpty()) {
      return true;
    } else {
      return false;
    }
  }

  
  public int getKind() {
    return kind;
  }


}
