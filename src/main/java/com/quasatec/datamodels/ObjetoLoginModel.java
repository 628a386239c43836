/*
 * Gson mapping for one element of LoginModel's "objeto" list. It carries five text fields whose
 * snake_case keys, such as cod_cliente, are mirrored in the field names.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class ObjetoLoginModel {
    @SerializedName("cod_cliente")
    public String cod_cliente;
    @SerializedName("nombre")
    public String nombre;
    @SerializedName("apellido")
    public String apellido;
    @SerializedName("correo")
    public String correo;
    @SerializedName("celular")
    public String celular;
}
