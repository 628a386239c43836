package com.quasatec.complementos;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Funciones de apoyo para las pantallas: estado de la red, datos del dispositivo que viajan en
 * cada envio, validaciones de los formularios y reduccion de la foto de la boleta.
 */
public class MyHelpers {

	/**
	 * Lado mas largo, en pixeles, de la imagen que se sube al servidor.
	 */
	static final int TAMANO_MAXIMO = 1024;

	public static boolean redMovil(Context context) {
		return redConectada(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean redWifi(Context context) {
		return redConectada(context, ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * A missing ConnectivityManager counts as not connected, as does a device without that network
	 * type (null info).
	 */
	private static boolean redConectada(Context context, int tipo) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getNetworkInfo(tipo);
		return info != null && info.isConnected();
	}

	public static String getModelo() {
		return Build.MODEL;
	}

	public static String getMarca() {
		return Build.MANUFACTURER;
	}

	/**
	 * Numero de linea del telefono; "" si el dispositivo no lo da o falta el permiso.
	 */
	public static String getNumero(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String numero = tm.getLine1Number();
			return numero == null ? "" : numero;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Primera direccion de las interfaces del dispositivo que no sea de loopback, IPv4 o IPv6
	 * segun useIPv4; "" si no hay ninguna.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			// Any exception, including no interfaces at all, ends in "".
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (addr.isLoopbackAddress()) {
						continue;
					}
					boolean esIPv4 = addr instanceof Inet4Address;
					if (useIPv4 && esIPv4) {
						return addr.getHostAddress();
					}
					if (!useIPv4 && !esIPv4) {
						String ip = addr.getHostAddress();
						// An IPv6 address may carry a zone after '%', e.g. "fe80::1%wlan0" gives
						// "FE80::1".
						int zona = ip.indexOf('%');
						return zona < 0 ? ip.toUpperCase() : ip.substring(0, zona).toUpperCase();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static boolean esCorreo(String correo) {
		// correo must not be null.
		return Patterns.EMAIL_ADDRESS.matcher(correo).matches();
	}

	/**
	 * Un numero de telefono de Guatemala: 8 digitos.
	 */
	public static boolean esTelefono(String telefono) {
		// Exactly eight ASCII digits: "12345678" passes, "1234-5678" and "1234 5678" fail.
		return telefono.matches("\\d{8}");
	}

	public static boolean validarContrasena(String contrasena) {
		// From 6 to 26 characters, both inclusive.
		return contrasena.length() >= 6 && contrasena.length() <= 26;
	}

	/**
	 * Quita las comillas, la diagonal invertida, los signos menor y mayor y el punto y coma, que
	 * romperian el json o la consulta del servidor. Todo lo demas se conserva.
	 */
	public static String validarCaracteresEspeciales(String texto) {
		// e.g. O'Brien <a>; becomes OBrien a.
		return texto.replaceAll("[\"'\\\\<>;]", "");
	}

	/**
	 * Copia reducida para subir: el lado mas largo queda en TAMANO_MAXIMO, con la misma
	 * proporcion. Una imagen que ya cabe se devuelve tal cual.
	 */
	public static Bitmap Reducir(Bitmap imagen) {
		int ancho = imagen.getWidth();
		int alto = imagen.getHeight();
		int mayor = Math.max(ancho, alto);
		// The same Bitmap object is returned, not a copy.
		if (mayor <= TAMANO_MAXIMO) {
			return imagen;
		}
		// e.g. 4000x3000 gives escala 0.256 and a 1024x768 result.
		float escala = (float) TAMANO_MAXIMO / mayor;
		// A very thin image could round to 0, e.g. 3000x1 gives 0.34; Math.max keeps each side at
		// least 1, since createScaledBitmap rejects 0.
		int nuevoAncho = Math.max(1, Math.round(ancho * escala));
		int nuevoAlto = Math.max(1, Math.round(alto * escala));
		return Bitmap.createScaledBitmap(imagen, nuevoAncho, nuevoAlto, true);
	}
}
