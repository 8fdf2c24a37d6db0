/*
 * Shows a dialog whose list is filled from the account array passed to the constructor. The view
 * is built in onCreate through init, so the array must be set before the dialog is first shown. A
 * tap turns the chosen account into a mail intent and starts it only if some activity can handle
 * it; otherwise a toast is shown.
 */
package com.fenvaro.tools.applock.bean;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvaro.tools.applock.R;

/**
 * Lists the given accounts. Tapping one starts an ACTION_SENDTO intent whose data is that
 * account's name as a mailto: address.
 */
public class GmainAccountDialog extends Dialog{
    private Context context;
    SendEmailListener sendEmailListener;
    /**
     * Shared by the adapter and the click handler, so a list position indexes straight into this
     * array.
     */
    Account[] accounts;
    ListView           lv_gmailaccount;
    public GmainAccountDialog(Context context,Account[] accounts) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.context = context;
        this.accounts=accounts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }



    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.gmail_account_layout, null);
         lv_gmailaccount= (ListView) view.findViewById(R.id.lv_gmailaccount);
        lv_gmailaccount.setAdapter(new GmailAccountAdapter(context,accounts));
        lv_gmailaccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.setAction(Intent.ACTION_SENDTO);
                // The position comes from the list backed by the same array, so it stays within
                // its bounds; for example, tapping the second row addresses accounts[1].name.
                data.setData(Uri.parse("mailto:" + accounts[position].name));
                data.putExtra(Intent.EXTRA_SUBJECT, "这是标题");
                data.putExtra(Intent.EXTRA_TEXT, "这是内容");
                // Checking resolution first avoids the ActivityNotFoundException that
                // startActivity would throw when no app handles the mailto intent.
                if (data.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(data);
                } else {
                    Toast.makeText(context," Not supported gmail",Toast.LENGTH_LONG).show();
                }
            }
        });
        setContentView(view);


    }

    public void setConfirmListener(SendEmailListener sendEmailListener) {
        this.sendEmailListener = sendEmailListener;
    }
    public interface SendEmailListener {
        void onEmailSend();

        void onEmailUnSend();
    }
}
