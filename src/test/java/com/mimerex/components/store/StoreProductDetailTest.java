/*
 * Checks StoreProductDetail, opened from a list row or straight through the navigator: its price
 * labels, its count control in both modes, and its colour swatches. The detail takes its product
 * from the "key" parameter and its mode from the attributes, so each test sets just those and then
 * asserts on the detail's views and on the basket.
 */
package com.mimerex.components.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.mimerex.ResourceIds;

import org.json.JSONObject;
import org.junit.Test;

public class StoreProductDetailTest extends StoreTestBase {

	@Test
	public void productWithoutAPositivePriceShowsADash() throws Exception {
		// Category 4 is listed from the shop; its second row is a product without a positive
		// price.
		StoreProductsList gifts = (StoreProductsList) open("storeProductsList", attributes(), "key", "4");
		StoreProductDetail detail = detailOf(gifts, 1);
		assertEquals("کارت هدیه", text(detail, ResourceIds.lblTitle));
		// The price label shows a dash and the discount label stays empty.
		assertEquals("-", text(detail, ResourceIds.lblPrice));
		assertEquals("", text(detail, ResourceIds.lblDiscount));
	}

	/** The count is one of 1 to 20 in a spinner, or typed into a field in payAtPlace mode. */
	@Test
	public void countIsASpinnerOrInPayAtPlaceModeAField() throws Exception {
		StoreProductDetail detail = detailOf(firstList, 1);
		assertEquals(View.VISIBLE, detail.countSpinner.getVisibility());
		assertEquals(View.GONE, detail.countInput.getVisibility());
		assertEquals(20, detail.countSpinner.getCount());
		// Position 19 holds 20 in Persian digits.
		assertEquals("۲۰", detail.countSpinner.getItemAtPosition(19));

		// The same product reopened with mode payAtPlace swaps the spinner for a text field.
		detail = (StoreProductDetail) open("storeProductDetail", attributes("mode", "payAtPlace"), "key", detail.product);
		assertEquals(View.GONE, detail.countSpinner.getVisibility());
		assertEquals(View.VISIBLE, detail.countInput.getVisibility());
		// Persian digits typed into the field are read as 2, since parsing turns any Unicode
		// decimal digit into its Latin one.
		detail.countInput.setText("۲");
		detail.findViewById(ResourceIds.btnBuy).performClick();
		assertEquals(2, StoreUtils.getTotalCount(page));
	}

	/** The product's option values that have a colour become swatches; a tap selects one. */
	@Test
	public void colourOptionsShowAsSwatchesAndATapSelectsOne() throws Exception {
		// Three option values and one combination; only two of the values have a colour.
		JSONObject shirt = new JSONObject("{id:'1',name:'پیراهن',price:'150000.000000',associations:{"
				+ "product_option_values:[{id:'1'},{id:'2'},{id:'3'}],combinations:[{id:'7'}]}}");
		StoreProductDetail detail = (StoreProductDetail) open("storeProductDetail", attributes(), "key", shirt);
		// The option values arrive on a request thread, so the label turns visible only once they
		// are loaded.
		waitFor(() -> detail.colorLabel.getVisibility() == View.VISIBLE);
		ViewGroup content = (ViewGroup) detail.colorLabel.getParent();
		// The swatch row is the view right after the colour label in its parent.
		ViewGroup swatches = (ViewGroup) content.getChildAt(content.indexOfChild(detail.colorLabel) + 1);
		assertEquals(2, swatches.getChildCount());
		assertEquals(0xFFE53935, color(swatches.getChildAt(0)));
		assertEquals(0xFF1E88E5, color(swatches.getChildAt(1)));

		swatches.getChildAt(0).performClick();
		// A second tap moves the selection rather than adding to it.
		swatches.getChildAt(1).performClick();
		assertFalse(swatches.getChildAt(0).isSelected());
		assertTrue(swatches.getChildAt(1).isSelected());
		detail.findViewById(ResourceIds.btnBuy).performClick();
		// The basket entry records "2" for the second swatch, the one left selected.
		assertEquals("2", StoreUtils.getBasket(page).getJSONObject(0).getString("option"));
	}
}
