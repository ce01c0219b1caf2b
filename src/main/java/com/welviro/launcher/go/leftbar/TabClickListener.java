/*
 * Switches the leftbar's tabs. It moves the selected state from the previous tab view to the
 * clicked one and hides the content at the old currentTab. It then shows the content that matches
 * the clicked id and stores that index in currentTab.
 */
package com.welviro.launcher.go.leftbar;

import android.view.View;

import com.welviro.launcher.go.R;

final class TabClickListener
  implements View.OnClickListener
{
  final Leftbar leftbar;

  TabClickListener(Leftbar leftbar)
  {
    this.leftbar = leftbar;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.leftbar.selectedTab != null)
      this.leftbar.selectedTab.setSelected(false);
    view.setSelected(true);
    this.leftbar.selectedTab = view;
    // Hiding happens before the id switch, so for an id outside the three tabs no content stays
    // visible and currentTab keeps its old value.
    this.leftbar.contents[this.leftbar.currentTab].setVisibility(View.GONE);
    switch (view.getId())
    {
    case R.id.tab0:
      this.leftbar.contents[0].setVisibility(View.VISIBLE);
      this.leftbar.currentTab = 0;
      break;
    case R.id.tab1:
      this.leftbar.contents[1].setVisibility(View.VISIBLE);
      this.leftbar.currentTab = 1;
      break;
    case R.id.tab2:
      this.leftbar.contents[2].setVisibility(View.VISIBLE);
      this.leftbar.currentTab = 2;
      break;
    default:
      break;
    }
  }
}
