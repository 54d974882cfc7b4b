/*
 * Shows saved login accounts in a RecyclerView list and reports taps on a row's text or its icon
 * to one ItemClickListener, together with the account and its position. setAccounts refills the
 * adapter's own list and posts a full refresh through AppUtil's main handler, and onBindViewHolder
 * styles the first row differently from the rest.
 */
package com.weldania.x7game;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder>
       implements View.OnClickListener{

    public ItemClickListener<SavedAccount> itemClickListener;
    public List<SavedAccount> accounts;
    public Context context;

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's list, and
     * posts notifyDataSetChanged through AppUtil.getMainHandler(), so the refresh is queued there
     * rather than run on the calling thread.
     */
    public void setAccounts(List<SavedAccount> accounts) {
        if(this.accounts == null) {
            this.accounts = new ArrayList<>();
        }
        this.accounts.clear();
        this.accounts.addAll(accounts);
        AppUtil.getMainHandler().post(() -> {
            notifyDataSetChanged();
        });
    }

    public void setItemClickListener(ItemClickListener<SavedAccount> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AccountListAdapter(Context context) {
        this.context = context;
        accounts = new ArrayList<>();
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_login_account, parent, false);
        AccountViewHolder holder = new AccountViewHolder(view);
        holder.operationIv.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        // Row 0 gets 12dip text and an up-triangle icon; every other row gets 10dip text and a
        // close icon.
        if (position == 0){
            holder.accountTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            holder.operationIv.setImageResource(R.drawable.x7_icon_grey_triangle_up);
        }else {
            holder.accountTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            holder.operationIv.setImageResource(R.drawable.x7_icon_grey_close);
        }

        if (accounts != null && accounts.size() > 0) {
            // The divider is hidden only on the last row, and only when that row is at position 2
            // or later: with 3 accounts row 2 hides it, while with 2 accounts row 1 keeps it.
            holder.line.setVisibility(position == accounts.size() - 1 && position >= 2 ? View.GONE : View.VISIBLE);
            holder.accountTv.setText(AppUtil.getStringRes(R.string.x7_show_account) + accounts.get(position).account);
        }
        // Both listeners capture the position passed to this bind and both end in the same
        // listener call, so the listener tells the icon from the text by the view it receives.
        holder.operationIv.setOnClickListener(view -> onOperationClick(position, view));
        holder.accountTv.setOnClickListener(view -> onAccountClick(position, view));
    }

    @Override
    public int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null) {
            if(v == null) {
                return;
            }
            int position = (int) v.getTag();
            itemClickListener.onItemClick(v, accounts.get(position), position);
        }
    }

    private void onAccountClick(int position, View view){
        if (itemClickListener != null){
            itemClickListener.onItemClick(view,accounts.get(position),position);
        }
    }

    private void onOperationClick(int position, View view) {
        if(itemClickListener != null) {
            itemClickListener.onItemClick(view, accounts.get(position), position);
        }
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {

        public TextView accountTv;
        public ImageView operationIv;
        public View line;

        public AccountViewHolder(View itemView) {
            super(itemView);
            accountTv = itemView.findViewById(R.id.account_tv);
            operationIv = itemView.findViewById(R.id.operation_iv);
            line = itemView.findViewById(R.id.line);
        }
    }

}
