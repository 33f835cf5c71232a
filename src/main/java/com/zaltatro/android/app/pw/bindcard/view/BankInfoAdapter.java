/*
 * Adapter that fills the shared bank list item layout with one bank per row. It writes each
 * PWBankInfo's bank name into the single text view listed for lookup.
 */
package com.zaltatro.android.app.pw.bindcard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankInfo;
import com.zaltatro.ktv.android.common.adapter.KtvBaseAdapter;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

public class BankInfoAdapter extends KtvBaseAdapter<PWBankInfo> {

    public BankInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_bank_name};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.pw_bank_list_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        PWBankInfo bankInfo = getItemT(position);
        // A null item leaves the row's text untouched.
        if (bankInfo != null) {
            ((TextView) holder.findView(R.id.ktv_bank_name)).setText(bankInfo.getBankName());
        }
    }

}
