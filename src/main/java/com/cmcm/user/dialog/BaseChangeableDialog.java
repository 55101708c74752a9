/*
 * A dialog base that shows only the parts a DialogViewBean asks for and sends each button click
 * back to that bean. onCreate calls prepareData, inflates a layout chosen by mViewType, then
 * initView hides every optional view and wires clicks, then bindData runs. When the dialog
 * appears, onShow makes visible each view whose bean resource id is not UNSET, or whose image URL
 * is non-empty, and fills in its text or image. A click on a wired view calls the matching bean
 * method when a bean is set, then dismisses. mViewType must be set before onCreate, and dialogBean
 * before the dialog is shown.
 */
package com.cmcm.user.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

/**
 * Acts as its own click and show listener: initView registers it on every clickable view, and
 * onCreate registers it for the show event.
 */
public abstract class BaseChangeableDialog extends MemoryDialog
		implements View.OnClickListener, DialogInterface.OnShowListener {

    /**
     * Read only in onShow and onClick; when null, every optional view stays hidden and each click
     * just dismisses.
     */
    public DialogViewBean dialogBean ; 
    public TextView mTitle;// 标题

    public TextView subTitle;// 副标题

    public LowMemImageView contentImage;// 图标

    public TextView mContentText;// 描述内容

    public TextView okButton;// 垂直显示的 一个按钮

    public TextView ignoreButton;// 垂直显示的 一个按钮

    public TextView gotItButton;

    public View horButtonLayout; // 横向显示的两个button

    public TextView okHorButton; // 横向显示的两个button

    public TextView cancelHorButton; // 横向显示的两个button

    public LowMemImageView closeImage; // 关闭按钮

    public TextView linkText; // 链接

    /**
     * Read in onCreate to pick the layout and in initView to choose GONE or INVISIBLE for the
     * image, so changing it after onCreate changes neither.
     */
    public ViewType mViewType = ViewType.WHITE;// 默认为白色

	public BaseChangeableDialog(Context context) {
		super(context, R.style.christmasResultDialog);
	}

    public void setDialogBean(DialogViewBean dialogInfo) {
        this.dialogBean = dialogInfo;
    }

    /**
     * Must run after setContentView, because every lookup is cast and used without a null check;
     * the chosen layout has to contain all twelve ids.
     */
    public final void initView() {
        closeImage = (LowMemImageView) findViewById(R.id.close);
        mTitle = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.title2);
        contentImage = (LowMemImageView) findViewById(R.id.img);
        mContentText = (TextView) findViewById(R.id.content);
        okButton = (TextView) findViewById(R.id.ok);
        ignoreButton = (TextView) findViewById(R.id.ignore);
        gotItButton = (TextView) findViewById(R.id.got_it);
        horButtonLayout = findViewById(R.id.btn_layout_hor);
        okHorButton = (TextView) findViewById(R.id.ok_hor);
        cancelHorButton = (TextView) findViewById(R.id.cancel_hor);
        linkText = (TextView) findViewById(R.id.link);

        // The close icon starts INVISIBLE rather than GONE, so it keeps its space; onShow switches
        // it on or off from the bean.
        closeImage.setVisibility(View.INVISIBLE);
        mTitle.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);

        // In the white layout a missing image collapses; in the other layout it keeps its space.
        if (ViewType.WHITE.equals(mViewType)) {
            contentImage.setVisibility(View.GONE);
        } else {
            contentImage.setVisibility(View.INVISIBLE);
        }

        mContentText.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        ignoreButton.setVisibility(View.GONE);
        gotItButton.setVisibility(View.GONE);
        horButtonLayout.setVisibility(View.GONE);
        linkText.setVisibility(View.GONE);
        // Every wired view reports to onClick below, which tells them apart by view id.
        closeImage.setOnClickListener(this);
        okButton.setOnClickListener(this);
        gotItButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        okHorButton.setOnClickListener(this);
        cancelHorButton.setOnClickListener(this);
        linkText.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
        int id = view.getId();
		if (id == R.id.close) {
			dismiss();
		} else if (id == R.id.ok) {
            if (dialogBean != null) {
                dialogBean.clickOk(view);
            }
            dismiss();
		} else if (id == R.id.ignore) {
            if (dialogBean != null) {
                dialogBean.clickIgnore(view);
            }
            dismiss();
		} else if (id == R.id.got_it) {
            if (dialogBean != null) {
                dialogBean.clickGotIt(view);
            }
            dismiss();
		} else if (id == R.id.link) {
            if (dialogBean != null) {
                dialogBean.clickLink();
            }
            dismiss();
		} else if (id == R.id.ok_hor) {
            if (dialogBean != null) {
                dialogBean.clickHorOk(view);
            }
            dismiss();
		} else if (id == R.id.cancel_hor) {
            if (dialogBean != null) {
                dialogBean.clickHorCancel(view);
            }
            dismiss();
		}

	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareData();

        setContentView(ViewType.WHITE.equals(mViewType)?
                R.layout.dialog_changeble_info: R.layout.dialog_base_active_guide);
        setOnShowListener(this);

        initView();

        bindData();
    }

    /**
     * Hook run before the layout is inflated, so no view fields are set yet.
     */
    public abstract void prepareData();

    /**
     * Hook run after initView, when all view fields are found and the optional ones hidden.
     */
    public abstract void bindData();

    @Override
    public void onShow(DialogInterface dialog) {
        if (dialogBean != null) {
            if (DialogViewBean.isShowClose(dialogBean)) {
                closeImage.setVisibility(View.VISIBLE);
            } else {
                closeImage.setVisibility(View.INVISIBLE);
            }

            if (dialogBean.getTitleResId() != DialogViewBean.UNSET) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(dialogBean.getTitleResId());
            }

            if (dialogBean.getSubTitleResId() != DialogViewBean.UNSET) {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(dialogBean.getSubTitleResId());
            }

            if (dialogBean.getImageResId() != DialogViewBean.UNSET) {
                contentImage.setVisibility(View.VISIBLE);
                contentImage.setImageResource(dialogBean.getImageResId());
            }

            // The URL is applied after the resource image, so when both are set the URL load is
            // requested last on the same view.
            if (!TextUtils.isEmpty(dialogBean.getImageUrl())) {
                contentImage.setVisibility(View.VISIBLE);
                contentImage.displayImage(dialogBean.getImageUrl(), 0);
            }

            if (dialogBean.getContentResId() != DialogViewBean.UNSET) {
                mContentText.setVisibility(View.VISIBLE);
                mContentText.setText(dialogBean.getContentResId());
            }

            if (dialogBean.getOkResId() != DialogViewBean.UNSET) {
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(dialogBean.getOkResId());
            }

            if (dialogBean.getGotItResId() != DialogViewBean.UNSET) {
                gotItButton.setVisibility(View.VISIBLE);
                gotItButton.setText(dialogBean.getGotItResId());
            }

            if (dialogBean.getIgnoreResId() != DialogViewBean.UNSET) {
                ignoreButton.setVisibility(View.VISIBLE);
                ignoreButton.setText(dialogBean.getIgnoreResId());
            }
            // The horizontal pair appears only when both ids are set; with just one of them set,
            // neither button shows.
            if (dialogBean.getHorOkResId() != DialogViewBean.UNSET
                    && dialogBean.getHorCancelResId() != DialogViewBean.UNSET) {
                horButtonLayout.setVisibility(View.VISIBLE);
                okHorButton.setText(dialogBean.getHorOkResId());
                cancelHorButton.setText(dialogBean.getHorCancelResId());
            }

            // hasLink also requires h5Callback, so a link id on its own leaves the link hidden.
            if (dialogBean.hasLink()) {
                linkText.setVisibility(View.VISIBLE);
                linkText.setText(dialogBean.getLinkResId());
                // setFlags replaces all paint flags with the underline flag alone, so
                // anti-aliasing is switched back on right after.
                linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                linkText.getPaint().setAntiAlias(true);
            }
        }
    }

    public void setViewType(ViewType viewType) {
        mViewType = viewType;
    }

    public enum ViewType {
        WHITE, VIOLET;
    }

    /**
     * Plain holder for what to show: every resource field defaults to UNSET, which means hide that
     * view, and click listeners are optional because null ones are skipped.
     */
    public static class DialogViewBean {

        /**
         * Sentinel for no resource; every resource field starts at this value, and onShow compares
         * against it.
         */
        public static int UNSET = -1;

        /**
         * Defaults to true, so the close icon shows unless a caller clears this.
         */
        public boolean showClose = true;

        public int titleResId = UNSET;

        public int subTitleResId = UNSET;

        public int imageResId = UNSET;
        /**
         * Empty means no remote image; TextUtils.isEmpty in onShow treats null the same way.
         */
        public String imageUrl = "";

        public int contentResId = UNSET;

        public int okResId = UNSET;

        public int gotItResId = UNSET;

        public int horOkResId = UNSET;

        public int horCancelResId = UNSET;

        public int ignoreResId = UNSET;

        public int linkResId = UNSET;

        public View.OnClickListener okListener = null;

        public View.OnClickListener gotItListener = null;

        public View.OnClickListener ignoreListener = null;

        public View.OnClickListener horOkListener = null;

        public View.OnClickListener horCancelListener = null;

        /**
         * Needed both to show the link, through hasLink, and to handle its click.
         */
        public OpenH5BtnCallBack h5Callback;

        /**
         * Dereferences its argument; onShow calls it only after its own null check.
         */
        public static boolean isShowClose(DialogViewBean dialogInfo) {
            return dialogInfo.showClose;
        }

        public void clickHorCancel(View view) {
            if (horCancelListener != null) {
                horCancelListener.onClick(view);
            }
        }

        public void clickGotIt(View view) {
            if (gotItListener != null) {
                gotItListener.onClick(view);
            }
        }

        public void clickIgnore(View view) {
            if (ignoreListener != null) {
                ignoreListener.onClick(view);
            }

        }

        public void clickOk(View view) {
            if (okListener != null) {
                okListener.onClick(view);
            }
        }

        public void clickHorOk(View view) {
            if (horOkListener != null) {
                horOkListener.onClick(view);
            }
        }

        public void clickLink() {
            if (h5Callback != null) {
                h5Callback.openH5("");
            }
        }

        public int getHorCancelResId() {
            return horCancelResId ;
        }

        public int getImageResId() {
            return imageResId ;
        }

        public String getImageUrl() {
            return imageUrl ;
        }

        public int getContentResId() {
            return contentResId;
        }

        public int getIgnoreResId() {
            return ignoreResId ;
        }

        public int getLinkResId() {
            return linkResId ;
        }

        public int getHorOkResId() {
            return horOkResId ;
        }

        public int getOkResId() {
            return okResId ;
        }

        public int getSubTitleResId() {
            return subTitleResId ;
        }

        public int getTitleResId() {
            return titleResId ;
        }

        public void setImageResId(int resId) {
            this.imageResId = resId;
        }

        public int getGotItResId() {
            return gotItResId ;
        }

        public void setContentResId(int resId) {
            this.contentResId = resId;
        }

        public boolean hasLink() {
            return (linkResId != UNSET) && h5Callback != null;
        }

        /**
         * Routes through setOk with a null listener, so this also clears any ok listener set
         * earlier.
         */
        public void setOkResId(int resId) {
            this.setOk(resId, null);
        }

        public void setSubTitleResId(int resId) {
            this.subTitleResId = resId;
        }

        /**
         * The horizontal setters both have to receive real ids for the pair to show; see onShow.
         */
        public void setHorCancel(int resId, View.OnClickListener listener) {
            this.horCancelResId = resId;
            this.horCancelListener = listener;
        }

        public void setOk(int resId, View.OnClickListener listener) {
            this.okResId = resId;
            this.okListener = listener;
        }

        public void setHorOk(int resId, View.OnClickListener listener) {
            this.horOkResId = resId;
            this.horOkListener = listener;
        }

    }

}
