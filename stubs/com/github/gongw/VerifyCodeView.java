// Replacement of VerifyCodeView, written from the callers: an edit text that reports the code once all its digits are typed.
package com.github.gongw;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class VerifyCodeView extends AppCompatEditText {
    public interface OnAllFilledListener {
        void onAllFilled(String text);
    }

    private static final int VCV_LENGTH = 4;
    private OnAllFilledListener onAllFilledListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(VCV_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == VCV_LENGTH && onAllFilledListener != null) onAllFilledListener.onAllFilled(s.toString());
            }
        });
    }

    public void setOnAllFilledListener(OnAllFilledListener listener) {
        this.onAllFilledListener = listener;
    }
}
