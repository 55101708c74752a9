/*
 * Holds width, height and depth built through ConfigBuilder. build copies the builder's current
 * values into a new ConfigValues, and create gives one with all three values at 0.
 */
package app.core;

public class ConfigValues {
    public int width;
    public int height;
    public int depth;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ConfigValues(ConfigBuilder builder) {
        width = ConfigBuilder.readWidth(builder);
        height = ConfigBuilder.readHeight(builder);
        depth = ConfigBuilder.readDepth(builder);
    }

    /**
     * Setters return the builder so calls can be chained. Width and height are set from ints,
     * while depth is set only from text.
     */
    public static class ConfigBuilder {
        public static int readWidth(ConfigBuilder builder) {
            return builder.width;
        }

        public static int readHeight(ConfigBuilder builder) {
            return builder.height;
        }

        public static int readDepth(ConfigBuilder builder) {
            return builder.depth;
        }

        public static ConfigValues create() {
            return new ConfigBuilder()
                    .build();
        }

        public int width = 0;
        public int height = 0;
        public int depth = 0;

        public ConfigValues build() {
            return new ConfigValues(this);
        }

        public ConfigBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ConfigBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Any parse failure stores -1, including null, non-numeric text or a value outside int
         * range. For example, "24" gives 24 and "abc" gives -1.
         */
        public ConfigBuilder setDepthFromString(String depth) {
            int value;
            try {
                value = Integer.parseInt(depth);
            } catch (Exception e){
                String str = e.toString();
                value = -1;
            }

            this.depth = value;
            return this;
        }
    }

}
