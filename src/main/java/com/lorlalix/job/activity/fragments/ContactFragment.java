/*
 * Shows the app's details, taken from Util, and turns four icons into links. onCreateView loads
 * the app details first, then initViews writes the texts and sets the icon click handlers: the
 * call icon opens the dialer with the contact number, the web icon opens the app's website, and
 * the other two icons open fixed site addresses. All of this setup runs inside one try block.
 */
package com.lorlalix.job.activity.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalix.job.R;
import com.lorlalix.job.network.response.AppDetailsResponse;
import com.lorlalix.job.utils.Util;

public class ContactFragment extends Fragment {
    private Util mUtils;
    private AppDetailsResponse appDetails;

    private void initData() {
        mUtils = Util.getInstance(getActivity());
    }

    private void initViews(View v) {
        TextView appName = (TextView) v.findViewById(R.id.contact_appName);
        TextView appDesc = (TextView) v.findViewById(R.id.contact_appDesc);
        TextView appVersion = (TextView) v.findViewById(R.id.contact_appversion);
        TextView developedBy = (TextView) v.findViewById(R.id.contact_developer);
        ImageView contact_call = (ImageView) v.findViewById(R.id.contact_call);
        ImageView contact_web = (ImageView) v.findViewById(R.id.contact_web);
        ImageView contact_facebook = (ImageView) v.findViewById(R.id.contact_facebook);
        ImageView contact_google = (ImageView) v.findViewById(R.id.contact_google);

        // All text and listener setup shares this one try block. If appDetails or its name,
        // description or developer is null, the exception skips the remaining texts and all four
        // click listeners.
        try {
            // The text is the welcome_msg string followed directly by the upper-cased app name, so
            // for the name "jobs" it ends in "JOBS".
            appName.setText(getResources().getString(R.string.welcome_msg) + appDetails.getName().toUpperCase());
            appDesc.setText(appDetails.getDescription().toUpperCase());
            appVersion.setText(getResources().getString(R.string.app_version) + appDetails.getVersion());
            developedBy.setText(appDetails.getDevelopedBy().toUpperCase());

            contact_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The contact is read from appDetails when the icon is tapped. Any failure
                        // to start the dialer is ignored.
                        Intent in = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + appDetails.getContact()));
                        startActivity(in);
                    } catch (Exception ignore) {

                    }
                }
            });
            contact_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The website string is passed to Uri.parse unchanged, so it must already hold
                    // a full URL, including its scheme, for the browser to open it.
                    Intent in = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(appDetails.getWebsite()));
                    startActivity(in);
                }
            });

            // These two icons open fixed addresses and do not use the app details.
            contact_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://facebook.com/"));
                    startActivity(in);
                }
            });
            contact_google.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://google.co.in/"));
                    startActivity(in);
                }
            });
        } catch (Exception ignore) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact, container, false);
        // appDetails must be loaded before initViews runs, because initViews reads it. The
        // initData call after that only fetches the Util instance again.
        mUtils = Util.getInstance(getActivity());
        appDetails = mUtils.getAppDetails();
        initViews(v);
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
