package com.quarenor.base.dialog;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The fancy dialog's views, as {@link FancyDialogDelegate_ViewBinding} binds them (the tree holds
 * only the binding: these are the fields it sets and clears).
 */
public class FancyDialogDelegate {
    TextView dialogFancyTitle;
    TextView dialogFancyMessage;
    TextView dialogFancyDealTitle;
    TextView dialogFancyDealMessage;
    TextView dialogFancyCost;
    FrameLayout dialogFancyIconGroup;
    ImageView dialogFancyIcon;
    ImageView dialogFancyIconBg;
    FrameLayout dialogFancySubIconGroup;
    ImageView dialogFancySubIcon;
    ImageView dialogFancySubIconBg;
    LinearLayout dialogFancyButtoncontainer;
    LinearLayout dialogFancyCancelButtonContainer;
    ScrollView dialogFancyContainer;
    LinearLayout dialogFancyBottom;
    FrameLayout dialogFancyContent;
    LinearLayout dialogFancyCustomContent;
}
