/*
 * A row of page dots acting as a PageIndicator. A "dialog" value in the pointStyle attribute
 * selects the second set of on/off drawables. addPoint appends a dot with no image of its own
 * until setSelectedPoint gives every dot its on or off background. removePoint drops a dot and,
 * where the removal shifts indexes, reselects so the same page stays lit.
 */
package com.welviro.launcher.go.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welviro.launcher.go.FavoritesAttrs;
import com.welviro.launcher.go.R;

public class ScreenIndicator extends LinearLayout
  implements PageIndicator
{
  private int selectedIndex = 0;

  private int onResId = R.drawable.point_on;

  private int offResId = R.drawable.point_off;
  public ScreenIndicator(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);

    TypedArray typedArray = context.obtainStyledAttributes(attributeSet, FavoritesAttrs.screenIndicator);
    // The styleable index reads the pointStyle attribute from the attribute set obtained through
    // FavoritesAttrs.screenIndicator.
    String style = typedArray.getString(R.styleable.ScreenIndicator_pointStyle);
    if ("dialog".equals(style))
    {
      this.onResId = R.drawable.point2_on;
      this.offResId = R.drawable.point2_off;
    }
    else
    {

      this.onResId = R.drawable.point_on;
      this.offResId = R.drawable.point_off;
    }
    // The TypedArray is released once the style has been read.
    typedArray.recycle();
  }

  @Override
  public final void addPoint()
  {
    ImageView point = new ImageView(getContext());
    // There is a 10-pixel gap before every point except the first.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    if (getChildCount() != 0)
      layoutParams.leftMargin = 10;
    addView(point, layoutParams);
  }

  @Override
  public final void setSelectedPoint(int selected)
  {
    int childCount = getChildCount();

    for (int index = 0; index < childCount; index++)
    {
      ImageView point = (ImageView)getChildAt(index);
      // An index outside the dot range turns every dot off.
      if (index == selected)
        point.setBackgroundResource(this.onResId);
      else
        point.setBackgroundResource(this.offResId);
    }
    this.selectedIndex = selected;
  }

  public final void removePoint(int position)
  {
    removeViewAt(position);
    // For example, with dot 3 selected, removing dot 1 selects 2, the same page. Removing the
    // selected dot 2 selects 1. Removing the selected dot 0 re-lights the new dot 0.
    if (position == this.selectedIndex)
    {
      if (position == 0)
        setSelectedPoint(this.selectedIndex);
      else
        setSelectedPoint(this.selectedIndex - 1);
    }
    else if (position < this.selectedIndex)
      setSelectedPoint(this.selectedIndex - 1);
  }
}
