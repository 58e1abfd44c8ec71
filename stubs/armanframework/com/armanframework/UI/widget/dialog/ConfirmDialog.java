/*
 * Stand-in for com.armanframework.UI.widget.dialog.ConfirmDialog, from the com.armanframework UI
 * and utility library that no registry serves: only the members that the app calls. It shows the
 * app's layout and finds its views by the app's id names lblConfirmText, btnConfirmOk and
 * btnConfirmCancel.
 */
package com.armanframework.UI.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public TextView messageView, positiveButton, negativeButton;
	private final DialogListener positiveListener, negativeListener;

	public ConfirmDialog(Activity page, String message, String title, DialogListener positiveListener,
			DialogListener negativeListener, int layoutId) {
		super(page);
		if (title.length() == 0)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		else
			setTitle(title);
		setContentView(layoutId);
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		messageView = (TextView) findViewById(id(page, "lblConfirmText"));
		messageView.setText(message);
		positiveButton = (TextView) findViewById(id(page, "btnConfirmOk"));
		negativeButton = (TextView) findViewById(id(page, "btnConfirmCancel"));
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}

	private static int id(Activity page, String name) {
		return page.getResources().getIdentifier(name, "id", page.getPackageName());
	}

	@Override
	public void onClick(View v) {
		dismiss();
		DialogListener listener = v == positiveButton ? positiveListener : negativeListener;
		if (listener != null)
			listener.onDialogClick();
	}
}
