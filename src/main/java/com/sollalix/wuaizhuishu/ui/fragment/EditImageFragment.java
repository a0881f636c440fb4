/*
 * Edits a list of up to nine images shown in a draggable container. ImageEditAdapter holds the
 * items and builds their views. Images arrive from the photo chooser (request 1) or come back
 * edited from the slide viewer (request 2). Checking images opens an action mode titled with the
 * checked count, and deleting keeps the removed items for a Snackbar undo. Dragging swaps items in
 * the adapter's list. A FormValidator checks the container and the caption rules. The host
 * activity must implement ScrollViewProvider: onAttach stores it before onCreateView uses its
 * scroll view, and onDestroyView drops the validator and adapter.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.activity.ImageSlideActivity;
import com.sollalix.wuaizhuishu.ui.activity.PhotoChooserActivity;
import com.sollalix.wuaizhuishu.ui.adapter.ImageActionListener;
import com.sollalix.wuaizhuishu.ui.adapter.ImageEditAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.ImageEditViewHolder;
import com.sollalix.wuaizhuishu.ui.adapter.ReorderableAdapter;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.validation.FormCallback;
import com.sollalix.wuaizhuishu.ui.validation.FormValidator;
import com.sollalix.wuaizhuishu.ui.widget.DragLinearLayout;
import com.sollalix.wuaizhuishu.ui.widget.OnViewSwapListener;
import com.sollalix.wuaizhuishu.util.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class EditImageFragment extends BaseFragment
        implements ImageActionListener, FormCallback, OnViewSwapListener {
    /**
     * Keeps ImageValidationRule from being put on the container more than once. It is reset in
     * onDestroyView because the validator is rebuilt with each view.
     */
    private boolean ruleRegistered = false;
    /**
     * Null when no action mode is showing. onImageClick starts it and later reuses it.
     */
    ActionMode actionMode;
    private ActionMode.Callback actionModeCallback;
    private ReorderableAdapter selectionListener;
    private ScrollViewProvider callbacks;
    private FormValidator validator;
    /**
     * Set to this fragment in onCreate. It is passed to the adapter and used as the Picasso tag
     * cancelled in onDestroyView, then cleared in onDestroy.
     */
    private Object host;

    /**
     * Gives the container a validation order, which Saripaar relies on in IMMEDIATE mode to stop
     * at the first failing field.
     */
    @Order(1) DragLinearLayout imageContainer;
    View addButton;

    ImageEditAdapter imageAdapter;
    /**
     * Holds only the latest deletion batch, keyed by each image's position before removal, for the
     * undo action.
     */
    SparseArray<Image> deletedImages;

    public EditImageFragment() {
        this.actionModeCallback = new ImageActionModeCallback(this);
    }

    /**
     * Expects actionMode to be non-null. When the checked count drops to zero the mode is
     * finished. Otherwise the title is formatted with the count, for example 3 gives
     * title_selected with 3.
     */
    private void updateActionModeTitle() {
        int selected = this.imageAdapter.getCheckedCount();
        if (selected == 0) {
            this.actionMode.finish();
        } else {
            this.actionMode.setTitle(getString(R.string.title_selected, selected));
        }
    }

    /**
     * Does nothing once nine images are present. Otherwise it asks the chooser for one photo at a
     * time, and the result comes back to onActivityResult with request code 1.
     */
    final void launchPhotoChooser() {
        if (this.imageAdapter.getItemCount() < 9) {
            Intent intent = new Intent(getActivity(), PhotoChooserActivity.class);
            intent.putExtra("com.sollalix.wuaizhuishu.extra.MAX", 1);
            intent.putExtra("com.sollalix.wuaizhuishu.extra.TYPE", 0);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Installs a LayoutTransition only once, so adds and removes are animated from then on without
     * replacing an existing transition.
     */
    final void enableLayoutTransition() {
        if (this.imageContainer.getLayoutTransition() == null) {
            this.imageContainer.setLayoutTransition(new LayoutTransition());
        }
    }

    /**
     * Images are saved by position before removeItems, because removal shifts the positions. For
     * example, checked {1, 3} stores entries 1 and 3 and builds the prompt with 2. Clearing first
     * means undo restores only the latest deletion.
     */
    final void deleteSelectedImages() {
        int[] checked = this.imageAdapter.getCheckedPositions();
        if (this.deletedImages == null) {
            this.deletedImages = new SparseArray<>(checked.length);
        } else {
            this.deletedImages.clear();
        }
        int len = checked.length;
        for (int i = 0; i < len; i++) {
            int position = checked[i];
            this.deletedImages.append(position, this.imageAdapter.getItem(position));
        }
        this.imageAdapter.removeItems(checked);
        String message = getString(R.string.prompt_photo_deleted, checked.length);
        Snackbar.make(this.imageContainer, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.text_color_undo_notification))
                .setAction(R.string.action_undo, new UndoImageDeleteClickListener(this))
                .show();
    }

    /**
     * Sends every image and uses the first checked position as the starting page, so at least one
     * image must be checked. Edited results return under request code 2.
     */
    final void openImageSlide() {
        int[] checked = this.imageAdapter.getCheckedPositions();
        ArrayList<Image> images = this.imageAdapter.selectAll();
        Intent intent = new Intent(getActivity(), ImageSlideActivity.class);
        intent.putParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS", images);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.POSITION", checked[0]);
        startActivityForResult(intent, 2);
    }

    /**
     * requireNonNull makes this fail at once if called before the adapter exists, so setupViews
     * calls it only after building the adapter.
     */
    private ReorderableAdapter createSelectionListener() {
        return new ImageAdapterCallback(this, Objects.requireNonNull(this.imageAdapter));
    }

    /**
     * The order matters here. The validator comes first. The container needs the scroll view from
     * callbacks, so onAttach must already have run. The adapter wraps the container, and the
     * selection listener is built from the adapter and then registered with it.
     */
    private void setupViews(View v) {
        this.validator = new FormValidator(this);
        this.validator.setValidationMode(Validator.Mode.IMMEDIATE);
        this.validator.setCallback(this);
        this.imageContainer = (DragLinearLayout) v.findViewById(R.id.image_container);
        this.imageContainer.setContainerScrollView(this.callbacks.getScrollView());
        this.imageContainer.setOnViewSwapListener(this);
        this.imageAdapter = new ImageEditAdapter(this.imageContainer, this, this.host, this);
        this.selectionListener = createSelectionListener();
        this.imageAdapter.registerObserver(this.selectionListener);
        this.addButton = v.findViewById(R.id.btn_add_image);
        this.addButton.setOnClickListener(new AddImageClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_image, container, false);
        setupViews(rootView);
        return rootView;
    }

    void addImage(Image image) {
        this.imageAdapter.addItem(image);
    }

    /**
     * The upload runs on the io scheduler and reports on the main thread. bindUntilEvent ends the
     * subscription when the fragment reaches DESTROY. The start action runs on subscribe, and the
     * subscriber is given the image and its position.
     */
    void uploadImage(Image image, int position) {
        ImageUtils.uploadImage(image, false)
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new ImageUploadStartAction(this, image))
                .subscribe(new ImageUploadSubscriber(this, image, position));
    }

    public ArrayList<Image> getImages() {
        return this.imageAdapter.getItems();
    }

    /**
     * Drops null entries and images for which hasIdentifier is false, so the result can be shorter
     * than the displayed list.
     */
    public ArrayList<Image> getValidImages() {
        ArrayList<Image> images = this.imageAdapter.selectAll();
        ArrayList<Image> validImages = new ArrayList<>();
        for (Image image : images) {
            if (image != null && image.hasIdentifier()) {
                validImages.add(image);
            }
        }
        return validImages;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, or that carry no data, are ignored for both request
        // codes.
        if (requestCode == 1) {
            // The picked image is handled 100 ms later by
            // PendingImageRunnable, not inline.
            if (resultCode == Activity.RESULT_OK && data != null) {
                this.imageContainer.postDelayed(new PendingImageRunnable(this, data), 100);
            }
        } else if (requestCode != 2) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            // The returned list replaces all items through setImages, so it is also cut to nine.
            // The action mode is then ended because the old selection no longer applies.
            ArrayList<Image> images = data.getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS");
            if (images != null) {
                setImages(images);
                if (this.actionMode != null) {
                    this.actionMode.finish();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast with a clearer message when the host activity does not implement
            // ScrollViewProvider.
            this.callbacks = (ScrollViewProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EditImageFragment.Callbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.host = this;
    }

    @Override
    public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
        timber.log.Timber.d("onSwap, firstPosition: %d, secondPosition: %d", Integer.valueOf(firstPosition), Integer.valueOf(secondPosition));
        Collections.swap(this.imageAdapter.getItems(), firstPosition, secondPosition);
        this.imageAdapter.setViewPosition(firstView, secondPosition);
        this.imageAdapter.setViewPosition(secondView, firstPosition);
    }

    /**
     * The first call puts one ImageValidationRule on the container. Every call also hands the
     * caption rule to the adapter.
     */
    public void addRule(QuickRule<TextView> rule) {
        if (!this.ruleRegistered) {
            this.validator.put(this.imageContainer, new ImageValidationRule(this, 0));
            this.ruleRegistered = true;
        }
        this.imageAdapter.addRule(rule);
    }

    @Override
    public void onImageClick(ImageEditViewHolder holder, Image image) {
        if (this.actionMode == null) {
            this.actionMode = getActivity().startActionMode(this.actionModeCallback);
        }
        updateActionModeTitle();
    }

    /**
     * Each call adds one more rule on the container, with no check for duplicates.
     */
    public void addGroupRule(GroupValidationRule rule) {
        this.validator.put(this.imageContainer, rule);
    }

    /**
     * Lists longer than nine are cut to their first nine items through subList.
     */
    public void setImages(List<Image> images) {
        if (images.size() > 9) {
            images = images.subList(0, 9);
        }
        this.imageAdapter.setItems(images);
    }

    public void setCaptionHint(int hintResId) {
        this.imageAdapter.setHintResId(hintResId);
    }

    public boolean isFormValid() {
        return this.validator.isValid();
    }

    @Override
    public void onDetach() {
        this.callbacks = null;
        super.onDetach();
    }

    /**
     * The Picasso tag is cancelled while host is still set, and the observer is unregistered
     * before the adapter reference is dropped.
     */
    @Override
    public void onDestroyView() {
        this.validator = null;
        this.ruleRegistered = false;
        com.squareup.picasso.Picasso.with(getActivity()).cancelTag(this.host);
        this.imageAdapter.unregisterObserver(this.selectionListener);
        this.imageAdapter = null;
        this.selectionListener = null;
        super.onDestroyView();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        ValidationError error = errors.get(0);
        String text = error.getCollatedErrorMessage(getActivity());
        if (!TextUtils.isEmpty(text)) {
            View target = error.getView();
            if (target instanceof EditText) {
                target.requestFocus();
            } else {
                this.callbacks.getScrollView().smoothScrollTo(0, target.getTop());
            }
            ToastUtils.showToast(text);
        }
    }

    @Override
    public void onValidationSucceeded() {
        timber.log.Timber.v("all validation rule passed", new Object[0]);
    }

    /**
     * host is cleared only after onDestroyView has used it as the Picasso tag.
     */
    @Override
    public void onDestroy() {
        this.host = null;
        if (this.deletedImages != null) {
            this.deletedImages.clear();
            this.deletedImages = null;
        }
        super.onDestroy();
    }
}
