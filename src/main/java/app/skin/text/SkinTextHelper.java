/*
 * SkinTextHelper applies skin colors and text sizes to one TextView. Styled attributes give it the
 * color names for the normal and selected states, a text size name and a scene name. It looks up
 * the SkinTheme for that scene from SkinManager. Values found in the theme take priority; the
 * color falls back to local color resources when the theme has no usable match, and with no theme
 * at all both color and size come from local resources. loadAttributes applies the skin first, and
 * onSelectedChanged reapplies it so the color follows the selection state.
 */
package app.skin.text;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.app.view.R;

import app.config.EventLogger;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.skin.SkinManager;
import app.skin.model.SkinTheme;

import java.util.List;

public class SkinTextHelper extends SkinResolver {
    public final TextView textView;
    public String normalColorName;
    public String selectedColorName;
    public String textSizeName;
    public String sceneName = "home_page_style";

    public SkinTextHelper(TextView textView) {
        this.textView = textView;
    }

    /**
     * With a null theme, local resources are used: the color resource and a dimen in pixels. With
     * a theme, the colors and textSizes lists are searched by key.
     */
    public void applySkin(SkinTheme skinTheme) {
        String textColorName = resolveColorName();
        if (skinTheme == null) {
            EventLogger.logEvent("SkinEngine", "[SkinTextHelper] applySkinMainThread, skinEntity = null");
            applyLocalTextColor(textColorName);

            if (!TextUtils.isEmpty(textSizeName)) {
                final int resId = getResourceId(textSizeName, "dimen");
                EventLogger.logEvent("SkinEngine", "local mTextSizeName id = " + resId);
                if (resId > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getContext().getResources().getDimension(resId));
                }
            }
            return;
        }

        if (!TextUtils.isEmpty(textColorName)) {
            List<SkinTheme.SkinEntry> textColorList = skinTheme.colors;
            boolean changeLocal = true;
            if (textColorList != null) {
                for (SkinTheme.SkinEntry colorInfo : textColorList) {
                    if (TextUtils.equals(textColorName, colorInfo.key)) {
                        try {
                            String argb = colorInfo.value.toString();
                            EventLogger.logEvent("SkinEngine", "[SkinTextHelper] applySkinMainThread, setTextColor argb = " + argb);
                            // A parsed color of 0 is not applied, but changeLocal is still
                            // cleared, so no local fallback runs. Only an exception during parsing
                            // keeps changeLocal true.
                            int color = parseColor(argb);
                            if (color != 0) {
                                textView.setTextColor(color);
                            }
                            changeLocal = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }

            // no matching skin color: fall back to the local color resource
            if (changeLocal) {
                applyLocalTextColor(textColorName);
            }
        }

        // Unlike color, there is no local fallback here. If the theme has no matching size key, or
        // parsing fails, the current text size stays.
        if (!TextUtils.isEmpty(textSizeName)) {
            List<SkinTheme.SkinEntry> textSizeList = skinTheme.textSizes;
            if (textSizeList != null) {
                for (SkinTheme.SkinEntry textSizeInfo : textSizeList) {
                    if (TextUtils.equals(textSizeName, textSizeInfo.key)) {
                        try {
                            // The theme value must be an integer string. It is converted with
                            // DensityUtil.getSpSize and then applied in SP units.
                            int sp = Integer.parseInt(textSizeInfo.value.toString());
                            sp = DensityUtil.getSpSize(AppState.getAppContext(), sp);
                            EventLogger.logEvent("SkinEngine", "[SkinTextHelper] applySkinMainThread, setTextSize size = " + sp +"sp");
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Selection state picks which name is used. Either name may be null when its attribute was not
     * set, and then color handling is skipped.
     */
    public final String resolveColorName() {
        if (textView == null) {
            return null;
        }
        if (textView.isSelected()) {
            return selectedColorName;
        } else {
            return normalColorName;
        }
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // Attributes are read once, and the TypedArray is recycled in finally even if reading
        // throws.
        TypedArray a = textView.getContext().obtainStyledAttributes(attrs, R.styleable.SkinView, defStyleAttr, 0);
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
        } finally {
            a.recycle();
        }

        // 首次应用皮肤
        SkinManager skinManager = SkinManager.getInstance();
        // The skin is applied with whatever sceneName is in effect here. Calling setSceneName
        // afterwards does not reapply it.
        SkinTheme skinEntity = skinManager.getTheme(sceneName);
        applySkin(skinEntity);
    }

    public void onSelectedChanged(boolean selected) {
        EventLogger.logEvent("SkinEngine", "[SkinTextHelper] onDispatchSetSelected, selected = " + selected);
        applySkin(SkinManager.getInstance().getTheme(sceneName));
    }

    /**
     * The name is resolved as a "color" resource, and only a positive id is applied. An unknown
     * name leaves the current color.
     */
    public final void applyLocalTextColor(String textColorName) {
        if (!TextUtils.isEmpty(textColorName)) {
            final int resId = getResourceId(textColorName, "color");
            EventLogger.logEvent("SkinEngine", "local mTextColorName id = " + resId);
            if (resId > 0) {
                textView.setTextColor(textView.getContext().getResources().getColor(resId));
            }
        }
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

}
