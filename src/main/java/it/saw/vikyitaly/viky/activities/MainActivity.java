/*
 * Hosts the main screen: a left navigation drawer listing the section names from a string array,
 * and a content frame that shows the chosen section's fragment. Every drawer click and every
 * result coming back to this activity go through selectItem. That method either swaps the
 * fragment, starts ProfiloActivity for a result, shows the social dialog or finishes the activity.
 * Sections 1 and 2 need a connection; without one an error dialog is shown instead. The inner
 * toggle swaps the action bar title between the drawer title and the current section title as the
 * drawer opens and closes.
 */
package it.saw.vikyitaly.viky.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import it.saw.vikyitaly.layers.keys.GeneralKey;
import it.saw.vikyitaly.layers.loginManager.LoginManager;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.fragments.ChiSiamoFragment;
import it.saw.vikyitaly.viky.fragments.CreditsFragment;
import it.saw.vikyitaly.viky.fragments.LoginFragment;
import it.saw.vikyitaly.viky.fragments.ProdottiFragment;
import it.saw.vikyitaly.viky.fragments.VetrinaFragment;
import it.saw.vikyitaly.viky.utils.Utility;

public class MainActivity extends FragmentActivity 
{
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private ListView drawerList;
	/**
	 * Title of the current section, shown in the action bar while the drawer is closed; only
	 * setTitle changes it after creation.
	 */
	private CharSequence title;
	/**
	 * Activity title captured at creation, shown while the drawer is open.
	 */
	private CharSequence drawerTitle;
	/**
	 * Section names; the index of a name is the position selectItem switches on, and the same
	 * index picks the title set after a fragment swap.
	 */
	private String[] sezioni;
	private Utility utility;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Used by selectItem to check connectivity before sections 1 and 2.
		this.utility = Utility.getInstance(this);
	
		this.title = this.drawerTitle = getTitle();
		this.sezioni = getResources().getStringArray(R.array.sezioni);
		
		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		this.drawerList = (ListView) findViewById(R.id.listLeftDrawer);
		
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		
		ArrayAdapter<String> sezioniAdapter = new ArrayAdapter<String>(this, R.layout.drawer_list_item, this.sezioni);
		this.drawerList.setAdapter(sezioniAdapter);
		this.drawerList.setOnItemClickListener(new DrawerItemClickListener());
		
