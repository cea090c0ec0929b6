/*
 * Holds typed references to the views of a LinearLayout-rooted screen: a toolbar, a
 * MaterialButtonToggleGroup with two MaterialButtons, seven switches, four TextInputLayouts, two
 * ChipGroups, four image views and seven TextViews. No view is looked up here, and there is no
 * bind factory. The public constructor takes every view already resolved and stores each one in
 * its field, and getRoot returns the LinearLayout. Whoever builds it must find all 29 views and
 * pass them in the constructor's parameter order.
 */
package com.elrovel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

/** View binding for res/layout/fragment_share.xml, written like the generated ones. */
public final class FragmentShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * The two add buttons must be AppCompatImageView instances, while the two fields after them
   * accept any ImageView, AppCompatImageView included.
   */
  @NonNull
  public final AppCompatImageView buttonAddEmail;
  @NonNull
  public final AppCompatImageView buttonAddRecipientWithSocialNumber;
  @NonNull
  public final ImageView buttonMinusNumberViews;
  @NonNull
  public final ImageView buttonPlusNumberViews;
  /**
   * Only the ChipGroup containers are held, so chips added or removed at run time are reached
   * through these groups and not tracked by the binding.
   */
  @NonNull
  public final ChipGroup chipGroupEmailAddresses;
  @NonNull
  public final ChipGroup chipGroupRecipientsWithSocialNumber;
  /**
   * Seven SwitchMaterial references follow; their checked state lives in the views, and this class
   * keeps only the references.
   */
  @NonNull
  public final SwitchMaterial switchAllowTheRecipientToEdit;
  @NonNull
  public final SwitchMaterial switchLimitAccessAfterDate;
  @NonNull
  public final SwitchMaterial switchLimitAccessAfterViews;
  @NonNull
  public final SwitchMaterial switchOpenInOfficeOnline;
  @NonNull
  public final SwitchMaterial switchProtectLink;
  @NonNull
  public final SwitchMaterial switchUploadHide;
  @NonNull
  public final SwitchMaterial switchUploadToFolder;
  /**
   * Each TextInputLayout wraps an input field whose text is reached through getEditText(), which
   * this binding does not resolve and which may return null.
   */
  @NonNull
  public final TextInputLayout textInputLayoutEmail;
  @NonNull
  public final TextInputLayout textInputLayoutNameRecipient;
  @NonNull
  public final TextInputLayout textInputLayoutPassword;
  @NonNull
  public final TextInputLayout textInputLayoutSocialNumber;
  /**
   * The seven TextView fields are declared in the same order as the constructor's TextView
   * parameters.
   */
  @NonNull
  public final TextView textViewAccessDate;
  @NonNull
  public final TextView textViewBankRecipients;
  @NonNull
  public final TextView textViewChooseAccessDate;
  @NonNull
  public final TextView textViewNumberViews;
  @NonNull
  public final TextView textViewOfficeCaption;
  @NonNull
  public final TextView textViewSendNotificationTo;
  @NonNull
  public final TextView textViewUploadCaption;
  /**
   * buttonBankId and buttonPassword are stored separately from togglePasswordOrBankId, and whether
   * they sit inside that group is decided by the layout, not by this class.
   */
  @NonNull
  public final MaterialButton buttonBankId;
  @NonNull
  public final MaterialButton buttonPassword;
  @NonNull
  public final MaterialButtonToggleGroup togglePasswordOrBankId;
  @NonNull
  public final MaterialToolbar toolbar;

  public FragmentShareBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView buttonAddEmail, @NonNull AppCompatImageView buttonAddRecipientWithSocialNumber, @NonNull ImageView buttonMinusNumberViews, @NonNull ImageView buttonPlusNumberViews, @NonNull ChipGroup chipGroupEmailAddresses, @NonNull ChipGroup chipGroupRecipientsWithSocialNumber, @NonNull SwitchMaterial switchAllowTheRecipientToEdit, @NonNull SwitchMaterial switchLimitAccessAfterDate, @NonNull SwitchMaterial switchLimitAccessAfterViews, @NonNull SwitchMaterial switchOpenInOfficeOnline, @NonNull SwitchMaterial switchProtectLink, @NonNull SwitchMaterial switchUploadHide, @NonNull SwitchMaterial switchUploadToFolder, @NonNull TextInputLayout textInputLayoutEmail, @NonNull TextInputLayout textInputLayoutNameRecipient, @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextInputLayout textInputLayoutSocialNumber, @NonNull TextView textViewAccessDate, @NonNull TextView textViewBankRecipients, @NonNull TextView textViewChooseAccessDate, @NonNull TextView textViewNumberViews, @NonNull TextView textViewOfficeCaption, @NonNull TextView textViewSendNotificationTo, @NonNull TextView textViewUploadCaption, @NonNull MaterialButton buttonBankId, @NonNull MaterialButton buttonPassword, @NonNull MaterialButtonToggleGroup togglePasswordOrBankId, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonAddEmail = buttonAddEmail;
    this.buttonAddRecipientWithSocialNumber = buttonAddRecipientWithSocialNumber;
    this.buttonMinusNumberViews = buttonMinusNumberViews;
    this.buttonPlusNumberViews = buttonPlusNumberViews;
    this.chipGroupEmailAddresses = chipGroupEmailAddresses;
    this.chipGroupRecipientsWithSocialNumber = chipGroupRecipientsWithSocialNumber;
    this.switchAllowTheRecipientToEdit = switchAllowTheRecipientToEdit;
    this.switchLimitAccessAfterDate = switchLimitAccessAfterDate;
    this.switchLimitAccessAfterViews = switchLimitAccessAfterViews;
    this.switchOpenInOfficeOnline = switchOpenInOfficeOnline;
    this.switchProtectLink = switchProtectLink;
    this.switchUploadHide = switchUploadHide;
    this.switchUploadToFolder = switchUploadToFolder;
    this.textInputLayoutEmail = textInputLayoutEmail;
    this.textInputLayoutNameRecipient = textInputLayoutNameRecipient;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textInputLayoutSocialNumber = textInputLayoutSocialNumber;
    this.textViewAccessDate = textViewAccessDate;
    this.textViewBankRecipients = textViewBankRecipients;
    this.textViewChooseAccessDate = textViewChooseAccessDate;
    this.textViewNumberViews = textViewNumberViews;
    this.textViewOfficeCaption = textViewOfficeCaption;
    this.textViewSendNotificationTo = textViewSendNotificationTo;
    this.textViewUploadCaption = textViewUploadCaption;
    this.buttonBankId = buttonBankId;
    this.buttonPassword = buttonPassword;
    this.togglePasswordOrBankId = togglePasswordOrBankId;
    this.toolbar = toolbar;
  }

  /**
   * Returns the LinearLayout given as the first constructor argument, typed more narrowly than
   * ViewBinding's View so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
