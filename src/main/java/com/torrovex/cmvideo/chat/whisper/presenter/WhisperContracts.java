/*
 * Declares the contracts used by the whisper chat code. SOURCE names two entry points, WHISPER and
 * GREET. The listener, view and presenter interfaces add no members of their own. Through the
 * BaseView and BasePresenter generics, ConvView is paired with ConvPresenter and ChatView with
 * ChatPresenter.
 */
package com.torrovex.cmvideo.chat.whisper.presenter;

import com.torrovex.cmvideo.chat.util.BasePresenter;
import com.torrovex.cmvideo.chat.util.BaseView;

public interface WhisperContracts {
    public enum SOURCE {WHISPER, GREET};

    //------------- Interactor -----------
    interface OnConvListener {

    }

    interface OnChatListener {

    }

    interface OnInputListener{

    }

    //-------------- Contract View -------------
    interface ConvView extends BaseView<ConvPresenter> {

    }

    interface ChatView extends BaseView<ChatPresenter> {

    }

    //------------- Contract Presenter------------
    interface ConvPresenter extends BasePresenter<ConvView> {

    }

    interface ChatPresenter extends BasePresenter<ChatView>{

    }


}
