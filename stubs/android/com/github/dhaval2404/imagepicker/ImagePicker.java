// Stand-in for the dhaval2404 ImagePicker library (not served here): builds the framework's
// own picture intent and hands it to the caller, who launches it. cameraOnly() gives
// MediaStore.ACTION_IMAGE_CAPTURE, galleryOnly() gives ACTION_GET_CONTENT image/*, neither gives
// a chooser offering both. crop, compress and maxResultSize are kept but not applied: the
// result Intent (its getData() Uri) comes straight back from the camera or gallery app.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImagePicker {

    public static final Companion Companion = new Companion();

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static final class Companion {

        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {

        private final Activity activity; // the caller launches the Intent itself
        private boolean camera = true;
        private boolean gallery = true;
        private float cropX;
        private float cropY;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cameraOnly() {
            camera = true;
            gallery = false;
            return this;
        }

        public Builder crop(float x, float y) {
            cropX = x;
            cropY = y;
            return this;
        }

        public Builder compress(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        /** Gives onResult the Intent to launch for a result. */
        public void createIntent(Function1<? super Intent, Unit> onResult) {
            onResult.invoke(buildIntent());
        }

        private Intent buildIntent() {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.setType("image/*");
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            if (camera && !gallery) {
                return cameraIntent;
            }
            if (gallery && !camera) {
                return galleryIntent;
            }
            Intent chooser = Intent.createChooser(galleryIntent, null);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {cameraIntent});
            return chooser;
        }
    }
}
