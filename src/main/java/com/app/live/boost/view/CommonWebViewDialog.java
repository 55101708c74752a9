/*
 * Bottom-anchored dialog fragment that shows one web page described by an H5Param and reports page
 * events to a WebViewCallback. The param travels in the fragment arguments as a Parcelable and is
 * read back in onAttach. onCreateView then binds the optional title bar and the back key, builds
 * the web view and loads the URL; onStart sizes and positions the window, and onDestroy detaches
 * the JS bridge and destroys the web view. Calls from the page arrive through
 * JsInterfaceBase.JsCallback and are moved to the main thread. The callback lives only in a field,
 * so a fragment re-created by the system has none until setCallback is called again.
 */
package com.app.live.boost.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import app.common.thread.MainThreadExecutor;
import app.net22.SimpleWebViewClient;
import app.dialog.ManagedDialog;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.LogUtils;
import com.app.view.RTLDialogFragment;
import com.app.view.RoundRectWebView;

/**
 * 详细描述: 通用Web弹窗<br>
 */
public final class CommonWebViewDialog extends RTLDialogFragment {

    private static final String TAG = "CommonWebViewDialog";

    /**
     * Bundle key under which newInstance stores the H5Param and onAttach reads it back.
     */
    private static final String KEY_ARGUMENTS = "param";

    /**
     * Set in onAttach from the arguments; it stays null when no arguments were set.
     */
    public H5Param param;
    public View rootView;
    public FrameLayout webViewContainer;
    /**
     * Created in initWebView and set back to null by releaseWebView; each use checks it for null
     * first.
     */
    public RoundRectWebView webView;
    public JsInterfaceBase jsInterface;

    public WebViewCallback callback;

