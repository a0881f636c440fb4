/*
 * Observer for the recommended-tag request. On success it stores the tags on TagEditFragment and
 * shows them if the group view exists. On failure it shows the parsed error's message, or a
 * refresh prompt only when the load was a user refresh.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Tag;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.EntityUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import timber.log.Timber;

class TagListSubscriber
  implements rx.Observer
{
  final TagEditFragment fragment;
  /**
   * Chosen by the caller; when false, an error with no specific message shows no toast.
   */
  final boolean refresh;

  TagListSubscriber(TagEditFragment paramTagEditFragment, boolean paramBoolean)
  {
    this.fragment = paramTagEditFragment;
    this.refresh = paramBoolean;
  }

  @Override
  public void onCompleted()
  {
  }

  @Override
  public void onError(Throwable paramThrowable)
  {
    ErrorResult localErrorResult = ErrorParser.parse(this.fragment.tag, paramThrowable);
    // A message resource of 0 or less counts as no specific message.
    if ((localErrorResult != null) && (localErrorResult.messageResource() > 0))
      ToastUtils.showToast(localErrorResult.messageResource());
    else if (this.refresh)
      ToastUtils.showToast(R.string.prompt_refresh_failed);
  }

  @Override
  public void onNext(Object paramObject)
  {
    onTagsLoaded((ArrayResult)paramObject);
  }

  public void onTagsLoaded(ArrayResult<Tag> paramArrayResult)
  {
    try
    {
      // If data() throws, the tags already stored stay as they were and a response-failure toast
      // is shown.
      this.fragment.recommendedTags = paramArrayResult.data();
    }
    catch (Exception localException)
    {
      Timber.e(localException, "user response failure");
      ToastUtils.showToast(R.string.prompt_response_failure);
      return;
    }
    // If the view is not there yet, initViews shows the stored tags once it is created.
    if ((this.fragment.recommendedTagGroup != null) && (this.fragment.recommendedTags != null))
    {
      Timber.v("set data in success", new Object[0]);
      this.fragment.recommendedTagGroup.setTags(EntityUtils.labelArray(this.fragment.recommendedTags));
    }
  }
}
