package it.saw.vikyitaly.viky;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import it.saw.vikyitaly.viky.activities.MainActivity;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void startOpensTheShowcase() throws Exception {
        MainActivity main = startApp();
        GridView grid = (GridView) main.findViewById(R.id.listViewVetrina);
        assertEquals(3, grid.getAdapter().getCount());
        android.view.View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Frigo Combi 300", ((TextView) row.findViewById(R.id.textViewNomeProdottoVetrina)).getText().toString());
        assertEquals("499.0€", ((TextView) row.findViewById(R.id.textViewPrezzoProdottoVetrina)).getText().toString());
    }
}
