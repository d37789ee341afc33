/*
 * Adds a screen with two buttons that start other activities. The first opens GaugeAreaActivity
 * only when mApp.isGPSEnable() is true; otherwise it shows a centred message and sends the user to
 * the location settings, or to the general settings if that screen cannot be opened. The second
 * opens YewuWeituoActivity directly. initView must run before setAllClick, because setAllClick
 * dereferences the two views that initView looks up. onResume and onPause record the page with
 * Umeng analytics.
 */
package com.torravo.cg.jutubao.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.GaugeAreaActivity;
import com.torravo.cg.jutubao.activity.YewuWeituoActivity;
import com.torravo.cg.jutubao.base.BaseFragment;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.umeng.analytics.MobclickAgent;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both are null until initView runs, and setAllClick uses them without a null check.
     */
    private View mZncmy, mYwwt;

    @Override
    protected View loadLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        mZncmy = view.findViewById(R.id.fragment_discover_ll_btn_zncmy);
        mYwwt = view.findViewById(R.id.fragment_discover_ll_btn_ywwt);
    }

    @Override
    protected void setAllClick() {
        mZncmy.setOnClickListener(this);
        mYwwt.setOnClickListener(this);
    }

    @Override
    protected void process() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Any id other than the two buttons reaches default and does nothing.
        switch (v.getId()) {
            case R.id.fragment_discover_ll_btn_zncmy: {
                // With GPS off, the user gets a message and the settings screen instead of
                // GaugeAreaActivity.
                if(!mApp.isGPSEnable()) {
                    PopWindowUtil.showThostCenter(getActivity(), "使用测亩仪前，请打开GPS!");
                    intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     // If no activity handles the location settings action, startActivity throws
                     // ActivityNotFoundException; the same intent is then retried with only its
                     // action changed.
                     try {
                         startActivity(intent);
                     } catch (ActivityNotFoundException ex) {
                         // Fall back to the general settings screen
                         intent.setAction(Settings.ACTION_SETTINGS);
                         try {
                             startActivity(intent);
                         } catch (Exception e) {
                             // No settings screen available; nothing more to do
                         }
                     }
                }else{
                    intent = new Intent(getActivity(), GaugeAreaActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.fragment_discover_ll_btn_ywwt: {
                intent = new Intent(getActivity(), YewuWeituoActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name in onPause, so each visible period is
        // logged as one page view.
        MobclickAgent.onPageStart("发现");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现");
    }
}
