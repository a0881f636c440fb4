/*
 * Saripaar QuickRule that validates a ViewGroup. Both isValid overloads cast their argument and
 * call validateGroup, which subclasses such as ImageValidationRule override. The default accepts
 * everything and getMessage returns null.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mobsandgeeks.saripaar.QuickRule;

public abstract class GroupValidationRule extends QuickRule
{
  public GroupValidationRule(int paramInt)
  {
    super(paramInt);
  }

  @Override
  public String getMessage(Context paramContext)
  {
    return null;
  }

  @Override
  public boolean isValid(View paramView)
  {
    return validateGroup((ViewGroup)paramView);
  }

  @Override
  public boolean isValid(Object paramObject)
  {
    // Passing anything other than a ViewGroup throws a ClassCastException.
    return validateGroup((ViewGroup)paramObject);
  }

  public boolean validateGroup(ViewGroup paramViewGroup)
  {
    return true;
  }
}
