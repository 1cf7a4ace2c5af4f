package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.internal.TextRecognizerTaskWithResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

/**
 * ScanCedula (J16). The camera is a device: CameraX finds none here, and ML Kit's recognizer can't run natively.
 * The test plays the camera's part (a JPEG frame to the capture callback) and the native recognizer's (the text it
 * would read, as the lines of ML Kit's result).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the frame is decoded, turned and cropped for real
@Config(shadows = {ScanCedulaTest.CamaraSombra.class, ScanCedulaTest.OCRSombra.class})
public class ScanCedulaTest {

    @Test
    public void laCedulaEsLaUltimaCifraDeDiezDigitosDelTextoReconocido() throws Exception {
        TestSupport.proveedores();
        ScanCedula s = Robolectric.buildActivity(ScanCedula.class).setup().get();
        assertEquals("No se pudo iniciar la cámara. Cierre otras apps que usen la cámara y reintente.", arrancarSinCamara());
        s.cameraReady = true; // the camera is a device: from here on the test plays its part

        OCRSombra.texto = "REPUBLICA DEL ECUADOR\nCEDULA DE CIUDADANIA\nNUI 12345678901\nLUGAR 17-01";
        capturar(s);
        TestSupport.esperar(() -> "Hubo un error al escanear la cédula".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, s.findViewById(R.id.modal).getVisibility());
        assertFalse(s.isFinishing());

        OCRSombra.texto = "REPUBLICA DEL ECUADOR\nNo. 092345678-1\nCEDULA DE CIUDADANIA\nNo. 171234567-8\nNUI 12345678901";
        capturar(s);
        TestSupport.esperar(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent r = shadowOf(s).getResultIntent();
        assertEquals("1712345678", r.getStringExtra("NumCedula"));
        File foto = new File(r.getData().getPath());
        assertEquals(new File(s.getExternalCacheDir(), "cedula.jpg").getPath(), foto.getPath());
        assertTrue(foto.length() > 0);
    }

    /** Presses "scan" and has the camera deliver a JPEG frame to ScanCedula's capture callback. */
    private static void capturar(ScanCedula s) throws Exception {
        s.findViewById(R.id.btn_scan).performClick();
        assertNotNull(CamaraSombra.callback);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        ImageCapture.OnImageCapturedCallback cb = CamaraSombra.callback;
        CamaraSombra.callback = null;
        cb.onCaptureSuccess(new Fotograma(jpg.toByteArray()));
    }

    /** Runs CameraX's start-up (on its own threads) and the screen's retries (1 s apart); returns the toast they end with. */
    private static String arrancarSinCamara() {
        TestSupport.esperar(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return ShadowToast.getTextOfLatestToast() != null;
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** The capture use case: takePicture hands its callback to the test, as the camera would answer. */
    @Implements(ImageCapture.class)
    public static class CamaraSombra {
        static ImageCapture.OnImageCapturedCallback callback;

        @Implementation
        protected void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback cb) {
            callback = cb;
        }
    }

    /** ML Kit's recognizer can't load its native pipeline here: it gives the text it would read, a line each. */
    @Implements(TextRecognizerTaskWithResource.class)
    public static class OCRSombra {
        static String texto;

        @Implementation
        protected void load() {
            }

        /** The recognizing step (run(), a bridge, hands it the image; its name is the one ML Kit 19.1.0 ships). */
        @Implementation
        protected Text zze(InputImage imagen) {
            List<Text.Line> lineas = new ArrayList<>();
            for (String l : texto.split("\n")) {
                lineas.add(new Text.Line(l, new Rect(), new ArrayList<>(), "es", null, new ArrayList<>(), 1f, 0f));
            }
            return new Text(texto, List.of(new Text.TextBlock(texto, new Rect(), new ArrayList<>(), "es", null, lineas)));
        }
    }

    /** A JPEG frame as ImageCapture hands it over (one plane holding the encoded file). */
    private static final class Fotograma implements ImageProxy {
        private final Image image;

        Fotograma(byte[] jpeg) {
            Image.Plane plano = new Image.Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(jpeg); }
            };
            image = new Image() {
                @Override public int getFormat() { return ImageFormat.JPEG; }
                @Override public int getWidth() { return 640; }
                @Override public int getHeight() { return 400; }
                @Override public long getTimestamp() { return 0; }
                @Override public int getTransform() { return 0; }
                @Override public int getScalingMode() { return 0; }
                @Override public Plane[] getPlanes() { return new Plane[] {plano}; }
                @Override public void close() { }
            };
        }

        @Override public void close() { }
        @Override public Rect getCropRect() { return new Rect(0, 0, 640, 400); }
        @Override public void setCropRect(Rect rect) { }
        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getHeight() { return 400; }
        @Override public int getWidth() { return 640; }
        @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
        @Override public Image getImage() { return image; }

        @Override
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
                @Override public long getTimestamp() { return 0; }
                @Override public int getRotationDegrees() { return 0; }
                @Override public void populateExifData(ExifData.Builder builder) { }
            };
        }
    }
}
