/* Stand-in for the pull-to-refresh library's loading-layout labels, as the module's list containers
   set them. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(String label);

    void setPullLabel(String label);

    void setRefreshingLabel(String label);

    void setReleaseLabel(String label);
}
