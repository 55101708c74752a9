/*
 * Holds only an empty callback interface and has no other members.
 */
package com.cmcm.game.trivia.view;

public class TriviaInvitateSuccessDialog {

    public interface TriviaGameOutDialogCallBack {
    }

}
