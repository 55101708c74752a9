/*
 * Opens and closes the app's dialog fragments so that showing a new dialog first removes the one
 * this helper showed last. Each show method calls checkForOpenDialogs, builds the dialog through
 * its constructor or newInstance factory, hands it the caller's request id, and passes it to show.
 * show records the dialog in the static prev field and adds it under the shared TAG. Because prev
 * is static, every caller and FragmentManager shares one tracked dialog. hideProgressDialog
 * instead looks the dialog up by TAG in the given manager, and clearDialog drops the tracked
 * reference without removing anything.
 */
package com.quarenor.ui.helper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quarenor.model.constant.GenderEnum;
import com.quarenor.model.constant.ImportTool;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.constant.PhotoOrigin;
import com.quarenor.model.data.FilterEntry;
import com.quarenor.model.data.InfoMessage;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.ProfileDetailEditEntry;
import com.quarenor.model.data.SexOrientationEnum;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.ui.dialog.AgeRangeSelectorDialog;
import com.quarenor.ui.dialog.AppFeedbackDialog;
import com.quarenor.ui.dialog.ChangeAccountStatusDialog;
import com.quarenor.ui.dialog.ChangeSpotlightPhotoDialog;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.dialog.ErrorDialog;
import com.quarenor.ui.dialog.FillInCaptchaDialog;
import com.quarenor.ui.dialog.FillInSomethingDialog;
import com.quarenor.ui.dialog.ForgotPasswordDialog;
import com.quarenor.ui.dialog.HeightRangeSelectorDialog;
import com.quarenor.ui.dialog.ImportToolDetailsDialog;
import com.quarenor.ui.dialog.InfoMessageDialog;
import com.quarenor.ui.dialog.JobAutoCompleterDialog;
import com.quarenor.ui.dialog.LocationAutoCompleterDialog;
import com.quarenor.ui.dialog.MatchDialog;
import com.quarenor.ui.dialog.MorePhotoDialog;
import com.quarenor.ui.dialog.PhotoRulesDialog;
import com.quarenor.ui.dialog.PlaywallDialog;
import com.quarenor.ui.dialog.ProgressDialog;
import com.quarenor.ui.dialog.RateAppDialog;
import com.quarenor.ui.dialog.SelectDateDialog;
import com.quarenor.ui.dialog.SelectDeleteReasonDialog;
import com.quarenor.ui.dialog.SelectEducationDialog;
import com.quarenor.ui.dialog.SelectFilterEntryDialog;
import com.quarenor.ui.dialog.SelectGenderDialog;
import com.quarenor.ui.dialog.SelectPhotoAlbumDialog;
import com.quarenor.ui.dialog.SelectPhotoDialog;
import com.quarenor.ui.dialog.SelectPhotoOriginDialog;
import com.quarenor.ui.dialog.SelectProfileDetailDialog;
import com.quarenor.ui.dialog.SelectRelationshipDialog;
import com.quarenor.ui.dialog.SelectReportReasonDialog;
import com.quarenor.ui.dialog.SelectSomethingDialog;
import com.quarenor.ui.dialog.SelectVideoBioQuestionDialog;
import com.quarenor.ui.dialog.SelectWorkStatusDialog;
import com.quarenor.ui.dialog.SetSearchLocationDialog;
import com.quarenor.ui.dialog.SexOrientationSelectionDialog;
import com.quarenor.ui.dialog.SingleSignOnDialog;
import com.quarenor.ui.dialog.SureAboutDeleteDialog;
import com.quarenor.ui.dialog.VerificationSubmittedDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;

/**
 * All members are static and share the prev field, so one tracked dialog is shared by every caller
 * and every screen rather than kept per screen.
 */
public class DialogHelper
{
	/**
	 * Every dialog added through show uses this one tag, which is what lets hideProgressDialog
	 * find a dialog with findFragmentByTag(TAG); the tag passed into checkForOpenDialogs has no
	 * effect.
	 */
	public static final String				TAG				= "FragmentDialog";
	/**
	 * The dialog most recently handed to show. It is reset to null only by clearDialog or when a
	 * removal in checkForOpenDialogs throws; a successful removal leaves it pointing at the
	 * removed dialog.
	 */
	private static DialogFragment			prev			= null;

	/**
	 * Despite the tag parameter, this removes the dialog held in prev, whatever its tag and
	 * whichever manager it was shown in, because checkForOpenDialogs uses neither argument.
	 */
	public static void hideaCertainDialog(FragmentManager fm, String tag)
	{
		checkForOpenDialogs(fm, tag);
	}

