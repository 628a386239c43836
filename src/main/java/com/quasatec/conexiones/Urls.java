/*
 * Builds the app's server endpoint URLs by appending a fixed page path to one base string. Each
 * getter returns a new concatenation on every call, and nothing here checks that the endpoint
 * exists.
 */
package com.quasatec.conexiones;

public class Urls 
{
	/**
	 * Read once when the class is first loaded, from the system property servidor or the built-in
	 * default, so setting the property afterwards changes nothing. Paths are appended with no
	 * leading slash, so an override must end in a slash, or the page name runs into the base.
	 */
	private final static String servidor = System.getProperty("servidor", "http://203.0.113.10:8888/appGarantias/");
	public static String getUrlEliminarNotificacion(){return servidor + "notificacionEliminar.html";}
	
	public static String getUrlTipoPagos(){return servidor + "listadoTipoPagosApp.html";}
	public static String getUrlNumerosCuenta(){return servidor + "listadoNumerosCuentaApp.html";}
	public static String getUrlBancos(){return servidor + "listadoBancosApp.html";}

	public static String getUrlNotificacionLeida(){return servidor + "notificacionLeida.html";}
	
	public static String getUrlCambiarNotificaciones(){return servidor + "cambiarNotificacionesCliente.html";}
	public static String getUrlNotActivas(){return servidor + "notificacionesActivaCliente.html";}
	public static String getUrlTotalNotificaciones(){return servidor + "notificacionesClienteTodas.html";}
	public static String getUrlRegistroInicioSesion(){return servidor + "registroInicioSesionApp.html";}
	public static String getUrlTokenNotificaciones(){return servidor + "notificaciones.html";}
	public static String getUrlFechasActualizacion(){return servidor + "enviarFechasActualizacion.html";}

	/**
	 * A different endpoint from getUrlEnviarBoleta: this one sits under busquedasApp/, while that
	 * one is at the root of the base.
	 */
	public static String getUrlBoletasPagos(){return servidor + "busquedasApp/boletasCredito.html";}
	
	public static String getUrlCambioContrasena(){return servidor+"cambioContrasenaApp.html";}
	
	public static String getUrlEnviarBoleta(){return servidor+"boletasCredito.html";}
	
	public static String getUrlRecoleccionesSac(){return servidor+"recoleccionSac.html";}
	public static String getUrlReclamoSac(){return servidor+"reclamosSac.html";}
	
    // ---- Usuarios------- 
    public static String getUrlRegistro()
    {
        return servidor + "registroClientes.html";
    }

    public static String getUrlLogin()
    {
        return servidor + "loginCliente.html";
    }

    // -----Busquedas--------
    public static String getUrlPorBoleta()
    {
        // The search pages share the busquedasApp/ prefix, as do the product and password-reminder
        // pages below; the notes page does not.
        return servidor + "busquedasApp/porBoleta.html";
    }

    public static String getUrlPorCaso()
    {
        return servidor + "busquedasApp/porCaso.html";
    }

    public static String getUrlPorSerie()
    {
        return servidor + "busquedasApp/porSerie.html";
    }

    public static String getUrlPorGuia()
    {
        return servidor + "busquedasApp/porGuia.html";
    }
    
    public static String getUrlNotas()
    {
        return servidor + "notas.html";
    }
    //----Productos
    public static String getUrlProductos()
    {
        return servidor+"busquedasApp/todosProductos.html";
    }
    //----Recordar Contraseña
    public static String getUrlRecordarContrasena()
    {
        return servidor+"busquedasApp/recordarContrasena.html";
    }

	public static String getUrlErrores()
	{
		return servidor+"descErrores.html";
	}

}
