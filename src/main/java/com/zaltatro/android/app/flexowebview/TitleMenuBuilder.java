/*
 * Turns a list of TitleMenuItems into the click listener for the title's menu button. Each click
 * builds a fresh PopupMenu from the list. A picked item then goes to onItemClick, which acts on
 * the page through its FlexoWebCallback using the page's current address.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleCallbacks;
import com.zaltatro.common.utils.ToastUtil;

import java.util.List;

/**
 * The web page's title menu: a pop-up list under the menu button. Item ids: 0 refresh, 1 open in
 * the browser, 2 copy the link, 4 share the link, 5 type an address to load.
 */
public class TitleMenuBuilder {
    public static final int ID_REFRESH = 0;
    public static final int ID_OPEN_URL = 1;
    public static final int ID_COPY_URL = 2;
    public static final int ID_SHARE = 4;
    public static final int ID_INPUT_URL = 5;

    /**
     * titleRes and iconRes are resource ids, passed to Menu.add and setIcon. id must be one of the
     * ID_ constants, or onItemClick ignores the item.
     */
    public static class TitleMenuItem {
        public final int id;
        public final int titleRes;
        public final int iconRes;

        public TitleMenuItem(int id, int titleRes, int iconRes) {
            this.id = id;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }

    /** The click listener of the menu button. */
    public TitleCallbacks.OnMenuClickListener build(final DelegateFragment fragment, final FlexoWebCallback callback, final List<TitleMenuItem> items) {
        // The list is read on every click, not when the listener is built, so later changes to it
        // show up the next time the menu opens.
        return new TitleCallbacks.OnMenuClickListener() {
            @Override
            public void onMenuClick(View anchor) {
                // No popup opens for an empty list, or when the fragment has left its activity.
                if (items.isEmpty() || fragment.getActivity() == null) {
                    return;
                }
                PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), anchor);
                for (int i = 0; i < items.size(); i++) {
                    TitleMenuItem item = items.get(i);
                    // The list index is the menu order, so the popup keeps the list's order; all
                    // items share group 0.
                    popupMenu.getMenu().add(0, item.id, i, item.titleRes).setIcon(item.iconRes);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        onItemClick(fragment, callback, menuItem.getItemId());
                        // Returning true marks the click as handled for PopupMenu.
                        return true;
                    }
                });
                popupMenu.show();
            }
        };
    }

    static void onItemClick(DelegateFragment fragment, final FlexoWebCallback callback, int id) {
        Context context = fragment.getActivity();
        // The address is read once, before the switch, so every action uses the same value; in a
        // mini-app it is always null.
        String url = callback.getWebUrl();
        switch (id) {
            case ID_REFRESH:
                callback.reFresh();
                break;
            case ID_OPEN_URL:
                // openOuter ignores an empty address, and a missing browser is only logged.
                WebNavigationHelper.openOuter(context, url);
                break;
            case ID_COPY_URL:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "url" is only the clip's label; the copied text is the address itself.
                clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                ToastUtil.show(context, "链接已复制");
                break;
            case ID_SHARE:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, url);
                // The chooser is given no title, so the system shows its default.
                context.startActivity(Intent.createChooser(share, null));
                break;
            case ID_INPUT_URL:
                final EditText input = new EditText(context);
                // Prefilled with the current address, so the user edits it rather than typing it
                // from scratch.
                input.setText(url);
                new AlertDialog.Builder(context).setView(input)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Input is trimmed first, so input that is only spaces loads
                                // nothing.
                                String typed = input.getText().toString().trim();
                                if (!TextUtils.isEmpty(typed)) {
                                    // This goes through the callback, so in a mini-app it reaches
                                    // the mini-app's onJsCall rather than a web view.
                                    callback.loadUrl(typed);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
                break;
            // An unknown id, including one not listed above, does nothing.
            default:
                break;
        }
    }
}
