package com.mirilia.agentesplusseguridad;

/**
 * One assigned branch in SeleccionarCliente's list: its name ("cliente-sucursal") and id.
 */
public class ClienteListView {
    private final String nombre;
    private final String id;

    public ClienteListView(String nombre, String id) {
        this.nombre = nombre;
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getId() {
        return id;
    }
}
