/* Stand-in for the pull-to-refresh library's loading-layout labels, under the short name the
   module's list containers call: a = last updated, b = pull, c = refreshing, d = release. */
package com.handmark.pulltorefresh.library;

public interface a_2 {
    void a(String label);

    void b(String label);

    void c(String label);

    void d(String label);
}
