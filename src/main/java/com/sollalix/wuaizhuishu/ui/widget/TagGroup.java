/*
 * Keeps an ordered list of unique, trimmed tags and one chip view per tag. Child i is the chip for
 * tags[i], and the input, when the group is editable, is always the last child. Adding, deleting
 * and checking all rely on this shared indexing. checkedPosition marks at most one chip and is
 * reset before any removal, so it never points at a shifted chip.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows tags as chips in flowing lines. An editable group (android:editable="true" or
 * setEditable) ends with an input that adds the typed tag; tapping one of its chips marks it and
 * a second tap deletes it, as does backspace in the empty input for the last tag.
 */
public class TagGroup extends FlowLayout {
    /**
     * Holds a single attribute, so it is read at index 0 below.
     */
    private static final int[] ATTRS = {android.R.attr.editable};
    /**
     * Outline and text colour of a chip that is not checked.
     */
    private static final int CHIP_COLOR = 0xFF999999;
    /**
     * Fill colour of the checked chip; its text turns white.
     */
    private static final int CHECKED_COLOR = 0xFFE64A19;

    /**
     * Same order as the chip children, so a tag's index is also its child index.
     */
    private final List<String> tags = new ArrayList<String>();
    private final float density;
    private boolean editable;
    private EditText input;
    /**
     * -1 means no chip is checked.
     */
    private int checkedPosition = -1;
    private TagChangeListener tagChangeListener;
    private TagClickListener tagClickListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        boolean editableAttr = a.getBoolean(0, false);
        a.recycle();
        // The field starts false, so a false attribute returns early in setEditable and no input
        // is created.
        setEditable(editableAttr);
    }

    public void setOnTagChangeListener(TagChangeListener listener) {
        this.tagChangeListener = listener;
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        if (this.editable == editable) {
            return;
        }
        this.editable = editable;
        if (editable) {
            input = createInput();
            // Appended after all chips, which keeps the input last.
            addView(input);
        } else {
            removeView(input);
            input = null;
            // Runs after the input is gone; uncheck's bounds check uses tags.size(), so it still
            // finds the right chip.
            uncheck();
        }
    }

    /**
     * Replaces all tags. The change listener hears every removal and then every addition.
     */
    public void setTags(List<String> newTags) {
        // Deleting from the end keeps the remaining indices valid; the listener hears positions in
        // descending order.
        for (int i = tags.size() - 1; i >= 0; i--) {
            deleteTag(i);
        }
        if (newTags != null) {
            for (String tag : newTags) {
                addTag(tag);
            }
        }
    }

    public List<String> getTags() {
        // Returns a copy, so callers cannot change the list behind the chips.
        return new ArrayList<String>(tags);
    }

    /**
     * Appends a tag. Empty tags and tags already in the group are ignored.
     *
     * @return whether the tag was added
     */
    public boolean addTag(String tag) {
        if (tag == null) {
            return false;
        }
        // Trimmed first, so " a " and "a" count as the same tag, and whitespace-only text is
        // rejected as empty.
        tag = tag.trim();
        if (TextUtils.isEmpty(tag) || tags.contains(tag)) {
            return false;
        }
        int position = tags.size();
        tags.add(tag);
        // Inserted at the old tag count, which puts the chip just before the input. Example: with
        // 2 tags, the chip goes in at 2 and the input moves to 3.
        addView(createChip(tag), position);
        if (tagChangeListener != null) {
            tagChangeListener.onTagAdded(tag, position);
        }
        return true;
    }

    public boolean deleteTag(String tag) {
        int position = tags.indexOf(tag);
        if (position < 0) {
            return false;
        }
        deleteTag(position);
        return true;
    }

    public void deleteTag(int position) {
        // Unchecks while the indices are still valid; after the removal, a saved checked position
        // could point at a different chip.
        uncheck();
        String tag = tags.remove(position);
        // Uses the same index as the list, because child i is the chip for tags[i].
        removeViewAt(position);
        if (tagChangeListener != null) {
            tagChangeListener.onTagDeleted(tag, position);
        }
    }

    final void onChipClick(View chip) {
        int position = indexOfChild(chip);
        // The upper bound filters out clicks from the input, which sits past the last chip.
        if (position < 0 || position >= tags.size()) {
            return;
        }
        String tag = tags.get(position);
        if (tagClickListener != null) {
            tagClickListener.onTagClick(tag);
        }
        if (editable) {
            // A second tap on the checked chip deletes it; a tap on any other chip moves the check
            // there.
            if (checkedPosition == position) {
                deleteTag(position);
            } else {
                uncheck();
                checkedPosition = position;
                setChipChecked((TextView) chip, true);
            }
        }
    }

    final void submitInput() {
        // The field is cleared only when the tag was added, so a duplicate or empty entry stays
        // visible for editing.
        if (input != null && addTag(input.getText().toString())) {
            input.setText("");
        }
    }

    final boolean onInputBackspace() {
        // Backspace only acts on chips when the input is empty; otherwise the key deletes a
        // character as usual.
        if (input == null || input.length() > 0 || tags.isEmpty()) {
            return false;
        }
        int last = tags.size() - 1;
        // The first backspace checks the last chip and the second deletes it, the same two steps
        // as tapping.
        if (checkedPosition == last) {
            deleteTag(last);
        } else {
            uncheck();
            checkedPosition = last;
            setChipChecked((TextView) getChildAt(last), true);
        }
        return true;
    }

    private void uncheck() {
        // Skips the chip lookup when nothing is checked or the index is past the last tag.
        if (checkedPosition >= 0 && checkedPosition < tags.size()) {
            setChipChecked((TextView) getChildAt(checkedPosition), false);
        }
        checkedPosition = -1;
    }

    private TextView createChip(String tag) {
        TextView chip = new TextView(getContext());
        chip.setText(tag);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chip.setSingleLine(true);
        styleChip(chip);
        setChipChecked(chip, false);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChipClick(v);
            }
        });
        return chip;
    }

    private EditText createInput() {
        EditText editText = new EditText(getContext());
        editText.setSingleLine(true);
        // The Done key reaches onEditorAction below, which submits the text.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setMinWidth(dp(64));
        editText.setBackgroundColor(Color.TRANSPARENT);
        styleChip(editText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitInput();
                // Returns true for every editor action, so the keyboard takes no action of its
                // own.
                return true;
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key down, so each press submits or deletes once and not again on
                // key up.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitInput();
                    return true;
                }
                // Returns false when onInputBackspace did nothing, so the EditText still deletes a
                // character.
                return keyCode == KeyEvent.KEYCODE_DEL && onInputBackspace();
            }
        });
        return editText;
    }

    private void styleChip(TextView view) {
        int h = dp(12);
        int v = dp(4);
        view.setPadding(h, v, h, v);
        FlowLayoutParams lp = new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right and bottom margins only, so chips keep an 8 dp gap across and between lines.
        lp.setMargins(0, 0, dp(8), dp(8));
        view.setLayoutParams(lp);
    }

    private void setChipChecked(TextView chip, boolean checked) {
        int color = checked ? CHECKED_COLOR : CHIP_COLOR;
        // A new drawable per call, so chips never share one background and its state.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        // At least 1 px, so the outline stays visible even when dp(1) rounds to 0.
        background.setStroke(Math.max(1, dp(1)), color);
        if (checked) {
            background.setColor(color);
        }
        chip.setBackground(background);
        chip.setTextColor(checked ? Color.WHITE : color);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, density 1.5 turns 1 dp into (1.5 + 0.5) = 2
        // px.
        return (int) (value * density + 0.5f);
    }
}
