package it.saw.vikyitaly.viky.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import it.saw.vikyitaly.layers.bll.prodotto.BllProdotto;
import it.saw.vikyitaly.layers.intents.CustomIntents;
import it.saw.vikyitaly.layers.model.prodotto.Prodotto;
import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.fragments.DettagliSpedizioneFragment;
import it.saw.vikyitaly.viky.fragments.dettagliProdottoFragments.DescrizioneProdottoFragment;
import it.saw.vikyitaly.viky.fragments.dettagliProdottoFragments.FAQProdottoFragment;
import it.saw.vikyitaly.viky.fragments.dettagliProdottoFragments.SpecificheProdottoFragment;

import java.util.Locale;

public class DettagliProdotto extends FragmentActivity {
	
	private Intent callerIntent;
	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide
	 * fragments for each of the sections. We use a {@link FragmentPagerAdapter}
	 * derivative, which will keep every loaded fragment in memory. If this
	 * becomes too memory intensive, it may be best to switch to a
	 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private String[] sezioni;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	private ViewPager mViewPager;
	
	public static Prodotto prodotto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_dettagli_prodotto);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		overrideTransition();
		setCommonValues();
		
		callerIntent = getIntent();		
		leggiProdotto();
		
		// Create the adapter that will return a fragment for each of the
		// sections of the app.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled (true);
	}

	private void leggiProdotto() {
		String codiceProdotto = callerIntent.getExtras().getString("codiceProdotto");
		
		if(codiceProdotto == null || codiceProdotto.isEmpty())
			throw new RuntimeException("Prodotto selezionato vuoto!");
		
		//leggiamo il prodotto
		prodotto = new Prodotto();
		prodotto.setCodiceProdotto(codiceProdotto);
		prodotto = (Prodotto) new BllProdotto(this).readItem(prodotto);  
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if(prodotto.getVideo() != null && prodotto.getVideo().length() > 0)
		getMenuInflater().inflate(R.menu.menu_dettagli_prodotto, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		case R.id.menuYoutube:
			try{
				startActivity(CustomIntents.openYoutube(prodotto.getVideo()));
			}
			catch(ActivityNotFoundException e){
				Toast.makeText(this, getString(R.string.activityNotFoundExceptionMessage), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return true;
	}
	
	private void overrideTransition() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void setCommonValues() {
		sezioni = getResources().getStringArray(R.array.sezioniDettagliProdotto);
	}

	/*
	 * Custom ViewPagerAdapter
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			Fragment fragment = null;
			
			switch(position)
			{
			case  0:
				fragment = new DescrizioneProdottoFragment();
				((DescrizioneProdottoFragment)fragment).setActivity(DettagliProdotto.this);
				((DescrizioneProdottoFragment)fragment).setImagesUrl(prodotto.getCodiceProdotto());
				break;
			case 1:
				fragment = new SpecificheProdottoFragment();
				((SpecificheProdottoFragment)fragment).setHtml(prodotto.getSpecifiche());
				break;
			case 2:
				fragment = new FAQProdottoFragment();
				((FAQProdottoFragment)fragment).setHtml(prodotto.getFaq());
				break;
			case 3:
				fragment = new DettagliSpedizioneFragment();
				((DettagliSpedizioneFragment)fragment).setHtml(prodotto.getDettagliSpedizione());
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return sezioni.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			return sezioni[position].toUpperCase(l);
		}
	}
}
