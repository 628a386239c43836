/*
 * STAND-IN for the service's server (the real one cannot be had). It is not the product's server:
 * it only speaks the same protocol so the app can be run and tested.
 *
 * Every path is a form POST under http://127.0.0.1:PORT/appGarantias/ with field "id" = the request
 * JSON encrypted like com.quasatec.complementos.Encriptar (the catalogue lists send the plain text
 * "null"); every reply is a JSON object encrypted the same way, always with "resultado" and
 * "descripcion". State lives in memory, seeded from /servidor-datos.json (stubs/server/resources).
 *
 * Run it alone (prints its url; -Dpuerto=8888 -Druta=appGarantias are the defaults):
 *   mvn -B -ntp test-compile exec:java -Dpuerto=8888
 * or without Maven:
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar:stubs/server/resources \
 *        -Dpuerto=8888 stubs/server/java/com/quasatec/stub/ServidorStub.java
 * then point the app at it with the system property servidor=<printed url>.
 */
package com.quasatec.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the service's server: one in-memory state, one handler, one branch per path. */
public class ServidorStub {

	private static final byte[] LLAVE = "GarantiasIntgt16".getBytes(StandardCharsets.UTF_8);
	private static final Set<String> CATALOGOS = new HashSet<String>(Arrays.asList(
			"enviarFechasActualizacion.html", "listadoBancosApp.html",
			"listadoNumerosCuentaApp.html", "listadoTipoPagosApp.html"));
	private static final Set<String> RUTAS = new HashSet<String>(Arrays.asList(
			"registroClientes.html", "loginCliente.html", "registroInicioSesionApp.html",
			"cambioContrasenaApp.html", "busquedasApp/todosProductos.html", "busquedasApp/porBoleta.html",
			"busquedasApp/porCaso.html", "busquedasApp/porSerie.html", "busquedasApp/porGuia.html",
			"notas.html", "boletasCredito.html",
			"busquedasApp/boletasCredito.html", "reclamosSac.html", "recoleccionSac.html", "descErrores.html",
			"notificacionesClienteTodas.html", "notificacionLeida.html", "notificacionEliminar.html",
			"notificacionesActivaCliente.html", "cambiarNotificacionesCliente.html", "notificaciones.html"));

	/** One client account with everything the server keeps for it. */
	public static class Cliente {
		public final String codCliente;
		public volatile String contrasena, nombre, apellido, correo, celular;
		/** true: the next login answers "reseteo" until the password is changed. */
		public volatile boolean reseteo;
		/** Push token stored by notificaciones.html (null until sent). */
		public volatile String token;
		/** Notification settings, "Si"/"No". */
		public volatile String tecnico = "Si", sac = "Si", creditos = "Si";
		/** Products as sent: {id_pr, caso, cod_prod, nombre_modelo, serie, ordenTienda, guia, tecnico, estatus, fecha}. */
		public final List<JsonObject> productos = new CopyOnWriteArrayList<JsonObject>();
		/** Payment slips as listed: {orden, boleta, fecha, hora, monto, banco, razon, observaciones}. */
		public final List<JsonObject> boletas = new CopyOnWriteArrayList<JsonObject>();
		/** Notifications as listed: {id_notificacion, fecha, hora, tipo_trans, leido, operador, titulo, mensaje}. */
		public final List<JsonObject> notificaciones = new CopyOnWriteArrayList<JsonObject>();

		public Cliente(String codCliente) {
			this.codCliente = codCliente;
		}
	}

	// ---- state, readable by tests ----
	/** Clients by code. */
	public final Map<String, Cliente> clientes = new ConcurrentHashMap<String, Cliente>();
	/** Every request received, per path relative to the context (e.g. "busquedasApp/porBoleta.html"):
	 *  the decrypted JsonObject, or the plain String when it was not encrypted JSON ("null" for the catalogues). */
	public final Map<String, List<Object>> solicitudes = new ConcurrentHashMap<String, List<Object>>();
	/** Decoded slip photos, by the nombreFoto the app sent. */
	public final Map<String, byte[]> fotos = new ConcurrentHashMap<String, byte[]>();
	/** Complaints, pickups and error reports: the request JSON plus "tipo" (reclamo/recoleccion/error) and "referencia". */
	public final List<JsonObject> reportes = new CopyOnWriteArrayList<JsonObject>();

