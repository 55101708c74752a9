/*
 * Makes a ViewPager present pages in mirrored order when the layout is right-to-left, so callers
 * keep using logical indices where 0 is the first page of their adapter. In RTL mode setAdapter
 * wraps the caller's adapter in ReverseAdapterRtl, which reverses each position the pager passes
 * in. setCurrentItem, getCurrentItem and wrapped page-change listeners translate between logical
 * and pager indices. RTL handling is off when the layout is LTR or the adapter holds more than
 * THRESHOLD_ITEM_COUNT pages. A data-set observer on the wrapper re-positions the pager when the
 * page count changes, and a suppress flag hides these programmatic moves from wrapped listeners.
 */
package com.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.util.LanguageUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Map;

public class RtlViewPager extends CustomViewPager {

  public static final String TAG = "RtlViewPager";

  /**
   * Page-count cap for mirroring: with more pages than this, isRtl() reports false and no index
   * conversion is applied.
   */
  public static final int THRESHOLD_ITEM_COUNT = 200;

  /**
   * Maps each listener added while RTL to the wrapper actually registered with the pager, so
   * removeOnPageChangeListener can find that wrapper again.
   */
  @NonNull public final Map<ViewPager.OnPageChangeListener, ReverseOnPageChangeListener>
      reverseOnPageChangeListeners = new ArrayMap<>(1);

  /**
   * Observer registered on the current ReverseAdapterRtl; it is non-null while registered, which
   * also blocks a second registration.
   */
  @Nullable public DataSetObserver dataSetObserver;

  /**
   * Set only inside setCurrentItemWithoutNotification; wrapped listeners drop every callback while
   * it is true, and unwrapped listeners never check it.
   */
  public boolean suppressOnPageChangeListeners;

  public RtlViewPager(Context context) {
    super(context);
  }

