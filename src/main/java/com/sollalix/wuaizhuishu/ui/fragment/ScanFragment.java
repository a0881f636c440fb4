package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.d.b.a_2;
import com.d.b.m;
import com.sollalix.wuaizhuishu.ui.event.RequestParams;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import me.a.a.b.c_2;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts a barcode scanner view that recognises only CODE_39 and CODE_128.
 */
public class ScanFragment extends BaseFragment implements c_2 {
	private me.a.a.b.a_2 scannerView;
	private ScanListener listener;
	public static final List<a_2> formats = Arrays.asList(
			a_2.CODE_39, a_2.CODE_128);
	

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		scannerView = new me.a.a.b.a_2(l());
		scannerView.setFormats(formats);
		return scannerView;
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
		try {
			// The host activity must implement ScanListener; any other host fails here with
			// ClassCastException.
			listener = (ScanListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnScanListener");
		}
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	@Override
	public void a(m result) {
		String code = result.a();
		a_2 format = result.c();
		e.a.a_2.b("scan result: code=%s, format=%s", code, format);
		// Each result goes out twice: as a RequestParams event carrying code and format, and
		// directly to the host's onScanned.
		ClientHolder.getClient().c(new RequestParams(code, format));
		listener.onScanned(result);
	}

	@Override
	public void d() {
		listener = null;
		super.d();
	}

	@Override
	public void v() {
		super.v();
		// The result handler is set again before each scannerView.a(), which is paired with
		// scannerView.b() in w().
		scannerView.setResultHandler(this);
		scannerView.a();
	}

	@Override
	public void w() {
		scannerView.b();
		super.w();
	}
}
