/*
 * Lets the user search for records by serial/IMEI and passes the results to
 * ResultadoConsultasActivity. The search button checks for empty input and for a stored
 * cod_cliente, then builds a JSON body with codCliente and serie and passes it through
 * Encriptar.encriptacion. When redMovil or redWifi reports a network, it runs a LevantarConexion
 * against Urls.getUrlPorSerie() with the tag 'porSeries'. The static callback stores the result
 * list in resultadosBoleta and opens the results screen with origen 'serie', which is how that
 * screen finds this list.
 */
package com.quasatec.garantiasintgt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quasatec.adapters.AdapterMenu;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.quasatec.datamodels.ResultadoRespuestaModel;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Administra la busqueda de casos por serie/Imei
 */
public class SerieActivity extends Activity {

    Button buscar;
    EditText campo;
    AlertDialog.Builder builder;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    ListView mDrawerList;
    SharedPreferences prefs;
    /**
     * Read by ResultadoConsultasActivity when origen is 'serie'; it holds the last list passed to
     * callback until the next call replaces it.
     */
    static List<ResultadoRespuestaModel> resultadosBoleta;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer toggle's icon into line with the drawer state after any restored state
        // has been applied.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Static so that the static callback can start an activity. It is assigned in onCreate, so it
     * refers to the most recently created instance, and callback depends on onCreate having run.
     */
    static Context context;
    Activity actividad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serie);
        buscar = (Button) findViewById(R.id.btnBuscarSerie);
        campo = (EditText) findViewById(R.id.edtBuscarSerie);
        builder = new AlertDialog.Builder(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // The search needs a cod_cliente stored in this preferences file; without one it stops
        // with an error dialog.
        prefs=this.getSharedPreferences("PreferenciasAppGarantias",Context.MODE_PRIVATE);
        context=this;
        actividad=this;
        // The toggle links the action bar home button to the drawer; the empty anonymous subclass
        // adds no behaviour.
        mDrawerToggle=new ActionBarDrawerToggle(this,mDrawerLayout,
                R.drawable.hamb, //nav menu toggle icon
                R.string.app_name, // nav drawer open - description for accessibility
                R.string.app_name // nav drawer close - description for accessibility
               ){};
              
              AdapterMenu adapter=new AdapterMenu(this, MenuLateral.menu());
              mDrawerList.setAdapter(adapter);
              mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            	  @Override
            	  public void onItemClick(AdapterView<?> parent, View view,
            			int position, long id) {
            		mDrawerLayout.closeDrawers();
            		// Closes the drawer, then lets MenuLateral act on the chosen position using
            		// this activity.
            		MenuLateral.validarOpcion(context, position, actividad); 
            	  }  
              });
              
              // Sets up the action bar the same way as the results screen: up arrow on, no icon or
              // title, white background, and the barra_superior custom view.
              getActionBar().setDisplayHomeAsUpEnabled(true);
              getActionBar().setDisplayShowHomeEnabled(false);
              getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
              getActionBar().setDisplayShowTitleEnabled(false);
              LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
              View barraSup = inflater.inflate(R.layout.barra_superior,null);
              getActionBar().setCustomView(barraSup);
              getActionBar().setDisplayShowCustomEnabled(true);
              buscar.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					final String datos=campo.getText().toString();
					// Only a zero-length string counts as empty here; input made of spaces passes
					// and is sent as it is.
					if(datos.isEmpty()){
						// The same builder is reconfigured before each show, so every dialog
						// carries the title, message, button and icon set last.
						builder.setTitle("Serie/Imei");
						builder.setMessage("Ingrese su numero de serie/imei");
						builder.setPositiveButton("OK", null);
						builder.setIcon(R.drawable.ic_launcher);
					  	builder.create();
					  	builder.show();
					}else{
						final String codCliente=prefs.getString("cod_cliente", null);
						// A missing cod_cliente ends the search with dialog -400 before any JSON
						// is built or any network call is made.
						if(codCliente==null){
							builder.setTitle("Error en Conexion MSJ -400");
							builder.setMessage("No se pudo encontrar la conexion");
					        builder.setPositiveButton("Aceptar", null);
					        builder.setIcon(R.drawable.ic_launcher);
						  	builder.create();
						  	builder.show();
						}else{
							// For example, code C1 and input 123 give
							// {"codCliente":"C1","serie":"123"}, which is the string passed to
							// encriptacion.
							JsonObject object=new JsonObject();
							object.addProperty("codCliente", codCliente);
							object.addProperty("serie", datos);
							final String json=object.toString();
							try {
								Encriptar e = new Encriptar();
								String result = e.encriptacion(json);
								// encriptacion runs before the network check, so its result is
								// computed even when dialog -200 is shown instead of sending a
								// request.
								if(!MyHelpers.redMovil(SerieActivity.this) && !MyHelpers.redWifi(SerieActivity.this)){
								  builder.setTitle("Error en Conexion MSJ -200");
								  builder.setMessage("No se pudo encontrar la conexion");
								  builder.setPositiveButton("Aceptar", null);
								  builder.setIcon(R.drawable.ic_launcher);
								  builder.create();
								  builder.show();
							  }else{
								  // The builder, the encriptacion output, the serial URL and the
								  // tag 'porSeries' are passed to LevantarConexion, and execute()
								  // is then called on it.
								  LevantarConexion lc=new LevantarConexion(SerieActivity.this, result, builder, Urls.getUrlPorSerie(),"porSeries");
								  lc.execute();
							  } 
							} catch (Exception ex) {
								// Any exception from building or starting the request is only
								// printed; the user sees no dialog.
								ex.printStackTrace();
							}
							
						}
						
					}
				}
			});
    }
    
    /**
     * Replaces resultadosBoleta before starting the results screen, whose onCreate reads it. The
     * extras set that screen's header text and select this class's list through origen 'serie'.
     */
    public static void callback(List<ResultadoRespuestaModel> resultados){
    	resultadosBoleta=resultados;
    	Intent i=new Intent(context, ResultadoConsultasActivity.class);
    	i.putExtra("de", "Resultado Por Serie/Imei");
    	i.putExtra("origen", "serie");
    	context.startActivity(i);
    }

}
