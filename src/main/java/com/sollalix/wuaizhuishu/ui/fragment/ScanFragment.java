/*
 * Shows a full-screen camera barcode scanner limited to CODE_39 and CODE_128. Each decoded result
 * goes to the client bus and to the host activity, which must implement ScanListener or onAttach
 * throws. The camera runs only between onResume and onPause.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sollalix.wuaizhuishu.ui.event.ScanResultEvent;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler;

import java.util.Arrays;
import java.util.List;

public class ScanFragment extends BaseFragment implements ResultHandler {
	private me.dm7.barcodescanner.zxing.ZXingScannerView scannerView;
	private ScanListener listener;
	/**
	 * Public and static, so other code can read the accepted formats. Arrays.asList returns a
	 * fixed-size list, so add or remove on it throws.
	 */
	public static final List<BarcodeFormat> formats = Arrays.asList(
			BarcodeFormat.CODE_39, BarcodeFormat.CODE_128);
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new scanner view is built each time the view is created, with its formats set before
		// onResume starts the camera.
		scannerView = new me.dm7.barcodescanner.zxing.ZXingScannerView(getActivity());
		scannerView.setFormats(formats);
		return scannerView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (ScanListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnScanListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void handleResult(Result result) {
		String code = result.getText();
		BarcodeFormat format = result.getBarcodeFormat();
		timber.log.Timber.d("scan result: code=%s, format=%s", code, format);
		// Each result goes out twice: as a ScanResultEvent event carrying code and format, and
		// directly to the host's onScanned.
		ClientHolder.getClient().post(new ScanResultEvent(code, format));
		listener.onScanned(result);
	}

	@Override
	public void onDetach() {
		// Cleared so the fragment keeps no reference to the detached activity.
		listener = null;
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The result handler is set again before each scannerView.startCamera(), which is paired with
		// scannerView.stopCamera() in onPause().
		scannerView.setResultHandler(this);
		scannerView.startCamera();
	}

	@Override
	public void onPause() {
		scannerView.stopCamera();
		super.onPause();
	}
}
