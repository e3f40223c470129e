package com.library.android.widget.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.library.android.widget.R;
import com.library.android.widget.uri.DensityUtils;

/**
 * WebView with a horizontal ProgressBar child placed by AbsoluteLayout coordinates.
 * onScrollChanged moves it with the scroll offset so it stays at the top-left of the visible area.
 */
public class XWebView extends WebView
{
    protected ProgressBar progressBar;

    /**
     * {@inheritDoc}
     */
    public XWebView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        // The bar is 3 dp high and lies over the top edge of the page.
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(context.getResources().getDrawable(
                R.drawable.webview_progress_bar_horizontal));

        // Be careful of the unit in which you set the styling. If you're
        // setting
        // the size of the ProgressBar, and you are setting it
        // programmatically, it
        // can make a difference if you are setting in pixels rather than
        // dimensions.
        final AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 3), 0, 0);

        progressBar.setLayoutParams(params);
        addView(progressBar);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadUrl(final String url)
    {

        super.loadUrl(url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt)
    {
        // Change the ProgressBar's position.
        final AbsoluteLayout.LayoutParams webViewLayoutParams = (AbsoluteLayout.LayoutParams) progressBar
                .getLayoutParams();
        // Update the ProgressBar's coords.
        webViewLayoutParams.x = l;
        // Child views scroll with the content, so setting x and y to the new scroll offset keeps
        // the bar pinned in view.
        webViewLayoutParams.y = t;
        // Set the new ProgressBar coords.
        progressBar.setLayoutParams(webViewLayoutParams);

        if (scrollCallback != null)
        {
            // For example, scrolling from t=100 to t=140 reports tDelta 40. The callback is only
            // called when one is set.
            scrollCallback.onScrollDelta(l - oldl, t - oldt);
            scrollCallback.onScrollUpdate(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private ScrollChangedCallback scrollCallback;

    public static interface ScrollChangedCallback
    {
        void onScrollUpdate(final int l, final int t, final int oldl, final int oldt);

        void onScrollDelta(final int lDelta, final int tDelta);
    }

    public ScrollChangedCallback getOnScrollChangedCallback()
    {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(
            final ScrollChangedCallback onScrollChangedCallback)
    {
        scrollCallback = onScrollChangedCallback;
    }


    /**
     * @return the progressBar
     */
    public ProgressBar getProgressBar()
    {
        return progressBar;
    }

}
