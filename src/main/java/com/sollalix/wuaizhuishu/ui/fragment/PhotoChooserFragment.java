/*
 * Lets the user pick photos from the device or take a new one, and returns the result to the host
 * activity through ImageSelectListener. A loader queries MediaStore images newest first. Each new
 * cursor starts an ImageScanThread, which posts the usable files to the handler so they follow the
 * fixed take-photo item in the adapter. The take-photo item launches the camera into a timestamped
 * file, and a good shot is returned as the only selection. Taps on photos return one image or the
 * checked ones, capped at maxCount.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Image;

import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.CameraItemListener;
import com.sollalix.wuaizhuishu.ui.adapter.CameraViewHolder;
import com.sollalix.wuaizhuishu.ui.adapter.PhotoChooserAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.PhotoViewHolder;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.CacheDirUtils;
import com.sollalix.wuaizhuishu.util.FileUtils;
import com.sollalix.wuaizhuishu.ui.widget.decoration.GridSpacingItemDecoration;

import rx.Observable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PhotoChooserFragment extends BaseListFragment<Image> implements LoaderManager.LoaderCallbacks<Cursor>, CameraItemListener {
    /**
     * Argument key for the largest number of images one pick may return; it defaults to 1 when
     * absent.
     */
    private static final String KEY_MAX_COUNT = "com.sollalix.wuaizhuishu.extra.MAX";
    private PhotoChooserAdapter photoAdapter;
    private int maxCount;
    private ImageSelectListener callbacks;
    private ImageScanThread scanThread;
    /**
     * Latest cursor from the loader; it is package-visible so ImageScanThread can read it.
     */
    Cursor cursor;
    Handler handler;
    /**
     * File the camera app writes into. It is read back in onActivityResult and kept in instance
     * state.
     */
    private File photoFile;

    public PhotoChooserFragment() {
        super(0);
    }

    public static PhotoChooserFragment newInstance(int maxCount) {
        PhotoChooserFragment fragment = new PhotoChooserFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MAX_COUNT, maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ImageSelectListener; otherwise attaching fails with a
            // ClassCastException that names the activity.
            this.callbacks = (ImageSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.maxCount = getArguments().getInt(KEY_MAX_COUNT, 1);
        }
        // The camera's output file outlives a process restart while the camera app is open.
        if (savedInstanceState != null) {
            this.photoFile = (File) savedInstanceState.getSerializable("photo_file");
        }
        // The handler keeps a weak hold on whatever photoAdapter is at this point, so
        // createAdapter must already have run.
        this.handler = new ImageListHandler(this.photoAdapter);
        timber.log.Timber.v("Loader: initLoader", new Object[0]);
        // Loader id 1 is the same id destroyed in onDestroy; its cursor arrives in onLoadFinished.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public BaseRecyclerAdapter<Image> createAdapter() {
        // The base builds the adapter inside onCreate, before onCreate reads the arguments.
        if (getArguments() != null) {
            this.maxCount = getArguments().getInt(KEY_MAX_COUNT, 1);
        }
        int columnCount = getResources().getInteger(R.integer.photo_chooser_columns);
        // For example, a 1080 px screen with 3 columns gives 1080 * 0.6 / 3 = 216 px per item.
        int itemWidth = (int) (FormUtils.getScreenWidth() * 0.6 / columnCount);
        ArrayList<Image> items = new ArrayList<>(1);
        CameraItemHelper.addCameraItem(getActivity(), items);
        // Passes whether more than one image may be picked, and passes this fragment as the
        // receiver of item clicks.
        this.photoAdapter = new PhotoChooserAdapter(items, itemWidth, this.maxCount > 1, this);
        return this.photoAdapter;
    }

    /**
     * Returns null when external storage is not mounted, and dispatchCameraIntent then starts
     * nothing. Otherwise it returns a .jpg path in the photo directory, named IMG_ plus the local
     * time as yyyyMMdd_HHmmss. The file itself is not created here.
     */
    private File createPhotoFile() throws IOException {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return null;
        }
        File storageDir = CacheDirUtils.getPhotoDir();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(storageDir, "IMG_" + timeStamp + ".jpg");
    }

    private void dispatchCameraIntent(PackageManager pm) {
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // When no app can handle the capture intent, a toast reports that the camera is not
        // supported.
        if (takePictureIntent.resolveActivity(pm) == null) {
            ToastUtils.showToast(R.string.prompt_camera_not_support);
            return;
        }
        try {
            File newFile = createPhotoFile();
            if (newFile != null) {
                // Stored before launching so onActivityResult knows where the camera wrote; the
                // output extra gives the camera app that path.
                this.photoFile = newFile;
                takePictureIntent.putExtra("output", Uri.fromFile(newFile));
                startActivityForResult(takePictureIntent, 1);
            }
        } catch (IOException ex) {
            timber.log.Timber.w(ex, "create photo file error.");
            ToastUtils.showToast(R.string.prompt_take_photo_failed);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go to the base. For the camera request only RESULT_OK is handled, so
        // a cancel leaves the selection untouched.
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK) {
            Uri uri = Uri.fromFile(this.photoFile);
            Image img = new Image();
            img.setLabel(this.photoFile.getName());
            img.setFilemime(FileUtils.resolveMimeType("jpg", "image/jpeg"));
            img.localUri = uri;
            // Broadcasts the new file to the media scanner so MediaStore can index it, then
            // returns the photo alone as the selection.
            scanMediaFile(uri);
            notifyImageSelected(img);
        }
    }

    private void scanMediaFile(Uri contentUri) {
        Intent i = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri);
        getActivity().sendBroadcast(i);
    }

    @Override
    public Observable<ArrayResult<Image>> createRequest(int page) {
        // Returns null because the list is filled by the loader and the scan thread, not by paged
        // requests.
        return null;
    }

    @Override
    protected void onViewInitialized(View view, RecyclerView list) {
        int spacing = getResources().getDimensionPixelSize(R.dimen.photo_chooser_spacing);
        list.addItemDecoration(new GridSpacingItemDecoration(((GridLayoutManager) list.getLayoutManager()).getSpanCount(), spacing, true));
    }

    @Override
    protected android.support.v7.widget.RecyclerView.LayoutManager createLayoutManager() {
        int columnCount = getResources().getInteger(R.integer.photo_chooser_columns);
        return new GridLayoutManager(getActivity(), columnCount, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        timber.log.Timber.v("Loader: onCreateLoader", new Object[0]);
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "mime_type", "_display_name"}, null, null, "_id DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        timber.log.Timber.v("Loader: onLoadFinished", new Object[0]);
        // A repeated or null cursor is ignored. A running scan is stopped first, so its running
        // check fails and it posts nothing unless it has already finished.
        if (data != null && data != this.cursor) {
            this.cursor = data;
            if (this.scanThread != null) {
                this.scanThread.stopScan();
            }
            this.scanThread = new ImageScanThread(this);
            this.scanThread.start();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        timber.log.Timber.v("Loader: onLoaderReset", new Object[0]);
        // ImageScanThread reads this field when it starts, so a scan started after a reset finds
        // null and exits.
        this.cursor = null;
    }

    @Override
    public void onDetach() {
        this.callbacks = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path so onActivityResult still works after the fragment is
        // recreated.
        outState.putSerializable("photo_file", this.photoFile);
    }

    @Override
    public void onDestroy() {
        // Destroys loader 1 and drops any queued scan message. It then stops any running scan,
        // whose running check fails before it posts.
        getLoaderManager().destroyLoader(1);
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        if (this.scanThread != null) {
            this.scanThread.stopScan();
        }
        this.scanThread = null;
        this.photoAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onImageClick(PhotoViewHolder holder, Image image) {
        // When more than one image may be chosen, a tap returns the checked images (at most
        // maxCount, in the order checked), or the tapped one when none is checked.
        ArrayList<Image> checked = this.photoAdapter.getCheckedImages();
        if (this.maxCount == 1 || checked.isEmpty()) {
            notifyImageSelected(image);
        } else {
            this.callbacks.onImagesSelected(new ArrayList<>(checked.subList(0, Math.min(this.maxCount, checked.size()))));
        }
    }

    @Override
    public void onImageLongClick(PhotoViewHolder holder, Image image) {
    }

    @Override
    public void onCameraItemClick(CameraViewHolder holder, Image image) {
        // Only position 0, the take-photo item, starts the camera; a device without the camera
        // feature shows a toast instead.
        if (holder.getAdapterPosition() == 0) {
            PackageManager pm = getActivity().getPackageManager();
            if (!pm.hasSystemFeature("android.hardware.camera")) {
                ToastUtils.showToast(R.string.prompt_camera_not_support);
            } else {
                dispatchCameraIntent(pm);
            }
        }
    }

    private void notifyImageSelected(Image image) {
        ArrayList<Image> result = new ArrayList<>();
        result.add(image);
        this.callbacks.onImagesSelected(result);
    }
}
