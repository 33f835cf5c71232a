/*
 * Adapter that lists bank branches, one text row per item, using the shared bank list item layout.
 * Each row shows the branch's spanny name when that mode is switched on and the entry has one;
 * otherwise it shows the branch's address.
 */
package com.zaltatro.android.app.pw.bindcard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankBranch;
import com.zaltatro.ktv.android.common.adapter.KtvBaseAdapter;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

public class BankBranchAdapter extends KtvBaseAdapter<PWBankBranch.BankBranchInfo> {

    /**
     * Off by default, so rows show addresses until setUseSpannyName(true) is called.
     */
    private boolean useSpannyName = false;

    public BankBranchAdapter(Context context) {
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
        PWBankBranch.BankBranchInfo bankBranch = getItemT(position);
        if (bankBranch != null) {
            TextView tv = (TextView) holder.findView(R.id.ktv_bank_name);
            // Even with the flag on, a null spanny name falls back to the address.
            if (useSpannyName && bankBranch.getBankNameSpanny() != null) {
                tv.setText(bankBranch.getBankNameSpanny());
            } else {
                tv.setText(bankBranch.getAddress());
            }
        }
    }

    public void setUseSpannyName(boolean useSpannyName) {
        this.useSpannyName = useSpannyName;
    }

}
