/*
 * Web service task whose result handling depends on fragment.requestType, read when the result
 * arrives. Type 2 saves the profile and refreshes the geo fields, drawer and nickname state; 3
 * reports nickname availability; 4 and 5 apply a removed or an uploaded profile picture; 6
 * verifies a referral phone and fixes it in place; 7 shows the referral coin dialog. onPreExecute
 * starts the fragment's progress helper and attaches the fragment's profile bitmap to every
 * request, and handleResult stops the helper before anything else. Error and null responses only
 * show a message.
 */
package com.lanvitra.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.PlayerInfo;
import com.lanvitra.main.pojo.Referral;

import java.util.Locale;

/**
 * Handles profile updates, nickname availability checks, profile pic changes and referral
 * lookups according to request type
 *
 */
class ProfileUpdateTask extends WebServiceTask {

    /**
     * Owning profile fragment, whose requestType, fields and views are read and changed by the
     * result handling.
     */
    final PlayerProfileFragment fragment;

    ProfileUpdateTask(PlayerProfileFragment owner) {
        super();
        fragment = owner;
    }

    @Override
    protected void onPreExecute() {
        // make progress bar visible
        if (fragment.helper != null) {
            // Started here and stopped first thing in handleResult, so the progress bar covers the
            // whole request.
            fragment.helper.start();
        }
        context = fragment.getActivity();
        super.onPreExecute();
        // Attached for every request type, not only picture uploads; it is null after a picture
        // removal, because case 4 clears it.
        super.setImage(fragment.profileBitmap);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    /**
     * Check for validity of response XML and process result.
     * @param response Response received
     */
    protected void handleResult(String response) {
        if (fragment.helper != null) {
            fragment.helper.stop();// hide progressbar
        }
        if (response != null) {
            // Failure is the exact text "Exception" or any text containing "error" in any case; it
            // only shows a toast and leaves the fragment state unchanged.
            if (response.equals("Exception") || response.toLowerCase(Locale.getDefault()).
                    contains("ERROR".toLowerCase(Locale.getDefault()))) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().
                        getString(R.string.errMsgWSException), Toast.LENGTH_LONG).show();
            } else {
                SparseArray<Object> objects = null;
                XmlParser parser = null;
                // A requestType outside 2 to 7 does nothing more after the progress bar hides.
                switch (fragment.requestType) {

                    case 2:
                        // The profile is saved to the player before the UI below is refreshed from
                        // the fragment's city, state and country.
                        fragment.saveProfileToPlayer();
                        // if this fragment is still shown, populate the geo fields with new
                        // data and set edit button back enabled
                        if (fragment.currentInstance.isVisible()) {
                            fragment.cityField.setText(fragment.city);
                            fragment.stateField.setText(fragment.state);
                            fragment.countryField.setText(fragment.country);
                            PlayerProfileFragment.locationButton.setEnabled(true);
                        }
                        // notify the drawer adapter after task has finished
                        if (((QuizActivity) fragment.getActivity()).drawerAdapter != null) {
                            ((QuizActivity) fragment.getActivity()).
                                    drawerAdapter.notifyDataSetChanged();
                        }
                        // reinitialize the nickname
                        if (fragment.nickNameChecked) {
                            fragment.nickNameChecked = false;
                            fragment.originalNickName = fragment.nickNameField.getText().toString();
                            fragment.nickNameAvailability = fragment.getActivity().getResources().
                                    getString(R.string.nickNameAvailable);
                            fragment.nickNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.tickmark, 0);
                        }
                        break;

                    case 3:
                        parser = new XmlParser();
                        objects = parser.parseObjects(response, "com.lanvitra.main.pojo.PlayerInfo");
                        if (objects != null) {
                            // Only the first parsed PlayerInfo is read: a null nickname or a null
                            // parse result counts as available, and any returned nickname means it
                            // is taken.
                            PlayerInfo info = (PlayerInfo) objects.get(objects.keyAt(0));
                            if (info.getNickName() == null) {
                                fragment.onNickNameAvailabilityChecked(true);
                            } else {
                                fragment.onNickNameAvailabilityChecked(false);
                            }
                        } else {
                            fragment.onNickNameAvailabilityChecked(true);
                        }
                        break;

                    case 4:
                        // Only the literal "true" counts as success; any other text shows the
                        // picture-save error.
                        if (response.equals("true")) {
                            // The default image is decoded twice: one copy is cached and shared
                            // with the activity and drawer, and the other is passed through
                            // roundBitmap for the profile view.
                            Bitmap defaultBitmap = BitmapFactory.decodeResource(fragment.getActivity().getResources(),
                                    R.drawable.noimage);
                            fragment.cacheProfilePhoto(defaultBitmap);
                            // With the bitmap cleared, later requests attach no image in
                            // onPreExecute.
                            fragment.profileBitmap = null;
                            Bitmap bitmap = BitmapFactory.decodeResource(
                                    fragment.getActivity().getResources(),
                                    R.drawable.noimage);// set to default image
                            fragment.profilePhotoView.setImageBitmap(
                                    new FontHelper().roundBitmap(bitmap, fragment.getActivity()));
                            fragment.prefsEditor = fragment.prefs.edit();
                            // The "profilepic" preference records whether a custom picture exists:
                            // false here and true in case 5, with the remove control hidden or
                            // shown to match.
                            fragment.prefsEditor.putBoolean("profilepic", false).apply();
                            fragment.removePicView.setVisibility(View.GONE);
                            ((QuizActivity) fragment.getActivity()).profileBitmap = defaultBitmap;
                            ((QuizActivity) fragment.getActivity()).drawerAdapter.setProfileImage(defaultBitmap);
                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().
                                    getString(R.string.errMsgWSSavingPic), Toast.LENGTH_LONG).show();
                        }
                        break;

                    case 5:
                        if (response.equals("true")) {
                            // Caches and shows the fragment's current profileBitmap, the same
                            // field onPreExecute attached to the request.
                            fragment.cacheProfilePhoto(fragment.profileBitmap);
                            fragment.removePicView.setVisibility(View.VISIBLE);
                            fragment.prefsEditor = fragment.prefs.edit();
                            fragment.prefsEditor.putBoolean("profilepic", true).apply();
                            fragment.profilePhotoView.setImageBitmap(
                                    new FontHelper().roundBitmap(fragment.profileBitmap, fragment.getActivity()));
                            ((QuizActivity) fragment.getActivity()).profileBitmap =
                                    fragment.profileBitmap;
                            ((QuizActivity) fragment.getActivity()).drawerAdapter.
                                    setProfileImage(fragment.profileBitmap);

                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().
                                    getString(R.string.errMsgWSSavingPic), Toast.LENGTH_LONG).show();
                        }
                        break;

