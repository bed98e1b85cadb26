// Replacement for com.borjabravo's ReadMoreTextView, written for this project: a TextView that
// shows a long text cut after 240 characters and followed by "Read more"; a tap shows it whole,
// another tap cuts it again.
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ReadMoreTextView extends AppCompatTextView {

    private static final int TRIM_LENGTH = 240;
    private static final String READ_MORE = "Read more";

    // No initializers: TextView's constructor already calls setText, before they would run
    private CharSequence fullText;
    private boolean expanded;

    public ReadMoreTextView(Context context) {
        super(context);
        init();
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                ReadMoreTextView.super.setText(shown(), BufferType.NORMAL);
            }
        });
        // only a cut text takes taps, so short ones leave them to the row around
        setClickable(isLong());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        expanded = false;
        super.setText(shown(), type);
        setClickable(isLong());
    }

    private boolean isLong() {
        return fullText != null && fullText.length() > TRIM_LENGTH;
    }

    // the text as it is to be shown: whole, or cut and followed by a bold "Read more"
    private CharSequence shown() {
        if (!isLong() || expanded)
            return fullText;
        SpannableStringBuilder text = new SpannableStringBuilder(fullText, 0, TRIM_LENGTH);
        text.append("... ");
        int start = text.length();
        text.append(READ_MORE);
        text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
