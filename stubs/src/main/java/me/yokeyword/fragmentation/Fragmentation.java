// Stand-in for Fragmentation (me.yokeyword.fragmentation), written for this project from its callers.
package me.yokeyword.fragmentation;

/** Global settings, installed once by the application. Nothing here changes fragment behaviour. */
public class Fragmentation {

    /** Stack-view mode: no floating debug view of the fragment stack. */
    public static final int NONE = 0;

    private static volatile Fragmentation installed;

    private final int stackViewMode;
    private final boolean debug;

    private Fragmentation(FragmentationBuilder builder) {
        stackViewMode = builder.stackViewMode;
        debug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private int stackViewMode = NONE;
        private boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            installed = new Fragmentation(this);
            return installed;
        }
    }
}
