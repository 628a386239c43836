package com.quasatec.garantiasintgt;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Muestra dentro de la app la pagina que llega en el extra "direccion".
 */
public class WebActivity extends Activity {

	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		web = (WebView) findViewById(R.id.webView);
		// Los enlaces se abren en el mismo WebView y no en el navegador
		web.setWebViewClient(new WebViewClient());
		// The caller must put the address in the "direccion" extra; no other extra is read.
		web.loadUrl(getIntent().getStringExtra("direccion"));
	}
}
