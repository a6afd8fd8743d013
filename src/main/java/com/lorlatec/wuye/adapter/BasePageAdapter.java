/*
 * Pager adapter whose pages are the views of a fixed fragment list. instantiateItem adds each
 * fragment to the manager once and places its view in the pager, while destroyItem only detaches
 * the view. setPrimaryItem keeps the menu visibility and the user-visible hint true for the
 * current page only.
 */
package com.lorlatec.wuye.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasePageAdapter extends PagerAdapter{
	private Fragment mCurrentFragment = null;

	private FragmentManager fragmentManager;
	
	private List<Fragment> fragments;
	
    public BasePageAdapter(FragmentManager fragmentManager,List<Fragment> fragments) {
    	this.fragmentManager = fragmentManager;
    	this.fragments = fragments;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment stays added to the manager; only its view leaves the pager, and
        // instantiateItem attaches it again later.
        container.removeView(fragments.get(position).getView());
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if(!fragment.isAdded()){
			FragmentTransaction transaction = fragmentManager.beginTransaction();
	        transaction.add(fragment, fragment.getClass().getSimpleName());
	        transaction.commitAllowingStateLoss();
            // Runs the add right away so the fragment's view is expected to exist before getView()
            // below.
            fragmentManager.executePendingTransactions();
		}
		// A view that still has a parent is not added again, since a view can have only one
		// parent.
		if(fragment.getView().getParent() == null){
			container.addView(fragment.getView());
		}
		
		if (fragment != mCurrentFragment) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
        // The view itself is the page key, which isViewFromObject compares by identity.
        return fragment.getView();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = fragments.get(position);
		if (fragment != mCurrentFragment) {
			if (mCurrentFragment != null) {
				mCurrentFragment.setMenuVisibility(false);
				mCurrentFragment.setUserVisibleHint(false);
			}
			
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			
			mCurrentFragment = fragment;
		}
	}
}
