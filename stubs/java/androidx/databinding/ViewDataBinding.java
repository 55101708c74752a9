// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served): the
// base of the generated bindings. It maps a layout's views into the binding's slots (the root into
// slot 0, views with a "binding_N" tag into slot N, views with an id listed by the binding into
// that id's slot), ties the root view to its binding, and runs the binding's pending
// executeBindings() on the next frame (requestRebind) or at once (executePendingBindings).
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding {

  /** The layouts included in a binding's layout (the generated bindings here include none). */
  public static class IncludedLayouts {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }
  }

  protected final DataBindingComponent mBindingComponent;
  private final View mRoot;
  private boolean mPendingRebind;
  private LifecycleOwner mLifecycleOwner;

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    mBindingComponent = (DataBindingComponent) bindingComponent;
    mRoot = root;
  }

  public View getRoot() {
    return mRoot;
  }

  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    mLifecycleOwner = lifecycleOwner;
    // LiveData fields registered before the owner was known are observed from now on.
    for (int i = 0; i < mLiveData.size(); i++) {
      LiveData<?> data = mLiveData.valueAt(i);
      Observer<Object> observer = mLiveDataObservers.get(mLiveData.keyAt(i));
      data.removeObserver(observer);
      if (lifecycleOwner != null) {
        ((LiveData<Object>) data).observe(lifecycleOwner, observer);
      }
    }
  }

  private final android.util.SparseArray<LiveData<?>> mLiveData = new android.util.SparseArray<>();
  private final android.util.SparseArray<Observer<Object>> mLiveDataObservers = new android.util.SparseArray<>();

  /**
   * Observes a LiveData field of the binding's variables under its local id (with the lifecycle
   * owner, once one is set): a change calls onFieldChange(id, data, 0) and rebinds when it answers
   * true. Returns whether the registration changed.
   */
  @SuppressWarnings("unchecked")
  protected boolean updateLiveDataRegistration(final int localFieldId, LiveData<?> observable) {
    LiveData<?> old = mLiveData.get(localFieldId);
    if (old == observable) {
      return false;
    }
    if (old != null) {
      old.removeObserver(mLiveDataObservers.get(localFieldId));
      mLiveData.remove(localFieldId);
      mLiveDataObservers.remove(localFieldId);
    }
    if (observable != null) {
      final LiveData<?> data = observable;
      Observer<Object> observer = new Observer<Object>() {
        @Override
        public void onChanged(Object value) {
          if (onFieldChange(localFieldId, data, 0)) {
            requestRebind();
          }
        }
      };
      mLiveData.put(localFieldId, data);
      mLiveDataObservers.put(localFieldId, observer);
      if (mLifecycleOwner != null) {
        ((LiveData<Object>) data).observe(mLifecycleOwner, observer);
      }
    }
    return true;
  }

  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  public abstract boolean setVariable(int variableId, Object value);

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  protected abstract void executeBindings();

  /** Runs the pending bindings once, on the next frame of the root view. */
  protected void requestRebind() {
    synchronized (this) {
      if (mPendingRebind) {
        return;
      }
      mPendingRebind = true;
    }
    mRoot.post(new Runnable() {
      @Override
      public void run() {
        synchronized (ViewDataBinding.this) {
          mPendingRebind = false;
        }
        executePendingBindings();
      }
    });
  }

  public void executePendingBindings() {
    if (hasPendingBindings()) {
      executeBindings();
    }
  }

  /** Nothing observes the bindings' properties here; a change is applied by the next rebind. */
  public void notifyPropertyChanged(int fieldId) {
  }

  protected void setRootTag(View root) {
    root.setTag(this);
  }

  static ViewDataBinding getBinding(View root) {
    return root != null && root.getTag() instanceof ViewDataBinding
        ? (ViewDataBinding) root.getTag() : null;
  }

  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapBindings(root, bindings, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
      boolean isRoot) {
    int index = -1;
    Object tag = view.getTag();
    if (!isRoot && tag instanceof ViewDataBinding) {
      // An included layout or custom view that holds its own binding keeps its views.
      return;
    }
    if (tag instanceof String && ((String) tag).startsWith("binding_")) {
      index = Integer.parseInt(((String) tag).substring("binding_".length()));
    } else if (isRoot) {
      index = 0;
    } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
      index = viewsWithIds.get(view.getId(), -1);
    }
    if (index >= 0 && index < bindings.length && bindings[index] == null) {
      bindings[index] = view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
      }
    }
  }

  public static boolean safeUnbox(Boolean boxed) {
    return boxed == null ? false : boxed;
  }

  public static int safeUnbox(Integer boxed) {
    return boxed == null ? 0 : boxed;
  }

  public static long safeUnbox(Long boxed) {
    return boxed == null ? 0L : boxed;
  }

  public static float safeUnbox(Float boxed) {
    return boxed == null ? 0f : boxed;
  }

  public static double safeUnbox(Double boxed) {
    return boxed == null ? 0d : boxed;
  }
}