                    case 6:
                        parser = new XmlParser();
                        objects = parser.parseObjects(response, "com.lanvitra.main.pojo.PlayerInfo");

                        // The error view is made visible before the outcome is known, so every
                        // branch below writes its message into a shown view.
                        fragment.referralErrorView.setVisibility(View.VISIBLE);
                        if (objects != null) {

                            PlayerInfo info = (PlayerInfo) objects.get(objects.keyAt(0));
                            // A null or empty nickname means no player has this phone; a nickname
                            // equal to the errCodeWSRefUpdateError string is a server error code;
                            // any other nickname is the referrer's name.
                            if (info.getNickName() == null || info.getNickName().equals("")) {
                                fragment.referralErrorView.setText(fragment.getActivity().getResources().
                                        getString(R.string.validateReferralPhone));
                            } else {
                                if (fragment.getActivity().getResources().getString(R.string.errCodeWSRefUpdateError).
                                        equals(info.getNickName().trim())) {
                                    fragment.referralErrorView.setText(fragment.getActivity().getResources().
                                            getString(R.string.errMsgWSRefUpdateError));
                                } else {
                                    // The verified phone field stops taking focus, so it cannot be
                                    // edited again.
                                    fragment.refereePhoneField.setFocusable(false);
                                    fragment.referralErrorView.setText(String.format(fragment.getActivity().getResources().
                                                    getString(R.string.tvReferralFound),
                                            info.getNickName()));
                                    // show the verified phone number
                                    if (((QuizActivity) fragment.getActivity()).playerInfo != null) {
                                        ((QuizActivity) fragment.getActivity()).playerInfo.setReferredBy(fragment.referralCode);
                                        fragment.args.putParcelable("PlayerInfo", ((QuizActivity) fragment.getActivity()).playerInfo);
                                        ((QuizActivity) fragment.getActivity()).bundleArgs.putParcelable("PlayerInfo",
                                                ((QuizActivity) fragment.getActivity()).playerInfo);
                                        // Hides the separate code and phone inputs, the plus sign
                                        // and the spacers, and shows one combined field with the
                                        // referredBy value.
                                        fragment.countryCodeField.setVisibility(View.GONE);
                                        fragment.refereePhoneField.setVisibility(View.GONE);
                                        fragment.spacer1.setVisibility(View.GONE);
                                        fragment.spacer2.setVisibility(View.GONE);
                                        fragment.plusSignView.setVisibility(View.GONE);
                                        fragment.refereePhoneCompleteField.setVisibility(View.VISIBLE);
                                        fragment.refereePhoneCompleteField.setText(((QuizActivity) fragment.getActivity()).
                                                playerInfo.getReferredBy());
                                    }
                                }
                            }
                        } else {
                            fragment.referralErrorView.setText(fragment.getActivity().getResources().
                                    getString(R.string.validateReferralPhone));
                        }
                        break;

                    case 7:
                        parser = new XmlParser();
                        objects = parser.parseObjects(response, "com.lanvitra.main.pojo.Referral");
                        if (objects != null) {

                            // Only the first Referral is read; a null entry or parse result shows
                            // the invalid-phone message, and the coin values are turned into
                            // strings for the dialog.
                            Referral info = (Referral) objects.get(objects.keyAt(0));
                            if (info != null) {
                                fragment.showReferralDialog(info.getReferralNickName(),
                                        String.valueOf(info.getBalancedCoins()),
                                        String.valueOf(info.getCoinsBenefit()));
                            } else {
                                fragment.referralErrorView.setVisibility(View.VISIBLE);
                                fragment.referralErrorView.setText(fragment.getActivity().getResources().
                                        getString(R.string.validateReferralPhone));
                            }
                        } else {
                            fragment.referralErrorView.setVisibility(View.VISIBLE);
                            fragment.referralErrorView.setText(fragment.getActivity().getResources().
                                    getString(R.string.validateReferralPhone));
                        }
                        break;
                }
            }
        } else {
            // A null response is treated as a network failure.
            FontHelper.showNetworkError(fragment.getActivity());
        }
    }
}
