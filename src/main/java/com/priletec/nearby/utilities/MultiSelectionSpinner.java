/*
 * Replaces the spinner's own drop-down with a multi-choice dialog over items, while selection
 * keeps the checked state at the same indexes. The adapter holds one entry, the checked items
 * joined in item order, so the spinner shows that text, and each tick in the dialog rewrites it at
 * once.
 */
package com.priletec.nearby.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/** Spinner whose tap opens a multi-choice dialog; it shows the picked items joined by ", ". **/
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

	private String[]				items		= new String[0];
	private boolean[]				selection	= new boolean[0];
	private final ArrayAdapter<String>	selectionAdapter;

	public MultiSelectionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		super.setAdapter(selectionAdapter);
	}

	public void setItems(List<String> itemList) {
		items = itemList.toArray(new String[itemList.size()]);
		// Same length as items; every call clears all ticks.
		selection = new boolean[items.length];
		showSelection();
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which is the row index in items, so selection must come from the setItems call that
		// built the shown array.
		selection[which] = isChecked;
		showSelection();
	}

	@Override
	public boolean performClick() {
		// The dialog opens with the current ticks; OK only closes it, since onClick has already
		// stored each change.
		new AlertDialog.Builder(getContext()).setMultiChoiceItems(items, selection, this)
				.setPositiveButton(android.R.string.ok, null).show();
		return true;
	}

	public String getSelectedItemsAsString() {
		StringBuilder selectedBuilder = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (selection[i]) {
				// The separator goes only before the second and later picks: ticks 0 and 2 of {a,
				// b, c} give "a, c", and no ticks give the empty string.
				if (selectedBuilder.length() > 0) {
					selectedBuilder.append(", ");
				}
				selectedBuilder.append(items[i]);
			}
		}
		return selectedBuilder.toString();
	}

	private void showSelection() {
		// Clearing before adding keeps the adapter at exactly one row.
		selectionAdapter.clear();
		selectionAdapter.add(getSelectedItemsAsString());
	}
}
