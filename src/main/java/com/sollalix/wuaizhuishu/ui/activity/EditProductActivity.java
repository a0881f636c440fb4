package com.sollalix.wuaizhuishu.ui.activity;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.Tag;
import com.sollalix.wuaizhuishu.entity.Variation;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.adapter.TagViewHolder;
import com.sollalix.wuaizhuishu.ui.event.ProductChange;
import com.sollalix.wuaizhuishu.ui.fragment.EditImageFragment;
import com.sollalix.wuaizhuishu.ui.fragment.EditVariationFragment;
import com.sollalix.wuaizhuishu.ui.fragment.MessageDialogFragment;
import com.sollalix.wuaizhuishu.ui.fragment.ScrollViewProvider;
import com.sollalix.wuaizhuishu.ui.fragment.SelectionListener;
import com.sollalix.wuaizhuishu.ui.fragment.TagFragment;
import com.sollalix.wuaizhuishu.ui.fragment.TagSelectListener;
import com.sollalix.wuaizhuishu.ui.fragment.VariationCallbacks;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.validation.FormCallback;
import com.sollalix.wuaizhuishu.ui.validation.FormValidator;
import com.sollalix.wuaizhuishu.ui.validation.rule.LengthRule;
import com.sollalix.wuaizhuishu.ui.validation.rule.RequiredRule;
import com.sollalix.wuaizhuishu.ui.widget.ContentLoadingProgress;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ArrayUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import java.util.List;

/**
 * Adds or edits a product. A positive PRODUCT_ID extra means edit mode, which loads the product
 * from the server. Otherwise the screen first shows a category picker.
 */
