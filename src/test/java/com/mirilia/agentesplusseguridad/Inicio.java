/*
 * Boots the app under Robolectric the way a launcher would and dumps its first screen. The single
 * test starts the web service and calls TestSupport.proveedores. It then asks the package manager
 * which activity answers a MAIN/LAUNCHER intent for the app's own package, loads that class by
 * name and drives it through setup. imprimirTextos walks the window's decor view depth-first. The
 * same decor view is then measured, laid out and drawn into a 480x800 bitmap that is written out
 * as PNG.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import webservice.WebService;

/**
 * Starts the program as its host does (README: `mvn test -Dtest=Inicio`): the web-service stand-in
 * running, the app created from its manifest (Flic2SampleApplication), the launcher activity opened;
 * prints the first screen's texts and saves a picture of it to target/inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

    @Test
    public void iniciar() throws Exception {
        WebService.start();
        TestSupport.proveedores();
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own package, so only its manifest's launcher
        // entry can answer.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // If the manifest declares no launcher activity this returns null, and reading
        // activityInfo below throws.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // The intent handed to the activity names the resolved component, as a launcher's intent
        // would.
        main.setClassName(app, launcher.activityInfo.name);
        // setup() runs the activity through create, start, postCreate, resume and visible before
        // returning it.
        Activity pantalla = Robolectric.buildActivity(clase, main).setup().get();

        System.out.println("Aplicación: " + app.getClass().getName() + ", primera pantalla: " + clase.getSimpleName());
        View decor = pantalla.getWindow().getDecorView();
        imprimirTextos(decor);

        int ancho = 480, alto = 800;
        // EXACTLY specs force the decor to 480x800 whatever size its content asks for; layout must
        // follow before draw, or the views keep zero size and nothing is painted.
        decor.measure(View.MeasureSpec.makeMeasureSpec(ancho, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(alto, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, ancho, alto);
        Bitmap bitmap = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; if target/ does not exist
        // there, FileOutputStream throws.
        File png = new File("target/inicio.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Captura: " + png.getAbsolutePath());
    }

    /**
     * Recursive: an invisible or gone view is skipped with its whole subtree. A TextView, which
     * includes buttons and edit fields, prints its text, or else its hint in brackets (an empty
     * field with hint "Usuario" prints "  [Usuario]"), or nothing when it has neither.
     */
    private static void imprimirTextos(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String texto = t.getText().length() > 0 ? t.getText().toString() : (t.getHint() != null ? "[" + t.getHint() + "]" : "");
            if (!texto.isEmpty()) System.out.println("  " + texto);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) imprimirTextos(g.getChildAt(i));
        }
    }
}
