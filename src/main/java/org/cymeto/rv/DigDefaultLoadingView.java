/*
 * A RelativeLayout that fills itself from the rv_loading layout and exposes its progress bar and
 * text so callers can restyle them. It can be passed as the loading row view.
 */
package org.cymeto.rv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The default loading view
 * <p>
 */
public class DigDefaultLoadingView extends RelativeLayout {

    private TextView mLoadingText;
    private ProgressBar mLoadingBar;

    public DigDefaultLoadingView(Context context) {
        super(context);
        init(context);
    }

    public DigDefaultLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing this view as the root attaches the inflated children directly to it.
        LayoutInflater.from(context).inflate(R.layout.rv_loading, this);
        // These lookups only find the children after the inflate above has run.
        mLoadingBar = findViewById(R.id.rv_loading_bar);
        mLoadingText = findViewById(R.id.rv_loading_text);
    }

    public ProgressBar getLoadingBar() {
        return mLoadingBar;
    }

    public TextView getLoadingText() {
        return mLoadingText;
    }
}