public class EditProductActivity extends BaseSwipeActivity implements FormCallback, ScrollViewProvider,
        VariationCallbacks, SelectionListener, TagSelectListener {

    @Order(1)
    private ViewGroup infoContainer;
    /**
     * The sequence values make the trimmed not-empty check run before the length check, so an
     * empty title reports "required" rather than a length error.
     */
    @Length(max = 25, sequence = 2)
    @NotEmpty(messageResId = R.string.validation_required_title, sequence = 1, trim = true)
    @Order(2)
    private EditText titleInput;
    @Length(max = 300, sequence = 2)
    @NotEmpty(messageResId = R.string.validation_required_inspiration, sequence = 1, trim = true)
    @Order(3)
    private TextView inspirationView;
    /**
     * Set by the category picker or by the loaded product. When null, the product is saved without
     * a category.
     */
    private Tag category;
    /**
     * Defaults to 0 when the extra is absent, which means add mode. See isEditing().
     */
    int productId;
    /**
     * The product last sent to the server. onProductSaved reads its hero image.
     */
    private Product product;
    private LayoutTransition layoutTransition;
    private Runnable transitionTask;
    private FormValidator validator;
    @SuppressWarnings("WeakerAccess")
    ScrollView scrollView;
    @SuppressWarnings("WeakerAccess")
    ContentLoadingProgress progressBar;
    private View variationSeparator;
    private View variationSubhead;
    private View addOperations;
    private View editOperations;
    private RadioGroup copyrightGroup;
    private CheckBox nonSaleCheck;
    private TagFragment categoryFragment;
    @SuppressWarnings("WeakerAccess")
    EditVariationFragment variationFragment;
    @SuppressWarnings("WeakerAccess")
    EditImageFragment imageFragment;
    private LoadingDialog loadingDialog;

    final void saveCurrent() {
        this.validateAndSave(null);
    }

    final void hideLoading() {
        this.loadingDialog.hide();
    }

    private void reloadProduct() {
        this.fetchProduct(productId);
    }

    private void deleteProduct() {
        ApiClient.service
                .deleteProduct(productId)
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new EditProductRemovingProgressAction(this))
                .subscribe(new ProductDeleteObserver(this));
    }

    private void animateScroll(int value, long duration, long delay) {
        final ValueAnimator scrollAnim = ValueAnimator.ofInt(value);
        scrollAnim.setDuration(duration);
        final int currentScrollY = scrollView.getScrollY();
        scrollAnim.addUpdateListener(new ScrollAnimatorUpdateListener(this, currentScrollY));
        scrollAnim.setStartDelay(delay);
        scrollAnim.start();
    }

    /**
     * The single runnable instance lets enableLayoutAnimations cancel a pending post with
     * removeCallbacks.
     */
    void clearTransitionDelayed(long delay) {
        if (transitionTask == null) {
            transitionTask = new LayoutTransitionClearRunnable(infoContainer);
        }
        infoContainer.postDelayed(transitionTask, delay);
    }

    /**
     * When both products have a hero image, the saved copy takes the local URI of the one that was
     * sent. Afterwards an "added" event is posted and the success screen replaces this one.
     */
    void onProductSaved(Product saved) {
        final Image srcImg = product.getHeroImage();
        final Image targetImg = saved.getHeroImage();
        if (targetImg != null && srcImg != null) {
            targetImg.localUri = srcImg.localUri;
        }

        ClientHolder.getClient().post(ProductChange.added(saved));
        final Intent intent = new Intent(this, ProductSuccessActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.ITEM", saved);
        startActivity(intent);
        finish();
    }

    /**
     * A null published leaves the flag unset, which is what a plain save in edit mode does. True
     * publishes the product and false saves it as a draft.
     */
    private void validateAndSave(Boolean published) {
        if (validator.isValid()) {
            this.buildAndSave(published);
        }
    }

    private void setImages(List<Image> images) {
        imageFragment.setImages(images);
    }

    private void setVariations(Variation[] variations) {
        // A lone variation carries no label, the same rule buildAndSave applies before sending.
        if (variations.length == 1) {
            variations[0].setLabel(null);
        }
        variationFragment.setVariations(variations);
    }

    private void addProduct(final Product product) {
        ApiClient.service
                .addProduct(product)
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new EditProductProgressOnAction(this))
                .subscribe(new ProductAddObserver(this));
    }

    /**
     * A count of 0 changes nothing. With one variation the separator shows and the subhead hides;
     * with several it is the other way round.
     */
    private void updateVariationVisibility(int variationCount) {
        if (variationCount == 1) {
            variationSeparator.setVisibility(View.VISIBLE);
            variationSubhead.setVisibility(View.GONE);
        } else if (variationCount > 1) {
            variationSeparator.setVisibility(View.GONE);
            variationSubhead.setVisibility(View.VISIBLE);
        }
    }

    void finishWithProduct(final Product product) {
        ClientHolder.getClient().post(ProductChange.changed(product));
        EditProductActivity.this.finish();
    }

    /**
     * The first valid image becomes the hero image and the rest become design images. For example,
     * with 3 images, image 0 is the hero and images 1 and 2 are the design set.
     */
    private void buildAndSave(final Boolean published) {
        final Product product = new Product();
        product.setLabel(titleInput.getText().toString().trim());
        product.setInspiration(inspirationView.getText().toString().trim());

        final List<Image> pictures = imageFragment.getValidImages();
        final int size = pictures.size();
        if (size > 0) {
            final Image coverImage = pictures.get(0);
            product.setHeroImage(coverImage);
        }

        if (size > 1) {
            final List<Image> galleryImages = pictures.subList(1, size);
            final Image[] galleryImageArray = galleryImages.toArray(new Image[size - 1]);
            product.setDesignImages(galleryImageArray);
        }

        final List<Variation> variationList = variationFragment.getVariations();
        final int variationCount = variationList.size();
        if (variationCount == 1) {
            final Variation variation = variationList.get(0);
            variation.setLabel(null);
        }

        final Variation[] allVariations = variationList.toArray(new Variation[variationCount]);
        product.setVariations(allVariations);

        final int checkedId = copyrightGroup.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.copyright_original:
                product.setCopyright(Product.Copyright.original);
                break;
            case R.id.copyright_authorized:
                product.setCopyright(Product.Copyright.authorized);
                break;
        }

        final boolean nonSale = nonSaleCheck.isChecked();
        product.setNonSale(nonSale);

        if (published != null) {
            product.setPublished(published);
        }

        if (category != null) {
            product.setCategory(category);
        }

        // Kept so onProductSaved can copy the hero image's local URI.
        this.product = product;

        // The same built product goes either to update or to add, depending on the mode.
        if (this.isEditing()) {
            this.updateProduct(product);
        } else {
            this.addProduct(product);
        }
    }

    void finishWithId(int deletedId) {
        ClientHolder.getClient().post(ProductChange.deleted(deletedId));
        EditProductActivity.this.finish();
    }

    /**
     * An empty image list or empty variations leave the fragments' current contents in place.
     */
    void populateFields(final Product product) {
        final List<Image> galleryImages = product.collateImages();
        if (galleryImages != null && !galleryImages.isEmpty()) {
            this.setImages(galleryImages);
        }
        final Variation[] variations = product.getVariations();
        if (!ArrayUtils.isEmpty(variations)) {
            this.setVariations(variations);
        }
        category = product.getCategory();
        bindFields(product);
    }

    /**
     * The message is chosen only when the dialog is first created. Later calls reshow that same
     * dialog.
     */
    void showProgress(final boolean isSave) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this, (isSave ? R.string.prompt_product_saving :
                    R.string.prompt_product_removing));
        } else {
            loadingDialog.show();
        }
    }

    private void fetchProduct(int productId) {
        ApiClient.service
                .getProduct(productId)
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new EditProductCancelAction(this))
                .subscribe(new ProductLoadObserver(this));
    }

    private void bindFields(final Product product) {
        switch (product.getCopyright()) {
            case original:
                copyrightGroup.check(R.id.copyright_original);
                break;
            case authorized:
                copyrightGroup.check(R.id.copyright_authorized);
                break;
        }

        nonSaleCheck.setChecked(product.isNonSale());
        titleInput.setText(product.getLabel());
        inspirationView.setText(product.getInspiration());
    }

    private void updateProduct(Product product) {
        ApiClient.service
                .updateProduct(productId, product)
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new EditProductRefreshOnAction(this))
                .subscribe(new ProductUpdateObserver(this));
    }

    private void confirmDelete() {
        MessageDialogFragment.newInstance(getString(R.string.prompt_product_remove_confirm))
                .show(EditProductActivity.this.getSupportFragmentManager(), "delete_product");
    }

    private boolean canLeave() {
        return true;
    }

    private void confirmDiscard() {
        MessageDialogFragment.newInstance(getString(R.string.prompt_product_discard))
                .show(EditProductActivity.this.getSupportFragmentManager(), "discard_edit");
    }

    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll);
        progressBar = (ContentLoadingProgress) findViewById(android.R.id.progress);
        progressBar.setVisibility(View.GONE);

        variationSeparator = findViewById(R.id.variation_separator);
        variationSubhead = findViewById(R.id.variation_subhead);

        // Sets an initial state for a single variation. The fragment's real count is applied a few
        // lines below.
        updateVariationVisibility(1);

        final android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        imageFragment = (EditImageFragment) fm.findFragmentById(R.id.fragment_image);
        imageFragment.addGroupRule(new ImageFormListener(this, 0));
        imageFragment.addRule(
                new RequiredRule(R.string.label_copywriting, 0));
        imageFragment.addRule(
                new LengthRule(R.string.label_copywriting, 0, R.integer.copywriting_max_length, 1));
        imageFragment.setCaptionHint(R.string.prompt_product_copywriting);

        variationFragment = (EditVariationFragment) fm.findFragmentById(R.id.fragment_variation);
        variationFragment.registerValidationRule();
        final int variationCount = variationFragment.getAllVariations().size();
        updateVariationVisibility(variationCount);


        infoContainer = (ViewGroup) findViewById(R.id.info_container);
        addOperations = findViewById(R.id.add_operations_container);
        editOperations = findViewById(R.id.edit_operations_container);
        editOperations.setVisibility(View.GONE);

        titleInput = (EditText) findViewById(R.id.title);
        inspirationView = (TextView) findViewById(R.id.inspiration);
        findViewById(R.id.btn_inspiration).setOnClickListener(new EditProductFirstClickListener(this));

        copyrightGroup = (RadioGroup) findViewById(R.id.copyright);
        nonSaleCheck = (CheckBox) findViewById(R.id.check_non_sale);

        findViewById(R.id.btn_publish).setOnClickListener(new EditProductSecondClickListener(this));
        findViewById(R.id.btn_save_draft).setOnClickListener(new EditProductThirdClickListener(this));

        findViewById(R.id.btn_remove).setOnClickListener(new EditProductFourthClickListener(this));
        findViewById(R.id.btn_save).setOnClickListener(new EditProductFifthClickListener(this));
    }

    private void setupEditMode() {
        setTitle(R.string.title_activity_product_edit);

        addOperations.setVisibility(View.GONE);
        editOperations.setVisibility(View.VISIBLE);
    }

    /**
     * Setup add mode.
     */
    private void setupAddMode() {
        copyrightGroup.check(R.id.copyright_original);
    }

    /**
     * Any delayed transition task is cancelled first. The 300 ms transition is created once and
     * installed only if the container has none.
     */
    private void enableLayoutAnimations() {
        infoContainer.removeCallbacks(transitionTask);
        if (infoContainer.getLayoutTransition() == null) {
            if (layoutTransition == null) {
                layoutTransition = new LayoutTransition();
                layoutTransition.setDuration(300);
            }
            infoContainer.setLayoutTransition(layoutTransition);
        }
    }

    /**
     * Opens the inspiration screen for selecting product inspiration.
     */
    final void openInspiration() {
        final Intent intent = new Intent(this, InspirationActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.TEXT", inspirationView.getText().toString());
        intent.putExtra("com.sollalix.wuaizhuishu.extra.CATEGORY", category);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * Save product as draft.
     */
    final void saveAsDraft() {
        this.validateAndSave(false);
    }

    /**
     * Publish product.
     */
    final void publish() {
        this.validateAndSave(true);
    }

    /**
     * Asks to confirm deletion of the current product.
     */
    final void requestDelete() {
        this.confirmDelete();
    }

    @Override
    public void onTagSelected(TagViewHolder holder, Tag tag) {
        // Removes the picker and drops the reference, so it is no longer treated as showing. The
        // chosen category's label is then added to the title.
        category = tag;

        //hide category selection view
        getSupportFragmentManager().beginTransaction()
                .remove(categoryFragment)
                .setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();
        categoryFragment = null;
        setTitle(getString(R.string.title_activity_product_add) + " - " + tag.getLabel());
    }

    @Override
    public void onFragmentAttached(String tag) {
        timber.log.Timber.d("fragment tag: %s", tag);
    }

    /**
     * Unknown dialog tags map to -1 and do nothing.
     */
    @Override
    public void onDialogResult(String tag, int result) {
        timber.log.Timber.d("fragment tag: %s", tag);
        final int action;

        switch (tag) {
            case "discard_edit":
                action = 0;
                break;
            case "delete_product":
                action = 1;
                break;
            default:
                action = -1;
                break;
        }

        switch (action) {
            case 0:
                EditProductActivity.this.finish();
                break;
            case 1:
                this.deleteProduct();
                break;
        }
    }

    /**
     * When exactly one variation is appended to the end of a list of two or more, the view scrolls
     * by the fragment's bottom offset (300 ms delay, 300 ms duration). A zero offset returns early
     * and also skips the visibility update.
     */
    @Override
    public void onItemsChanged(boolean added, int... positions) {
        if (variationFragment != null) {
            final int count = variationFragment.getAllVariations().size();
            if (added && positions.length == 1 && count > 1) {
                final int index = positions[0];
                if (index == count - 1) {
                    final int height = variationFragment.computeBottomOffset();
                    timber.log.Timber.d("variation item height: %d", height);
                    if (height == 0) {
                        return;
                    }
                    animateScroll(height, 300, 300);
                }
            }
            updateVariationVisibility(count);
        }
    }

    /**
     * 0 and negative ids both count as add mode.
     */
    @Override
    public boolean isEditing() {
        return productId > 0;
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_product;
    }

    /**
     * If the inspiration screen is cancelled or returns no data, the current text stays as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                final String inspiration = data.getStringExtra("com.sollalix.wuaizhuishu.extra.TEXT");
                inspirationView.setText(inspiration);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (categoryFragment != null) {
            super.onBackPressed();
            return;
        }
        if (canLeave()) {
            confirmDiscard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that isEditing() already answers correctly while
        // super.onCreate runs.
        productId = getIntent().getIntExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", 0);
        super.onCreate(savedInstanceState);
        bindViews();

        validator = new FormValidator(this);
        // IMMEDIATE mode stops at the first failing rule. The two container rules check that
        // images and variations exist.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setCallback(this);
        validator.put(infoContainer, new ImageRequiredRule(this, 0));
        validator.put(infoContainer, new VariationRequiredRule(this, 1));

        if (this.isEditing()) {
            this.setupEditMode();
            this.reloadProduct();
            // Layout animations are enabled right away only in edit mode.
            this.enableLayoutAnimations();
        } else {
            this.setupAddMode();
            // select category at first
            if (savedInstanceState == null) {
                AccountManager.getInstance().refresh();
                setTitle(R.string.title_product_category);
                categoryFragment = new TagFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, categoryFragment)
                        .commit();
            }
            if (categoryFragment == null) {
                categoryFragment = (TagFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        validator = null;
        layoutTransition = null;
        transitionTask = null;
        super.onDestroy();
    }

    @Override
    public void onValidationSucceeded() {
    }

    /**
     * Assumes at least one error. Only the first is shown: a text field takes focus, and any other
     * view is scrolled to its top. An empty message shows nothing.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        final ValidationError error = errors.get(0);
        final String message = error.getCollatedErrorMessage(this);
        if (!TextUtils.isEmpty(message)) {
            final View invalidView = error.getView();
            if (invalidView instanceof EditText) {
                invalidView.requestFocus();
            } else {
                scrollView.smoothScrollTo(0, invalidView.getTop());
            }
            ToastUtils.showToast(message);
        }
    }
}
