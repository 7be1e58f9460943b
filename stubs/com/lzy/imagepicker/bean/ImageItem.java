package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for imagepicker's {@code ImageItem}: one picture of the device's media store.
 */
public class ImageItem implements Serializable {

    public String name;
    public String path;
    public long size;
    public String mimeType;
}
