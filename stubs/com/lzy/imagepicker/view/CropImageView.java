package com.lzy.imagepicker.view;

/**
 * Stand-in for imagepicker's {@code CropImageView}: only its crop-box shape enum is used.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
