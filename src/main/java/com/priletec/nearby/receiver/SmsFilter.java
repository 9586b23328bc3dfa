/*
 * Receives incoming SMS broadcasts and looks for messages whose text is a JSON object carrying
 * Phone, Latitude or Longitude. onReceive joins the parts of a message and smsParser fills the
 * static smsBean from the JSON. When a field was found and HomeScreenActivity.activity is set, the
 * sender's number replaces the claimed phone, a popup is shown over that activity, and the
 * broadcast is aborted. The popup's accept button starts NearByMapActivity with an "SMSReceiver"
 * extra, while smsBean stays readable through getSmsBean after the receiver returns.
 */
package com.priletec.nearby.receiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priletec.nearby.R;
import com.priletec.nearby.activities.HomeScreenActivity;
import com.priletec.nearby.activities.NearByMapActivity;
import com.priletec.nearby.bean.SMSReceiverBean;
import com.priletec.nearby.utilities.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsFilter extends BroadcastReceiver {

    /**
     * Static so the parsed data outlives this receiver instance; each smsParser call with valid
     * text replaces it.
     */
    public static SMSReceiverBean smsBean = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Get the raw PDUs of the received message
                Object[] smsExtra = (Object[]) extras.get("pdus");
                if (smsExtra.length >= 1) {

                    StringBuilder sb = new StringBuilder();
                    String phoneNumber = null;

                    // A long message arrives as several PDUs; their bodies are joined in arrival
                    // order, and the sender is taken from the first PDU only.
                    for (int i = 0; i < smsExtra.length; ++i) {
                        SmsMessage sms = SmsMessage.createFromPdu((byte[]) smsExtra[i]);
                        if (phoneNumber == null) {
                            phoneNumber = sms.getOriginatingAddress();
                        }
                        String body = sms.getMessageBody();

                        // A PDU with a null body adds nothing, so the joined text may still parse
                        // from the other parts.
                        if (body != null) {
                            sb.append(body);
                        }
                    }

                    if (sb != null && Utils.isValidString(sb.toString())) {
                        System.out.println("############ sb : " + sb.toString());
                        // With no home screen open there is nothing to show the popup on, so the
                        // message is left to the other apps.
                        if (smsParser(sb.toString()) && HomeScreenActivity.activity != null) {
                            // The popup names the real sender, not the number that the text claims.
                            smsBean.setSmsPhone(phoneNumber);
                            // Shown only after the phone was overwritten, so the popup names the
                            // originating address.
                            popUpDisplay(smsBean);
                            // Prevent Directly Submit msg to Actual Receiver
                            abortBroadcast();

                        }
                    }
                }
            }
        }

    }

    /**
     * parse the sender json object and set the bean value
     * in location bean list
     *
     * @return true if any location field was found
     */
    public boolean smsParser(String responseText) {
        JSONObject jsonObj = null;
        boolean isLocationFound = false;


        // Text that fails isValidString leaves smsBean as it was and returns false.
        if (Utils.isValidString(responseText)) {
            // A new bean is made before parsing, so even text that turns out not to be JSON
            // replaces the previous smsBean.
            smsBean = new SMSReceiverBean();

            try {

                jsonObj = new JSONObject(responseText);
                System.out.println("########### jsonObj : " + jsonObj);
                if (jsonObj != null) {

                    // Each key is optional and any one valid value is enough to return true.
                    // Example: {"Latitude":"12.5"} returns true with only latitude set, and
                    // onReceive then supplies the phone.
                    if (jsonObj.has("Phone") && Utils.isValidString(jsonObj.getString("Phone"))) {
                        smsBean.setSmsPhone(jsonObj.getString("Phone"));
                        isLocationFound = true;
                    }

                    if (jsonObj.has("Latitude") && Utils.isValidString(jsonObj.getString("Latitude"))) {
                        smsBean.setSmsLatitude(jsonObj.getString("Latitude"));
                        isLocationFound = true;
                    }

                    if (jsonObj.has("Longitude") && Utils.isValidString(jsonObj.getString("Longitude"))) {
                        smsBean.setSmsLongitude(jsonObj.getString("Longitude"));
                        isLocationFound = true;
                    }
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
                // Text that is not valid JSON returns false, so onReceive shows no popup and
                // leaves the message to other receivers.
                isLocationFound = false;
            }

        }

        return isLocationFound;
    }

    /**
     * Set the SMSReceiverBean
     * @param smsBean to set
     */
    public static void setSmsBean(SMSReceiverBean smsBean) {
        SmsFilter.smsBean = smsBean;
    }

    /**
     * Return the object of SMSReceiverBean
     * @return SMSReceiverBean
     */
    public static SMSReceiverBean getSmsBean() {
        return smsBean;
    }

    /**
     * Displays the popup screen
     * @param smsBean
     */
    private void popUpDisplay(final SMSReceiverBean smsBean){

        if (smsBean != null){
            // The dialog needs an activity as its window owner, so it uses the static home screen
            // activity that onReceive has checked is non-null.
            final Dialog dialog = new Dialog(HomeScreenActivity.activity, R.style.FullHeightDialog);
            dialog.setContentView(R.layout.track_location_popup);
            // Touches outside do not close the dialog; only the reject button calls dismiss.
            dialog.setCanceledOnTouchOutside(false);

            TextView messageTextView = (TextView) dialog.findViewById(R.id.track_popup_message);
            // With no phone number the layout's own message text is left as it is.
            if (Utils.isValidString(smsBean.getSmsPhone())){
                messageTextView.setText(smsBean.getSmsPhone() + ", " + "\n" +
                        "Location received.");
            }

            Button rejectButton = (Button) dialog.findViewById(R.id.popup_reject_button);
            Button acceptButton = (Button) dialog.findViewById(R.id.popup_accept_button);

            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open the received location on the map screen
                    Intent startMapIntent = new Intent(HomeScreenActivity.activity, NearByMapActivity.class);
                    // The coordinates are not put in the intent; only this extra marks the launch,
                    // and the data stays in the static smsBean.
                    startMapIntent.putExtra("SMSReceiver", "SMSReceiver");
                    HomeScreenActivity.activity.startActivity(startMapIntent);
                }
            });

            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
