/*
 * Shows a web page inside the app. newInstance stores the link in the fragment arguments.
 * onCreateView then inflates a WebView, turns on JavaScript and DOM storage, and loads that link.
 */
package com.galridex.galridex.browse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.R;

public class ReservationWebViewFragment extends DirectAbstractFragment {

    /**
     * Keeping the link in the arguments bundle lets it survive the fragment being recreated.
     */
    public static ReservationWebViewFragment newInstance(final String link) {
        final ReservationWebViewFragment fragment = new ReservationWebViewFragment();
        final Bundle bundle = new Bundle(1);
        bundle.putString("web_link", link);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a WebView, or this cast fails.
        final WebView view = (WebView) inflater.inflate(R.layout.fragment_webview_reservation, container, false);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        // Without arguments or the "web_link" key, the WebView is returned empty.
        if (getArguments() != null) {
            if (getArguments().containsKey("web_link")) {
                view.loadUrl(getArguments().getString("web_link"));
            }
        }
        return view;
    }
}
