/*
 * A plain holder for one task with eight public String fields. adapter_tareas reads them directly
 * and forwards all of them to VerTarea.
 */
package com.mirilia.agentesplusseguridad;

public class tarea_model {

    /**
     * In adapter_tareas, only an estado of exactly "0" is shown as pending; every other non-null
     * value shows as completed.
     */
    public String id, nombre, descripcion, fechaMaxima, fecha, estado, guardiaCompletado, fechaCompletado;

    public tarea_model(String id, String nombre, String descripcion, String fechaMaxima, String fecha, String estado, String guardiaCompletado, String fechaCompletado) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.fechaMaxima = fechaMaxima;
        this.fecha = fecha;
        this.estado = estado;
        this.guardiaCompletado = guardiaCompletado;
        this.fechaCompletado = fechaCompletado;
    }
}
