/*
 * Hosts the display pages in a three-tab pager and lets the user leave the display. onCreateView
 * inflates and binds the layout, then wires the pager, its tabs and a page listener that tells the
 * speed page whether it is the one shown. The back button posts an ExitDisplayEvent on the default
 * EventBus, leaving the exit itself to whichever subscriber handles it.
 */
package com.calmeno.calmeno.display;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.event.ExitDisplayEvent;

import org.greenrobot.eventbus.EventBus;

public class DisplayContainerFragment extends Fragment {

    @BindView(R.id.tabs)
    protected TabLayout tabLayout;
    @BindView(R.id.viewPager)
    protected ViewPager viewPager;

    /**
     * Kept as a field so that page 0 and onPageSelected refer to the same instance: the adapter
     * swaps in the page restored from the fragment manager. Pages 1 and 2 get a new instance each
     * time getItem runs.
     */
    private SpeedDisplayFragment speedDisplayFragment = SpeedDisplayFragment.newInstance();

    public static DisplayContainerFragment newInstance() {
        DisplayContainerFragment fragment = new DisplayContainerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_display_container, container, false);
        // Binding must come before setupViewPager, which reads both bound fields.
        ButterKnife.bind(this, view);
        setupViewPager();
        return view;
    }

    private void setupViewPager() {
        // The adapter is set before setupWithViewPager so the tabs are built from its page count
        // and titles; the child fragment manager ties the pages to this fragment.
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs only when the selection changes, not for the page shown at first, so moving
                // to tab 1 or 2 passes false and returning to tab 0 passes true.
                speedDisplayFragment.setShowing(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.backButton)
    protected void backButtonClicked(View view) {
        EventBus.getDefault().post(new ExitDisplayEvent());
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 3;
        private String tabTitles[];

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            tabTitles = new String[]{
                    getString(R.string.speed_limit), getString(R.string.racing), "HUD"
            };
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? speedDisplayFragment :
                    position == 1 ? RacingDisplayFragment.newInstance() :
                            HudDisplayFragment.newInstance();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the fragment manager can hand back an existing page without calling
            // getItem, so the field is pointed at the instance actually in the pager.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                speedDisplayFragment = (SpeedDisplayFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 would throw here; getCount keeps the pager within that
            // range.
            return tabTitles[position];
        }
    }

}
