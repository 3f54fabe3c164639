/*
 * Edits one piece of text and returns it to the caller. The starting text comes from the
 * extra_text extra. Tapping the right-hand action returns the edited text under the same key with
 * RESULT_OK and then finishes.
 */
package com.valbenex.lovebird.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;

public class TextInputActivity extends BaseActivity {
    @BindView(R.id.text_input_et)
    EditText editText;

    private void init() {
        Intent intent = getIntent();
        String text = intent.getStringExtra("extra_text");
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            // Placing the selection at text.length() puts the cursor after the last character, so
            // typing continues at the end.
            editText.setSelection(text.length());
        }
        editText.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        ButterKnife.bind(this);

        setRightTxt("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String params = editText.getText().toString();
                // Empty input is refused with a toast and the screen stays open. Whitespace-only
                // input passes this check.
                if (TextUtils.isEmpty(params)) {
                    showToast("输入内容不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("extra_text", params);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // init runs after ButterKnife.bind because it uses editText directly.
        init();
    }
}
