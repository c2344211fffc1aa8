/* Stand-in for the sticky-list-headers widget: the adapter interface under its plain name. */
package com.emilsjolander.components.stickylistheaders;

public interface StickyListHeadersAdapter extends b_2 {
}
