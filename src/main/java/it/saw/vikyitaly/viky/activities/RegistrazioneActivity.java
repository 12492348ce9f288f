/*
 * Shows the registration form that fits the account type: RegistraUtenteFragment for type c,
 * ignoring case, and RegistraRivenditoreFragment for any other value. The type comes from the
 * stored user when one exists, otherwise from the tipoAnagrafica extra of the launching intent.
 * The same fade transition is reapplied at several lifecycle steps.
 */
package it.saw.vikyitaly.viky.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import it.saw.vikyitaly.viky.R;
import it.saw.vikyitaly.viky.fragments.RegistraRivenditoreFragment;
import it.saw.vikyitaly.viky.fragments.RegistraUtenteFragment;
import it.saw.vikyitaly.viky.utils.Utente;

public class RegistrazioneActivity extends FragmentActivity
{
	private FragmentManager fragmentManager;
	private Intent callerIntent;
	private String tipoAnagrafica;
	
	private void overrideTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
	
	@Override
    protected void onPause() {
        this.overrideTransition();
        super.onPause();
    }
	
	@Override
    protected void onPostResume() {
        this.overrideTransition();
        super.onPostResume();
    }
	
	@Override
    protected void onResume() {
        this.overrideTransition();
        super.onResume();
    }
	
	@Override
    protected void onStop() {
        this.overrideTransition();
        super.onStop();
    }
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registrazione);
		this.overrideTransition();
		
		// Must run before the branch below, which reads the fragment manager and the type this
		// call sets.
		this.setCommonValues();
		
		// Permits every operation on this thread, so StrictMode reports nothing for work run here.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();	
		StrictMode.setThreadPolicy(policy);
		
		// A stored user's type takes precedence over the intent extra. With no stored user the
		// extra must be present, because its value is compared directly.
		if (Utente.getUtente() == null)	
		{
			if (this.tipoAnagrafica.equalsIgnoreCase("c"))
				this.fragmentManager.beginTransaction().replace(R.id.FrameLayoutFragmentContainer, new RegistraUtenteFragment()).commit();
			
			else
				this.fragmentManager.beginTransaction().replace(R.id.FrameLayoutFragmentContainer, new RegistraRivenditoreFragment()).commit();
		}
		
		else
		{
			if (Utente.getUtente().getTipoAnagrafica().equalsIgnoreCase("c"))
				this.fragmentManager.beginTransaction().replace(R.id.FrameLayoutFragmentContainer, new RegistraUtenteFragment()).commit();
			
			else
				this.fragmentManager.beginTransaction().replace(R.id.FrameLayoutFragmentContainer, new RegistraRivenditoreFragment()).commit();
		}
	}
	
	private void setCommonValues()
	{
		if (getIntent() == null)
			throw new RuntimeException("Intent chiamante vuoto!");
		
		this.fragmentManager = this.getSupportFragmentManager();
		this.callerIntent = this.getIntent();
		// The caller intent must carry extras. The type may be missing only when a stored user
		// supplies it instead.
		this.tipoAnagrafica = this.callerIntent.getExtras().getString("tipoAnagrafica");
	}
}
