/*
 * Builds the me tab from fragment_me. Each sign-in row is bound to a MenuActionItem that receives
 * this fragment as both host and WidgetCallback, while settings and about get a plain
 * ScreenClickListener. The items are also kept in a list so that onResume can forward to each one.
 * That list is rebuilt on every onCreateView.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.activity.AboutActivity;
import com.sollalix.wuaizhuishu.ui.activity.SettingActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The "me" tab: one row per personal screen. Rows other than settings and about need a signed-in
 * user and ask for sign-in first; this fragment is their WidgetCallback.
 */
public class MeFragment extends BaseFragment {
    /**
     * Holds only the items bound in the latest onCreateView. It is cleared there first, so a
     * recreated view leaves no stale items that still receive onResume.
     */
    private final List<MenuActionItem> items = new ArrayList<>();

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        items.clear();
        bindItem(view, R.id.item_profile, new UserProfileItemAction(this, this));
        bindItem(view, R.id.item_cart, new CartItemAction(this, this));
        bindItem(view, R.id.item_favorites, new FavoriteListItemAction(this, this));
        bindItem(view, R.id.item_orders, new ManageOrderItemAction(this, this));
        bindItem(view, R.id.item_sales, new ManageOrderMerchantItemAction(this, this));
        bindItem(view, R.id.item_products, new ManageProductItemAction(this, this));
        bindItem(view, R.id.item_publish, new PublishItemAction(this, this));
        bindItem(view, R.id.item_messages, new ConversationItemAction(this, this));
        bindItem(view, R.id.item_comments, new PushCommentItemAction(this, this));
        bindItem(view, R.id.item_fund, new FundItemAction(this, this));
        // These two rows are not added to items, so they get no onResume call.
        view.findViewById(R.id.item_settings).setOnClickListener(new ScreenClickListener(this, SettingActivity.class));
        view.findViewById(R.id.item_about).setOnClickListener(new ScreenClickListener(this, AboutActivity.class));
        return view;
    }

    private void bindItem(View root, int id, MenuActionItem item) {
        // Each id must exist in fragment_me, since the result of findViewById is used without a
        // null check. The same item is both the row's click listener and an entry in items.
        root.findViewById(id).setOnClickListener(item);
        items.add(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The items refresh what depends on the sign-in state.
        for (MenuActionItem item : items) {
            // Runs after super.onResume and in binding order, profile first and fund last.
            item.onResume();
        }
    }
}
