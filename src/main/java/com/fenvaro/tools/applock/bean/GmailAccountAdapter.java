/*
 * Adapts an array of Account objects for a list, with one simple_list_item_1 text row per account
 * showing its name. getItem returns the Account itself, and the item id is its position.
 */
package com.fenvaro.tools.applock.bean;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per account, showing the account's name.
 */
public class GmailAccountAdapter extends BaseAdapter {
    private Context context;
    private Account[] accounts;

    public GmailAccountAdapter(Context context, Account[] accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.length;
    }

    @Override
    public Object getItem(int position) {
        return accounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, since every row comes from the same
        // single-TextView layout. Otherwise it inflates a new row without attaching it to the
        // parent.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        tv.setText(accounts[position].name);
        return tv;
    }
}
