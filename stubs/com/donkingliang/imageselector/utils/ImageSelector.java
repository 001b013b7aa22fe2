// Stand-in for ImageSelector: starts the system's image picker or camera and returns the picked files' paths under "select_result".
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean onlyTakePhoto, useCamera = true, single;

        public Builder onlyTakePhoto(boolean onlyTakePhoto) {
            this.onlyTakePhoto = onlyTakePhoto;
            return this;
        }

        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** The system picker shows its own preview. */
        public Builder canPreview(boolean canPreview) {
            // The argument is ignored here; in the library it sets whether a picked image can be
            // opened in its full-screen preview.
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                    .putExtra(ImageSelectorActivity.ONLY_TAKE_PHOTO, onlyTakePhoto)
                    .putExtra(ImageSelectorActivity.USE_CAMERA, useCamera)
                    .putExtra(ImageSelectorActivity.SINGLE, single), requestCode);
        }
    }
}
