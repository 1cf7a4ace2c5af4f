/*
 * A plain holder for one control-point record with twelve public String fields set by the
 * constructor. Coordinates and other values stay as text, so anyone doing arithmetic with them
 * must parse them first.
 */
package com.mirilia.agentesplusseguridad;

public class puntos_control_model {

    /**
     * latitud and longitud are Strings, so an empty or malformed value only fails when someone
     * parses it.
     */
    public String id, num, guardia, fecha, direccion, latitud, longitud, punto_control, novedad, detalle_novedad, foto, cliente;

    public puntos_control_model(String id, String num, String guardia, String fecha, String direccion, String latitud, String longitud, String punto_control, String novedad, String detalle_novedad, String foto, String cliente) {
        this.id = id;
        this.num = num;
        this.guardia = guardia;
        this.fecha = fecha;
        this.direccion = direccion;
        this.latitud = latitud;
        this.longitud = longitud;
        this.punto_control = punto_control;
        this.novedad = novedad;
        this.detalle_novedad = detalle_novedad;
        this.foto = foto;
        this.cliente = cliente;
    }
}
