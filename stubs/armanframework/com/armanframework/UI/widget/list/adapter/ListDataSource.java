/*
 * Stand-in for the data source of com.armanframework's ListAdapterWrapper, from the
 * com.armanframework UI and utility library that no registry serves: how many rows, and each row.
 */
package com.armanframework.UI.widget.list.adapter;

import android.view.View;

public interface ListDataSource {
	int getCount();

	View getView(int position);
}
