package com.torrovex.video.chat.whisper.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

import app.family.data.ConversationItem;
import app.whisper.presenter.WhisperChatListener;
import app.whisper.presenter.WhisperEntryPresenter;
import app.whisper.presenter.WhisperSourceCallback;

/**
 * The live room's whisper panel (CalvaTraLiveInterface.getWhisperMainFra): the room's whisper
 * conversations (WhisperConvFra), the host's marked; a picked conversation opens its whisper chat
 * (WhisperChatFra) in the panel, whose back returns to the list.
 */
public class WhisperMainFra extends WhisperBaseFra implements WhisperSourceCallback, WhisperEntryPresenter, WhisperChatListener {
    private AccountInfo anchorInfo;
    private VideoDataInfo videoInfo;
    private WhisperConvFra convFra;
    private View container;

    public static WhisperMainFra newInstance(AccountInfo anchorInfo, VideoDataInfo videoInfo) {
        WhisperMainFra fra = new WhisperMainFra();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARAM_ANCHOR_INFO", anchorInfo);
        bundle.putParcelable("PARAM_VIDEO_INFO", videoInfo);
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            anchorInfo = getArguments().getParcelable("PARAM_ANCHOR_INFO");
            videoInfo = getArguments().getParcelable("PARAM_VIDEO_INFO");
        }
        container = new FrameLayout(inflater.getContext());
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        convFra = WhisperConvFra.newInstance(WhisperContracts.SOURCE.WHISPER);
        convFra.setPresenter(this);
        convFra.setListener(this);
        getChildFragmentManager().beginTransaction().replace(container.getId(), convFra).commitAllowingStateLoss();
    }

    @Override
    public void loadData() {
        if (convFra != null) {
            convFra.loadData();
        }
    }

    @Override
    public void selectTab() {
        if (convFra != null) {
            convFra.selectTab(WhisperContracts.SOURCE.WHISPER.ordinal());
        }
    }

    @Override
    public void onSourceSelected(WhisperContracts.SOURCE source, ConversationItem conv) {
        if (isAdded()) {
            WhisperChatFra chatFra = WhisperChatFra.newInstance(source, conv.convInfo, anchorInfo, videoInfo);
            chatFra.setListener(this);
            getChildFragmentManager().beginTransaction().replace(container.getId(), chatFra).commitAllowingStateLoss();
        }
    }

    @Override
    public void onChatAction(WhisperContracts.SOURCE source, UserInfo userInfo, LetterChatInfo replyingMsg) {
        if (isAdded()) {
            getChildFragmentManager().beginTransaction().replace(container.getId(), convFra).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public UserInfo getHostAccount() {
        return anchorInfo == null ? null : UserInfo.fromAccount(anchorInfo);
    }
}
