/*
 * Turns a real-time bus prediction reply into the station list the screen shows. It looks up the
 * cached LineInfo for the activity's line and direction, recomputes each station's type flags,
 * marks the selected station and fills the two arrival labels. Each prediction is placed on a
 * station relative to the selected one and grouped by station id. The shown list is then rebuilt
 * with one copy of a station per prediction on it, before the name, scroll target, adapter and
 * footer are updated.
 */
package com.dorvilix.traffic.app.activity;

import android.text.TextUtils;
import android.util.Log;

import com.dorvilix.traffic.app.FusionCode;
import com.dorvilix.traffic.app.model.LineInfo;
import com.dorvilix.traffic.app.model.LineStatRealInfo;
import com.dorvilix.traffic.app.model.StationInfo;
import com.dorvilix.traffic.app.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StationDetailLineStatCallback implements Callback<LineStatRealInfo> {
  final StationDetailActivity activity;

  StationDetailLineStatCallback(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void failure(RetrofitError retrofitError) {
    activity.showToast(retrofitError.getMessage());
    activity.closeDialog();
  }

  @Override
  public void success(final LineStatRealInfo lineStatausRealTimeInfo, Response response) {
    if (lineStatausRealTimeInfo != null) {
      // evaMaxDis changes only when a body arrives and otherwise keeps its old value.
      activity.evaMaxDis = lineStatausRealTimeInfo.getEvaMaxDis();
    }
    ArrayList<LineInfo> arrayLinesRealTime = new ArrayList<LineInfo>();
    arrayLinesRealTime.clear();
    if (lineStatausRealTimeInfo != null) {
      if (lineStatausRealTimeInfo.getBusPredicts() != null) {
        arrayLinesRealTime.addAll(lineStatausRealTimeInfo.getBusPredicts());
      }
    }
    // currIndex stays -1 when the selected statId is not on the cached line, and every offset step
    // below depends on that.
    activity.currIndex = -1;
    // Without a cached line for this line and direction, nothing is rebuilt, but the dialog is
    // still closed at the end.
    if (activity.statsCache.containsKey(
        activity.cachekey(activity.lineId, "" + activity.direct))) {
      LineInfo lineInfo = activity.statsCache.get(
          activity.cachekey(activity.lineId, "" + activity.direct));
      for (int j = 0; j < lineInfo.getStations()
          .size(); j++) {
        // Types are bit flags, so they are reset to 0 to drop flags left by an earlier pass over
        // the same cached objects before CURRENT, IN and OUT are ORed back in.
        lineInfo.getStations()
            .get(j)
            .setType(0);
        if (activity.statId.equals(lineInfo.getStations()
            .get(j)
            .getStatId())) {
          // The loop does not stop at a match, so if the id appears twice the last match wins.
          activity.currIndex = j;
        }
      }

      if (activity.currIndex >= 0) {
        // flag the selected station
        lineInfo.getStations()
            .get(activity.currIndex)
            .setType(lineInfo.getStations()
                .get(activity.currIndex)
                .getType() | FusionCode.StationType.CURRENT);
      }

      HashMap<String, ArrayList<LineInfo>> HashBusPredictRealTime = new HashMap<String, ArrayList<LineInfo>>();
      // Both labels keep the placeholder text unless a prediction with sort number 1 or 2 has a
      // non-empty stop count; a count of "0" shows the arriving text instead of a number.
      activity.txt_now_count.setText("无");
      activity.txt_next_count.setText("无");
      for (LineInfo lineInfo1 : arrayLinesRealTime) {
        Log.i("getSortNo()", lineInfo1.getSortNo() + "=-----stateSize:" + lineInfo1.getStatSize());
        if (lineInfo1.getSortNo() == 1 && !TextUtils.isEmpty(lineInfo1.getStatSize())) {
          if (lineInfo1.getStatSize()
              .equals("0")) {
            activity.txt_now_count.setText("即将到达");
          } else {
            activity.txt_now_count.setText(
                TextUtil.buildStationStringByParam(lineInfo1.getStatSize(), "站"));
          }
        }

        if (lineInfo1.getSortNo() == 2 && !TextUtils.isEmpty(lineInfo1.getStatSize())) {
          if (lineInfo1.getStatSize()
              .equals("0")) {
            activity.txt_next_count.setText("即将到达");
          } else {
            activity.txt_next_count.setText(
                TextUtil.buildStationStringByParam(lineInfo1.getStatSize(), "站"));
          }
        }

        // Action "1" is flagged IN before the station. Action "-1" is flagged OUT at or after it.
        if (lineInfo1.getAction()
            .equals("1")) {
          int stateSize = 0;
          if (!TextUtils.isEmpty(lineInfo1.getStatSize())) {
            stateSize = Integer.valueOf(lineInfo1.getStatSize())
                .intValue();
          }
          // bus before the selected station
          int currIndexTemp = activity.currIndex - stateSize - 1;
          // The slot is currIndex minus count minus one. With the selected station at 5 and a
          // count of 2, the bus is flagged IN at index 2, and an empty count gives index 4.
          // Negative slots are dropped, and so is every slot when currIndex is -1.
          if (currIndexTemp >= 0) {
            StationInfo stationInfo = lineInfo.getStations()
                .get(currIndexTemp);
            stationInfo.setType(stationInfo.getType() | FusionCode.StationType.IN);
            stationInfo.setRealtimeLineInfo(lineInfo1);
            // Calling put after add re-stores the same list; a new station id gets a fresh
            // one-element list.
            if (HashBusPredictRealTime.containsKey(stationInfo.getStatId())) {
              ArrayList<LineInfo> inconList = HashBusPredictRealTime.get(stationInfo.getStatId());
              inconList.add(lineInfo1);
              HashBusPredictRealTime.put(stationInfo.getStatId(), inconList);
            } else {
              ArrayList<LineInfo> inconList = new ArrayList<LineInfo>();
              inconList.add(lineInfo1);
              HashBusPredictRealTime.put(stationInfo.getStatId(), inconList);
            }
          }
        } else if (lineInfo1.getAction()
            .equals("-1")) {
          int stateSize = 0;
          if (!TextUtils.isEmpty(lineInfo1.getStatSize())) {
            stateSize = Integer.valueOf(lineInfo1.getStatSize())
                .intValue();
          }
          // bus at or after the selected station
          int currIndexTemp = activity.currIndex + stateSize;
          // The slot is currIndex plus count, so at 5 a count of 0 flags the selected station
          // itself and a count of 3 flags index 8. Slots past the end, and any slot while
          // currIndex is -1, are dropped.
          if (activity.currIndex >= 0 && currIndexTemp >= 0 && currIndexTemp < lineInfo.getStations()
              .size()) {
            StationInfo stationInfo = lineInfo.getStations()
                .get(currIndexTemp);
            stationInfo.setType(stationInfo.getType() | FusionCode.StationType.OUT);
            stationInfo.setRealtimeLineInfo(lineInfo1);
            if (HashBusPredictRealTime.containsKey(stationInfo.getStatId())) {
              ArrayList<LineInfo> inconList = HashBusPredictRealTime.get(stationInfo.getStatId());
              inconList.add(lineInfo1);
              HashBusPredictRealTime.put(stationInfo.getStatId(), inconList);
            } else {
              ArrayList<LineInfo> inconList = new ArrayList<LineInfo>();
              inconList.add(lineInfo1);
              HashBusPredictRealTime.put(stationInfo.getStatId(), inconList);
            }
          }
        }

      }
      // The shown list is rebuilt from scratch. Only directions 0 and 99 add entries, and both
      // build it the same way, so for any other direct the list stays empty.
      activity.stations.clear();
      for (int i = 0; i < lineInfo.getStations()
          .size(); i++) {
        // Each station's position is its index on the line, set before cloning so every copy
        // carries it.
        lineInfo.getStations()
            .get(i)
            .setPositon(i);
        if (activity.direct == 0) {
          if (HashBusPredictRealTime.containsKey(lineInfo.getStations()
              .get(i)
              .getStatId())) {
            ArrayList<LineInfo> subJava = HashBusPredictRealTime.get(lineInfo.getStations()
                .get(i)
                .getStatId());
            // A station with predictions appears once per prediction, each time as a clone holding
            // one of them. The first prediction's action picks the order: "-1" keeps reply order,
            // and anything else adds them reversed, so A then B gives B then A.
            if (subJava.get(0)
                .getAction()
                .equals("-1")) {
              for (int j = 0; j < subJava.size(); j++) {
                StationInfo stationInfo = lineInfo.getStations()
                    .get(i)
                    .clone();
                stationInfo.setRealtimeLineInfo(subJava.get(j));
                activity.stations.add(stationInfo);
              }
            } else {
              for (int j = subJava.size() - 1; j >= 0; j--) {
                StationInfo stationInfo = lineInfo.getStations()
                    .get(i)
                    .clone();
                stationInfo.setRealtimeLineInfo(subJava.get(j));
                activity.stations.add(stationInfo);
              }
            }
          } else {
            // A station without predictions goes in as the cached object itself, not a copy.
            activity.stations.add(lineInfo.getStations()
                .get(i));
          }
        } else if (activity.direct == 99) {
          if (HashBusPredictRealTime.containsKey(lineInfo.getStations()
              .get(i)
              .getStatId())) {
            ArrayList<LineInfo> subJava = HashBusPredictRealTime.get(lineInfo.getStations()
                .get(i)
                .getStatId());
            if (subJava.get(0)
                .getAction()
                .equals("-1")) {
              for (int j = 0; j < subJava.size(); j++) {
                StationInfo stationInfo = lineInfo.getStations()
                    .get(i)
                    .clone();
                stationInfo.setRealtimeLineInfo(subJava.get(j));
                activity.stations.add(stationInfo);
              }
            } else {
              for (int j = subJava.size() - 1; j >= 0; j--) {
                StationInfo stationInfo = lineInfo.getStations()
                    .get(i)
                    .clone();
                stationInfo.setRealtimeLineInfo(subJava.get(j));
                activity.stations.add(stationInfo);
              }
            }
          } else {
            activity.stations.add(lineInfo.getStations()
                .get(i));
          }
        }
      }
      for (int i = 0; i < activity.stations.size(); i++) {
        if (activity.stations.get(i)
            .getStatId()
            .equals(activity.statId)) {
          activity.txt_station_name.setText(activity.stations.get(i)
              .getStatName());
          break;
        }
      }
      // -1 means no position yet. It becomes the first match's index minus 3, so a match at 7
      // gives 4 and the station shows three rows below the top; with no match the result is -4.
      if (activity.scrollPosition == -1) {
        for (int i = 0; i < activity.stations.size(); i++) {
          if (activity.stations.get(i)
              .getStatId()
              .equals(activity.statId)) {
            activity.scrollPosition = i;
            break;
          }
        }
        activity.scrollPosition = activity.scrollPosition - 3;
      }
      activity.adapterLinesForStation.notifyDataSetChanged();
      activity.setListViewFoot(lineInfo);
      // The scroll listener keeps scrollPosition at the first visible row once it is set, so later
      // refreshes return to where the user was.
      activity.list_stations.setSelection(activity.scrollPosition);
    }
    // Runs on every success, including a null body or an uncached line.
    activity.closeDialog();
  }
}
