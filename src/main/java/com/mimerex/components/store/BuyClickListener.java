package com.mimerex.components.store;

import android.view.View;
import android.widget.Toast;

import com.armanframework.UI.widget.dialog.DialogListener;
import com.armanframework.utils.convert.ConvertUtils;
import com.mimerex.StringIds;

/**
 * The detail's buy button: puts the chosen count of the product into the basket. The buy dialog's
 * continue button goes back to the screen before the detail.
 */
class BuyClickListener implements View.OnClickListener, DialogListener {

	private StoreProductDetail detail;

	BuyClickListener(StoreProductDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		// In payAtPlace mode the count field stands in for the spinner.
		String count = detail.countInput.getVisibility() == View.VISIBLE
				? detail.countInput.getText().toString()
				: (String) detail.countSpinner.getSelectedItem();
		if (ConvertUtils.parseInt(count, 0) <= 0) {
			Toast.makeText(detail.page, detail.page.getString(StringIds.msg_invalid_value), Toast.LENGTH_LONG).show();
			return;
		}
		StoreProductDetail.showBuyDialog(detail.page, detail.basket, detail.product,
				ConvertUtils.parseInt(count, 0), this, new FinalizeBuyListener(detail.basket, detail.attributes));
	}

	@Override
	public void onDialogClick() {
		detail.basket.getNavigator().back();
	}
}
