/*
 * Stand-in for com.armanframework.UI.widget.dialog.DialogListener, from the com.armanframework UI
 * and utility library that no registry serves: what a ConfirmDialog button does once it closed the
 * dialog.
 */
package com.armanframework.UI.widget.dialog;

public interface DialogListener {
	void onDialogClick();
}
