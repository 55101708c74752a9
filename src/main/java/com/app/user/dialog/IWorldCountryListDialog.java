/*
 * Contract for a country list shown against a parent view, reporting dismissal and country
 * selection to listeners, and given the current country.
 */
package com.app.user.dialog;

import android.view.View;

import com.app.user.WorldCountryListVM;

public interface IWorldCountryListDialog {

    void show(View parentView);

    void hide();

    boolean isShowing();

    void setOnDialogDismissListener(IDialogDismissListener listener);

    void setOnCountrySelectListener(WorldCountryListVM.CountrySelectListener listener);

    void setCurrentCountry(String currentCountry);
}
