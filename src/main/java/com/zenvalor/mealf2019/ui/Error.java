/*
 * Shows a crash report screen built from the text in the launching intent's Error extra. The OK
 * button offers that text to an email app through a send intent, while the No button and the back
 * key close the screen. Each of these three paths deletes all records through ContactModel.
 */
package com.zenvalor.mealf2019.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Activity that appears when crash occurs
 */
public class Error extends XPBase {
    String body = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crash_report);

        body = "Crash Report: \n\n";
        Intent intentThatStartedThisActivity = getIntent();

        Bundle extras = intentThatStartedThisActivity.getExtras();
        // The launching intent must carry extras with a non-null Error string; the body starts
        // with a heading line followed by that text.
        body += extras.getString("Error").toString() + "\n\n";

        Button btnOk = (Button) findViewById(R.id.okBT);
        Log.v("newtest", "okButton");

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Records are cleared before the email app is offered, whether or not the user
                // goes on to send.
                ContactModel contact = new ContactModel(Error.this);
                contact.removeAllRecords();

                String crash = body.toString();
                Log.v("Error", "messageBody = " + crash);

                crash = "Crash generated: " + crash;

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(0, new BasicNameValuePair("crashReport", crash));

                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                // The rfc822 MIME type limits the choice to apps that handle email messages.
                sendIntent.setType("message/rfc822");

                sendIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"alpha@mail.example", "beta@mail.example"});

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, Error.this.getResources().getString(R.string.app_name_sha) + " Client Crash report");

                sendIntent.putExtra(Intent.EXTRA_TEXT, crash);

                // When no app can handle the intent the failure is logged and the screen stays
                // open.
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Error", "No app available to send the crash report", e);
                }
            }

        });

        Button btnNo = (Button) findViewById(R.id.no);
        Log.v("newtest", "noButton");
        btnNo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // finish only schedules the close, so the record deletion below still runs.
                finish();
                ContactModel contact = new ContactModel(Error.this);
                contact.removeAllRecords();

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);

        System.gc();

    }

    @Override
    public void onBackPressed() {
        finish();
        // Records are cleared before the default back handling runs.
        ContactModel contact = new ContactModel(Error.this);
        contact.removeAllRecords();
        super.onBackPressed();
    }
}
