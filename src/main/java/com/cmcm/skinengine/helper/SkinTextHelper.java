/*
 * Skins a TextView's colour, chosen by selection state, and its text size. Attributes supply the
 * normal and selected colour names, a size name and the scene, and then the scene's cached skin is
 * applied at once. Without an entity, both come from local color and dimen resources. With one,
 * the colour comes from the entity's colour entries with a local fallback, and the size comes only
 * from its text-size entries. onSelectedChanged re-applies both, so the colour follows the view's
 * selected state.
 */
package com.cmcm.skinengine.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.cm.common.common.DimenUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.LogUtils;
import com.app.skinengine.SkinManager;
import com.cmcm.skinengine.entity.SkinEntity;
import com.cmcm.view.R;

public class SkinTextHelper extends BaseSkinResourceHelper {
    public final TextView mView;

    public String normalColorName, selectedColorName;
    public String textSizeName;

    public String sceneName = "home_page_style";

    public SkinTextHelper(TextView view) {
        mView = view;
    }

    /**
     * Reads the selection back from the view, so the view must hold the new state before this
     * runs; the text size is re-applied as well.
     */
    public void onSelectedChanged(boolean selected) {
        LogUtils.d("SkinEngine", "[SkinTextHelper] onDispatchSetSelected, selected = " + selected);

        applySkin(SkinManager.getInstance().getSkinEntity(sceneName));
    }

    /**
     * Either name may be null when its attribute was absent; a null or empty name skips all colour
     * work in applySkin.
     */
    public final String getCurrentColorName() {
        if (mView == null) return null;

        if (mView.isSelected()) {
            return selectedColorName;
        }else {
            return normalColorName;
        }
    }

    public void setSceneName(String scene) {
        sceneName = scene;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = mView.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinView, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.SkinView_skin_text_color_name_normal)) {
                normalColorName = a.getString(R.styleable.SkinView_skin_text_color_name_normal);
            }
            if (a.hasValue(R.styleable.SkinView_skin_text_color_name_selected)) {
                selectedColorName = a.getString(R.styleable.SkinView_skin_text_color_name_selected);
            }
            if (a.hasValue(R.styleable.SkinView_skin_text_size_name)) {
                textSizeName = a.getString(R.styleable.SkinView_skin_text_size_name);
            }

            if (a.hasValue(R.styleable.SkinView_skin_scene_name)) {
                sceneName = a.getString(R.styleable.SkinView_skin_scene_name);
            }
        }finally {
            a.recycle();
        }

        SkinEntity skinEntity = SkinManager.getInstance().getSkinEntity(sceneName);
        applySkin(skinEntity);
    }

    /**
     * Only an id above 0 is applied; a missing resource leaves the colour unchanged.
     */
    public final void applyLocalTextColor(String localColorName) {
        if (!TextUtils.isEmpty(localColorName)) {
            final int localTextColorRes = getResourceId(localColorName, "color");
            LogUtils.d("SkinEngine", "local mTextColorName id = " + localTextColorRes);

            if (localTextColorRes > 0) {
                mView.setTextColor(mView.getContext().getResources().getColor(localTextColorRes));
            }
        }
    }

    public void applySkin(SkinEntity skinEntity) {
        final String textColorName = getCurrentColorName();

        if (skinEntity == null) {
            LogUtils.d("SkinEngine", "[SkinTextHelper] applySkinMainThread, skinEntity = null");

            applyLocalTextColor(textColorName);

            if (!TextUtils.isEmpty(textSizeName)) {
                final int localTextSizeRes = getResourceId(textSizeName, "dimen");
                LogUtils.d("SkinEngine", "local mTextSizeName id = " + localTextSizeRes);

                if (localTextSizeRes > 0) {
                    // getDimension returns pixels, so the size is set in pixel units and is not
                    // scaled a second time.
                    mView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mView.getContext().getResources().getDimension(localTextSizeRes));
                }
            }
        } else {
            if (!TextUtils.isEmpty(textColorName)) {
                // hasFound becomes true only when the matching entry is handled without an
                // exception. A missing key or a throwing entry falls back to the local colour, but
                // a value that parses to 0 counts as found and leaves the colour unchanged.
                boolean hasFound = false;
                if (skinEntity.resourceObjects != null) {
                    for (SkinEntity.RecourceObject pair:skinEntity.resourceObjects) {
                        if (TextUtils.equals(textColorName, pair.key)) {
                            try {
                                // #AARRGGBB
                                String argb = pair.value.toString();

                                LogUtils.d("SkinEngine", "[SkinTextHelper] applySkinMainThread, setTextColor argb = " + argb);

                                int color = parseColor(argb);

                                if (color != 0) {
                                    mView.setTextColor(color);
                                }
                                hasFound = true;
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }

                if (!hasFound) {
                    applyLocalTextColor(textColorName);
                }
            }

            // Sizes come only from textSizes; a missing key leaves the size unchanged, with no
            // local dimen fallback.
            if (!TextUtils.isEmpty(textSizeName) && skinEntity.textSizes != null) {
                 for (SkinEntity.RecourceObject pair:skinEntity.textSizes) {
                     if (TextUtils.equals(textSizeName, pair.key)) {
                        try {
                            // sizes are parsed as doubles, so their text may be like "14.0"
                            int textSize = (int) Double.parseDouble(pair.value.toString());
                            textSize = DimenUtils.px2sp(ApplicationDelegate.getApplicationContext(), textSize);
                            LogUtils.d("SkinEngine", "[SkinTextHelper] applySkinMainThread, setTextSize size = " + textSize + "sp");

                            mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                }
            }
        }
    }
}