		this.drawerToggle = new CustomDrawerToggle(this, this.drawerLayout, R.drawable.ic_navigation_drawer);
		this.drawerLayout.setDrawerListener(this.drawerToggle);
		
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// already shown, so selecting again would reset the section.
		if (savedInstanceState == null)
			this.selectItem(0);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		// Opens the drawer on first launch only, so a rotation does not reopen it.
		if (savedInstanceState == null)
			this.drawerLayout.openDrawer(this.drawerList);
	}

	/**
	 * Ties the drawer to the action bar home icon; each open or close rebuilds the options menu
	 * and swaps the title, so the section name is visible only while the drawer is closed.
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
			MainActivity.this.invalidateOptionsMenu();
			MainActivity.this.getActionBar().setTitle(MainActivity.this.title);
			
			super.onDrawerClosed(drawerView);
		}
		
		@Override
		public void onDrawerOpened(View drawerView)
		{
			MainActivity.this.invalidateOptionsMenu();
			MainActivity.this.getActionBar().setTitle(MainActivity.this.drawerTitle);
			
			super.onDrawerOpened(drawerView);
		}
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Lets the toggle consume taps on the home icon, which open or close the drawer; other
		// items fall through to the default handling.
		if (this.drawerToggle.onOptionsItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Switches on the result code rather than the request code. Codes 1 to 4 all reselect position
	 * 1, which either reopens the profile while the login check passes or shows the login
	 * fragment. Code 5 carries, in the paginaSelezionata extra, the drawer position picked inside
	 * the profile screen; for example 3 shows ChiSiamoFragment here. For that code, data must be
	 * non-null. Any other code changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		switch (resultCode)
		{
			case 1: this.selectItem(1); break;
			case 2: this.selectItem(1); break;
			case 3: this.selectItem(1); break;
			case 4: this.selectItem(1); break;
			case 5:
			{
				int nextPosition = data.getExtras().getInt("paginaSelezionata");
				
				if (nextPosition == 6)
					this.finish();
				
				this.selectItem(nextPosition);
				break;
			}
		}
	}
	
	private class DrawerItemClickListener implements ListView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int posizione, long id)
		{
			MainActivity.this.selectItem(posizione);
		}
	}
	
	/**
	 * Maps a drawer position to an action. Positions 0, 3 and 4 always build a fragment. Positions
	 * 1 and 2 build one only when connected, and 1 starts ProfiloActivity instead when the login
	 * check passes. Position 5 opens the social dialog and 6 finishes the activity. Only a built
	 * fragment replaces the content frame and changes the title, and the drawer is closed in every
	 * case.
	 */
	private void selectItem(int posizione)
	{
		Fragment fragment = null;
		// Marks that the profile screen was launched, so neither a fragment swap nor a title
		// change follows.
		boolean activityStarted = false;
		
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		
		switch (posizione)
		{
			case 0: fragment = new VetrinaFragment(); break;
			case 1:
			{
				if (this.utility.isConnected())
				{
					LoginManager loginManager = new LoginManager(this);
					
					if (loginManager.check())
					{
						Intent profiloActivity = new Intent(this, ProfiloActivity.class);
						startActivityForResult(profiloActivity, GeneralKey.REQ_CODE_PROFILO_ACTIVITY);
						activityStarted = true;
					}
					else
						fragment = new LoginFragment();
				}
				
				else
					this.showErrorDialogOnlyVetrina();
				
	
				break;
			}
			case 2:
			{
				if (this.utility.isConnected())
				{
					fragment = new ProdottiFragment();
					((ProdottiFragment)fragment).setActivity(this);
				}
				
				else
					this.showErrorDialogOnlyVetrina();
				
				
				break;
			}
			case 3: fragment = new ChiSiamoFragment(); break;
			case 4: fragment = new CreditsFragment(); break;
			case 5:
				{
					 // Builds a cancelable dialog with no title bar and one image per social
					 // network; each image opens its URL string resource in a browser.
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
		             
		             // A transparent window background leaves only the custom layout visible.
		             socialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		             
		             socialDialog.show();
		             
		             break;
				}
			case 6:
				this.finish(); break;
		}

		if (fragment != null && !activityStarted)
		{
			// commitAllowingStateLoss lets the swap run even after the activity state was saved,
			// for example when called from onActivityResult, at the cost that this change may be
			// lost if the activity is then recreated.
			fragmentManager
			.beginTransaction()
			.replace(R.id.contentFrame, fragment)
			.commitAllowingStateLoss();
			
			// Position 99 is not one of the switch cases; it gets the app name as title. Every
			// other position takes the section name at the same index.
			if (posizione == 99)
				this.setTitle(this.getString(R.string.app_name));
			else
				this.setTitle(this.sezioni[posizione]);
			
		}
		
		this.drawerLayout.closeDrawer(this.drawerList);
	}
	
	/**
	 * Tells the user which sections can still be opened without a connection; the button only
	 * dismisses the dialog.
	 */
	private void showErrorDialogOnlyVetrina()
	{
		new AlertDialog.Builder(this)
		.setTitle("Errore!")
		.setMessage("Non è presente nessuna connesione valida ad internet sul tuo smartphone!\nNella sua situazione attuale può solamente visitare le seguenti sezioni:\n1. Vetrina\n2. Chi Siamo\n3. Credits")
		.setPositiveButton("Ok, capito", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		})
		.create().show();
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
		// Syncs the drawer indicator with the drawer state once the saved state has been restored
		// after onCreate.
		this.drawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Forwards configuration changes so the toggle can refresh its indicator.
		this.drawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Each of the three social listeners opens a browser on a URL taken from a string resource.
	 */
	private class TwitterListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			startActivity(CustomIntents.openBrowser(MainActivity.this.getString(R.string.twitterUrl)));
			
		}
		
	}
	
	private class GPlusListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			startActivity(CustomIntents.openBrowser(MainActivity.this.getString(R.string.GPlusUrl)));
			
		}
		
	}
	
	private class FacebookListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			startActivity(CustomIntents.openBrowser(MainActivity.this.getString(R.string.facebookUrl)));
			
		}
		
	}
	
	/**
	 * Back leaves the activity only while the action bar title equals Prodotti, ignoring case. On
	 * any other section, back opens the drawer if it is closed and otherwise does nothing.
	 */
	@Override
	public void onBackPressed()
	{
		if (this.getActionBar().getTitle().toString().equalsIgnoreCase("Prodotti"))
			super.onBackPressed();
		
		else
		{
			if (!this.drawerLayout.isDrawerOpen(this.drawerList))
				this.drawerLayout.openDrawer(this.drawerList);
		}
	}

}
