/*
 * Shows the privacy policy or the what's-new page in a WebView inside SettingsActivity.
 * newInstance stores the page type both in a static field and in the fragment's arguments.
 * getTitle maps the static field to a title. onCreateView restores the field from the arguments,
 * then uses it for the action bar title and to choose the URL to load. A loading dialog stays up
 * until the WebView reports that the page finished or failed.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dialog.fragment.LoadingDialogFragment;
import app.dialog.util.DialogHelper;
import com.syvelor.memories.Activities.SettingsActivity;
import com.syvelor.memories.R;

public class WebPageFragment extends BaseFragment {
    public enum PageType {
        PRIVACY_POLICY_PAGE,
        WHATS_NEW_PAGE;
    }

    /**
     * Static: the last newInstance call sets it for every instance and for getTitle. Each instance
     * also keeps its own in its arguments, and sets it again when its view is built.
     */
    private static PageType pageType;

    public static WebPageFragment newInstance(PageType pageType) {
        WebPageFragment fragment = new WebPageFragment();

        WebPageFragment.pageType = pageType;
        Bundle arguments = new Bundle();
        arguments.putSerializable("PAGE_TYPE", pageType);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Any other value, including null before the first newInstance call, gives the fixed text
     * "Webview".
     */
    public static String getTitle(Context context) {
        if (pageType == PageType.PRIVACY_POLICY_PAGE) {
            return context.getString(R.string.privacy_policy);
        } else if (pageType == PageType.WHATS_NEW_PAGE) {
            return context.getString(R.string.what_new);
        }

        return "Webview";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_privacy, viewGroup, false);
        // Restores this instance's own type, since a later newInstance call may have changed the
        // static field; the arguments are kept when the system recreates the fragment.
        pageType = (PageType) getArguments().getSerializable("PAGE_TYPE");

        ((SettingsActivity) getActivity()).getSupportActionBar().setTitle(getTitle(getContext()));

        WebView webView = view.findViewById(R.id.webView);

        // Dismissed when the page finishes or fails, also after the user has left the screen.
        final LoadingDialogFragment loadingDialog = DialogHelper.showLoading(getContext());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Unlike dismiss, dismissAllowingStateLoss does not throw when the activity state
                // has already been saved.
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingDialog.dismissAllowingStateLoss();
            }

            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        if (pageType == PageType.PRIVACY_POLICY_PAGE) {
            webView.loadUrl("https://app.example/privacy-policy");
        } else if (pageType == PageType.WHATS_NEW_PAGE) {
            webView.loadUrl("https://app.example/whats-new");
        }

        return view;
    }
}
