/*
 * Shows one message taken from the Intent extra "message_data". loadLayout sets the layout and
 * binds the four views with ButterKnife, setAllClick makes the back image finish the screen, and
 * process fills the title, date and content text views from the received entry.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.MessageEntity;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseActivity {


    @Bind(R.id.activity_message_detail_iv_back)
    ImageView mBack;
    @Bind(R.id.item_message_detail_tv_title)
    TextView mTvTitle;
    @Bind(R.id.item_message_detail_tv_date)
    TextView mTvDate;
    @Bind(R.id.item_message_detail_tv_content)
    TextView mTvContent;


    private MessageEntity.DataEntity data;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_message_detail);
        // Binding has to follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void process() {
        // The sender must put a Parcelable MessageEntity.DataEntity under this key; its title,
        // addtime and content fill the three text views.
        data = getIntent().getParcelableExtra("message_data");
        mTvTitle.setText(data.getTitle());
        mTvDate.setText(data.getAddtime());
        mTvContent.setText(data.getContent());

    }
}
