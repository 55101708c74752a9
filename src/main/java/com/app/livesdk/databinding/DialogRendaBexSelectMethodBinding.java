package com.app.livesdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of dialog_pk_brironor_select_method (the PK game method picker): its views by id, no
 * variables.
 */
public abstract class DialogRendaBexSelectMethodBinding extends ViewDataBinding {
  @NonNull
  public final Button rendabexDialogSelectMethodCloseButton;

  @NonNull
  public final RecyclerView rendabexDialogSelectMethodRecylerView;

  @NonNull
  public final AppCompatButton rendabexDialogSelectMethodSend;

  @NonNull
  public final TextView rendabexDialogSelectMethodTitle;

  public DialogRendaBexSelectMethodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button closeButton, RecyclerView recyclerView, AppCompatButton send, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rendabexDialogSelectMethodCloseButton = closeButton;
    this.rendabexDialogSelectMethodRecylerView = recyclerView;
    this.rendabexDialogSelectMethodSend = send;
    this.rendabexDialogSelectMethodTitle = title;
  }
}
