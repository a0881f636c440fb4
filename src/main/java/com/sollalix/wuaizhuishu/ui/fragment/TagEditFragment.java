/*
 * Edits the user's tags. The current tags are passed in through newInstance and shown in
 * userTagGroup, and recommended tags are loaded from the server into recommendedTagGroup. Tapping
 * a recommended tag copies it into the user group, and TagCountListener keeps the remaining count
 * up to date and takes back any tag past the limit. getSelectedTags turns the labels shown back
 * into Tag objects. The recommended load begins in onCreate, before any view exists, so the
 * results are applied by whichever happens second: initViews or TagListSubscriber.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Tag;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.widget.TagGroup;
import com.sollalix.wuaizhuishu.util.EntityUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class TagEditFragment extends BaseFragment
{
  /**
   * The tags given through the arguments; they are searched first when labels are matched back to
   * tags.
   */
  private ArrayList<Tag> initialUserTags;
  /**
   * Shows how many tags may still be added; TagCountListener reads it and writes it as plain
   * numbers.
   */
  TextView remainingCountView;
  /**
   * Filled in by TagListSubscriber; stays null until the load succeeds.
   */
  Tag[] recommendedTags;
  TagGroup recommendedTagGroup;
  TagGroup userTagGroup;

  private void initViews(View paramView)
  {
    // The count starts at the full limit, and no existing tags are subtracted here.
    int i = getResources().getInteger(R.integer.user_tag_max_count);
    this.remainingCountView = ((TextView)paramView.findViewById(R.id.remaining_count));
    this.remainingCountView.setText(String.valueOf(i));
    this.userTagGroup = ((TagGroup)paramView.findViewById(R.id.user_tags));
    this.userTagGroup.setOnTagChangeListener(new TagCountListener(this));
    if (this.initialUserTags != null)
      this.userTagGroup.setTags(EntityUtils.labelList(this.initialUserTags));
    this.recommendedTagGroup = ((TagGroup)paramView.findViewById(R.id.recommended_tags));
    this.recommendedTagGroup.setOnTagClickListener(new RecommendedTagClickListener(this));
    // If the load finished before the view was created, its tags are applied here, since the
    // subscriber only sets them when the group exists.
    if (this.recommendedTags != null)
    {
      Timber.v("set data in init", new Object[0]);
      this.recommendedTagGroup.setTags(EntityUtils.labelArray(this.recommendedTags));
    }
  }

  private void loadRecommendedTags(boolean paramBoolean)
  {
    // Asks for page 1 with a page size of 1000 on the io scheduler and handles the result on the
    // main thread; bindUntilEvent ends the subscription when the fragment is destroyed.
    ApiClient.service.getFeaturedUserTags(1, 1000).compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new TagListSubscriber(this, paramBoolean));
  }

  public static TagEditFragment newInstance(ArrayList<Tag> paramArrayList)
  {
    TagEditFragment localTagEditFragment = new TagEditFragment();
    Bundle localBundle = new Bundle();
    localBundle.putParcelableArrayList("com.sollalix.wuaizhuishu.extra.ITEMS", paramArrayList);
    localTagEditFragment.setArguments(localBundle);
    return localTagEditFragment;
  }

  private void reloadRecommended()
  {
    // The false flag stops TagListSubscriber from showing the generic refresh-failed toast.
    loadRecommendedTags(false);
  }

  // Known tags keep their identity; unknown labels become new tags.
  public ArrayList<Tag> getSelectedTags()
  {
    ArrayList selectedTags = new ArrayList();
    ArrayList knownTags = new ArrayList();
    if (this.initialUserTags != null)
    {
      knownTags.addAll(this.initialUserTags);
    }
    if (this.recommendedTags != null)
      Collections.addAll(knownTags, this.recommendedTags);
    // Example: initial tags [A] and recommended [A2, B] with labels "A" and "C" give [A, new
    // Tag("C")]. The first known tag with an equal label wins.
    Iterator labels = this.userTagGroup.getTags().iterator();
    while (labels.hasNext())
    {
      String label = (String)labels.next();
      Iterator candidates = knownTags.iterator();
      Tag match;
      do
      {
        if (!candidates.hasNext())
        {
          match = null;
          break;
        }
        match = (Tag)candidates.next();
      }
      while (!match.getLabel().equals(label));
      if (match != null)
        selectedTags.add(match);
      else
        selectedTags.add(new Tag(label));
    }
    return selectedTags;
  }

  boolean isTagValid(String paramString)
  {
    // Every tag is accepted here; TagCountListener takes back a tag past the count limit.
    return true;
  }

  void refuseTag(String paramString)
  {
    this.userTagGroup.deleteTag(paramString);
    // The toast includes the configured maximum, the same value that initViews starts the count
    // from.
    ToastUtils.showToast(getString(R.string.prompt_user_tag_limit, getResources().getInteger(R.integer.user_tag_max_count)));
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Without arguments, initialUserTags stays null and the user group starts empty.
    if (getArguments() != null)
      this.initialUserTags = getArguments().getParcelableArrayList("com.sollalix.wuaizhuishu.extra.ITEMS");
    reloadRecommended();
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fragment_edit_tag, paramViewGroup, false);
    initViews(localView);
    return localView;
  }

  @Override
  public void onDestroy()
  {
    // Recommended tags are cleared only here and not in onDestroyView, so a recreated view can
    // show them again from initViews.
    this.recommendedTags = null;
    this.initialUserTags = null;
    super.onDestroy();
  }

  @Override
  public void onDestroyView()
  {
    // These view references are cleared with the view, so TagListSubscriber finds
    // recommendedTagGroup null and skips updating a view that is gone.
    this.userTagGroup = null;
    this.recommendedTagGroup = null;
    this.remainingCountView = null;
    super.onDestroyView();
  }
}
