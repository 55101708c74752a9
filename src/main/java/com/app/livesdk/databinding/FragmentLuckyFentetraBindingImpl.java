/*
 * Keeps the lucky fentetra screen's views in step with a view model and sends its seven click
 * targets to the fragment. Setters and LiveData change callbacks only OR bits into dirtyFlags and
 * ask for a rebind. executeBindings later takes and clears those bits under the object lock. It
 * then re-reads and re-registers each dirty LiveData group and pushes the values into views,
 * through view setters and LuckyFentetraBindingAdapters. Every group's mask also holds 0x4000 and
 * 0x8000, so a new view model or a full invalidation recomputes all of them, while clicks look up
 * this.fragment only when they fire.
 */
package com.app.livesdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;
import com.app.game.luckyturnplate.bean.LuckyFentetraTopInfo;
import com.app.game.luckyturnplate.fragment.LuckyFentetraFragment;
import com.app.game.luckyturnplate.viewmodel.LuckyFentetraViewModel;
import com.app.livesdk.R;
import com.app.livesdk.generated.callback.OnClickListener;

import app.core.databinding.BR;
import app.game.luckyturnplate.binding.LuckyFentetraBindingAdapters;

import java.util.List;
import java.util.Map;

/**
 * Binds the lucky fentetra layout to a LuckyFentetraFragment, which receives clicks, and a
 * LuckyFentetraViewModel with twelve observed LiveData fields. Each LiveData has a local id from
 * 0 to 11 and a dirty bit of 1 << id. That id must match across updateLiveDataRegistration,
 * onFieldChange and the masks in executeBindings.
 */
