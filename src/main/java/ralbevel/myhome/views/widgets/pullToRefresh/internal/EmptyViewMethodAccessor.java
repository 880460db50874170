/*
 * Pairs a public empty-view setter with an internal variant taking the same view.
 */
package ralbevel.myhome.views.widgets.pullToRefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	public void setEmptyView(View emptyView);
	
	public void setEmptyViewInternal(View emptyView);

}