    /**
     * Puts param into the arguments bundle and sets the callback in one step. A null param is
     * stored as is, and bindTitleBar and applyWindowParams then return early.
     */
    public static CommonWebViewDialog newInstance(H5Param param, WebViewCallback callback) {
        CommonWebViewDialog dialog = new CommonWebViewDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ARGUMENTS, param);
        dialog.setArguments(bundle);
        dialog.setCallback(callback);
        return dialog;
    }

    public final void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Read here, before onCreateView, so that bindTitleBar, initWebView and initData all see
        // the param.
        Bundle arguments = getArguments();
        if (arguments != null) {
            param = arguments.getParcelable(KEY_ARGUMENTS);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A ManagedDialog with the fragment's theme backs the window that applyWindowParams
        // adjusts later.
        return new ManagedDialog(getActivity(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the dialog fragment adds the returned root to
        // its dialog itself. initView must run before initData, because initData needs the web
        // view that initView creates.
        rootView = inflater.inflate(R.layout.dialog_common_h5, container, false);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowParams();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The JS callback is cleared before the web view is destroyed, so later calls from the
        // page reach no handler of this fragment.
        if (jsInterface != null) {
            jsInterface.setOnJSCallBack(null);
            jsInterface = null;
        }
        releaseWebView();
    }

    public final void releaseWebView() {
        if (webView != null) {
            // The web view is removed from its parent before destroy() and the field is cleared
            // afterwards, so a second call does nothing.
            webView.removeAllViews();
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    public boolean isShowing() {
        // True only while a dialog exists and is on screen.
        return getDialog() != null && getDialog().isShowing();
    }

    public void showSafely(FragmentManager fragmentManager, String tag) {
        String message = "show()....isAdded = " + isAdded();
        // Shows only when the fragment is neither added nor visible, the manager is given and no
        // dialog of its own is showing. An IllegalStateException from show, such as one raised
        // after state was saved, is printed and dropped.
        if (!isAdded() && !isVisible() && (fragmentManager != null)) {
            if (getDialog() == null || !getDialog().isShowing()) {
                try {
                    super.show(fragmentManager, tag);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 安全关闭
     */
    public void dismissSafely() {
        try {
            // Dismisses only a showing dialog, so repeated calls from the back button, the page
            // and the web client do nothing after the first.
            if (getDialog() != null && getDialog().isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        // The title bar and back key are set first, then the container is looked up, because
        // initWebView needs it before it adds the web view.
        bindTitleBar();
        setBackKeyListener();
        webViewContainer = rootView.findViewById(R.id.webViewContainer);
        initWebView();
    }

    public final void setBackKeyListener() {
        if (getDialog() != null) {
            // Back steps through the page history and is consumed while the page can go back; at
            // the first page it returns false, so the dialog's normal back handling runs.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView != null && webView != null && webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    public final void bindTitleBar() {
        // Without a param the title views keep their layout state and the back button gets no
        // listener.
        if (param == null) {
            return;
        }
        Group titleGroup = rootView.findViewById(R.id.titleGroup);
        // The whole title group is hidden when showTitle is false, and nothing else in the bar is
        // set up.
        titleGroup.setVisibility(H5Param.isShowTitle(param) ? View.VISIBLE : View.GONE);
        View topBar = rootView.findViewById(R.id.topBar);
        View topBack = rootView.findViewById(R.id.topBack);
        TextView topTitle = rootView.findViewById(R.id.topTitle);
        if (H5Param.isShowTitle(param)) {
            if (!TextUtils.isEmpty(H5Param.getTitle(param))) {
                topTitle.setText(H5Param.getTitle(param));
            }
            if (!TextUtils.isEmpty(H5Param.getTitleColor(param))) {
                try {
                    // For example "#FF3300" recolors the bar, "#FFFFFF" parses to white and leaves
                    // the layout color, and an unparsable string throws and is only logged.
                    int colorInt = Color.parseColor(H5Param.getTitleColor(param));
                    if (colorInt != Color.WHITE) {
                        topBar.setBackgroundColor(colorInt);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
            topBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same rule as the back key: go back in history first, and only at
                    // the first page close the dialog and report onClose.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        dismissSafely();
                        if (callback != null) {
                            callback.onClose();
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // Nothing loads if initWebView could not create a web view.
        if (webView == null) {
            return;
        }
        // An empty or null URL closes the dialog instead of loading a page.
        if (TextUtils.isEmpty(H5Param.getUrl(param))) {
            dismissSafely();
            return;
        } else {
            webView.loadUrl(H5Param.getUrl(param));
        }
    }

    /**
     * 设置弹窗位置、大小、背景
     */
    public final void applyWindowParams() {
        // Runs from onStart, once the dialog window exists; without a param the window keeps the
        // theme's size and position.
        if (param == null) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The width is full. Height in pixels is applied only when positive; 0 keeps the
                // layout's height.
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                if (H5Param.getHeight(param) > 0) {
                    layoutParams.height = H5Param.getHeight(param);
                }
                window.setAttributes(layoutParams);
                //位置
                window.setGravity(android.view.Gravity.BOTTOM);

                if (H5Param.isTransparent(param)) {
                    // Nothing but the web content is drawn.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }


    /**
     * 初始化webView
     */
    public final void initWebView() {
        // RoundRectWebView.getWebView may return null, and the dialog then closes at once.
        webView = RoundRectWebView.getWebView(getContext());
        if (webView == null) {
            dismissSafely();
            return;
        }
        // The web view fills the container that the layout provides.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webViewContainer.addView(webView);

        // Only arrays of exactly eight values are passed on; a null array or one of any other
        // length leaves the corners as they are.
        if (param != null && H5Param.getCornerRadii(param) != null
                && H5Param.getCornerRadii(param).length == 8) {
            webView.setRadiusArray(H5Param.getCornerRadii(param));
        }

        webView.requestFocus();
        // The bridge comes from the SDK; when it is null the page loads without the android
        // object, the page-start listener or the chrome client.
        jsInterface = LinkliveSDK.getInstance().getCalvaTraInterface()
                .getJsInterface(getActivity(), webView);
        if (jsInterface != null) {
            jsInterface.setOnJSCallBack(onJsCallback);
            // Pages reach the bridge as the JavaScript object named android.
            webView.addJavascriptInterface(jsInterface, "android");
            webView.setListener(windViewClientListener);
            webView.setWebChromeClient(chromeClient);
        }
    }

    private final SimpleWebViewClient windViewClientListener = new SimpleWebViewClient() {

        @Override
        public void onPageStart() {
            dismissSafely();
        }
    };

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    };

    /**
     * JS回调监听
     */
    private final JsInterfaceBase.JsCallback onJsCallback = new JsInterfaceBase.JsCallback() {

        @Override
        public void openBoZhuPage2(final String uid) {
            // An empty uid is ignored; otherwise the anchor page opens on the main thread with the
            // fixed extra arguments shown.
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(getActivity(),
                            uid, null, 0, true, -1);
                }
            });
        }

        @Override
        public void openSendGifts2(String param, String sendtime, String payNotify) {
            // The three strings pass unchanged to onResult on the main thread; nothing happens
            // when there is no callback.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(param, sendtime, payNotify);
                    }
                }
            });
        }

        @Override
        public void onClosePage(String response) {
            // The page's response string is not used; the dialog closes through dismissSafely and
            // then onClose is reported, in that order, on the main thread.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    dismissSafely();
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            });
        }
    };

    public interface WebViewCallback {

        /**
         * 界面关闭
         */
        void onClose();

        void onResult(String param, String sendtime, String payNotity);

    }

    /**
     * Carries the page settings across the Parcelable boundary. The Parcel constructor must read
     * the fields in exactly the order writeToParcel writes them: url, titleColor, title,
     * showTitle, width, height, cornerRadii, transparent. Booleans go as one byte, 1 for true, and
     * the builder's gravity is not among the fields written.
     */
    public static class H5Param implements Parcelable {

        public String url;
        public String titleColor;
        public String title;
        public boolean showTitle;
        public boolean transparent;
        public int width;
        public int height;
        public float[] cornerRadii;


        /**
         * Copies the builder's values through the static accessors; the result of the gravity
         * lookup is not stored.
         */
        public H5Param(Builder builder) {
            url = getUrl(builder);
            getGravity(builder);
            titleColor = getTitleColor(builder);
            title = getTitle(builder);
            showTitle = isShowTitle(builder);
            width = getWidth(builder);
            height = getHeight(builder);
            cornerRadii = getCornerRadii(builder);
            transparent = isTransparent(builder);
        }

        public H5Param(Parcel in) {
            url = in.readString();
            titleColor = in.readString();
            title = in.readString();
            showTitle = in.readByte() != 0;
            width = in.readInt();
            height = in.readInt();
            // createFloatArray gives back null when a null array was written, so a missing
            // cornerRadii stays null after a round trip.
            cornerRadii = in.createFloatArray();
            transparent = in.readByte() != 0;
        }

        public static final Creator<H5Param> CREATOR = new Creator<H5Param>() {
            @Override
            public H5Param createFromParcel(Parcel in) {
                return new H5Param(in);
            }

            @Override
            public H5Param[] newArray(int size) {
                return new H5Param[size];
            }
        };

        /**
         * The static accessors read fields directly, with one overload for the builder and one for
         * the built param for the values the dialog reads.
         */
        public static String getTitleColor(Builder builder) {
            return builder.titleColor;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static boolean isShowTitle(Builder builder) {
            return builder.showTitle;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static float[] getCornerRadii(Builder builder) {
            return builder.cornerRadii;
        }

        public static boolean isTransparent(Builder builder) {
            return builder.transparent;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static Gravity getGravity(Builder builder) {
            return builder.gravity;
        }

        public static int getHeight(H5Param param) {
            return param.height;
        }

        public static boolean isTransparent(H5Param param) {
            return param.transparent;
        }

        public static boolean isShowTitle(H5Param param) {
            return param.showTitle;
        }

        public static String getTitle(H5Param param) {
            return param.title;
        }

        public static String getTitleColor(H5Param param) {
            return param.titleColor;
        }

        public static float[] getCornerRadii(H5Param param) {
            return param.cornerRadii;
        }

        public static String getUrl(H5Param param) {
            return param.url;
        }

        /**
         * Fields start at Java defaults: null strings and array, false flags and zero sizes. A
         * height of zero means applyWindowParams keeps the layout's height.
         */
        public static class Builder {
            public String url;
            public Gravity gravity;
            public String titleColor;
            public String title;
            public boolean showTitle;
            public boolean transparent = false;
            public int width;
            public int height;
            public float[] cornerRadii;


            public Builder() {
            }


            public Builder setShowTitle(boolean showTitle) {
                this.showTitle = showTitle;
                return this;
            }

            public Builder setHeight(int height) {
                this.height = height;
                return this;
            }

            public Builder setGravity(Gravity gravity) {
                this.gravity = gravity;
                return this;
            }

            public Builder setCornerRadii(float[] cornerRadii) {
                this.cornerRadii = cornerRadii;
                return this;
            }

            public Builder setUrl(String url) {
                this.url = url;
                return this;
            }


            /**
             * Each call makes a new H5Param from the builder's current values; the cornerRadii
             * array is shared with the builder, not copied.
             */
            public final H5Param build() {
                return new H5Param(this);
            }

            public Builder setTransparent(boolean transparent) {
                this.transparent = transparent;
                return this;
            }

        }

        @Override
        public int describeContents() {
            // Zero, because the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(titleColor);
            dest.writeString(title);
            dest.writeByte((byte) (showTitle ? 1 : 0));
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeFloatArray(cornerRadii);
            dest.writeByte((byte) (transparent ? 1 : 0));
        }

        public enum Gravity {
            BOTTOM
        }
    }
}