public class FragmentLuckyFentetraBindingImpl extends FragmentLuckyFentetraBinding implements OnClickListener.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids without a binding tag to their slots 15 to 22 in the bindings array;
     * mapBindings fills slot 0 with the root and slots 1 to 14 from layout tags.
     */
    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    // Bits 0-11 track the view model's LiveData fields, 0x1000 the fragment, 0x4000 the view model, 0x8000 a full rebind
    public long dirtyFlags = -1;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Each listener holds the source id that _internalCallbackOnClick switches on, and each field
     * is named after that id, so fragmentClickListener5 dispatches case 5.
     */
    @Nullable
    public final android.view.View.OnClickListener fragmentClickListener4;
    @Nullable
    public final android.view.View.OnClickListener fragmentClickListener7;
    @Nullable
    public final android.view.View.OnClickListener fragmentClickListener3;
    @Nullable
    public final android.view.View.OnClickListener fragmentClickListener6;
    @Nullable
    public final android.view.View.OnClickListener fragmentClickListener2;
    @Nullable
    public final android.view.View.OnClickListener fragmentClickListener5;
    @Nullable
    public final android.view.View.OnClickListener fragmentClickListener1;

    static {
        viewIdToIndex.put(R.id.id_textluck_fentetra_coin_number_iv, 15);
        viewIdToIndex.put(R.id.lucky_fentetra_divider, 16);
        viewIdToIndex.put(R.id.lucky_fentetra_result_gift_view, 17);
        viewIdToIndex.put(R.id.lucky_fentetra_send_number_one_layout, 18);
        viewIdToIndex.put(R.id.loading_background_layout, 19);
        viewIdToIndex.put(R.id.loading_layout, 20);
        viewIdToIndex.put(R.id.img_progress, 21);
        viewIdToIndex.put(R.id.tv_under_title, 22);
    }

    public FragmentLuckyFentetraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the total slot count: root at 0, tagged views at 1 to 14 and id-mapped views at 15
        // to 22, so a new view needs both a higher count and a free slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includedLayouts, viewIdToIndex));
    }

    public FragmentLuckyFentetraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of local observable fields, one per LiveData id 0 to 11. The views
        // follow the base class's parameter order, which is why the bindings indices jump around.
        super(bindingComponent, root, 12
                , (android.widget.ImageView) bindings[15]
                , (com.app.user.login.view.ui.FrameRotateAnimationView) bindings[21]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (android.view.View) bindings[19]
                , (androidx.constraintlayout.widget.Group) bindings[13]
                , (android.view.View) bindings[20]
                , (android.widget.TextView) bindings[2]
                , (android.widget.AdapterViewFlipper) bindings[1]
                , (android.view.View) bindings[16]
                , (androidx.constraintlayout.widget.Group) bindings[12]
                , (androidx.constraintlayout.widget.Group) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[17]
                , (android.widget.TextView) bindings[7]
                , (com.app.game.luckyturnplate.view.LuckFentetraSendView) bindings[8]
                , (com.app.game.luckyturnplate.view.LuckFentetraSendView) bindings[10]
                , (android.widget.FrameLayout) bindings[18]
                , (com.app.game.luckyturnplate.view.LuckFentetraSendView) bindings[9]
                , (android.widget.TextView) bindings[14]
                , (com.app.game.luckyturnplate.view.LuckyFentetraView) bindings[6]
                , (android.widget.TextView) bindings[22]
        );
        // Clears the tags the layout used to mark bound views, now that mapBindings has located
        // them.
        this.iconBack.setTag(null);
        this.llLeft.setTag(null);
        this.llRight.setTag(null);
        this.fentetraTopLeftGroup.setTag(null);
        this.tvFentetraScroll.setTag(null);
        this.fentetraFlipView.setTag(null);
        this.receiveGroup.setTag(null);
        this.fentetraRecyclerViewGroup.setTag(null);
        this.tvFruit.setTag(null);
        this.fentetraTopGiftSendLeftview.setTag(null);
        this.fentetraTopGiftSendRightview.setTag(null);
        this.fentetraTopViewSendView.setTag(null);
        this.textLuckyturnplateResult.setTag(null);
        this.fentetraView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        fragmentClickListener4 = new com.app.livesdk.generated.callback.OnClickListener(this, 4);
        fragmentClickListener7 = new com.app.livesdk.generated.callback.OnClickListener(this, 7);
        fragmentClickListener3 = new com.app.livesdk.generated.callback.OnClickListener(this, 3);
        fragmentClickListener6 = new com.app.livesdk.generated.callback.OnClickListener(this, 6);
        fragmentClickListener2 = new com.app.livesdk.generated.callback.OnClickListener(this, 2);
        fragmentClickListener5 = new com.app.livesdk.generated.callback.OnClickListener(this, 5);
        fragmentClickListener1 = new com.app.livesdk.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of dirtyFlags with the full-rebind bit and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: every view block's mask includes 0x8000, so any bits set
            // earlier would add nothing.
            dirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no included layouts to ask, so pending work means only unconsumed dirty
            // bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the fragment, extras and viewModel ids, so the caller can tell
        // whether this layout declares the variable; a value of the wrong type for a known id
        // throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.app.game.luckyturnplate.fragment.LuckyFentetraFragment) variable);
        } else if (BR.extras == variableId) {
            // extras goes to setNumberLabels, which stores the map in textMap; the send-view
            // labels are read from viewModel.extraParams.
            setNumberLabels((java.util.Map<java.lang.String, java.lang.String>) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((com.app.game.luckyturnplate.viewmodel.LuckyFentetraViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.app.game.luckyturnplate.fragment.LuckyFentetraFragment Fragment) {
        // 0x1000 lies outside every mask in executeBindings, so the rebind this requests updates
        // no view. Clicks still reach the new fragment because the listeners read this.fragment
        // when fired.
        this.fragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    public void setNumberLabels(@Nullable Map<String, String> NumberLabels) {
        this.textMap = NumberLabels;
    }

    @Override
    public void setViewModel(@Nullable com.app.game.luckyturnplate.viewmodel.LuckyFentetraViewModel ViewModel) {
        // 0x4000 is in every LiveData group's mask, so the next pass reads every field from the
        // new model and re-registers all twelve ids against its LiveData objects.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings, and the
        // case casts object to that field's LiveData type. An id outside 0 to 11 reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((LiveData<String>) object, fieldId);
            case 1:
                return onSubtitleChanged((LiveData<String>) object, fieldId);
            case 2:
                return onNumberLabelsChanged((LiveData<Map<String, String>>) object, fieldId);
            case 3:
                return onIsRunningChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onTopListChanged((LiveData<List<LuckyFentetraTopInfo>>) object, fieldId);
            case 5:
                return onTipChanged((LiveData<String>) object, fieldId);
            case 6:
                return onIsEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
            case 7:
                return onIsLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
            case 8:
                return onRuleTextChanged((MutableLiveData<String>) object, fieldId);
            case 9:
                return onIsWinnerChanged((MutableLiveData<Boolean>) object, fieldId);
            case 10:
                return onBannerChanged((LiveData<String>) object, fieldId);
            case 11:
                return onGiftListChanged((LiveData<List<LuckyFentetraGiftInfo>>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler marks its field's bit, 1 << id, only when fieldId is BR.ALL and returns true,
     * which makes the base class request a rebind. Any other fieldId is ignored and returns false.
     * Here id 0 sets 0x1.
     */
    public final boolean onTitleChanged(LiveData<String> ViewModelFirstText, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSubtitleChanged(LiveData<String> ViewModelThirdText, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onNumberLabelsChanged(LiveData<Map<String, String>> ViewModelExtraParams, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onIsRunningChanged(MutableLiveData<Boolean> ViewModelIsRunning, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onTopListChanged(LiveData<List<LuckyFentetraTopInfo>> ViewModelNonNullTopList, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onTipChanged(LiveData<String> ViewModelFourthText, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onIsEnabledChanged(MutableLiveData<Boolean> ViewModelIsEnabled, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onIsLoadingChanged(MutableLiveData<Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onRuleTextChanged(MutableLiveData<String> ViewModelRuleText, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onIsWinnerChanged(MutableLiveData<Boolean> ViewModelIsWinner, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onBannerChanged(LiveData<String> ViewModelSecondText, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x800 is bit 11, the highest LiveData id; the next bit, 0x1000, belongs to the fragment.
     */
    public final boolean onGiftListChanged(LiveData<List<LuckyFentetraGiftInfo>> ViewModelGiftList, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing happen under one lock, so a change that lands during this pass sets
        // fresh bits for the next pass instead of being erased.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so every group in this pass uses the same view model even if setViewModel
        // runs meanwhile.
        LuckyFentetraViewModel viewModel = this.viewModel;
        String fourthText;
        String oneLabel;
        boolean sendEnabled;
        String secondText;
        String firstText;
        String thirdText;
        List<LuckyFentetraGiftInfo> giftList;
        int runningVisibility;
        int loadingVisibility;
        int enabledVisibility;
        int disabledVisibility;
        int notLoadingVisibility;
        String hundLabel;
        String ruleText;
        List<LuckyFentetraTopInfo> topList;
        int winnerVisibility;
        String tenLabel;
        // 0xcfff is bits 0 to 11 plus 0x4000 and 0x8000. When only the fragment bit 0x1000 is set,
        // the else branch leaves every value at its default.
        if ((dirtyFlags & 0xcfffL) != 0) {
            // 0xc803 is 0x8000 | 0x4000 | 0x800 | 0x2 | 0x1, so ids 0, 1 and 11 are computed
            // together and then handed to a single bindWheelInfo call.
            if ((dirtyFlags & 0xc803L) != 0) {
                LiveData<String> viewModelFirstText;
                LiveData<String> viewModelThirdText;
                LiveData<List<LuckyFentetraGiftInfo>> viewModelGiftList;
                if (viewModel != null) {
                    viewModelFirstText = viewModel.firstText;
                    viewModelThirdText = viewModel.thirdText;
                    viewModelGiftList = viewModel.giftList;
                } else {
                    viewModelFirstText = null;
                    viewModelThirdText = null;
                    viewModelGiftList = null;
                }
                // Registering again on every dirty pass keeps the binding observing the current
                // model's LiveData under the same ids. With no view model, null is registered and
                // all three values read as null.
                updateLiveDataRegistration(0, viewModelFirstText);
                updateLiveDataRegistration(1, viewModelThirdText);
                updateLiveDataRegistration(11, viewModelGiftList);
                firstText = viewModelFirstText != null ? viewModelFirstText.getValue() : null;
                thirdText = viewModelThirdText != null ? viewModelThirdText.getValue() : null;
                giftList = viewModelGiftList != null ? viewModelGiftList.getValue() : null;
            } else {
                firstText = null;
                thirdText = null;
                giftList = null;
            }
            // 0xc024 selects id 2 (extraParams) and id 5 (fourthText), both of which every
            // bindSendView call needs.
            if ((dirtyFlags & 0xc024L) != 0) {
                LiveData<Map<String, String>> viewModelExtraParams;
                LiveData<String> viewModelFourthText;
                if (viewModel != null) {
                    viewModelExtraParams = viewModel.extraParams;
                    viewModelFourthText = viewModel.fourthText;
                } else {
                    viewModelExtraParams = null;
                    viewModelFourthText = null;
                }
                updateLiveDataRegistration(2, viewModelExtraParams);
                updateLiveDataRegistration(5, viewModelFourthText);
                Map<String, String> extraParams = viewModelExtraParams != null ? viewModelExtraParams.getValue() : null;
                fourthText = viewModelFourthText != null ? viewModelFourthText.getValue() : null;
                // A missing key yields a null label; a map holding only one and ten leaves
                // hundLabel null for the right send view.
                if (extraParams != null) {
                    oneLabel = extraParams.get("one");
                    tenLabel = extraParams.get("ten");
                    hundLabel = extraParams.get("hund");
                } else {
                    hundLabel = null;
                    oneLabel = null;
                    tenLabel = null;
                }
            } else {
                hundLabel = null;
                fourthText = null;
                oneLabel = null;
                tenLabel = null;
            }
            // 0xc008 is id 3. Running gives runningVisibility VISIBLE and sendEnabled false; a
            // null value unboxes to false, so the top-left group is GONE and the send views are
            // enabled.
            long runningFlags = dirtyFlags & 0xc008L;
            if (runningFlags != 0) {
                LiveData<Boolean> viewModelIsRunning = viewModel != null ? viewModel.isRunning : null;
                updateLiveDataRegistration(3, viewModelIsRunning);
                boolean isRunning = ViewDataBinding.safeUnbox(viewModelIsRunning != null ? viewModelIsRunning.getValue() : null);
                if (runningFlags != 0) {
                    dirtyFlags |= isRunning ? 0x20000L : 0x10000L;
                }
                runningVisibility = isRunning ? View.VISIBLE : View.GONE;
                sendEnabled = ViewDataBinding.safeUnbox(Boolean.valueOf(!isRunning));
            } else {
                sendEnabled = false;
                runningVisibility = 0;
            }
            if ((dirtyFlags & 0xc010L) != 0) {
                // Id 4: the list read from nonNullTopList feeds the flipper.
                LiveData<List<LuckyFentetraTopInfo>> viewModelNonNullTopList = viewModel != null ? viewModel.nonNullTopList : null;
                updateLiveDataRegistration(4, viewModelNonNullTopList);
                topList = viewModelNonNullTopList != null ? viewModelNonNullTopList.getValue() : null;
            } else {
                topList = null;
            }
            long enabledFlags = dirtyFlags & 0xc040L;
            // Id 6. True makes tvFruit VISIBLE and the left send view GONE; false or a null value
            // swaps them, so the two are never visible together.
            if (enabledFlags != 0) {
                LiveData<Boolean> viewModelIsEnabled = viewModel != null ? viewModel.isEnabled : null;
                updateLiveDataRegistration(6, viewModelIsEnabled);
                boolean isEnabled = ViewDataBinding.safeUnbox(viewModelIsEnabled != null ? viewModelIsEnabled.getValue() : null);
                if (enabledFlags != 0) {
                    if (isEnabled) {
                        dirtyFlags = dirtyFlags | 0x800000L | 0x2000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x400000L | 0x1000000L;
                    }
                }
                disabledVisibility = isEnabled ? View.GONE : View.VISIBLE;
                enabledVisibility = isEnabled ? View.VISIBLE : View.GONE;
            } else {
                enabledVisibility = 0;
                disabledVisibility = 0;
            }
            long loadingFlags = dirtyFlags & 0xc080L;
            // Id 7. Loading shows receiveGroup and hides the recycler group, and not loading does
            // the reverse; a null value counts as not loading.
            if (loadingFlags != 0) {
                LiveData<Boolean> viewModelIsLoading = viewModel != null ? viewModel.isLoading : null;
                updateLiveDataRegistration(7, viewModelIsLoading);
                boolean isLoading = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
                if (loadingFlags != 0) {
                    if (isLoading) {
                        dirtyFlags = dirtyFlags | 0x80000L | 0x8000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x40000L | 0x4000000L;
                    }
                }
                notLoadingVisibility = isLoading ? View.GONE : View.VISIBLE;
                loadingVisibility = isLoading ? View.VISIBLE : View.GONE;
            } else {
                loadingVisibility = 0;
                notLoadingVisibility = 0;
            }
            if ((dirtyFlags & 0xc100L) != 0) {
                // Id 8: the rule text for the scrolling TextView, or null with no view model.
                LiveData<String> viewModelRuleText = viewModel != null ? viewModel.ruleText : null;
                updateLiveDataRegistration(8, viewModelRuleText);
                ruleText = viewModelRuleText != null ? viewModelRuleText.getValue() : null;
            } else {
                ruleText = null;
            }
            long winnerFlags = dirtyFlags & 0xc200L;
            if (winnerFlags != 0) {
                // Id 9: the winner flag decides whether the result text shows, and a null value
                // hides it.
                LiveData<Boolean> viewModelIsWinner = viewModel != null ? viewModel.isWinner : null;
                updateLiveDataRegistration(9, viewModelIsWinner);
                boolean isWinner = ViewDataBinding.safeUnbox(viewModelIsWinner != null ? viewModelIsWinner.getValue() : null);
                if (winnerFlags != 0) {
                    dirtyFlags |= isWinner ? 0x200000L : 0x100000L;
                }
                winnerVisibility = isWinner ? View.VISIBLE : View.GONE;
            } else {
                winnerVisibility = 0;
            }
            // 0xc400 covers secondText (bit 10), which is used as the fentetra pointer URL.
            if ((dirtyFlags & 0xc400L) != 0) {
                LiveData<String> viewModelSecondText = viewModel != null ? viewModel.secondText : null;
                updateLiveDataRegistration(10, viewModelSecondText);
                secondText = viewModelSecondText != null ? viewModelSecondText.getValue() : null;
            } else {
                secondText = null;
            }
        } else {
            // No view block below can run in this branch, because each block's mask lies within
            // 0xcfff, so these defaults are never pushed to a view.
            loadingVisibility = 0;
            notLoadingVisibility = 0;
            enabledVisibility = 0;
            disabledVisibility = 0;
            winnerVisibility = 0;
            runningVisibility = 0;
            ruleText = null;
            topList = null;
            fourthText = null;
            oneLabel = null;
            sendEnabled = false;
            hundLabel = null;
            tenLabel = null;
            secondText = null;
            giftList = null;
            firstText = null;
            thirdText = null;
        }
        // Listeners are attached only on a full rebind. They dispatch through this.fragment at click
        // time, so they stay valid across fragment and view model changes.
        if ((dirtyFlags & 0x8000L) != 0) {
            // Source ids: 1 llRight opens help, 2 llLeft opens recharge, 3 iconBack opens the play
            // guide, 4 tvFruit spins once from promo, 5 the left send view spins once, 6 the top
            // send view spins ten times and 7 the right send view spins a hundred times.
            this.iconBack.setOnClickListener(fragmentClickListener3);
            this.llLeft.setOnClickListener(fragmentClickListener2);
            this.llRight.setOnClickListener(fragmentClickListener1);
            this.tvFruit.setOnClickListener(fragmentClickListener4);
            this.fentetraTopGiftSendLeftview.setOnClickListener(fragmentClickListener5);
            this.fentetraTopGiftSendRightview.setOnClickListener(fragmentClickListener7);
            this.fentetraTopViewSendView.setOnClickListener(fragmentClickListener6);
        }
        // Each view block uses the same mask as the step that computed its values, so it runs only
        // when those values were read in this pass. A wider mask would push defaults such as null,
        // false or 0 into views.
        if ((dirtyFlags & 0xc008L) != 0) {
            this.fentetraTopLeftGroup.setVisibility(runningVisibility);
            // The left send view also gets its visibility from the id 6 block below; enabling and
            // visibility are driven by separate fields.
            LuckyFentetraBindingAdapters.bindEnableSendView(this.fentetraTopGiftSendLeftview, sendEnabled);
            LuckyFentetraBindingAdapters.bindEnableSendView(this.fentetraTopGiftSendRightview, sendEnabled);
            LuckyFentetraBindingAdapters.bindEnableSendView(this.fentetraTopViewSendView, sendEnabled);
        }
        if ((dirtyFlags & 0xc100L) != 0) {
            TextViewBindingAdapter.setText(this.tvFentetraScroll, ruleText);
        }
        if ((dirtyFlags & 0xc010L) != 0) {
            LuckyFentetraBindingAdapters.bindItemList(this.fentetraFlipView, topList);
        }
        if ((dirtyFlags & 0xc080L) != 0) {
            this.receiveGroup.setVisibility(loadingVisibility);
            this.fentetraRecyclerViewGroup.setVisibility(notLoadingVisibility);
        }
        if ((dirtyFlags & 0xc040L) != 0) {
            this.tvFruit.setVisibility(enabledVisibility);
            this.fentetraTopGiftSendLeftview.setVisibility(disabledVisibility);
        }
        if ((dirtyFlags & 0xc024L) != 0) {
            // Pairs each send view with a label key and a count that matches the spin its click
            // triggers: left one with 1, right hund with 100, top ten with 10.
            LuckyFentetraBindingAdapters.bindSendView(this.fentetraTopGiftSendLeftview, oneLabel, 1, fourthText);
            LuckyFentetraBindingAdapters.bindSendView(this.fentetraTopGiftSendRightview, hundLabel, 100, fourthText);
            LuckyFentetraBindingAdapters.bindSendView(this.fentetraTopViewSendView, tenLabel, 10, fourthText);
        }
        if ((dirtyFlags & 0xc200L) != 0) {
            this.textLuckyturnplateResult.setVisibility(winnerVisibility);
        }
        if ((dirtyFlags & 0xc400L) != 0) {
            LuckyFentetraBindingAdapters.bindPointerUrl(this.fentetraView, secondText);
        }
        if ((dirtyFlags & 0xc803L) != 0) {
            // Changing any one of firstText, thirdText or giftList re-sends all three to the
            // fentetra.
            LuckyFentetraBindingAdapters.bindWheelInfo(this.fentetraView, giftList, firstText, thirdText);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id each listener was built with in the constructor. An unknown id does
        // nothing, and a null fragment drops the click.
        switch (sourceId) {
            case 1: {
                // this.fragment is read once so the null check and the call use the same reference.
                LuckyFentetraFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.openHelpPage();
                }
                break;
            }
            case 2: {
                LuckyFentetraFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.openRechargePage();
                }
                break;
            }
            case 3: {
                LuckyFentetraFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.openPlayGuide();
                }
                break;
            }
            case 4: {
                LuckyFentetraFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.spinOnceFromPromo();
                }
                break;
            }
            case 5: {
                LuckyFentetraFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.spinOnce();
                }
                break;
            }
            case 6: {
                LuckyFentetraFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.spinTenTimes();
                }
                break;
            }
            case 7: {
                LuckyFentetraFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.spinHundredTimes();
                }
                break;
            }
            default:
                break;
        }
    }
}
