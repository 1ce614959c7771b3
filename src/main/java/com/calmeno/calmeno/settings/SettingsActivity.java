/*
 * Hosts the settings screen as four swipeable tabs for video, speed, storage usage and about
 * pages. Analytics session calls are paired with resume and pause, and a back button closes the
 * screen.
 */
package com.calmeno.calmeno.settings;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends AppCompatActivity {
    @BindView(R.id.viewPager) protected ViewPager viewPager;
    @BindView(R.id.tabs) protected TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume call here is paired with the onPause call below for analytics session
        // tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setupViewPager() {
        // The tab layout is linked after the adapter is set, because it builds its tabs from the
        // adapter's count and titles.
        this.viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Must equal the length of tabTitles, or getPageTitle will index past the end of the
         * array.
         */
        final int PAGE_COUNT = 4;
        private String tabTitles[];

        public PagerAdapter(FragmentManager fm) {
            super(fm);

            tabTitles = new String[] {getString(R.string.video_settings),
                    getString(R.string.speed_settings),
                    getString(R.string.usage),
                    getString(R.string.about)};
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position;
            // positions 0 to 2 give the video, speed and storage usage pages, and any other
            // position, here 3, gives AboutFragment.
            return position == 0 ? VideoSettingsFragment.newInstance() :
                    position == 1 ? SpeedSettingsFragment.newInstance() :
                            position == 2 ? StorageUsageFragment.newInstance() : AboutFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @OnClick(R.id.buttonBack)
    protected void backButtonClicked(View view) {
        // Closing the activity returns to whatever screen opened it.
        finish();
    }
}
