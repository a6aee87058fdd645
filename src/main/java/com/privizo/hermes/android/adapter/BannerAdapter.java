/*
 * Feeds a ViewPager with one banner fragment per BannerModel. Each banner is turned into a JSON
 * string with the shared Gson instance and handed to BannerFragment.newInstance.
 */
package com.privizo.hermes.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.fragment.BannerFragment;
import com.privizo.hermes.model.BannerModel;

import java.util.List;

public class BannerAdapter extends FragmentPagerAdapter {

    private List<BannerModel> mBannerList;

    public BannerAdapter(FragmentManager fm, List<BannerModel> bannerList) {

        super(fm);

        mBannerList = bannerList;
    }

    @Override
    public Fragment getItem(int position) {

        // Serialising the model lets the fragment receive it as a string argument.
        return BannerFragment.newInstance(WebServicesManager.getGson().toJson(mBannerList.get(position)));

    }

    @Override
    public int getCount() {

        return mBannerList.size();
    }

}