	private final Map<String, List<JsonObject>> notas = new ConcurrentHashMap<String, List<JsonObject>>();
	private final List<JsonObject> bancos = new ArrayList<JsonObject>();
	private final List<JsonObject> cuentas = new ArrayList<JsonObject>();
	private final List<JsonObject> tiposPago = new ArrayList<JsonObject>();
	private final Map<String, byte[]> imagenes = new LinkedHashMap<String, byte[]>();
	private String versionInfo, versionDb;
	private int referencias = 0;

	private final String ruta;
	private HttpServer servidor;
	private ExecutorService hilos;

	private ServidorStub(String ruta) {
		this.ruta = ruta.replaceAll("^/+|/+$", "");
	}

	/** Starts the server on 127.0.0.1 (0 = a free port) under /appGarantias/, seeded from /servidor-datos.json. */
	public static ServidorStub iniciar(int puerto) throws IOException {
		return iniciar(puerto, "appGarantias");
	}

	/** Same, with another context path (e.g. "appGarantias"). */
	public static ServidorStub iniciar(int puerto, String ruta) throws IOException {
		ServidorStub s = new ServidorStub(ruta);
		s.cargarDatos();
		s.servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		s.servidor.createContext("/" + s.ruta + "/", s::atender);
		// One thread: requests are served one at a time, so the state needs no further locking.
		s.hilos = Executors.newSingleThreadExecutor();
		s.servidor.setExecutor(s.hilos);
		s.servidor.start();
		return s;
	}

