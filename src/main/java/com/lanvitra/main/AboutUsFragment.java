/*
 * Shows an about screen where the terms, privacy and support-email text views start outside
 * activities when tapped, and a fourth view shows the installed version name. onActivityCreated
 * looks the views up through the host activity and makes this fragment their click listener.
 * onStart then applies fonts and fills in the version text. onClick tells the views apart by
 * comparing references with the stored fields, so it only works after onActivityCreated has set
 * them.
 */
package com.lanvitra.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;

public class AboutUsFragment extends MainFragment implements View.OnClickListener{
    private TextView tncView,privacyPolicyView,supportEmailView,versionView;
 
    @Override
    public boolean handleBackPressed() {
        // Always reports the back press as not handled by this screen.
        return false;
    }

    public AboutUsFragment() {
    }

    // Inflates the fragment's layout.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.aboutus,container,false);
    }

    // Looks up the views once the activity exists.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity, not the fragment's own view, so these ids must be
        // unique across the whole activity layout.
        tncView = (TextView) getActivity().findViewById(R.id.tvTNC);
        privacyPolicyView = (TextView) getActivity().findViewById(R.id.tvPrivacyPolicy);
        supportEmailView = (TextView) getActivity().findViewById(R.id.tvSupportEmail);
        versionView = (TextView) getActivity().findViewById(R.id.tvVersion);

        tncView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        supportEmailView.setOnClickListener(this);
        // onClick has no branch for versionView, so a tap on it passes through all three checks.
        versionView.setOnClickListener(this);
    }

    // Applies fonts and shows the installed version.
    @Override
    public void onStart() {
        super.onStart();
        ViewGroup rootlayout = (ViewGroup) getActivity().findViewById(R.id.rootlayout);
        FontHelper.applyFont(getActivity().getAssets(), rootlayout);
        // pInfo stays null when the lookup throws, which leads to the else branch below.
        PackageInfo pInfo = null;
        try {
            // The package name is written out here rather than read from getPackageName(), so the
            // lookup only succeeds for an installed package with exactly this name.
            pInfo = getActivity().getPackageManager().getPackageInfo("com.lanvitra.main", 0);
        } catch(PackageManager.NameNotFoundException e) {
        }
        // The version resource is used as a format pattern with one argument. A version name of
        // "1.2" is put into that pattern. When no name is available an empty string takes its
        // place, so the label still shows without a number.
        if (pInfo != null && pInfo.versionName != null) {
            versionView.setText(String.format(getActivity().getResources().getString(R.string.tvVersion), pInfo.versionName));
        } else {
            versionView.setText(String.format(getActivity().getResources().getString(R.string.tvVersion), ""));
        }
    }

    @Override
    public void onClick(View v) {
    	if (v == tncView) {
            Uri webpage = Uri.parse(getActivity().getResources().getString(R.string.tncUrl));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            // resolveActivity returns null when no installed app can open the URL, and the tap is
            // then ignored instead of calling startActivity.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
 
    	} else if (v == privacyPolicyView) {
            Uri webpage = Uri.parse(getActivity().getResources().getString(R.string.ppUrl));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
 
    	} else if (v == supportEmailView) {
            // The message/rfc822 type aims the send intent at mail apps, and the recipient comes
            // from a string resource as a one-element array.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getActivity().getResources().getString(R.string.pEmailId)});
            startActivity(emailIntent);
    	}
    }
}
