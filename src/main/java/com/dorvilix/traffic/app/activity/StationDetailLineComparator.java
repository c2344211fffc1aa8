/*
 * Orders LineInfo objects by their sort number.
 */
package com.dorvilix.traffic.app.activity;

import com.dorvilix.traffic.app.model.LineInfo;

import java.math.BigDecimal;
import java.util.Comparator;

class StationDetailLineComparator implements Comparator<LineInfo> {
  final StationDetailActivity activity;

  StationDetailLineComparator(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public int compare(LineInfo paramLineInfo1, LineInfo paramLineInfo2) {
    // Converting through text into BigDecimal compares by value, so 2 sorts before 10, and equal
    // values give 0 whatever their scale.
    String str1 = String.valueOf(paramLineInfo1.getSortNo());
    String str2 = String.valueOf(paramLineInfo2.getSortNo());
    // Compares the numeric values parsed from the decimal text of each number.
    return new BigDecimal(str1).compareTo(new BigDecimal(str2));
  }
}
