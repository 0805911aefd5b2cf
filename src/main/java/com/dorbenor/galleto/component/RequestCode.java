/*
 * Request codes shared by the media flow; CAMERA and GALLERY also serve as the mode that
 * AndroidNativeApi stores before starting its activity.
 */
package com.dorbenor.galleto.component;

public class RequestCode {
    public static final int CAMERA = 1001;
    public static final int GALLERY = 1002;
    public static final int CROP_IMAGE = 1003;
    public static final int PERMISSION_REQUESTER = 1004;
}
