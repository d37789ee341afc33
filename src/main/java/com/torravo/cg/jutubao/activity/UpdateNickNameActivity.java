/*
 * Lets the user edit a nickname and hands it back to the caller as an activity result: the field
 * is prefilled from the "nickname" extra, Save returns RESULT_OK (-1) with the text under
 * "nickname", and Back returns RESULT_CANCELED (0) with no data.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;

public class UpdateNickNameActivity extends BaseActivity {

    private View mBack;

    private EditText mNickName;

    private View mSave;

    private Context mContext;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_update_nickname);

    }

    @Override
    protected void initView() {
        mNickName = (EditText) findViewById(R.id.activity_update_nickname_edit);
        mBack = findViewById(R.id.activity_update_nickname_iv_back);
        mSave = findViewById(R.id.activity_update_nickname_btn_save);
    }

    @Override
    protected void setAllClick()
    {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent is attached, so the caller gets no nickname on cancel.
                setResult(0);
                finish();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                String nickname = mNickName.getText().toString();
                // An empty field is never returned; e.g. clearing the text and saving sends back
                // "未知".
                if (TextUtils.isEmpty(nickname)) {
                    nickname = "未知";
                }
                intent.putExtra("nickname", nickname);
                setResult(-1, intent);
                finish();
            }
        });

    }

    @Override
    protected void process() {
        mContext = this;
        String nickName = getIntent().getStringExtra("nickname");
        mNickName.setText(nickName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
