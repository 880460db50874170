/*
 * Receives each loaded activity page from the presenter, with the caller's flag passed through.
 */
package ralbevel.myhome.views.iview;

import ralbevel.myhome.bean.data.ActivitysData;

import java.util.List;

public interface IHActivitysActivityView {

    void getActivityData(Boolean refreshOrLoadMore, List<ActivitysData> aList);
}
