/*
 * Integer ad kind codes; ADView shows video for TYPE_VIDEO and an image otherwise.
 */
package com.dallero.sdk.ADView.ADUtils;

public class ADType {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
}
