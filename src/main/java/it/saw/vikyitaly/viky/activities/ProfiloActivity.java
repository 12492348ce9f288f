/*
 * Shows the user's profile as a swipeable two-page pager, personal data then orders, under the
 * same navigation drawer as the main screen. Picking a drawer entry here does not swap content.
 * For most positions the chosen position is stored in the paginaSelezionata extra of a result
 * intent and sent with result code 5, and the activity finishes so the caller can open that
 * section. Position 1, which the main screen uses to open this screen, only closes the drawer, and
 * position 5 shows the social dialog in place. The fade transition is reapplied at several
 * lifecycle steps.
 */
package it.saw.vikyitaly.viky.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import it.saw.vikyitaly.layers.intents.CustomIntents;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.fragments.profiloFragments.DatiAnagraficiFragment;
import it.saw.vikyitaly.viky.fragments.profiloFragments.OrdiniFragment;

import java.util.Locale;

public class ProfiloActivity extends FragmentActivity
{
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private ListView drawerList;
	private CharSequence title;
	private CharSequence drawerTitle;
	private String[] sezioni;
	private ViewPager mViewPager;
	/**
	 * Result intent reused across clicks; each selection overwrites the same extra key before the
	 * intent is returned.
	 */
	private Intent data = new Intent();

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profilo);
		
		this.title = this.drawerTitle = getTitle();
		this.sezioni = getResources().getStringArray(R.array.sezioni);
		
		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayoutProfilo);
		this.drawerList = (ListView) findViewById(R.id.listLeftDrawerProfilo);
		
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		
		ArrayAdapter<String> sezioniAdapter = new ArrayAdapter<String>(this, R.layout.drawer_list_item, this.sezioni);
		this.drawerList.setAdapter(sezioniAdapter);
		this.drawerList.setOnItemClickListener(new DrawerItemClickListener());
		
		this.drawerToggle = new CustomDrawerToggle(this, this.drawerLayout, R.drawable.ic_navigation_drawer);
		this.drawerLayout.setDrawerListener(this.drawerToggle);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		
		// The pager adapter asks getItem for a page fragment only when the fragment manager has
		// none for that page yet.
		this.mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		this.mViewPager = (ViewPager) findViewById(R.id.pagerProfilo);
		this.mViewPager.setAdapter(this.mSectionsPagerAdapter);
	}
	
	/**
	 * Requests fade-in and fade-out animations for the pending activity transition. It is called
	 * before each of the lifecycle callbacks below, so whichever transition is pending at that
	 * moment uses fades.
	 */
	private void overrideTransition() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	protected void onPause() {
		overrideTransition();
		super.onPause();
	}
	
	@Override
	protected void onPostResume() {
		overrideTransition();
		super.onPostResume();
	}
	
	@Override
	protected void onResume() {
		overrideTransition();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		overrideTransition();
		super.onStop();
	}
	
	/**
	 * Positions 0, 2, 3, 4 and 6 are passed back unchanged: tapping entry 4 sets paginaSelezionata
	 * to 4, and the main screen then shows its credits fragment. Here activityStarted only means
	 * that the activity stays open, which is true for positions 1 and 5.
	 */
	private void selectItem(int posizione)
	{
		boolean activityStarted = false;
		
		switch (posizione)
		{
			case 0:
			{
				this.data.putExtra("paginaSelezionata", 0);
				break;
			}
			case 1:
			{
				// Position 1 is this screen's own section, so nothing is returned.
				activityStarted = true;
				break;
			}
			case 2:
			{
				this.data.putExtra("paginaSelezionata", 2);
				break;
			}
			case 3: 
			{
				this.data.putExtra("paginaSelezionata", 3);
				break;
			}
			case 4: 
			{
				this.data.putExtra("paginaSelezionata", 4);
				break;
			}
			case 5:
				{
					// The dialog is shown over this screen, so the activity must stay open.
					activityStarted = true;
					
					 Dialog socialDialog = new Dialog(this);
		             socialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		             socialDialog.setTitle(this.getString(R.string.titleSeguiciSuiSocial));
		             socialDialog.setCancelable(true);
		             socialDialog.setContentView(R.layout.custom_view_social);
		             
		             ImageView facebookImmagine = (ImageView) socialDialog.findViewById(R.id.imageViewSeguiciSuFacebook);
		             ImageView gPlusImmagine = (ImageView) socialDialog.findViewById(R.id.imageViewSeguiciSuGPlus);
		             ImageView twitterImmagine = (ImageView) socialDialog.findViewById(R.id.imageViewSeguiciSuTwitter);
		             
		             
		             facebookImmagine.setOnClickListener(new FacebookListener());
		             gPlusImmagine.setOnClickListener(new GPlusListener());
		             twitterImmagine.setOnClickListener(new TwitterListener());
		             
		             socialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		             
		             socialDialog.show();
		             
		             break;
				}
			case 6:
				{
					this.data.putExtra("paginaSelezionata", 6);
					break;
				}
		}

		// Result code 5 is the code for which the main screen's onActivityResult reads the extra;
		// finishing hands control back to that activity.
		if (!activityStarted)
		{
			this.setResult(5, this.data);	
			this.finish();
		}
		
		else
			this.drawerLayout.closeDrawer(this.drawerList);
	}
	
	/**
	 * Records the title so the drawer toggle can restore it on close, and shows it right away.
	 */
	public void setTitle(CharSequence title)
	{
		this.title = title;
		this.getActionBar().setTitle(this.title);
	}
	
	@Override
	protected void onPostCreate (Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer state once the saved state has been restored.
		this.drawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		this.drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Lets the toggle consume home icon taps that open or close the drawer.
		if (this.drawerToggle.onOptionsItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);
	}
	
	private class DrawerItemClickListener implements ListView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int posizione, long id)
		{
			ProfiloActivity.this.selectItem(posizione);
		}
	}
	
	/**
	 * Rebuilds the options menu and swaps between the drawer title and the current title as the
	 * drawer opens and closes.
	 */
	private class CustomDrawerToggle extends ActionBarDrawerToggle
	{
		public CustomDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes)
		{
			super(activity, drawerLayout, drawerImageRes, R.string.accessibilityDrawerAperto, R.string.accessibilityDrawerChiuso);
		}
		
		@Override
		public void onDrawerClosed(View drawerView)
		{
			ProfiloActivity.this.invalidateOptionsMenu();
			ProfiloActivity.this.getActionBar().setTitle(ProfiloActivity.this.title);
			
			super.onDrawerClosed(drawerView);
		}
		
		@Override
		public void onDrawerOpened(View drawerView)
		{
			ProfiloActivity.this.invalidateOptionsMenu();
			ProfiloActivity.this.getActionBar().setTitle(ProfiloActivity.this.drawerTitle);
			
			super.onDrawerOpened(drawerView);
		}
		
		
	}
	
	/**
	 * Each of the three social listeners opens a browser on a URL taken from a string resource.
	 */
	private class TwitterListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			startActivity(CustomIntents.openBrowser(ProfiloActivity.this.getString(R.string.twitterUrl)));
			
		}
		
	}
	
	private class GPlusListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			startActivity(CustomIntents.openBrowser(ProfiloActivity.this.getString(R.string.GPlusUrl)));
			
		}
		
	}
	
	private class FacebookListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			startActivity(CustomIntents.openBrowser(ProfiloActivity.this.getString(R.string.facebookUrl)));
			
		}
		
	}
	
	/**
	 * Supplies the two profile pages: position 0 is personal data and position 1 is orders.
	 * Because getCount fixes the pager at two pages, getItem and getPageTitle are asked only for
	 * positions 0 and 1.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter
	{
		public SectionsPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position) 
		{
			Fragment fragment = null;
			
			switch (position)
			{
				case 0: fragment = new DatiAnagraficiFragment(); break;
				case 1: fragment = new OrdiniFragment(); break;
			}
				
			return fragment;
		}

		@Override
		public int getCount() 
		{
			return 2;
		}
		
		@Override
		public CharSequence getPageTitle(int position) 
		{
			// Titles are upper-cased with the default locale, so tab labels follow the casing
			// rules of the device language.
			Locale l = Locale.getDefault();
			String s = null;
			
			switch (position)
			{
				case 0: s = ProfiloActivity.this.getString(R.string.titoloDatiAnagraficiFragment).toUpperCase(l); break;
				case 1: s = ProfiloActivity.this.getString(R.string.titoloOrdiniFragment).toUpperCase(l); break;
			}
			
			return s;
		}
	}
}
