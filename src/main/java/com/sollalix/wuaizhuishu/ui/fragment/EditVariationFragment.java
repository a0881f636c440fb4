/*
 * Edits the list of variations, each with a price and a stock, inside a container ViewGroup
 * through VariationEditAdapter. A new form starts with one default variation, while editing waits
 * for setVariations. Clicking a variation removes it, as long as more than one remains, and offers
 * a Snackbar undo through deletedVariations. The host activity must implement VariationCallbacks,
 * which gives the editing flag and the scroll view used when validation fails.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Variation;
import com.sollalix.wuaizhuishu.ui.adapter.ReorderableAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.VariationActionListener;
import com.sollalix.wuaizhuishu.ui.adapter.VariationEditAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.VariationEditViewHolder;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.validation.FormCallback;
import com.sollalix.wuaizhuishu.ui.validation.FormValidator;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EditVariationFragment extends BaseFragment
        implements VariationActionListener, FormCallback {
    /**
     * Stops VariationValidationRule from being put on the container twice. It is reset along with
     * the validator in onDestroyView.
     */
    private boolean rulesRegistered = false;
    private ReorderableAdapter selectionListener;
    private FormValidator validator;

    @Order(1) ViewGroup container;

    VariationEditAdapter adapter;
    /**
     * Holds at most the one variation removed last, keyed by its former position, for undo.
     */
    SparseArray<Variation> deletedVariations;
    VariationCallbacks callbacks;

    /**
     * Builds the defaults from resource minimums. A value of zero or less is raised to 1, so the
     * price is at least 1 yuan before conversion to cents and the stock is at least 1.
     */
    final Variation newDefaultVariation() {
        Variation variation = new Variation();
        int defaultPrice = this.getResources().getInteger(R.integer.variation_price_min);
        if (defaultPrice <= 0) {
            defaultPrice = 1;
        }
        variation.setPrice(MoneyUtils.yuanToCents((long) defaultPrice));
        int defaultStock = this.getResources().getInteger(R.integer.variation_stock_min);
        if (defaultStock <= 0) {
            defaultStock = 1;
        }
        variation.setStock(defaultStock);
        return variation;
    }

    final void enableLayoutTransition() {
        if (this.container.getLayoutTransition() == null) {
            this.container.setLayoutTransition(new LayoutTransition());
        }
    }

    private ReorderableAdapter createSelectionListener() {
        return new VariationAdapterCallback(this, Objects.requireNonNull(this.adapter));
    }

    /**
     * Needs callbacks set by onAttach. When not editing, one default variation is added so the
     * form never starts empty.
     */
    private void setupViews(View view) {
        this.validator = new FormValidator(this);
        this.validator.setValidationMode(Validator.Mode.IMMEDIATE);
        this.validator.setCallback(this);
        this.container = (ViewGroup) view.findViewById(R.id.variation_container);
        this.adapter = new VariationEditAdapter(this.container, this, this);
        this.selectionListener = createSelectionListener();
        this.adapter.registerObserver(this.selectionListener);
        if (!this.callbacks.isEditing()) {
            addVariation(newDefaultVariation());
        }
        view.findViewById(R.id.btn_add_variation).setOnClickListener(new VariationToggleClickListener(this));
    }

    void addVariation(Variation variation) {
        this.adapter.addItem(variation);
    }

    /**
     * Safe to call repeatedly while the view exists; only the first call puts the rule on the
     * container.
     */
    public void registerValidationRule() {
        if (!this.rulesRegistered) {
            this.validator.put(this.container, new VariationValidationRule(this, 0));
            this.rulesRegistered = true;
        }
    }

    public boolean isFormValid() {
        return this.validator.isValid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_variation, container, false);
        setupViews(rootView);
        return rootView;
    }

    /**
     * selectAll and getItems come from the adapter. getVariations uses the first and
     * getAllVariations the second.
     */
    public ArrayList<Variation> getVariations() {
        return this.adapter.selectAll();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.callbacks = (VariationCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EditVariationFragment.Callbacks");
        }
    }

    @Override
    public void onVariationClick(VariationEditViewHolder holder, Variation variation) {
        // A click deletes only when more than one item exists, so at least one variation always
        // stays. A new deletion clears the earlier undo entry.
        if (this.adapter.getItemCount() > 1) {
            if (this.deletedVariations == null) {
                this.deletedVariations = new SparseArray<>(1);
            } else {
                this.deletedVariations.clear();
            }
            int position = holder.getPosition();
            this.deletedVariations.append(position, variation);
            this.adapter.removeItems(new int[]{position});
            String message = getString(R.string.prompt_variation_deleted, 1);
            Snackbar.make(this.container, message, Snackbar.LENGTH_LONG)
                    .setActionTextColor(getResources().getColor(R.color.text_color_undo_notification))
                    .setAction(R.string.action_undo, new VariationClickListener(this))
                    .show();
        }
    }

    public void setVariations(Variation[] variations) {
        this.adapter.setItemArray(variations);
    }

    public ArrayList<Variation> getAllVariations() {
        return this.adapter.getItems();
    }

    /**
     * Gives the height plus the top and bottom margins of the second-to-last child, or 0 when
     * there are fewer than two children. For example, a height of 120 with margins of 8 and 8
     * gives 136. The child's layout params must be LinearLayout.LayoutParams.
     */
    public int computeBottomOffset() {
        int count = this.container.getChildCount();
        if (count < 2) {
            return 0;
        }
        View view = this.container.getChildAt(count - 2);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        return (view.getHeight() + params.topMargin) + params.bottomMargin;
    }

    @Override
    public void onDetach() {
        this.callbacks = null;
        super.onDetach();
    }

    /**
     * The observer is unregistered before the adapter reference is dropped. The validator is
     * rebuilt by the next setupViews.
     */
    @Override
    public void onDestroyView() {
        this.validator = null;
        this.rulesRegistered = false;
        this.adapter.unregisterObserver(this.selectionListener);
        this.adapter = null;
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

    @Override
    public void onDestroy() {
        if (this.deletedVariations != null) {
            this.deletedVariations.clear();
            this.deletedVariations = null;
        }
        super.onDestroy();
    }
}
