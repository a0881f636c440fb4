/*
 * A settings screen whose logout button follows the sign-in state. The button is shown only if the
 * user is signed in when the view is built, and afterwards it follows each SignEvent from the
 * client bus. Tapping it signs out and closes the host activity.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.event.SignEvent;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
	private Button logoutButton;

	public static SettingFragment newInstance() {
		return new SettingFragment();
	}

	private void initViews(View view) {
		logoutButton = (Button) view.findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(this);
		// Reads the current state directly, since later changes arrive only through onSignEvent.
		setLogoutVisible(AccountManager.getInstance().isSignedIn());
	}

	private void setLogoutVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden button takes no layout space.
		logoutButton.setVisibility(visible ? View.VISIBLE:View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container,
				false);
		initViews(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregistration in onDestroy().
		ClientHolder.getClient().register(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_logout:
			// Sign-out is followed by getActivity().finish() instead of just hiding the button.
			AccountManager.getInstance().signOut();
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@com.squareup.otto.Subscribe
	public void onSignEvent(SignEvent event) {
		// SignEvent.signedIn drives visibility: true shows the button and false hides it.
		setLogoutVisible(event.signedIn);
	}
	
	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops further SignEvents from reaching a destroyed
		// fragment.
		ClientHolder.getClient().unregister(this);
		super.onDestroy();
	}
}
