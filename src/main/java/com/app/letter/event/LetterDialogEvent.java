package com.app.letter.event;

import com.app.letter.message.rong.LetterSysMsgContent;

/** Posted on the event bus when a system letter asks for the reminder dialog; the home page shows it. */
public class LetterDialogEvent {

    private final LetterSysMsgContent letterSysMsgContent;

    public LetterDialogEvent(LetterSysMsgContent letterSysMsgContent) {
        this.letterSysMsgContent = letterSysMsgContent;
    }

    public LetterSysMsgContent getLetterSysMsgContent() {
        return letterSysMsgContent;
    }
}
