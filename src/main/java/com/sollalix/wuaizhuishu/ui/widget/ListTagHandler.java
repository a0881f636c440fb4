/*
 * Renders ul, ol and li tags for Html.fromHtml as indented bullets and numbered items. The two
 * stacks carry the nesting between calls, so one handler follows one document from its first tag
 * to its last. An opening li puts a zero-width mark span at the end of the text. The matching
 * closing li removes that mark and sets margin and bullet spans over the item's text. Any other
 * tag is left as it is.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class ListTagHandler
  implements Html.TagHandler
{
  /**
   * Never drawn; it is only read for its leading margin when nested bullets are sized.
   */
  private static final BulletSpan bulletSpan = new BulletSpan(10);
  /**
   * The next number for each open ol, with the innermost list on top; it is pushed and popped
   * together with its ol tag.
   */
  Stack<Integer> olCounters = new Stack();
  /**
   * Open ul and ol tags, with the innermost on top; the stack's size is the nesting depth used for
   * every indent.
   */
  Stack<String> tagStack = new Stack();

  // replaces the mark span of the given type with the given spans, from the mark to the end of the text
  private static void applySpanFromMark(Editable paramEditable, Class<?> paramClass, Object... paramArrayOfObject)
  {
    int i = paramEditable.length();
    Object localObject = getLastSpan((Spanned)paramEditable, paramClass);
    int j = paramEditable.getSpanStart(localObject);
    paramEditable.removeSpan(localObject);
    // An empty item, whose mark sits at the end of the text, only loses its mark and gets no
    // spans.
    if (j != i)
    {
      int k = paramArrayOfObject.length;
      for (int l = 0; l < k; l++)
        paramEditable.setSpan(paramArrayOfObject[l], j, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  private static void appendSpanAtEnd(Editable paramEditable, Object paramObject)
  {
    int i = paramEditable.length();
    paramEditable.setSpan(paramObject, i, i, Spanned.SPAN_MARK_MARK);
  }

  /**
   * Returns the last span of the type found anywhere in the text, or null if there is none.
   */
  private static Object getLastSpan(Spanned paramSpanned, Class<?> paramClass)
  {
    Object[] arrayOfObject = paramSpanned.getSpans(0, paramSpanned.length(), paramClass);
    if (arrayOfObject.length == 0)
      return null;
    return arrayOfObject[arrayOfObject.length - 1];
  }

  public void handleTag(boolean paramBoolean, String paramString, Editable paramEditable, XMLReader paramXMLReader)
  {
    if (paramString.equalsIgnoreCase("ul"))
    {
      if (paramBoolean)
        this.tagStack.push(paramString);
      else
        this.tagStack.pop();
    }
    else if (paramString.equalsIgnoreCase("ol"))
    {
      if (paramBoolean)
      {
        this.tagStack.push(paramString);
        this.olCounters.push(1);
      }
      else
      {
        this.tagStack.pop();
        this.olCounters.pop();
      }
    }
    else if (paramString.equalsIgnoreCase("li"))
    {
      if (paramBoolean)
      {
        // Each item starts on its own line, unless the text is empty or already ends in a newline.
        if (paramEditable.length() > 0 && paramEditable.charAt(paramEditable.length() - 1) != '\n')
          paramEditable.append("\n");
        String str = this.tagStack.peek();
        if (str.equalsIgnoreCase("ol"))
        {
          // mark where the item starts; the real spans are set when it closes
          appendSpanAtEnd(paramEditable, new OrderedListMark());
          paramEditable.append(String.valueOf(this.olCounters.peek()) + ". ");
          // The top counter is replaced by its successor: the first item writes "1. " and leaves 2
          // for the next.
          this.olCounters.push(this.olCounters.pop().intValue() + 1);
        }
        else if (str.equalsIgnoreCase("ul"))
        {
          appendSpanAtEnd(paramEditable, new UnorderedListMark());
        }
      }
      else if (this.tagStack.peek().equalsIgnoreCase("ul"))
      {
        // The item is closed with a newline, so the spans reach the end of its line.
        if (paramEditable.length() > 0 && paramEditable.charAt(paramEditable.length() - 1) != '\n')
          paramEditable.append("\n");
        int i;
        // Bullet gap: 10 at depth 1; at depth 2, 10 minus the shared span's margin; each deeper
        // level takes 20 more off, so depth 3 is 10 minus that margin minus 20.
        if (this.tagStack.size() > 1)
        {
          i = 10 - bulletSpan.getLeadingMargin(true);
          if (this.tagStack.size() > 2)
            i -= (this.tagStack.size() - 2) * 20;
        }
        else
        {
          i = 10;
        }
        BulletSpan localBulletSpan = new BulletSpan(i);
        // The indent is 20 per level above the first: 0 at depth 1, 20 at depth 2, 40 at depth 3.
        applySpanFromMark(paramEditable, UnorderedListMark.class, new LeadingMarginSpan.Standard((this.tagStack.size() - 1) * 20), localBulletSpan);
      }
      else if (this.tagStack.peek().equalsIgnoreCase("ol"))
      {
        if (paramEditable.length() > 0 && paramEditable.charAt(paramEditable.length() - 1) != '\n')
          paramEditable.append("\n");
        // This gives 0 at depth 1 and 20 at any deeper depth: depth 3 is 40 - 20 and depth 4 is 60
        // - 40.
        int j = (this.tagStack.size() - 1) * 20;
        if (this.tagStack.size() > 2)
          j -= (this.tagStack.size() - 2) * 20;
        applySpanFromMark(paramEditable, OrderedListMark.class, new LeadingMarginSpan.Standard(j));
      }
    }
    else if (paramBoolean)
    {
      // Only an opening tag is logged, so each tag that is not handled is reported once.
      Log.d("TagHandler", "Found an unsupported tag " + paramString);
    }
  }
}
