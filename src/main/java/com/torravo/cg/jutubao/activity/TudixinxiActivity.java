/*
 * Shows the user's land information as two pages in a ViewPager, both MyTudixinxiFragment
 * instances that differ only in a "position" argument of 0 or 1, with a two-button RadioGroup that
 * mirrors the current page. The radio listener moves the pager and the page listener checks the
 * matching button, so tapping and swiping keep each other in step. process uses the views found in
 * initView, so initView must run first; it reads the starting button and the login flag, then
 * attaches the adapter. The publish button opens TudiLeixingActivity only when that flag was true
 * and otherwise shows a centred toast.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.fragment.MyTudixinxiFragment;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 土地信息界面
 * 
 *
 */
public class TudixinxiActivity extends BaseActivity implements View.OnClickListener {

    private View mBack;

    private RadioGroup mRg;

    private ViewPager mViewPager;

    private FragAdapter fragAdapter;

    private View mFbtd;

    /**
     * Assigned only in process, so a login made while this screen stays open is not seen by the
     * publish button.
     */
    boolean isLogin = false;

    private int check_id;


    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_tudixinxi);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_tudixinxi_iv_back);
        mFbtd = findViewById(R.id.activity_tudixinxi_btn_fbtd);
        mRg = (RadioGroup) findViewById(R.id.activity_tudixinxi_rg);
        mViewPager = (ViewPager) findViewById(R.id.activity_tudixinxi_viewpager);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mFbtd.setOnClickListener(this);
        // Radio checks drive the pager: the my-publish button shows page 0 and the other button
        // page 1, while any other id leaves the pager where it is.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.activity_tudixinxi_rbtn_mypublish :
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.activity_tudixinxi_rbtn_unpublish :
                        mViewPager.setCurrentItem(1);
                        break;
                    default :
                        break;
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes feed back into the radio group; with a two-page adapter only positions 0
                // and 1 can arrive here.
                if (position == 0)
                    mRg.check(R.id.activity_tudixinxi_rbtn_mypublish);
                if (position == 1)
                    mRg.check(R.id.activity_tudixinxi_rbtn_unpublish);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void process() {
        // With no extra the first button is chosen; an id matching neither button reaches the
        // default branch above and leaves the pager on page 0.
        check_id = getIntent().getIntExtra("check_id", R.id.activity_tudixinxi_rbtn_mypublish);
        isLogin = sp.getBoolean("sp_islogin", false);
        fragAdapter = new FragAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragAdapter);
        // A limit of 2 with only two pages keeps both pages attached, so swiping between them does
        // not rebuild either view.
        mViewPager.setOffscreenPageLimit(2);
        // Checked only after the adapter is set, so the listener's setCurrentItem acts on a pager
        // that already has its pages.
        mRg.check(check_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_tudixinxi_iv_back :
                // Back opens MainActivity with its mine tab requested and then finishes this
                // screen.
                Intent intent=new Intent(TudixinxiActivity.this, MainActivity.class);
                intent.putExtra("check_id", R.id.activity_main_rbtn_mine);
                startActivity(intent);
                finish();
                break;
            case R.id.activity_tudixinxi_btn_fbtd :
                if (isLogin) {
                    Intent intent1 = new Intent(this, TudiLeixingActivity.class);
                    startActivity(intent1);
                } else {
                    PopWindowUtil.showThostCenter(TudixinxiActivity.this,
                            "请登录后操作!");
                }
                break;
            default :
                break;
        }
    }

    /**
     * getItem runs once per position while the fragment manager still holds that page, so each
     * Bundle is built fresh for a new fragment.
     */
    class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0 :
                    fragment = new MyTudixinxiFragment();
                    bundle.putInt("position", 0);
                    fragment.setArguments(bundle);
                    break;
                case 1 :
                    fragment = new MyTudixinxiFragment();
                    bundle.putInt("position", 1);
                    fragment.setArguments(bundle);
                    break;
                default :
                    // Positions past 1 return null, and getCount of 2 keeps the pager from asking
                    // for them.
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /*
    * 以下为友盟统计代码
    * */

    @Override
    protected void onResume() {
        super.onResume();
        // Each Umeng call follows its super call, and onResume and onPause are paired so tracking
        // opens and closes with this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
