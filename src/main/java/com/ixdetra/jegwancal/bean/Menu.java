/*
 * Holds one menu entry: an image resource id, a Class whose name MenuAdapter uses as the pin key,
 * and a pin flag that the two-argument constructor leaves false.
 */
package com.ixdetra.jegwancal.bean;

public class Menu {

    public int imageId;
    public boolean isPin;
    public Class<?> cls;

    public Menu(int imageId, Class<?> cls) {
        this.imageId = imageId;
        this.cls = cls;
    }

    public Menu(int imageId, Class<?> cls, boolean isPin) {
        this.imageId = imageId;
        this.cls = cls;
        this.isPin = isPin;
    }
}
