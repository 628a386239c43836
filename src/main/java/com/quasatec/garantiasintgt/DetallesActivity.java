package com.quasatec.garantiasintgt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Case lookup screen. Only an empty entry is handled here; a filled field does nothing in this
 * listener.
 */
public class DetallesActivity extends Activity {

    Button buscar;
    EditText campo;
    AlertDialog.Builder builder;

    @Override
	public void onBackPressed() {
	    super.onBackPressed();
	    finish();
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleta);
       
        //Asignacion de valores para las variables
        buscar = (Button) findViewById(R.id.btnBuscarBoleta);
        campo = (EditText) findViewById(R.id.edtBuscarBoleta);
        
        //Instancio builder para los mensajes de error del activity
        builder = new AlertDialog.Builder(this);
        
        buscar.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				//Tomo el valor ingresado en el campo
				String datos = campo.getText().toString();
				// Surrounding spaces are not trimmed, so input of only spaces counts as not empty
				// and shows no dialog.
				if (datos.isEmpty()) {
					//Si no hay nada en el campo salta un AlertDialog
					builder.setTitle("Boleta/Orden");
			        builder.setMessage("Ingrese su numero de boleta/orden");
			        builder.setPositiveButton("OK", null);
			        builder.setIcon(R.drawable.ic_launcher);
			        builder.create();
			        builder.show();
				}
			}
		});
        
    }
}
