/*
 * Keeps a FindMapFragment and a FindListFragment in one container and switches between them by
 * hiding one and showing the other. process first calls initFragment, which reuses children found
 * by tag or adds new ones, wires their toggle listeners and commits the first visible state.
 * process then registers callbacks on MainActivity so the host can switch screens and pass in a
 * TudiListParamsEntity or a BDLocation. Each switch path hides one child, shows the other, copies
 * the entity and city text into the target, reloads it and then commits. All paths use fm, which
 * only initFragment sets.
 */
package com.torravo.cg.jutubao.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseFragment;
import com.torravo.cg.jutubao.bean.TudiListParamsEntity;

public class FindFragment extends BaseFragment{
    /**
     * Both children stay attached once created; switching only changes which one is visible.
     */
    private FindMapFragment mapFragment;
    private FindListFragment listFragment;
    private FragmentManager fm;
    /**
     * Only initFragment uses this field; every callback begins its own local transaction.
     */
    private FragmentTransaction ft;
    /**
     * Read by initFragment to pick the visible child: true shows the map and hides the list.
     */
    private boolean isMap = true;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void setAllClick() {

    }

    @Override
    protected void process() {
        initFragment();
        ((MainActivity) getActivity()).setOnIndexToFindListener(new MainActivity.OnIndexToFindListener() {
            @Override
            public void cityItemClick(TudiListParamsEntity entity) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(listFragment);
                ft.show(mapFragment);
                mapFragment.setEntity(entity);
                // The map's city label is set from the entity before the map reloads its data.
                mapFragment.getmCity().setText(entity.getCity());
                mapFragment.getCityData(false);
                mapFragment.getSearchData();
                mapFragment.initBtnText();
                // commitAllowingStateLoss lets the switch commit even after the activity has saved
                // its state; the change may then be lost if that state is restored.
                ft.commitAllowingStateLoss();
            }

            @Override
            public void searchClick(TudiListParamsEntity entity) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(mapFragment);
                ft.show(listFragment);
                listFragment.setEntity(entity);
                // The search text is copied only when it is non-empty, so an empty key leaves the
                // list's current text.
                if (!TextUtils.isEmpty(entity.getSearch_key()))
                    listFragment.getmEtSearch().setText(entity.getSearch_key());
                listFragment.getmCity().setText(entity.getCity());
                listFragment.getCityData();
                listFragment.getSearchData();
                listFragment.initBtnText();
                ft.commitAllowingStateLoss();
            }
        });
        ((MainActivity) getActivity()).setOnFindMapToListListener(new MainActivity.OnFindMapToListListener() {
            @Override
            public void toList(BDLocation location) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(mapFragment);
                ft.show(listFragment);
                // A null location skips the label update, and the list reloads with the city it
                // already shows. Otherwise the province is used.
                if (location != null) {
                    listFragment.getmCity().setText(location.getProvince());
                }
                listFragment.getCityData();
                listFragment.getSearchData();
                listFragment.initBtnText();
                ft.commitAllowingStateLoss();
            }
        });
    }

    private void initFragment() {
        fm = getActivity().getSupportFragmentManager();
        ft = fm.beginTransaction();
        if (mapFragment == null) {
            // Looking up by tag first means a child the manager already holds is reused rather
            // than a second copy being added to the same container.
            mapFragment = (FindMapFragment) fm.findFragmentByTag("find_map");
            if (mapFragment == null) {
                mapFragment = new FindMapFragment();
                ft.add(R.id.fragment_find_frame, mapFragment, "find_map");
            }
            // The listener is set whether the child was found or created, so a reused child still
            // reports back to this fragment.
            mapFragment.setOnToListClickListener(mToListListener);
        }
        if (listFragment == null) {
            listFragment = (FindListFragment) fm.findFragmentByTag("find_list");
            if (listFragment == null) {
                listFragment = new FindListFragment();
                ft.add(R.id.fragment_find_frame, listFragment, "find_list");
            }
            listFragment.setOnToMapClickListener(mToMapListener);
        }
        if (isMap) {
            ft.hide(listFragment);
            ft.show(mapFragment);
        } else {
            ft.hide(mapFragment);
            ft.show(listFragment);
        }
        // A single commit covers the adds and the visibility change together.
        ft.commitAllowingStateLoss();
    }

    /**
     * This is a field initializer, so the listener exists before process runs and initFragment
     * passes it on.
     */
    public FindMapFragment.OnToListClickListener mToListListener = new FindMapFragment.OnToListClickListener() {
        @Override
        public void onToListClick(boolean click, TudiListParamsEntity entity) {
            // A false click is ignored and nothing changes.
            if (click) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(mapFragment);
                ft.show(listFragment);
                listFragment.setEntity(entity);
                listFragment.getmCity().setText(entity.getCity());
                listFragment.getCityData();
                listFragment.getSearchData();
                listFragment.initBtnText();
                ft.commitAllowingStateLoss();
            }
        }
    };

    public FindListFragment.OnToMapClickListener mToMapListener = new FindListFragment.OnToMapClickListener() {
        @Override
        public void onToMapClick(boolean click, TudiListParamsEntity entity) {
            // This mirrors mToListListener: the list is hidden and the map is shown with the
            // passed entity and its city.
            if (click) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(listFragment);
                ft.show(mapFragment);
                mapFragment.setEntity(entity);
                mapFragment.getmCity().setText(entity.getCity());
                mapFragment.getCityData(false);
                mapFragment.getSearchData();
                mapFragment.initBtnText();
                ft.commitAllowingStateLoss();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }
}
