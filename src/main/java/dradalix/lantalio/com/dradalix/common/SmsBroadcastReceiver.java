/*
 * Passes the outcome of the Play services SMS retrieval broadcast to a listener. On an
 * SMS_RETRIEVED_ACTION intent, onReceive reads the Status extra. On SUCCESS it hands the consent
 * intent to the listener, and on TIMEOUT it calls onTimeout. Any other status code or action is
 * ignored.
 */
package dradalix.lantalio.com.dradalix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsBroadcastReceiver extends BroadcastReceiver {


    /**
     * Must be assigned before a matching broadcast arrives, because onReceive calls it without a
     * null check.
     */
    public SmsConsentListener consentListener;  // listener instance object

    @Override
    public void onReceive(Context context, Intent intent) {

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (smsRetrieverStatus.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get consent intent
                    Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);


                    consentListener.onConsentIntent(consentIntent);

                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Time out occurred, handle the error.
                    consentListener.onTimeout();
                    break;
            }
        }
    }

    /**
     * Callbacks for the two status codes that onReceive handles. One of them is called per
     * matching broadcast whose status is SUCCESS or TIMEOUT.
     */
    public interface SmsConsentListener {

        void onConsentIntent(Intent consentIntent);

        void onTimeout();
    }
}
