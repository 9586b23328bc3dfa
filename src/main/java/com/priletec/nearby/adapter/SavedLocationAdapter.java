/*
 * Binds a list of saved locations to rows showing a title, a multi-line address and a delete icon.
 * Each row's address joins the street, city, state and postal code parts that pass
 * Utils.isValidString, with labels, or shows a fallback text. Deleting asks for confirmation, then
 * removes the entry from the database and from the shared list, refreshes the rows, and finishes
 * the host activity once nothing is left.
 */
package com.priletec.nearby.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletec.nearby.R;
import com.priletec.nearby.bean.SavedLocationBean;
import com.priletec.nearby.database.DataBaseHandler;
import com.priletec.nearby.utilities.Utils;

import java.util.ArrayList;

public class SavedLocationAdapter extends BaseAdapter {

	private Activity				activity;
	/**
	 * Opened once per adapter and used by every row's delete action.
	 */
	private DataBaseHandler		dataBaseObj;
	/**
	 * The same list object the caller passed in; deletions remove from it directly, so the
	 * caller's list shrinks too.
	 */
	private ArrayList<SavedLocationBean>	savedLocationList;

	public SavedLocationAdapter(Activity activity,ArrayList<SavedLocationBean> savedLocationList) {

		this.activity = activity;
		dataBaseObj = new DataBaseHandler(activity);
		this.savedLocationList =savedLocationList;

	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ItemHolder {
		private TextView	savedLocationTitleTextView;
		private TextView	savedLocationDescriptionTextView;
		private ImageView	savedLocationDeleteButton;
	}

	@Override
	public	int getCount() {

		return savedLocationList.size();
	}

	@Override
	public SavedLocationBean getItem(int position) {
		return savedLocationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {

		// This fresh holder is only kept for a newly inflated row; a recycled row swaps in the
		// holder stored in its tag.
		ItemHolder holder = new ItemHolder();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.saved_location_items, null);

			holder.savedLocationTitleTextView = (TextView) convertView.findViewById(R.id.saved_location_title_textview);
			holder.savedLocationDescriptionTextView = (TextView) convertView.findViewById(R.id.saved_location_description_textview);
			holder.savedLocationDeleteButton = (ImageView) convertView.findViewById(R.id.saved_location_delete_button);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		if(savedLocationList != null && !savedLocationList.isEmpty()){

			SavedLocationBean savedLocationBean = savedLocationList.get(position);

			if(savedLocationBean != null){

				if(holder.savedLocationTitleTextView != null){
					holder.savedLocationTitleTextView.setText(savedLocationBean.getHistoryLocationTitle());
				}
				if(holder.savedLocationDescriptionTextView != null){

					StringBuilder	sBuilder = new StringBuilder();

					// Each part is added only if it passes Utils.isValidString, with a line break
					// before its label only when text already precedes it; for example, no street
					// but city A and state B gives "City : A", a line break, then "State : B".
					if(Utils.isValidString(savedLocationBean.getHistoryLocationAddressline())){
						sBuilder.append("Street : ").append(savedLocationBean.getHistoryLocationAddressline());
					}
					if(Utils.isValidString(savedLocationBean.getHistoryLocationSubLocality())){
						if(Utils.isValidString(sBuilder.toString())){
							sBuilder.append("\n").append("City : ").append(savedLocationBean.getHistoryLocationSubLocality());
						}else{
							sBuilder.append("City : ").append(savedLocationBean.getHistoryLocationSubLocality());
						}
					}
					if(Utils.isValidString(savedLocationBean.getHistoryLocationLocality())){
						if(Utils.isValidString(sBuilder.toString())){
							sBuilder.append("\n").append("State : ").append(savedLocationBean.getHistoryLocationLocality());
						}else{
							sBuilder.append("State : ").append(savedLocationBean.getHistoryLocationLocality());
						}
					}
					if(Utils.isValidString(savedLocationBean.getHistoryLocationPostalCode())){
						if(Utils.isValidString(sBuilder.toString())){
							sBuilder.append("\n").append("Postal Code : ").append(savedLocationBean.getHistoryLocationPostalCode());
						}else{
							sBuilder.append("Postal Code : ").append(savedLocationBean.getHistoryLocationPostalCode());
						}
					}
					// An empty builder means no part was usable, so the fallback text is shown
					// instead.
					if(Utils.isValidString(sBuilder.toString())){
						holder.savedLocationDescriptionTextView.setText(sBuilder.toString());
					}else{
						holder.savedLocationDescriptionTextView.setText("Location not available");
					}
				}

				if(holder.savedLocationDeleteButton != null){

					// The listener is set again on every bind so a recycled row deletes the item
					// at its current position, not the one it was first built for.
					holder.savedLocationDeleteButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
							alertDialogBuilder.setMessage("Are you sure ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									// The database entry is deleted before the list entry because
									// get(position) needs the item still in the list;
									// notifyDataSetChanged then redraws the remaining rows.
									dataBaseObj.deleteHistoryLocationItem(savedLocationList.get(position));
									savedLocationList.remove(position);
									notifyDataSetChanged();
									// With the last entry gone the host activity closes and a
									// toast says there are no locations.
									if(savedLocationList != null && savedLocationList.isEmpty()){
										activity.finish();
										Utils.showToast(activity, "No Locations.");
									}
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
					});
				}
			}
		}
		return convertView;
    }
}
