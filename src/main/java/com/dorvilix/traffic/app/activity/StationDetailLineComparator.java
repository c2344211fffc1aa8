package com.dorvilix.traffic.app.activity;

import com.dorvilix.traffic.app.model.LineInfo;

import java.util.Comparator;

/**
 * Orders lines by sort number.
 */
class StationDetailLineComparator implements Comparator<LineInfo> {
  final StationDetailActivity activity;

  StationDetailLineComparator(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public int compare(LineInfo paramLineInfo1, LineInfo paramLineInfo2) {
    String str1 = String.valueOf(paramLineInfo1.getSortNo());
    String str2 = String.valueOf(paramLineInfo2.getSortNo());
    // Compares the decimal text of each number, not the numeric values.
    return str1.compareTo(str2);
  }
}