	/** Base url with the trailing slash, e.g. http://127.0.0.1:8888/appGarantias/ (the app appends the path names). */
	public String url() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/" + ruta + "/";
	}

	/** Back to the seed data, forgetting what was received (tests call it before each case). */
	public synchronized void reiniciar() throws IOException {
		clientes.clear(); solicitudes.clear(); fotos.clear(); reportes.clear(); notas.clear();
		bancos.clear(); cuentas.clear(); tiposPago.clear(); imagenes.clear();
		referencias = 0;
		cargarDatos();
	}

	public void detener() {
		servidor.stop(0);
		hilos.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		ServidorStub s = iniciar(Integer.getInteger("puerto", 8888), System.getProperty("ruta", "appGarantias"));
		System.out.println("Servidor de prueba (stand-in) escuchando en " + s.url());
	}

	// ---- crypto, as the app's Encriptar / Desencriptar ----

	/** AES/ECB/PKCS5Padding with the app's key, Base64 without line breaks. */
	public static String cifrar(String texto) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(LLAVE, "AES"));
			return Base64.getEncoder().encodeToString(c.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reverse of cifrar; accepts Base64 with line breaks. Throws on anything that is not such a text. */
	public static String descifrar(String texto) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LLAVE, "AES"));
		return new String(c.doFinal(Base64.getMimeDecoder().decode(texto)), StandardCharsets.UTF_8);
	}

	// ---- seed data ----

	private void cargarDatos() throws IOException {
		InputStream in = ServidorStub.class.getResourceAsStream("/servidor-datos.json");
		if (in == null) throw new IOException("No se encontro /servidor-datos.json en el classpath");
		JsonObject d;
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			d = JsonParser.parseReader(r).getAsJsonObject();
		}
		versionInfo = txt(d.getAsJsonObject("versiones"), "info");
		versionDb = txt(d.getAsJsonObject("versiones"), "db");
		for (JsonElement e : d.getAsJsonArray("bancos")) {
			JsonObject b = e.getAsJsonObject();
			bancos.add(b);
			String img = txt(b, "nombreImagen");
			if (!img.isEmpty() && !img.equals("null")) imagenes.put(img, png(txt(b, "color")));
		}
		for (JsonElement e : d.getAsJsonArray("cuentas")) cuentas.add(e.getAsJsonObject());
		for (JsonElement e : d.getAsJsonArray("tiposPago")) tiposPago.add(e.getAsJsonObject());
		for (JsonElement e : d.getAsJsonArray("clientes")) {
			JsonObject o = e.getAsJsonObject();
			Cliente c = new Cliente(txt(o, "codCliente"));
			c.contrasena = txt(o, "contrasena");
			c.nombre = txt(o, "nombre");
			c.apellido = txt(o, "apellido");
			c.correo = txt(o, "correo");
			c.celular = txt(o, "celular");
			c.reseteo = o.has("reseteo") && o.get("reseteo").getAsBoolean();
			JsonObject av = o.getAsJsonObject("avisos");
			if (av != null) {
				c.tecnico = txt(av, "tecnico");
				c.sac = txt(av, "sac");
				c.creditos = txt(av, "creditos");
			}
			for (JsonElement pe : o.getAsJsonArray("productos")) {
				JsonObject p = pe.getAsJsonObject().deepCopy();
				JsonArray ns = (JsonArray) p.remove("notas");
				List<JsonObject> lista = new CopyOnWriteArrayList<JsonObject>();
				if (ns != null) for (JsonElement n : ns) lista.add(n.getAsJsonObject());
				notas.put(txt(p, "id_pr"), lista);
				c.productos.add(p);
			}
			for (JsonElement b : o.getAsJsonArray("boletas")) c.boletas.add(b.getAsJsonObject());
			for (JsonElement n : o.getAsJsonArray("notificaciones")) c.notificaciones.add(n.getAsJsonObject());
			clientes.put(c.codCliente, c);
		}
	}

	/** A small solid-colour PNG square. */
	private static byte[] png(String color) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color.isEmpty() ? Color.GRAY : Color.decode(color));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- HTTP ----

	private void atender(HttpExchange ex) throws IOException {
		try {
			String rel = ex.getRequestURI().getPath().substring(("/" + ruta + "/").length());
			if (rel.startsWith("imagenes/")) {
				byte[] img = imagenes.get(rel.substring("imagenes/".length()));
				if (img == null) {
					enviar(ex, 404, "text/plain; charset=UTF-8", "Imagen no encontrada".getBytes(StandardCharsets.UTF_8));
				} else {
					enviar(ex, 200, "image/png", img);
				}
				return;
			}
			int estado = 200;
			JsonObject respuesta;
			if (!CATALOGOS.contains(rel) && !RUTAS.contains(rel)) {
				estado = 404;
				respuesta = error("Ruta no encontrada: " + rel);
			} else {
				try {
					respuesta = procesar(rel, leerFormulario(ex));
				} catch (Exception e) {
					estado = 500;
					respuesta = error("Error interno del servidor: " + e);
				}
			}
			enviar(ex, estado, "text/html; charset=UTF-8", cifrar(respuesta.toString()).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void enviar(HttpExchange ex, int estado, String tipo, byte[] cuerpo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(estado, cuerpo.length);
		OutputStream os = ex.getResponseBody();
		os.write(cuerpo);
		os.close();
	}

	private static Map<String, String> leerFormulario(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) buf.write(b, 0, n);
		Map<String, String> campos = new LinkedHashMap<String, String>();
		String cuerpo = new String(buf.toByteArray(), StandardCharsets.UTF_8);
		for (String par : cuerpo.split("&")) {
			if (par.isEmpty()) continue;
			int i = par.indexOf('=');
			String k = i < 0 ? par : par.substring(0, i);
			String v = i < 0 ? "" : par.substring(i + 1);
			campos.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return campos;
	}

	// ---- the endpoints ----

	private JsonObject procesar(String rel, Map<String, String> form) {
		String id = form.get("id");
		List<Object> recibidas = solicitudes.computeIfAbsent(rel, k -> new CopyOnWriteArrayList<Object>());
		if (CATALOGOS.contains(rel)) {
			recibidas.add(id == null ? "" : id);
			return catalogo(rel);
		}
		JsonObject q = null;
		if (id != null && !id.equals("null")) {
			try {
				JsonElement e = JsonParser.parseString(descifrar(id));
				if (e.isJsonObject()) q = e.getAsJsonObject();
			} catch (Exception ignorada) {
				// not encrypted JSON: answered as bad input below
			}
		}
		recibidas.add(q != null ? q : (Object) (id == null ? "" : id));
		if (q == null) return error("Solicitud no valida: no se pudo leer la informacion enviada.");

		String cod = txt(q, "codCliente");
		Cliente c = clientes.get(cod);
		switch (rel) {
			case "registroClientes.html": return registro(q);
			case "loginCliente.html": return login(c, txt(q, "contrasena"));
			case "notas.html": return notas(txt(q, "id_prod"));
			case "descErrores.html":
				if (cod.isEmpty()) return error("Debe ingresar su codigo de cliente.");
				if (txt(q, "descError").isEmpty()) return error("Debe describir el error encontrado.");
				return ok("Gracias, su reporte fue registrado con la referencia " + reportar(q, "error", "ER") + ".");
			default:
				break;
		}
		if (c == null) {
			return error(cod.isEmpty() ? "Debe indicar el codigo de cliente." : "El codigo de cliente " + cod + " no esta registrado.");
		}
		switch (rel) {
			case "registroInicioSesionApp.html":
				return ok("Inicio de sesion registrado.");
			case "cambioContrasenaApp.html": return cambioContrasena(c, txt(q, "actual"), txt(q, "nueva"));
			case "busquedasApp/todosProductos.html":
				if (c.productos.isEmpty()) return error("No tiene productos registrados.");
				return lista(ok(c.productos.size() + " producto(s) encontrado(s)."), "objeto", c.productos);
			case "busquedasApp/porBoleta.html": return buscar(c, "ordenTienda", txt(q, "boleta"), "la boleta u orden");
			case "busquedasApp/porCaso.html": return buscar(c, "caso", txt(q, "caso"), "el caso");
			case "busquedasApp/porSerie.html": return buscar(c, "serie", txt(q, "serie"), "la serie");
			case "busquedasApp/porGuia.html": return buscar(c, "guia", txt(q, "guia"), "la guia");
			case "boletasCredito.html": return recibirBoleta(c, q, form.get("fotografia"));
			case "busquedasApp/boletasCredito.html":
				if (c.boletas.isEmpty()) return error("No se encontraron boletas de pago registradas.");
				return lista(ok(c.boletas.size() + " boleta(s) encontrada(s)."), "objeto", c.boletas);
			case "reclamosSac.html":
				if (txt(q, "reclamos").isEmpty()) return error("Debe ingresar la descripcion de su reclamo.");
				return ok("Su reclamo fue registrado con la referencia " + reportar(q, "reclamo", "RC") + ".");
			case "recoleccionSac.html":
				if (txt(q, "nomContacto").isEmpty() || txt(q, "numContacto").isEmpty() || txt(q, "dir").isEmpty()) {
					return error("Debe indicar nombre, numero de contacto y direccion.");
				}
				return ok("Su solicitud de recoleccion fue registrada con la referencia " + reportar(q, "recoleccion", "RE") + ".");
			case "notificacionesClienteTodas.html":
				if (c.notificaciones.isEmpty()) return error("No tiene notificaciones.");
				return lista(ok(c.notificaciones.size() + " notificacion(es)."), "notificaciones", c.notificaciones);
			case "notificacionLeida.html": {
				JsonObject n = notificacion(c, txt(q, "id_not"));
				if (n == null) return error("La notificacion " + txt(q, "id_not") + " no existe.");
				n.addProperty("leido", "Si");
				return ok("Notificacion marcada como leida.");
			}
			case "notificacionEliminar.html": {
				JsonObject n = notificacion(c, txt(q, "id_not"));
				if (n == null) return error("La notificacion " + txt(q, "id_not") + " no existe.");
				c.notificaciones.remove(n);
				return ok("La notificacion fue eliminada.");
			}
			case "notificacionesActivaCliente.html": {
				JsonObject a = new JsonObject();
				a.addProperty("tecnico", c.tecnico);
				a.addProperty("sac", c.sac);
				a.addProperty("creditos", c.creditos);
				JsonArray arr = new JsonArray();
				arr.add(a);
				JsonObject r = ok("Configuracion de notificaciones.");
				r.add("notActivas", arr);
				return r;
			}
			case "cambiarNotificacionesCliente.html": {
				String t = txt(q, "tecnico"), s = txt(q, "sac"), cr = txt(q, "creditos");
				if (!siNo(t) || !siNo(s) || !siNo(cr)) return error("Los valores de notificaciones deben ser Si o No.");
				c.tecnico = t;
				c.sac = s;
				c.creditos = cr;
				return ok("Sus preferencias de notificaciones fueron actualizadas.");
			}
			case "notificaciones.html":
				if (txt(q, "token").isEmpty()) return error("No se recibio el token de notificaciones.");
				c.token = txt(q, "token");
				return ok("Token registrado.");
			default:
				return error("Ruta no atendida: " + rel);
		}
	}

	private JsonObject catalogo(String rel) {
		JsonArray arr = new JsonArray();
		if (rel.equals("enviarFechasActualizacion.html")) {
			JsonObject f = new JsonObject();
			f.addProperty("info", versionInfo);
			f.addProperty("db", versionDb);
			arr.add(f);
			JsonObject r = ok("Fechas de actualizacion.");
			r.add("objeto", arr);
			return r;
		}
		if (rel.equals("listadoBancosApp.html")) {
			for (JsonObject b : bancos) {
				String img = txt(b, "nombreImagen");
				boolean con = !img.isEmpty() && !img.equals("null");
				arr.add(objeto("idBanco", txt(b, "idBanco"), "nombre", txt(b, "nombre"),
						"nombreImagen", con ? img : "null", "url", con ? url() + "imagenes/" + img : "null"));
			}
		} else if (rel.equals("listadoNumerosCuentaApp.html")) {
			for (JsonObject n : cuentas) {
				arr.add(objeto("idBanco", txt(n, "idBanco"), "numero", txt(n, "numero"), "divisa", txt(n, "divisa")));
			}
		} else {
			for (JsonObject t : tiposPago) arr.add(objeto("idPago", txt(t, "idPago"), "nombre", txt(t, "nombre")));
		}
		if (arr.size() == 0) return error("No hay datos disponibles.");
		JsonObject r = ok("Listado actualizado.");
		r.add("listado", arr);
		return r;
	}

	private JsonObject registro(JsonObject q) {
		String[] campos = {"codCliente", "nombre", "apellido", "correo", "celular", "contrasena"};
		for (String k : campos) {
			if (txt(q, k).isEmpty()) return error("Falta el dato " + k + ".");
		}
		String cod = txt(q, "codCliente");
		if (clientes.containsKey(cod)) return error("El codigo de cliente " + cod + " ya esta registrado.");
		Cliente c = new Cliente(cod);
		c.nombre = txt(q, "nombre");
		c.apellido = txt(q, "apellido");
		c.correo = txt(q, "correo");
		c.celular = txt(q, "celular");
		c.contrasena = txt(q, "contrasena");
		clientes.put(cod, c);
		return ok("Registro exitoso. Ya puede iniciar sesion con el codigo " + cod + ".");
	}

	private JsonObject login(Cliente c, String contrasena) {
		if (c == null || !c.contrasena.equals(contrasena)) return error("Codigo de cliente o contrasena incorrectos.");
		if (c.reseteo) return resultado("reseteo", "Debe cambiar su contrasena antes de continuar.");
		JsonObject u = objeto("cod_cliente", c.codCliente, "nombre", c.nombre, "apellido", c.apellido,
				"correo", c.correo, "celular", c.celular);
		JsonArray arr = new JsonArray();
		arr.add(u);
		JsonObject r = ok("Bienvenido " + c.nombre + ".");
		r.add("objeto", arr);
		return r;
	}

	private JsonObject cambioContrasena(Cliente c, String actual, String nueva) {
		if (!c.contrasena.equals(actual)) return error("La contrasena actual no es correcta.");
		if (nueva.isEmpty()) return error("Debe ingresar la nueva contrasena.");
		if (nueva.equals(actual)) return error("La nueva contrasena debe ser distinta de la actual.");
		c.contrasena = nueva;
		c.reseteo = false;
		return ok("Su contrasena fue cambiada.");
	}

	private JsonObject buscar(Cliente c, String campo, String valor, String nombre) {
		if (valor.isEmpty()) return error("Debe ingresar " + nombre + " a buscar.");
		List<JsonObject> hallados = new ArrayList<JsonObject>();
		for (JsonObject p : c.productos) {
			if (txt(p, campo).equalsIgnoreCase(valor)) hallados.add(p);
		}
		if (hallados.isEmpty()) return error("No se encontraron resultados para " + nombre + " " + valor + ".");
		return lista(ok(hallados.size() + " resultado(s)."), "objeto", hallados);
	}

	private JsonObject notas(String idProd) {
		if (idProd.isEmpty()) return error("No se indico el producto.");
		List<JsonObject> n = notas.get(idProd);
		// no notes is still OK, with an empty list: the app shows its own "no notes" row for it
		if (n == null) n = new ArrayList<JsonObject>();
		return lista(ok(n.size() + " nota(s)."), "objeto", n);
	}

	private JsonObject recibirBoleta(Cliente c, JsonObject q, String fotografia) {
		String boleta = txt(q, "boleta"), montos = txt(q, "montos"), divisa = txt(q, "divisa");
		if (boleta.isEmpty()) return error("Debe ingresar el numero de boleta.");
		if (txt(q, "fechaCapturada").isEmpty()) return error("Debe ingresar la fecha de la boleta.");
		try {
			if (Double.parseDouble(montos.replace(",", "")) <= 0) return error("El monto debe ser mayor a cero.");
		} catch (NumberFormatException e) {
			return error("El monto " + montos + " no es valido.");
		}
		JsonObject banco = buscarPorId(bancos, "idBanco", txt(q, "banco"));
		if (banco == null) return error("Seleccione un banco valido.");
		JsonObject tipo = buscarPorId(tiposPago, "idPago", txt(q, "tipoPago"));
		if (tipo == null) return error("Seleccione un tipo de pago valido.");
		if (!divisa.equals("Q") && !divisa.equals("$")) return error("Seleccione una divisa valida.");
		byte[] foto;
		try {
			foto = fotografia == null ? new byte[0] : Base64.getMimeDecoder().decode(fotografia);
		} catch (IllegalArgumentException e) {
			foto = new byte[0];
		}
		if (foto.length == 0) return error("No se recibio la fotografia de la boleta.");
		String ref = siguienteReferencia("BP");
		String nombreFoto = txt(q, "nombreFoto");
		fotos.put(nombreFoto.isEmpty() ? ref : nombreFoto, foto);
		Date ahora = new Date();
		String orden = txt(q, "orden");
		c.boletas.add(objeto("orden", orden.isEmpty() ? "0" : orden, "boleta", boleta,
				"fecha", txt(q, "fechaCapturada"),
				"hora", new SimpleDateFormat("HH:mm:ss", Locale.US).format(ahora),
				"monto", divisa + " " + montos, "banco", txt(banco, "nombre"), "razon", txt(tipo, "nombre"),
				"observaciones", "Pendiente de verificacion (referencia " + ref + ")."));
		return ok("Su boleta " + boleta + " fue recibida con la referencia " + ref + ".");
	}

	// ---- helpers ----

	private String reportar(JsonObject q, String tipo, String prefijo) {
		String ref = siguienteReferencia(prefijo);
		JsonObject r = q.deepCopy();
		r.addProperty("tipo", tipo);
		r.addProperty("referencia", ref);
		reportes.add(r);
		return ref;
	}

	private String siguienteReferencia(String prefijo) {
		return String.format(Locale.US, "%s-%05d", prefijo, ++referencias);
	}

	private static JsonObject notificacion(Cliente c, String id) {
		for (JsonObject n : c.notificaciones) {
			if (txt(n, "id_notificacion").equals(id)) return n;
		}
		return null;
	}

	/** The entry with that id, never the "0" placeholder. */
	private static JsonObject buscarPorId(List<JsonObject> lista, String campo, String id) {
		if (id.isEmpty() || id.equals("0")) return null;
		for (JsonObject o : lista) {
			if (txt(o, campo).equals(id)) return o;
		}
		return null;
	}

	private static boolean siNo(String v) {
		return v.equals("Si") || v.equals("No");
	}

	private static JsonObject lista(JsonObject r, String clave, List<JsonObject> elementos) {
		JsonArray arr = new JsonArray();
		for (JsonObject e : elementos) arr.add(e.deepCopy());
		r.add(clave, arr);
		return r;
	}

	private static JsonObject objeto(String... pares) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < pares.length; i += 2) o.addProperty(pares[i], pares[i + 1]);
		return o;
	}

	private static JsonObject resultado(String resultado, String descripcion) {
		return objeto("resultado", resultado, "descripcion", descripcion);
	}

	private static JsonObject ok(String descripcion) {
		return resultado("OK", descripcion);
	}

	private static JsonObject error(String descripcion) {
		return resultado("error", descripcion);
	}

	/** The trimmed text of a property; "" when missing, JSON null, or not a plain value. */
	private static String txt(JsonObject o, String clave) {
		if (o == null) return "";
		JsonElement e = o.get(clave);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
	}
}