  public RtlViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // super.getAdapter() returns the wrapper itself, which is what the observer must be attached
    // to; other adapters are ignored by the register method.
    registerRtlDataSetObserver(super.getAdapter());
  }

  @Override
  public void onDetachedFromWindow() {
    // Runs before super so the wrapper is still the pager's adapter, since unregister looks it up
    // through super.getAdapter().
    unregisterRtlDataSetObserver();
    super.onDetachedFromWindow();
  }

  @Override
  public void addOnPageChangeListener(@NonNull ViewPager.OnPageChangeListener listener) {
    // In RTL the caller's listener is wrapped so it receives logical positions, and the
    // original-to-wrapper pair is kept for removal.
    if (isRtl()) {
      final ReverseOnPageChangeListener reverseListener = new ReverseOnPageChangeListener(listener);
      reverseOnPageChangeListeners.put(listener, reverseListener);
      listener = reverseListener;
    }

    super.addOnPageChangeListener(listener);
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // Only state written by onSaveInstanceState carries the logical position; anything else goes
    // straight to the superclass.
    if (state != null && state instanceof SavedState) {
      final SavedState savedState = (SavedState) state;
      super.onRestoreInstanceState(savedState.superState);
      if (savedState.isRTL != isRtl()) {
        // recalculate current position in case page was saved on device with different locale/layout direction
        setCurrentItem(savedState.position, false);
      }
    } else {
      super.onRestoreInstanceState(state);
    }
  }

  @Override
  public Parcelable onSaveInstanceState() {
    // Stores the logical position and the direction in effect, so a restore under the other
    // direction can re-map it.
    return new SavedState(
        super.onSaveInstanceState(),
        getCurrentItem(),
        isRtl()
    );
  }

  @Override
  public void fakeDragBy(float xOffset) {
    // The offset is passed unchanged in RTL and negated otherwise.
    super.fakeDragBy(isRtl() ? xOffset : -xOffset);
  }

  @Nullable
  @Override
  public PagerAdapter getAdapter() {
    final PagerAdapter adapter = super.getAdapter();

    // Unwraps so callers, and convert and isRtl, see the adapter they supplied and its real page
    // count.
    if (adapter instanceof ReverseAdapterRtl) {
      return ((ReverseAdapterRtl) adapter).getInnerAdapter();
    } else {
      return adapter;
    }
  }

  @Override
  public int getCurrentItem() {
    // Pager index to logical index; with 5 pages, pager index 4 is reported as 0.
    return convert(super.getCurrentItem());
  }

  public boolean isRtl() {
    final PagerAdapter adapter = getAdapter();

    if (adapter != null && adapter.getCount() > THRESHOLD_ITEM_COUNT) {
      return false;
    }

    return LanguageUtil.isLayoutRTL();
  }

  @Override
  public void removeOnPageChangeListener(@NonNull ViewPager.OnPageChangeListener listener) {
    // In RTL the listener is swapped for the wrapper recorded at add time, and that map entry is
    // removed.
    super.removeOnPageChangeListener(isRtl() ? reverseOnPageChangeListeners.remove(listener) : listener);
  }

  @Override
  public void setAdapter(@Nullable PagerAdapter adapter) {

    unregisterRtlDataSetObserver();

    // isRtl() is read while the previous adapter is still set, so its count check applies to that
    // adapter; the new adapter's count is checked on the next line.
    final boolean rtl = adapter != null && isRtl();
    if (rtl && !(adapter.getCount() > THRESHOLD_ITEM_COUNT)) {
      adapter = new ReverseAdapterRtl(adapter);
      // Registered before super.setAdapter; the wrapper's lastCount already equals its count, so
      // the revalidation inside does not move the pager.
      registerRtlDataSetObserver(adapter);
    }

    super.setAdapter(adapter);

    if (rtl && !(adapter.getCount() > THRESHOLD_ITEM_COUNT)) {
      // Shows logical page 0, which is the last pager index (5 pages → pager index 4), without
      // firing wrapped listeners.
      setCurrentItemWithoutNotification(0);
    }
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    super.setCurrentItem(convert(item), smoothScroll);
  }

  @Override
  public void setCurrentItem(int item) {
    super.setCurrentItem(convert(item));
  }

  private int convert(int position) {
    final PagerAdapter adapter = getAdapter();

    // Mirrors an in-range index, e.g. with 5 pages 1 becomes 3; the mapping is its own inverse, so
    // it converts in both directions.
    if (adapter != null && isRtl() && position >= 0 && position < adapter.getCount()) {
      return adapter.getCount() - position - 1;
    }

    return position;
  }

  private void registerRtlDataSetObserver(PagerAdapter adapter) {
    if (adapter != null && adapter instanceof ReverseAdapterRtl && dataSetObserver == null) {
      if (adapter.getCount() > THRESHOLD_ITEM_COUNT) {
        return;
      }
      final ReverseAdapterRtl rewAdapter = (ReverseAdapterRtl) adapter;

      dataSetObserver = new RevalidateIndicesOnContentChange(rewAdapter);

      try {
        adapter.registerDataSetObserver(dataSetObserver);
      } catch (Exception e) {
        e.printStackTrace();
        LogHelper.d(TAG, "registerRtlDataSetObserver e = " + e.toString());
      }

      rewAdapter.revalidateIndices();  // New adapter can have different current position
    }
  }

  /**
   * The position is logical, since setCurrentItem converts it.
   */
  private void setCurrentItemWithoutNotification(int position) {
    suppressOnPageChangeListeners = true;
    setCurrentItem(position, false);
    suppressOnPageChangeListeners = false;
  }

  private void unregisterRtlDataSetObserver() {
    final PagerAdapter adapter = super.getAdapter();

    if (adapter instanceof ReverseAdapterRtl && dataSetObserver != null) {
      try {
        adapter.unregisterDataSetObserver(dataSetObserver);
      } catch (Exception e) {
        e.printStackTrace();
        LogHelper.d(TAG, "unregisterRtlDataSetObserver e = " + e.toString());
      }
      // Cleared so a later register call can attach a fresh observer.
      dataSetObserver = null;
    }
  }

  /**
   * Mirrors each position argument before passing it to the superclass, so the pager's index 0
   * stands for the caller's last page.
   */
  private class ReverseAdapterRtl extends RtlPagerAdapterWrapper {

    /**
     * Page count at wrap time or at the last revalidation; used to detect size changes and to gate
     * reversal.
     */
    public int lastCount;

    public ReverseAdapterRtl(@NonNull PagerAdapter adapter) {
      super(adapter);

      lastCount = adapter.getCount();
    }

    @Override
    public int getItemPosition(Object object) {
      final int position = super.getItemPosition(object);
      // Negative results such as PagerAdapter.POSITION_NONE are flags, not indices, so they are
      // not reversed.
      return position >= 0 ? reverse(position) : position;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, reverse(position), object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, reverse(position), object);
    }

    @Override
    public float getPageWidth(int position) {
      return super.getPageWidth(reverse(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return super.instantiateItem(container, reverse(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return super.getPageTitle(reverse(position));
    }

    private int reverse(int position) {
      // Reverses only while the recorded count is below the threshold and the position is under
      // the current count; with 4 pages, 0 ↔ 3 and 1 ↔ 2.
      if (lastCount < THRESHOLD_ITEM_COUNT && position < getCount()) {
        return getCount() - position - 1;
      }

      return position;
    }

    private void revalidateIndices() {
      final int count = getCount();
      // On a size change it jumps silently to logical position lastCount - 1, converted with the
      // new count, then records that count; going from 5 to 6 pages calls setCurrentItem(4), which
      // convert maps to pager index 1.
      if (count != lastCount) {
        setCurrentItemWithoutNotification(Math.max(0, lastCount - 1));
        lastCount = count;
      }
    }
  }

  /**
   * Forwards each data-set change of the wrapper to revalidateIndices.
   */
  private static class RevalidateIndicesOnContentChange extends DataSetObserver {

    @NonNull public final ReverseAdapterRtl adapter;

    private RevalidateIndicesOnContentChange(@NonNull ReverseAdapterRtl adapter) {
      this.adapter = adapter;
    }

    @Override
    public void onChanged() {
      super.onChanged();
      adapter.revalidateIndices();
    }
  }

  /**
   * Parcel layout: superclass state, logical position as an int, direction as one byte; the
   * reading constructor consumes them in that same order.
   */
  public static class SavedState implements Parcelable {

    public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel source, ClassLoader loader) {
        return new SavedState(source, loader);
      }

      @Override
      public SavedState createFromParcel(Parcel source) {
        return new SavedState(source, null);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    public Parcelable superState;

    public int position;

    public boolean isRTL;

    public SavedState(Parcelable superState, int position, boolean isRTL) {
      this.superState = superState;
      this.position = position;
      this.isRTL = isRTL;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(superState, flags);
      dest.writeInt(position);
      dest.writeByte(isRTL ? (byte) 1 : (byte) 0);
    }

    public SavedState(Parcel in, ClassLoader loader) {
      // Falls back to this class's loader when the creator is given none.
      superState = in.readParcelable(loader != null ? loader : SavedState.class.getClassLoader());
      position = in.readInt();
      isRTL = in.readByte() != 0;
    }
  }

  private class ReverseOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @NonNull public final ViewPager.OnPageChangeListener original;

    /**
     * Last logical position reported through onPageScrolled; -1 before the first scroll callback.
     */
    public int pagerPosition;

    private ReverseOnPageChangeListener(@NonNull ViewPager.OnPageChangeListener original) {
      this.original = original;
      this.pagerPosition = -1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      if (suppressOnPageChangeListeners) return;

      original.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (suppressOnPageChangeListeners) return;

      // At rest the pager index maps directly; mid-scroll the pager reports the page on the left,
      // which in mirrored order follows the logical page, so position + 1 is reversed. With 5
      // pages, position 2 and offset 0.3 are reported as page 1 with offset 0.7.
      if (positionOffset == 0 && positionOffsetPixels == 0) {
        pagerPosition = reverse(position);
      } else {
        pagerPosition = reverse(position + 1);
      }

      // positionOffset корректирую, поэтому что при движении слева направо от 0 до 1
      // в режиме rtl будет по прежнему 0 до 1
      final float correctedOffset = positionOffset > 0 ? 1 - positionOffset : positionOffset;
      original.onPageScrolled(pagerPosition, correctedOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
      if (suppressOnPageChangeListeners) return;

      original.onPageSelected(reverse(position));
    }

    private int reverse(int position) {
      // Uses the caller's adapter count with no threshold check; out-of-range indices pass
      // through.
      final PagerAdapter adapter = getAdapter();

      if (adapter != null && position >= 0 && position < adapter.getCount()) {
        return adapter.getCount() - position - 1;
      }

      return position;
    }
  }
}