	/**
	 * Lets a caller show a dialog it built itself; no request id is set here, so the dialog keeps
	 * whatever the caller gave it. It is still added under TAG, not under the tag argument, which
	 * only reaches checkForOpenDialogs.
	 */
	public static void showaCertainDialog(FragmentManager fm, DialogFragment dialog, String tag)
	{
		checkForOpenDialogs(fm, tag);
		show(dialog, fm);
	}

	/**
	 * Removes only the dialog tracked in prev; a dialog under TAG that prev no longer refers to,
	 * for example after clearDialog, stays open.
	 */
	public static void hideAnyOpenDialog(FragmentManager fm)
	{
		checkForOpenDialogs(fm, TAG);
	}

	/**
	 * Replaces the tracked dialog with a ProgressDialog, which hideProgressDialog can later remove
	 * by tag without going through prev.
	 */
	public static void showProgressDialog(FragmentManager fm, int requestid)
	{
		// Runs before the new dialog is built so the previous one is removed first; if that
		// removal throws, prev is cleared and the new dialog is still shown.
		checkForOpenDialogs(fm, TAG);
		ProgressDialog dialog = new ProgressDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void hideProgressDialog(FragmentManager fm)
	{
		// Found in the given manager by TAG rather than through prev, so this still works after
		// clearDialog or a failed removal has reset prev; it does not reset prev itself, which
		// keeps pointing at the removed dialog.
		Fragment dialog = fm.findFragmentByTag(TAG);
		// Only a ProgressDialog is removed; if another dialog currently holds TAG, for example an
		// error dialog that replaced the progress dialog, nothing happens.
		if ((dialog != null) && (dialog instanceof ProgressDialog))
		{
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(dialog);
			// Unlike checkForOpenDialogs, this call is not wrapped. commitAllowingStateLoss() does
			// not throw when the host's state has already been saved.
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * The three error overloads differ only in which ErrorDialog factory they call: a string
	 * resource id here, a ready message in the next one, and a message plus title in the third.
	 */
	public static void showErrorDialog(FragmentManager fm, int requestid, int errorRes)
	{
		checkForOpenDialogs(fm, TAG);
		ErrorDialog dialog = ErrorDialog.newInstance(errorRes);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showErrorDialog(FragmentManager fm, int requestid, String errorMessage)
	{
		checkForOpenDialogs(fm, TAG);
		ErrorDialog dialog = ErrorDialog.newInstance(errorMessage);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showErrorDialog(FragmentManager fm, int requestid, String errorMessage, String errorTitle)
	{
		checkForOpenDialogs(fm, TAG);
		ErrorDialog dialog = ErrorDialog.newInstance(errorMessage, errorTitle);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * The State object is given to the dialog with setState before the request id is set; the
	 * delete-reason and verification-submitted dialogs follow the same order.
	 */
	public static void showSetSearchLocationDialog(FragmentManager fm, int requestid, State state)
	{
		checkForOpenDialogs(fm, TAG);
		SetSearchLocationDialog dialog = new SetSearchLocationDialog();
		dialog.setState(state);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * useDescriptive and resTitle go to the factory, while alreadySelectedGender is optional and
	 * applied afterwards.
	 */
	public static void showSelectAGenderDialog(FragmentManager fm, int requestid, boolean useDescriptive, int resTitle, GenderEnum alreadySelectedGender)
	{
		checkForOpenDialogs(fm, TAG);
		SelectGenderDialog dialog = SelectGenderDialog.newInstance(useDescriptive, resTitle);
		dialog.setRequestid(requestid);
		// A null gender skips setSelectedGender, so the dialog opens with whatever selection it
		// starts with on its own.
		if (alreadySelectedGender != null)
		{
			dialog.setSelectedGender(alreadySelectedGender);
		}
		show(dialog, fm);
	}

	public static void showSelectVideoBioQuestionDialog(FragmentManager fm, int requestid, User user, String languageisocode)
	{
		checkForOpenDialogs(fm, TAG);
		SelectVideoBioQuestionDialog dialog = SelectVideoBioQuestionDialog.newInstance(user, languageisocode);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * searchInAllCountries is applied through a setter after construction, not passed to a
	 * factory.
	 */
	public static void showLocationAutoCompleterDialog(FragmentManager fm, int requestid, boolean searchInAllCountries)
	{
		checkForOpenDialogs(fm, TAG);
		LocationAutoCompleterDialog dialog = new LocationAutoCompleterDialog();
		dialog.setRequestid(requestid);
		dialog.setSearchInAllCountries(searchInAllCountries);
		show(dialog, fm);
	}

	/**
	 * The current bounds go to the factory as given; no check that currentMinAge is at most
	 * currentMaxAge happens here.
	 */
	public static void showAgeRangeSelectorDialog(FragmentManager fm, int requestid, int currentMinAge, int currentMaxAge)
	{
		checkForOpenDialogs(fm, TAG);
		AgeRangeSelectorDialog dialog = AgeRangeSelectorDialog.newInstance(currentMinAge, currentMaxAge);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showForgotPasswordDialog(FragmentManager fm, int requestid)
	{
		checkForOpenDialogs(fm, TAG);
		ForgotPasswordDialog dialog = new ForgotPasswordDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * Same as the overload above except that prefill goes to ForgotPasswordDialog.newInstance
	 * instead of the no-argument constructor.
	 */
	public static void showForgotPasswordDialog(FragmentManager fm, int requestid, String prefill)
	{
		checkForOpenDialogs(fm, TAG);
		ForgotPasswordDialog dialog = ForgotPasswordDialog.newInstance(prefill);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * Both Calendars are passed to the factory as given; either may be whatever the caller holds.
	 */
	public static void showSelectADateDialog(FragmentManager fm, int requestid, Calendar alreadySelected, Calendar maxDate)
	{
		checkForOpenDialogs(fm, TAG);
		SelectDateDialog dialog = SelectDateDialog.newInstance(alreadySelected, maxDate);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showJobAutoCompleterDialog(FragmentManager fm, int requestid)
	{
		checkForOpenDialogs(fm, TAG);
		JobAutoCompleterDialog dialog = new JobAutoCompleterDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showSelectRelationshipDialog(FragmentManager fm, int requestid, GenderEnum currentGender)
	{
		checkForOpenDialogs(fm, TAG);
		SelectRelationshipDialog dialog = SelectRelationshipDialog.newInstance(currentGender);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showSelectWorkStatusDialog(FragmentManager fm, int requestid)
	{
		checkForOpenDialogs(fm, TAG);
		SelectWorkStatusDialog dialog = new SelectWorkStatusDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showFilterEntryDialog(FragmentManager fm, int requestid, FilterEntry filterEntry)
	{
		checkForOpenDialogs(fm, TAG);
		SelectFilterEntryDialog dialog = SelectFilterEntryDialog.newInstance(filterEntry);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * currentGender goes to the factory, and currentOrientation is applied only when non-null, the
	 * same optional pattern as the gender dialog.
	 */
	public static void showSelectSexualOrientationDialog(FragmentManager fm, int requestid, GenderEnum currentGender, SexOrientationEnum currentOrientation)
	{
		checkForOpenDialogs(fm, TAG);
		SexOrientationSelectionDialog dialog = SexOrientationSelectionDialog.newInstance(currentGender);
		dialog.setRequestid(requestid);
		if (currentOrientation != null)
		{
			dialog.setSelectedOrientation(currentOrientation);
		}
		show(dialog, fm);
	}

	/**
	 * Takes the whole FilterEntry, the same input showFilterEntryDialog passes to its own dialog.
	 */
	public static void showHeightRangeSelectorDialog(FragmentManager fm, int requestid, FilterEntry filterEntry)
	{
		checkForOpenDialogs(fm, TAG);
		HeightRangeSelectorDialog dialog = HeightRangeSelectorDialog.newInstance(filterEntry);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * The shorter confirm overloads fill in what they lack: this one and the two after it pass 0
	 * as the icon, so a call with title 5 and question 7 ends as newInstance(5, 7, 0), the same
	 * call the five-argument overload makes with icon 0.
	 */
	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, int title, int question)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, 0);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, int title, String question)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, 0);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, String title, String question)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, 0);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, int title, int question, int icon)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, icon);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * From here on the ok, cancel and neutral string ids are forwarded as given; which factory
	 * runs depends only on the argument count and on whether title and question are resource ids
	 * or Strings.
	 */
	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, int title, int question, int okString, int icon)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, okString, icon);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, int title, int question, int okString, int cancelString, int icon)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, okString, cancelString, icon);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, int title, String question, int icon)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, icon);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, int title, String question, int okString, int icon)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, okString, icon);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, int title, String question, int okString, int cancelString, int icon)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, okString, cancelString, icon);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, String title, String question, int okString, int cancelString, int icon)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, okString, cancelString, icon);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * The only overload that forwards a neutral button string, making it the widest
	 * ConfirmSomethingDialog factory call here.
	 */
	public static void showConfirmSomethingDialog(FragmentManager fm, int requestid, int title, int question, int okString, int cancelString, int neutralString, int icon)
	{
		checkForOpenDialogs(fm, TAG);
		ConfirmSomethingDialog dialog = ConfirmSomethingDialog.newInstance(title, question, okString, cancelString, neutralString, icon);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * The set of allowed origins is passed to the factory as given, so an empty set reaches the
	 * dialog unchanged.
	 */
	public static void showSelectPhotoOriginDialog(FragmentManager fm, int requestid, EnumSet<PhotoOrigin> validorigins)
	{
		checkForOpenDialogs(fm, TAG);
		SelectPhotoOriginDialog dialog = SelectPhotoOriginDialog.newInstance(validorigins);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showSelectPhotoAlbumDialog(FragmentManager fm, int requestid)
	{
		checkForOpenDialogs(fm, TAG);
		SelectPhotoAlbumDialog dialog = new SelectPhotoAlbumDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showPhotoRulesDialog(FragmentManager fm, int requestid, PhotoAlbum currentAlbum)
	{
		checkForOpenDialogs(fm, TAG);
		PhotoRulesDialog dialog = PhotoRulesDialog.newInstance(currentAlbum);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showMorePhotoDialog(FragmentManager fm, int requestid, Photo photo)
	{
		checkForOpenDialogs(fm, TAG);
		MorePhotoDialog dialog = MorePhotoDialog.newInstance(photo);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showChangeAccountStatusDialog(FragmentManager fm, int requestid)
	{
		checkForOpenDialogs(fm, TAG);
		ChangeAccountStatusDialog dialog = new ChangeAccountStatusDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showSureAboutDeleteDialog(FragmentManager fm, int requestid)
	{
		checkForOpenDialogs(fm, TAG);
		SureAboutDeleteDialog dialog = new SureAboutDeleteDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showDeleteReasonsDialog(FragmentManager fm, int requestid, State state)
	{
		checkForOpenDialogs(fm, TAG);
		SelectDeleteReasonDialog dialog = new SelectDeleteReasonDialog();
		dialog.setState(state);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * The four fill-in overloads add, in turn, a title, a current value, and then a header plus
	 * required flag; each maps one to one onto a FillInSomethingDialog factory.
	 */
	public static void showFillInSomethingDialog(FragmentManager fm, int requestid, int hint)
	{
		checkForOpenDialogs(fm, TAG);
		FillInSomethingDialog dialog = FillInSomethingDialog.newInstance(hint);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showFillInSomethingDialog(FragmentManager fm, int requestid, int title, int hint)
	{
		checkForOpenDialogs(fm, TAG);
		FillInSomethingDialog dialog = FillInSomethingDialog.newInstance(title, hint);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showFillInSomethingDialog(FragmentManager fm, int requestid, int title, int hint, String currentvalue)
	{
		checkForOpenDialogs(fm, TAG);
		FillInSomethingDialog dialog = FillInSomethingDialog.newInstance(title, hint, currentvalue);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showFillInSomethingDialog(FragmentManager fm, int requestid, int title, int header, int hint, boolean required, String currentvalue)
	{
		checkForOpenDialogs(fm, TAG);
		FillInSomethingDialog dialog = FillInSomethingDialog.newInstance(title, header, hint, required, currentvalue);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showReportReasonsDialog(FragmentManager fm, int requestid)
	{
		checkForOpenDialogs(fm, TAG);
		SelectReportReasonDialog dialog = new SelectReportReasonDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showInfoMessageDialog(FragmentManager fm, int requestid, InfoMessage infoMessage)
	{
		checkForOpenDialogs(fm, TAG);
		InfoMessageDialog dialog = InfoMessageDialog.newInstance(infoMessage);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showSelectProfileDetail(FragmentManager fm, int requestid, ProfileDetailEditEntry entry)
	{
		checkForOpenDialogs(fm, TAG);
		SelectProfileDetailDialog dialog = SelectProfileDetailDialog.newInstance(entry);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * info and the caller's photo list go to the factory; showChangeSpotlightDialog below has the
	 * same shape but builds a ChangeSpotlightPhotoDialog.
	 */
	public static void showSelectPhotoDialog(FragmentManager fm, int requestid, int info, ArrayList<Photo> ownphotos)
	{
		checkForOpenDialogs(fm, TAG);
		SelectPhotoDialog dialog = SelectPhotoDialog.newInstance(info, ownphotos);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showChangeSpotlightDialog(FragmentManager fm, int requestid, int info, ArrayList<Photo> ownphotos)
	{
		checkForOpenDialogs(fm, TAG);
		ChangeSpotlightPhotoDialog dialog = ChangeSpotlightPhotoDialog.newInstance(info, ownphotos);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showAppFeedbackDialog(FragmentManager fm, int requestid)
	{
		checkForOpenDialogs(fm, TAG);
		AppFeedbackDialog dialog = new AppFeedbackDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showMatchDialog(FragmentManager fm, int requestid, User matchedUser)
	{
		checkForOpenDialogs(fm, TAG);
		MatchDialog dialog = MatchDialog.newInstance(matchedUser);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showImportToolDetailsDialog(FragmentManager fm, int requestid, ImportTool tool)
	{
		checkForOpenDialogs(fm, TAG);
		ImportToolDetailsDialog dialog = ImportToolDetailsDialog.newInstance(tool);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * The image data string is passed to the captcha factory as given; nothing is read or checked
	 * here.
	 */
	public static void showFillInCaptchaDialog(FragmentManager fm, int requestid, String imgdata)
	{
		checkForOpenDialogs(fm, TAG);
		FillInCaptchaDialog dialog = FillInCaptchaDialog.newInstance(imgdata);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showSelectEducationDialog(FragmentManager fm, int requestid)
	{
		checkForOpenDialogs(fm, TAG);
		SelectEducationDialog dialog = new SelectEducationDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showVerificationSubmittedDialog(FragmentManager fm, int requestid, State state)
	{
		checkForOpenDialogs(fm, TAG);
		VerificationSubmittedDialog dialog = new VerificationSubmittedDialog();
		dialog.setState(state);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * The factory takes message before title, matching this method's parameter order, so swapping
	 * arguments at a call site swaps them in the dialog.
	 */
	public static void showPlaywallDialog(FragmentManager fm, int requestid, String message, String title, boolean onlyShowBuyUnlimited)
	{
		checkForOpenDialogs(fm, TAG);
		PlaywallDialog dialog = PlaywallDialog.newInstance(message, title, onlyShowBuyUnlimited);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	public static void showRateAppDialog(FragmentManager fm, int requestid)
	{
		checkForOpenDialogs(fm, TAG);
		RateAppDialog dialog = new RateAppDialog();
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * username and profileImage go straight to the single sign-on factory.
	 */
	public static void showSSODialog(FragmentManager fm, int requestid, String username, String profileImage)
	{
		checkForOpenDialogs(fm, TAG);
		SingleSignOnDialog dialog = SingleSignOnDialog.newInstance(username, profileImage);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/**
	 * possibilities maps Integer keys to display strings and is handed to the factory as given,
	 * together with the title.
	 */
	public static void showSelectSomethingDialog(FragmentManager fm, int requestid, String title, HashMap<Integer, String> possibilities)
	{
		checkForOpenDialogs(fm, TAG);
		SelectSomethingDialog dialog = SelectSomethingDialog.newInstance(title, possibilities);
		dialog.setRequestid(requestid);
		show(dialog, fm);
	}

	/*
	 * Internal stuff.
	 */

	public static void clearDialog()
	{
		// Forgets the tracked dialog without removing it, so the next checkForOpenDialogs call
		// does nothing and that dialog, if still shown, stays open.
		prev = null;
	}

	private static void show(DialogFragment dialog, FragmentManager fm)
	{
		// Recorded before show is called, so the dialog is tracked even if the show call itself
		// throws.
		prev = dialog;
		// DialogFragment.show adds the dialog under TAG in a transaction on fm; unlike the removal
		// in checkForOpenDialogs, this call is not wrapped in a try block.
		dialog.show(fm, TAG);
	}

	/*
	 * Removes the last dialog shown through this helper; the tag is not used.
	 */
	private static void checkForOpenDialogs(FragmentManager fm, String tag)
	{
		try
		{
			// Removal goes through prev's own manager, not fm, so a dialog shown in another
			// manager is removed from that one. getFragmentManager() returns null once the
			// fragment is no longer attached, and the resulting NullPointerException lands in the
			// catch below.
			if (prev != null)
			{
				FragmentTransaction ft = prev.getFragmentManager().beginTransaction();
				ft.remove(prev);
				// commit() throws IllegalStateException once the host's state has been saved; that
				// case also lands in the catch, and the old dialog is then left in place.
				ft.commit();
			}
		}
		catch (Exception e)
		{
			// Any failure only forgets the tracked dialog; the caller then shows the new one, so a
			// dialog whose removal failed is no longer tracked by this helper.
			prev = null;
		}
	}

}
