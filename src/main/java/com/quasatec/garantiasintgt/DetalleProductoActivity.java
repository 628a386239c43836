/*
 * Shows the details of one warranty case taken from the launching Intent's extras, and fills a
 * notes area with rows fetched from a server. onCreate sends the encrypted id_prod through a
 * LevantarConexion tagged "Notas" when a network is present. The static callback then copies each
 * returned NotasModel into a Notas object and builds one three-column row per note inside llNotas.
 * Because the callback is static, it reaches the screen only through c and llNotas. onDestroy
 * cancels the request and clears both fields only while they still refer to this instance, so a
 * newer screen's references are kept.
 */
package com.quasatec.garantiasintgt;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quasatec.adapters.AdapterMenu;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.quasatec.datamodels.NotasModel;
import com.quasatec.objetos.Notas;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DetalleProductoActivity extends Activity {

    TextView fecha;
    TextView caso;
    TextView cod_prod;
    TextView nombre_modelo;
    TextView serie;
    TextView ordenTienda;
    TextView tecnico;
    TextView guia;
    TextView estatus;
    TextView detalle;
    
    SharedPreferences prefs;
    AlertDialog.Builder builder;
    /**
     * Non-static here; the drawer listener passes it to MenuLateral together with the static c.
     */
    Activity actividad;
    
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Static, so the static callback can build views and reach the notes container. They point
     * at the latest instance created, until it is destroyed.
     */
    static Context c;
    static LinearLayout llNotas;
    /**
     * Kept as a field so onDestroy can cancel the notes request.
     */
    LevantarConexion lc;
    
    @Override
	public void onBackPressed() {
	    super.onBackPressed();
	    // Only finishes this screen; no other screen is opened on Back.
	    finish();
	   
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a notes reply still on its way belongs to this screen alone
		if (lc != null) lc.cancel(true);
		// Identity check: if a newer instance already replaced c, its c and llNotas stay
		// untouched.
		if (c == this) {
			c = null;
			llNotas = null;
		}
	}
    
	  @Override
	  protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer icon with the drawer's open or closed state once the restored state is
		// applied.
		mDrawerToggle.syncState();
	  }
	  
	  @Override
	  public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		  // The toggle consumes the home/up tap to open or close the drawer; any other item gets
		  // the default handling.
		  if (mDrawerToggle.onOptionsItemSelected(item)) {
	      return true;
	    }
	      return super.onOptionsItemSelected(item);
	  }
    
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_producto);

       
        //Declaracion de variables
        builder = new AlertDialog.Builder(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	    mDrawerList = (ListView) findViewById(R.id.left_drawer);
	    
	    // Not read anywhere in this screen; the notes request sends only id_prod.
	    prefs = getSharedPreferences("PreferenciasAppGarantias", Context.MODE_PRIVATE);
	   
	    c = this;
	    actividad = this;
	    
	    //Menu lateral oculto  
	    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.hamb, R.string.app_name,R.string.app_name){};
	    // Drawer entries come from MenuLateral.menu(), and the tapped position goes back to
	    // MenuLateral.validarOpcion, so both must keep the same order.
	    AdapterMenu adapter = new AdapterMenu(this, MenuLateral.menu());
	    mDrawerList.setAdapter(adapter);
	    mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				mDrawerLayout.closeDrawers();
				MenuLateral.validarOpcion(c, position, actividad);
			}
	    });
	    
	    //Barra superior
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    getActionBar().setDisplayShowHomeEnabled(false);
	  	// White bar with the title hidden; the inflated barra_superior view replaces it.
	  	ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
	    getActionBar().setBackgroundDrawable(colorDrawable);
	    getActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.barra_superior, null);
		getActionBar().setCustomView(v);
	    getActionBar().setDisplayShowCustomEnabled(true);
	    
	    //Finalizacion de la barra superior
		
	    c = this;
	    
	    fecha = (TextView) findViewById(R.id.txtFechaDetalle);
	    caso = (TextView) findViewById(R.id.txtCasoDetalle);
	    cod_prod = (TextView) findViewById(R.id.txtCodDetalle);
	    nombre_modelo = (TextView) findViewById(R.id.txtDescDetalle);
	    serie = (TextView) findViewById(R.id.txtSerieDetalle);
	    ordenTienda = (TextView) findViewById(R.id.txtTiendaDetalle);
	    tecnico = (TextView) findViewById(R.id.txtTecnicoDetalle);
	    guia = (TextView) findViewById(R.id.txtGuiaDetalle);
	    estatus = (TextView) findViewById(R.id.txtEstatusDetalle);
	    detalle = (TextView) findViewById(R.id.txtDetalle);
	    
	    
	    
	    // Each field is copied as a string extra; the case number is shown twice, once on its own
	    // and once in the heading.
	    Bundle extras = getIntent().getExtras();
	    
	    fecha.setText(extras.getString("fecha"));
	    caso.setText(extras.getString("caso"));
	    cod_prod.setText(extras.getString("cod_prod"));
	    nombre_modelo.setText(extras.getString("nombre_modelo"));
	    serie.setText(extras.getString("serie"));
	    ordenTienda.setText(extras.getString("ordenTienda"));
	    tecnico.setText(extras.getString("tecnico"));
	    guia.setText(extras.getString("guia"));
	    estatus.setText(extras.getString("estatus"));
	    // E.g. caso "1234" gives the heading "Caso No. 1234".
	    detalle.setText("Caso No. "+extras.getString("caso"));
	    // Unlike id_not on the notification screen, id_prod travels as a string extra.
	    String id_prod = extras.getString("id_prod");
	    
	    // Assigned before the request starts, so the callback always has a container to add rows
	    // to.
	    llNotas = (LinearLayout) findViewById(R.id.notaslayout);
	    
	    //Llamar al webservice para traerme las notas.
	 // Encriptar extras
		JsonObject object = new JsonObject();
		object.addProperty("id_prod", id_prod);
		// E.g. id_prod "55" gives {"id_prod":"55"}, which is then encrypted.
		String json = object.toString();
		try {
			Encriptar e = new Encriptar();
			String jsonEncriptado = e.encriptacion(json);
			// With neither mobile nor Wi-Fi, the -200 dialog is shown and no request is made, so
			// the notes area stays empty.
			if (!MyHelpers.redMovil(this) && !MyHelpers.redWifi(this)) {
				//Accion de no tener conexion a Internet
				builder.setTitle("Error en Conexion MSJ -200");
		        builder.setMessage("No se pudo encontrar la conexion");
		        builder.setPositiveButton("Aceptar", null);
		        builder.setIcon(R.drawable.ic_launcher);
		        builder.create();
		        builder.show();
			} else {
				//Accion al tener una conexion a Internet
				lc = new LevantarConexion(DetalleProductoActivity.this, jsonEncriptado, builder, Urls.getUrlNotas(),"Notas");
				// The reply is tagged "Notas"; rows appear only when callback is later given the
				// results.
				lc.execute();
			}
		} catch (Exception e) {
			// Errors during encryption or setup are only logged, and the notes area stays empty.
			e.printStackTrace();
		}
     
        }
    
    //Callback para llenar el layout con linearlayout
    public static void callback(List<NotasModel> resultados) {
    	
    	// A null result adds nothing, not even the placeholder row; an empty list gets the
    	// placeholder instead.
    	if(resultados!=null)
    	{
    	//Tratando a los resultados devueltos del servicio
    	ArrayList<Notas> notasEncontradas = new ArrayList<Notas>();
    		// Copies estatus, nota and fecha of each result, keeping the service's order.
    		for (int j = 0; j < resultados.size(); j++) {
    		
    			notasEncontradas.add(new Notas(
    					resultados.get(j).estatus,
    					resultados.get(j).nota,
    					resultados.get(j).fecha));
			}
   
    	
    	//Ciclo para recoger los resultados
    	LinearLayout llNota;
    	// Rows are built first and added to llNotas together at the end.
    	ArrayList<LinearLayout> listado = new ArrayList<LinearLayout>();
    	
    	
    	// An empty result produces a single placeholder row telling the user no notes were found.
    	if(notasEncontradas.size()>0)
    	{
    	for (int i = 0; i < notasEncontradas.size(); i++) {
    		
    		//Layout principal 
    		llNota = new LinearLayout(c);
    		// Row weights 0.25, 0.5 and 0.25 add up to the weightSum of 1.0. With zero widths, a
    		// 400px row gives columns of 100px, 200px and 100px.
    		llNota.setOrientation(LinearLayout.HORIZONTAL);
    		llNota.setWeightSum(1.0f);
    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		llNota.setLayoutParams(layoutParams);
    		
    		//Primer campo 25%
    		TextView estatusNota = new TextView(c);
    		LinearLayout.LayoutParams tvparams1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    		tvparams1.weight=0.25f;
    		estatusNota.setLayoutParams(tvparams1);
    		// The text color is set after the appearance so the white from setTextColor takes
    		// precedence over the style's color.
    		estatusNota.setTextAppearance(c, android.R.style.TextAppearance_Medium);
    		estatusNota.setGravity(Gravity.CENTER);
    		estatusNota.setTextColor(Color.parseColor("#FFFFFF"));
    		estatusNota.setText(notasEncontradas.get(i).getEstatus());
    		
    		//Segundo campo 50%
    		TextView textoNota = new TextView(c);
    		LinearLayout.LayoutParams tvparams2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    		tvparams2.weight=0.5f;
    		textoNota.setLayoutParams(tvparams2);
    		textoNota.setTextAppearance(c, android.R.style.TextAppearance_Medium);
    		textoNota.setGravity(Gravity.CENTER);
    		textoNota.setTextColor(Color.parseColor("#FFFFFF"));
    		textoNota.setText(notasEncontradas.get(i).getNota());
    		
    		//Tercer campo 25%
    		TextView fechaNota = new TextView(c);
    		LinearLayout.LayoutParams tvparams3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    		tvparams3.weight=0.25f;
    		fechaNota.setLayoutParams(tvparams3);
    		fechaNota.setTextAppearance(c, android.R.style.TextAppearance_Medium);
    		fechaNota.setGravity(Gravity.CENTER);
    		fechaNota.setTextColor(Color.parseColor("#FFFFFF"));
    		// The third column shows Notas.getFechaHora, built from the model's fecha value.
    		fechaNota.setText(notasEncontradas.get(i).getFechaHora());
    		
    		//Agregando los TextViews al LinearLayout principal
    		llNota.addView(estatusNota);
    		llNota.addView(textoNota);
    		llNota.addView(fechaNota);
    		
    		//Agregando el llnota al Array de linearlayouts
    		listado.add(llNota);
				}
    	}
    	else
    	{
    		// Same three-column layout as a data row, but with a different text color and only the
    		// middle column filled.
    		llNota = new LinearLayout(c);
    		llNota.setOrientation(LinearLayout.HORIZONTAL);
    		llNota.setWeightSum(1.0f);
    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		llNota.setLayoutParams(layoutParams);
    		
    		//Primer campo 25%
    		TextView estatusNota = new TextView(c);
    		LinearLayout.LayoutParams tvparams1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    		tvparams1.weight=0.25f;
    		estatusNota.setLayoutParams(tvparams1);
    		estatusNota.setTextAppearance(c, android.R.style.TextAppearance_Medium);
    		estatusNota.setGravity(Gravity.CENTER);
    		estatusNota.setTextColor(Color.parseColor("#123C6F"));
    		estatusNota.setText("");
    		
    		//Segundo campo 50%
    		TextView textoNota = new TextView(c);
    		LinearLayout.LayoutParams tvparams2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    		tvparams2.weight=0.5f;
    		textoNota.setLayoutParams(tvparams2);
    		textoNota.setTextAppearance(c, android.R.style.TextAppearance_Medium);
    		textoNota.setGravity(Gravity.CENTER);
    		textoNota.setTextColor(Color.parseColor("#123C6F"));
    		// Only the middle, widest column carries the message; the side columns stay empty to
    		// keep it centered.
    		textoNota.setText("No se encontraron notas disponibles");
    		
    		//Tercer campo 25%
    		TextView fechaNota = new TextView(c);
    		LinearLayout.LayoutParams tvparams3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    		tvparams3.weight=0.25f;
    		fechaNota.setLayoutParams(tvparams3);
    		fechaNota.setTextAppearance(c, android.R.style.TextAppearance_Medium);
    		fechaNota.setGravity(Gravity.CENTER);
    		fechaNota.setTextColor(Color.parseColor("#123C6F"));
    		fechaNota.setText("");
    		
    		//Agregando los TextViews al LinearLayout principal
    		llNota.addView(estatusNota);
    		llNota.addView(textoNota);
    		llNota.addView(fechaNota);
    		
    		listado.add(llNota);	
    	}
    	
    	//Agregando el array llNota a mi linearlayout en el activity principal
    	for (int i = 0; i < listado.size(); i++) {
    		// Rows are appended after whatever llNotas already holds; existing children are not
    		// removed. This relies on c and llNotas still being set, i.e. no onDestroy since the
    		// last onCreate.
    		llNotas.addView(listado.get(i));
    		
		}
    	}
    }
    
}
