/*
 * Shows the details of one payment slip, taken from the extras of the launching intent, on a
 * screen with a side menu drawer. onCreate sets up the drawer toggle, fills the drawer from
 * MenuLateral.menu() through AdapterMenu, replaces the action bar title with the barra_superior
 * layout, and then fills eight TextViews. onPostCreate, onConfigurationChanged and
 * onOptionsItemSelected forward drawer events so the toggle icon stays in step with the drawer.
 */
package com.quasatec.garantiasintgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quasatec.adapters.AdapterMenu;
import com.quasatec.complementos.MenuLateral;

public class DetalleBoletaPagoActivity extends Activity
{
	ActionBarDrawerToggle mDrawerToggle;
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;	
	/**
	 * c and actividad both hold this activity and are handed to MenuLateral.validarOpcion when a
	 * menu item is tapped.
	 */
	static Context c;
	Activity actividad;
	static LinearLayout llNotas;
	AlertDialog.Builder builder;
	SharedPreferences prefs;
	TextView fecha,boleta,monto,orden,observaciones,hora,banco,razon;
	
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/*-------- Metodo que se cumple cuando la activity esta creada y lista para usarce ---------*/
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sincronizamos el estado del Drawer y mostramos el icono en el ActionBar.
        mDrawerToggle.syncState();
    }
    
    /*-------- Metodo que se cumple cuando hay camhios de configuracion ---------*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding the change lets the toggle update its icon after a configuration change, such
        // as rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    
    /*-------- Metodo que se cumple cuando se ejecuta la seleccion de menu lateral ---------*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pasamos los eventos de selección al drawer toggle
        // Si devuelve true, el evento fue consumido por el drawer
        if (mDrawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle_boleta_pago);
		builder=new AlertDialog.Builder(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        prefs=getSharedPreferences("PreferenciasAppGarantias",Context.MODE_PRIVATE);
        c = this;
        actividad=this;
        // ActionBarDrawerToggle nos permite sincronizar la ActionBar con el Drawer
        mDrawerToggle = new ActionBarDrawerToggle(this, 
                                                  mDrawerLayout, 
                                                  R.drawable.hamb, 
                                                  R.string.app_name, 
                                                  R.string.app_name) {
        };
		// Drawer rows come from MenuLateral.menu(); a tap closes the drawer and passes the row
		// position to MenuLateral.validarOpcion, so positions must follow that list's order.
		AdapterMenu adapter = new AdapterMenu(this,MenuLateral.menu());        
        mDrawerList.setAdapter(adapter);      
        mDrawerList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	/*-------- Metodo que se cumple cuando se ejecuta la seleccion del menu lateral ---------*/
                mDrawerLayout.closeDrawers();
                MenuLateral.validarOpcion(c,position,actividad);
            }
        });
        // Home-as-up makes the drawer toggle icon appear, while the home logo and the title are
        // hidden.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        getActionBar().setDisplayShowTitleEnabled(false);
  
        // The inflated barra_superior view replaces the title and is drawn on the white bar set
        // just above.
        LayoutInflater mInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.barra_superior, null);
        getActionBar().setCustomView(mCustomView);
        getActionBar().setDisplayShowCustomEnabled(true);		
		c=this;
		
		fecha=(TextView) findViewById(R.id.txtDetalleFecha);
		boleta=(TextView) findViewById(R.id.txtDetalleBoleta);
		monto=(TextView) findViewById(R.id.txtDetalleMonto);
		orden=(TextView) findViewById(R.id.txtDetalleOrden);
		observaciones=(TextView) findViewById(R.id.txtDetalleObservaciones);
		hora=(TextView) findViewById(R.id.txtDetalleHora);
		banco=(TextView) findViewById(R.id.txtDetalleBanco);
		razon=(TextView) findViewById(R.id.txtDetalleRazon);
		Bundle extras = getIntent().getExtras();
		// The extra "monto" doubles as a marker: when it equals "datos disponibles", fecha shows a
		// no-data message and the other seven fields are cleared.
		if(extras.getString("monto").equals("datos disponibles"))
		{
			fecha.setText("   No se encontraron datos disponibles");
			boleta.setText("");
			monto.setText("");
			orden.setText("");
			hora.setText("");
			banco.setText("");
			razon.setText("");
			observaciones.setText("");
		}
		else
		{
			// Otherwise each field shows a label followed by its extra; for example, monto
			// "150.00" becomes "   Monto de Boleta: 150.00", and a missing extra shows as "null"
			// after its label because of string concatenation.
			fecha.setText("   Fecha de Boleta: "+extras.getString("fecha"));
			boleta.setText("   Numero de Boleta: "+extras.getString("boleta"));
			monto.setText("   Monto de Boleta: "+extras.getString("monto"));
			orden.setText("   Orden de Compra: "+extras.getString("orden"));
			hora.setText("   Hora de Registro: "+extras.getString("hora"));
			banco.setText("   Banco: "+extras.getString("banco"));
			razon.setText("   Razon: "+extras.getString("razon"));
			observaciones.setText("   Observaciones: "+extras.getString("observaciones"));
		}
	}
}
