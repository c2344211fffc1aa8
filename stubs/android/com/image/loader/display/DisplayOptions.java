/* Stand-in for the display options of an unidentified image loader (no served jar): how a picture
   is to be shown (cached in memory, on disk, the picture shown until it is loaded). */
package com.image.loader.display;

public class DisplayOptions {
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final int defaultImage;

    private DisplayOptions(Builder builder) {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        defaultImage = builder.defaultImage;
    }

    public static class Builder {
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private int defaultImage;

        public Builder cacheInMemory() {
            cacheInMemory = true;
            return this;
        }

        public Builder cacheOnDisk() {
            cacheOnDisk = true;
            return this;
        }

        public Builder defaultImage(int defaultImage) {
            this.defaultImage = defaultImage;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
