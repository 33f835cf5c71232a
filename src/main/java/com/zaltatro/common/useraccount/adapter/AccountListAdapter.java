/*
 * Shows a list of account name strings, each row with a delete button. Pressing delete passes the
 * row position to the registered OnDeleteListener and then refreshes the list. The adapter does
 * not remove the entry itself, so the row disappears only when the listener changes the list, for
 * example through removeItem.
 */
package com.zaltatro.common.useraccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {

  private Context context;
  /**
   * Held by reference, so removeItem changes the caller's list.
   */
  private List<String> items;

  public AccountListAdapter(Context context, List<String> items) {
    this.context = context;
    setItems(items);
  }

  @Override
  public Object getItem(int position) {
    return getAccount(position);
  }

  private void setItems(List<String> items) {
    this.items = items;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ImageButton deleteImage;
    // No view holder is used; the child views are looked up again on every bind.
    if(convertView == null)
      convertView = LayoutInflater.from(context).inflate(R.layout.kg_login_userlist_layout_item, null);
    deleteImage = (ImageButton) convertView.findViewById(R.id.img01);
    TextView textView = (TextView) convertView.findViewById(R.id.text01);

    textView.setText(items.get(position));

    // A new listener per bind captures the final position of this row.
    deleteImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          DataCollector.getInstance().collectClick(view);
        }catch (Throwable e){}
        deleteItem(view);
      }

      /**
       * 删除用户
       */
      public void deleteItem(View view) {
        // setOnDeleteListener must have been called before a delete click, otherwise listener is
        // null here.
        listener.onDelete(position);
        notifyDataSetChanged();
      }
    });
    return convertView;
  }

  private OnDeleteListener listener;

  public void setOnDeleteListener(OnDeleteListener listener) {
    this.listener = listener;
  }

  public interface OnDeleteListener {
    public void onDelete(int position);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  public String getAccount(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Does not notify the view; the delete click path calls notifyDataSetChanged after onDelete
   * returns.
   */
  public void removeItem(int position) {
    items.remove(position);
  }
}
