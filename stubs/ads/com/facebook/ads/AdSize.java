/* Stand-in for the Meta Audience Network SDK: not the real SDK, only what this app calls. */
package com.facebook.ads;

/** A banner size in dp; a width of -1 takes the width the banner is offered. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
