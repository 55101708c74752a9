// Stand-in for the SmartTabLayout tab strip (ogaclejapan's library, copied into the app under this
// package and not served by the registry): one text tab per page of the bound ViewPager, titled by
// the adapter's page titles. Tapping a tab tells the TabClickListener and shows that page; the
// pager's page changes reach the OnPageChangeListener and select the matching tab.
package com.app.record.game.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SmartTabLayout extends HorizontalScrollView {

  public interface TabClickListener {
    void onTabClick(int index);
  }

  private final LinearLayout tabStrip;
  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener pageChangeListener;
  private TabClickListener tabClickListener;

  public SmartTabLayout(Context context) {
    this(context, null);
  }

  public SmartTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    tabStrip = new LinearLayout(context);
    addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    pageChangeListener = listener;
  }

  public void setOnTabClickListener(TabClickListener listener) {
    tabClickListener = listener;
  }

  public void setViewPager(ViewPager pager) {
    viewPager = pager;
    tabStrip.removeAllViews();
    if (pager == null || pager.getAdapter() == null) {
      return;
    }
    final PagerAdapter adapter = pager.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      final int index = i;
      final TextView tab = new TextView(getContext());
      tab.setGravity(Gravity.CENTER);
      tab.setText(adapter.getPageTitle(i));
      tab.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (tabClickListener != null) {
            tabClickListener.onTabClick(index);
          }
          viewPager.setCurrentItem(index);
        }
      });
      tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.MATCH_PARENT));
    }
    selectTab(pager.getCurrentItem());
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
          pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
      }

      @Override
      public void onPageSelected(int position) {
        selectTab(position);
        if (pageChangeListener != null) {
          pageChangeListener.onPageSelected(position);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
          pageChangeListener.onPageScrollStateChanged(state);
        }
      }
    });
  }

  private void selectTab(int position) {
    for (int i = 0; i < tabStrip.getChildCount(); i++) {
      tabStrip.getChildAt(i).setSelected(i == position);
    }
  }
}
