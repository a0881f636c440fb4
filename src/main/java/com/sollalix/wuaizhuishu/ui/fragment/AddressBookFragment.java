/*
 * Shows the address book in a refreshable list and reports the chosen address to the host
 * activity. onAttach requires the host to implement AddressSelectListener. onCreate reads the
 * optional address passed through newInstance and loads page 1, and every page request fetches the
 * whole address book. A tapped row goes straight to the host through onItemSelected. The add menu
 * action opens EditAddressActivity, and the address it returns is reported to the host in the same
 * way in onActivityResult.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.EditAddressActivity;
import com.sollalix.wuaizhuishu.ui.adapter.AddressActionListener;
import com.sollalix.wuaizhuishu.ui.adapter.AddressAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.AddressViewHolder;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;

import rx.Observable;

public class AddressBookFragment extends RefreshListFragment<AddressItem>
  implements AddressActionListener
{
  /**
   * The host activity, cast in onAttach and set back to null in onDetach; every selection is
   * reported through it.
   */
  private AddressSelectListener callbacks;
  /**
   * The address from the fragment arguments, which may be null; it is given to the adapter in
   * createAdapter.
   */
  private AddressItem item;

  public AddressBookFragment()
  {
    super(0);
  }

  /**
   * Puts the address under the extra key that onCreate reads back, so it survives the fragment
   * being recreated from its arguments.
   */
  public static AddressBookFragment newInstance(AddressItem paramAddressItem)
  {
    AddressBookFragment localAddressBookFragment = new AddressBookFragment();
    Bundle localBundle = new Bundle();
    localBundle.putParcelable("com.sollalix.wuaizhuishu.extra.ITEM", paramAddressItem);
    localAddressBookFragment.setArguments(localBundle);
    return localAddressBookFragment;
  }

  @Override
  public BaseRecyclerAdapter<AddressItem> createAdapter()
  {
    // This fragment goes in as the adapter's AddressActionListener, so row taps come back through
    // onItemSelected.
    return new AddressAdapter(this, this.item);
  }

  @Override
  public Observable<ArrayResult<AddressItem>> createRequest(int paramInt)
  {
    // The page number is ignored, so each load asks for the complete address book.
    return ApiClient.service.getAddressBook();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch (requestCode)
    {
    default:
      super.onActivityResult(requestCode, resultCode, data);
      break;
    // Request code 1 is the one onOptionsItemSelected uses to open EditAddressActivity; a result
    // other than RESULT_OK, or a null data intent, does nothing.
    case 1:
      if (resultCode == Activity.RESULT_OK)
        if (data != null)
        {
          // The editor sends the saved address back under the same extra key, and it is reported
          // to the host as the selection, just like a tapped row.
          AddressItem localAddressItem = (AddressItem)data.getParcelableExtra("com.sollalix.wuaizhuishu.extra.ITEM");
          this.callbacks.onAddressSelected(localAddressItem);
        }
      break;
    }
  }

  @Override
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    // If the host activity does not implement AddressSelectListener, attaching fails with a
    // ClassCastException whose message names the activity.
    try
    {
      this.callbacks = ((AddressSelectListener)paramActivity);
      return;
    }
    catch (ClassCastException localClassCastException)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append(paramActivity.toString());
      localStringBuilder.append(" must implement Callbacks");
      throw new ClassCastException(localStringBuilder.toString());
    }
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The address is read before super.onCreate and loadPage(1), so it is already set by the time
    // the adapter is built.
    this.item = ((AddressItem)getArguments().getParcelable("com.sollalix.wuaizhuishu.extra.ITEM"));
    super.onCreate(paramBundle);
    setHasOptionsMenu(true);
    loadPage(1);
  }

  @Override
  public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater)
  {
    paramMenuInflater.inflate(R.menu.menu_address_book, paramMenu);
    super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
  }

  @Override
  public void onDetach()
  {
    // Clearing the reference on detach keeps the fragment from holding an activity that is no
    // longer attached.
    this.callbacks = null;
    super.onDetach();
  }

  @Override
  protected void onViewInitialized(View paramView, RecyclerView paramRecyclerView)
  {
    paramRecyclerView.setItemAnimator(new StaggeredAnimator());
  }

  @Override
  public void onItemSelected(AddressViewHolder paramAddressViewHolder, AddressItem paramAddressItem)
  {
    this.callbacks.onAddressSelected(paramAddressItem);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    boolean bool = true;
    // Only action_add is handled here, and it waits for a result under request code 1; every other
    // item goes to the superclass.
    if (paramMenuItem.getItemId() == R.id.action_add)
      startActivityForResult(new Intent(getActivity(), EditAddressActivity.class), 1);
    else
      bool = super.onOptionsItemSelected(paramMenuItem);
    return bool;
  }
}
