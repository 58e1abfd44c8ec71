/*
 * Stand-in for com.armanframework.UI.widget.list.adapter.ListAdapterWrapper, from the
 * com.armanframework UI and utility library that no registry serves: a ListAdapter over a
 * ListDataSource, with only the members that the app calls.
 */
package com.armanframework.UI.widget.list.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class ListAdapterWrapper extends BaseAdapter {

	final ListDataSource dataSource;
	ListView listView;
	private final ListController controller = new ListController(this);

	public ListAdapterWrapper(ListDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public ListController getController() {
		return controller;
	}

	@Override
	public int getCount() {
		return dataSource.getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return dataSource.getView(position);
	}
}
