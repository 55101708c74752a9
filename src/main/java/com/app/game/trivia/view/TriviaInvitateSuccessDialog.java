/*
 * Declares nothing but an empty nested callback interface.
 */
package com.app.game.trivia.view;

public class TriviaInvitateSuccessDialog {

    public interface TriviaGameOutDialogCallBack {

    }
}
