package com.xiaomi.ecosys.gameservice.entry;

/**
 * An image to load: its url or file path.
 */
public class Image {
    private final String imagePath;

    public Image(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
