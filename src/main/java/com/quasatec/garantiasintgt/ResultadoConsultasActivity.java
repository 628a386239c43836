/*
 * Shows the results of a search by boleta, caso, serie or guia as a list, and opens a detail
 * screen for the row the user taps. onCreate reads the header text 'de' and the key 'origen' from
 * the launching intent. It uses 'origen' to pick the matching static resultadosBoleta list from
 * BoletaActivity, CasoActivity, SerieActivity or GuiaActivity, copies each entry into a
 * ResultadosBusqueda for AdapterResultado, and on a click sends the fields of the entry at the
 * same index to DetalleProductoActivity. The side drawer filled from MenuLateral.menu() is kept in
 * step with the action bar through the ActionBarDrawerToggle hooks.
 */
package com.quasatec.garantiasintgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;

import com.quasatec.adapters.AdapterMenu;
import com.quasatec.adapters.AdapterResultado;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.datamodels.ResultadoRespuestaModel;
import com.quasatec.objetos.ResultadosBusqueda;

import java.util.ArrayList;
import java.util.List;

/**
 * Administra el listado de los productos encontrados de la busqueda de guías, casos, boletas, series.
 */
public class ResultadoConsultasActivity extends Activity {

    /**
     * Refers to the static list owned by the search screen named by origen; the assignment shares
     * the reference rather than copying it, so a tapped row position indexes straight into it.
     */
    List<ResultadoRespuestaModel> respuestas;
    AlertDialog.Builder builder;
    TextView titulo;
    ListView listadoResultado;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    ListView mDrawerList;
    Activity actividad;
    String origen;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Matches the toggle's indicator to the drawer's open or closed state once restored state is
     * applied; mDrawerToggle must already have been built in onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
	}
    /**
     * Forwarded so the toggle can update itself after rotation or other configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The home/up button goes to the toggle first, which opens or closes the drawer and
        // reports true when it has handled the item.
        if(mDrawerToggle.onOptionsItemSelected(item)){
        return true;
        }
        return super.onOptionsItemSelected(item);
        }
    /**
     * Set in onCreate and passed, together with actividad, to MenuLateral.validarOpcion; because
     * it is static, each newly created instance overwrites it.
     */
    static Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_consultas);
        actividad=this;
        context=this;
        titulo=(TextView)findViewById(R.id.txtResultados);
        listadoResultado=(ListView)findViewById(R.id.lstResultadosConsultas);
        builder=new AlertDialog.Builder(this);
        mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        mDrawerList=(ListView)findViewById(R.id.left_drawer);
        // The launching intent must carry extras: 'de' becomes the header text and 'origen'
        // selects the result list below.
        Bundle bundle=this.getIntent().getExtras();
		String de=bundle.getString("de");
		origen=bundle.getString("origen");
		titulo.setText(de);
		// Uses the hamb drawable as the drawer icon and app_name for both the open and close
		// accessibility strings; the empty anonymous subclass adds no behaviour.
		mDrawerToggle=new ActionBarDrawerToggle(this,mDrawerLayout,
                R.drawable.hamb,
                R.string.app_name,
                R.string.app_name
              ){};
              
              AdapterMenu adapter=new AdapterMenu(this, MenuLateral.menu());
              mDrawerList.setAdapter(adapter);
              mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            	  @Override
            	  public void onItemClick(AdapterView<?> parent, View view,
            			int position, long id) {
            		// Closes the drawer before passing the chosen menu position on, so the drawer
            		// is not left open over whatever validarOpcion shows.
            		mDrawerLayout.closeDrawers();
            		MenuLateral.validarOpcion(context, position, actividad);
            		
            		  
            	  }  
              });
              
              // Turns on the up arrow, hides the home icon and title, sets a white background and
              // replaces the title area with the barra_superior layout.
              getActionBar().setDisplayHomeAsUpEnabled(true);
              getActionBar().setDisplayShowHomeEnabled(false);
              getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
              getActionBar().setDisplayShowTitleEnabled(false);
              LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
          		View barraSup = inflater.inflate(R.layout.barra_superior,null);
          		getActionBar().setCustomView(barraSup);
          		getActionBar().setDisplayShowCustomEnabled(true);
          		ArrayList<ResultadosBusqueda> resultados=new ArrayList<ResultadosBusqueda>();
          		// These four ifs are independent, and origen must exactly match one of them
          		// (case-sensitive); any other value leaves respuestas null before size() is called
          		// below.
          		if(origen.equals("boleta")){
          			respuestas = BoletaActivity.resultadosBoleta;
          		}
          		if(origen.equals("caso")){
          			respuestas = CasoActivity.resultadosBoleta;
          		}
          		if(origen.equals("serie")){
          			respuestas = SerieActivity.resultadosBoleta;
          		}
          		if(origen.equals("guia")){
          			respuestas=GuiaActivity.resultadosBoleta;
          		}
          		
          		// Entries are copied in order, so resultados.get(n) and respuestas.get(n) describe
          		// the same record. For example, tapping row 2 reads respuestas.get(2) below. Only
          		// eight fields reach the row adapter; id_pr and fecha are read only when a row is
          		// opened.
          		for(int i=0;i<respuestas.size();i++){
          			ResultadoRespuestaModel rrm=respuestas.get(i);
          			resultados.add(new ResultadosBusqueda(rrm.caso, rrm.cod_prod, rrm.nombre_modelo, rrm.serie, rrm.ordenTienda,rrm.guia, rrm.tecnico, rrm.estatus));
          		}
          		AdapterResultado adapterResultado=new AdapterResultado(this, R.layout.item_resultado, resultados);
          		listadoResultado.setAdapter(adapterResultado);
          		listadoResultado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// Packs ten fields of the tapped record into string-keyed extras,
						// including id_pr under the key "id_prod", and starts the detail screen
						// with them.
						Intent i=new Intent(getApplicationContext(), DetalleProductoActivity.class);
						i.putExtra("id_prod", respuestas.get(position).id_pr);
						i.putExtra("fecha", respuestas.get(position).fecha);
						i.putExtra("caso", respuestas.get(position).caso);
						i.putExtra("cod_prod", respuestas.get(position).cod_prod);
						i.putExtra("nombre_modelo", respuestas.get(position).nombre_modelo);
						i.putExtra("serie", respuestas.get(position).serie);
						i.putExtra("ordenTienda", respuestas.get(position).ordenTienda);
						i.putExtra("tecnico", respuestas.get(position).tecnico);
						i.putExtra("guia", respuestas.get(position).guia);
						i.putExtra("estatus", respuestas.get(position).estatus);
						startActivity(i);
					}
          			
          		});
    }

}
