/*
 * Stand-in for the controller of com.armanframework's ListAdapterWrapper, from the
 * com.armanframework UI and utility library that no registry serves.
 */
package com.armanframework.UI.widget.list.adapter;

public class ListController {

	private final ListAdapterWrapper adapter;

	ListController(ListAdapterWrapper adapter) {
		this.adapter = adapter;
	}

	/** Shows the data source afresh, from its first row. */
	public void reset() {
		adapter.notifyDataSetChanged();
		if (adapter.listView != null)
			adapter.listView.setSelection(0);
	}
}
