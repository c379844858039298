/*
 * Rewrites a jar's class files so that each reference to an android/support class gets its
 * androidx or material name, and copies every other entry unchanged. main walks the input zip and
 * runs each .class entry through ASM's ClassRemapper. The remapper hands every internal name to
 * mapName, and the result is written under the same entry name. mapName checks MAP in insertion
 * order and throws on any support name it cannot map, which ends the run.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Does what Android's Jetifier does for an AAR still built against the old support library (the
 * SmartRefreshLayout kernel and its classic header and footer on Central): its references to
 * android.support classes are rewritten to their androidx (and material) names.
 * Usage: java -cp asm.jar:asm-commons.jar Jetify.java in.jar out.jar
 */
public class Jetify {
    /**
     * Keys ending in "/" map a whole package; the others map one class and its nested classes.
     * Insertion order matters: the ViewPager key must come before the android/support/v4/view/
     * package key, or ViewPager would land in androidx/core/view.
     */
    static final Map<String, String> MAP = new LinkedHashMap<>();

    static {
        MAP.put("android/support/annotation/", "androidx/annotation/");
        MAP.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        MAP.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        MAP.put("android/support/v4/app/", "androidx/fragment/app/");
        MAP.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        MAP.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        MAP.put("android/support/v4/view/", "androidx/core/view/");
        MAP.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        MAP.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    static String mapName(String name) {
        for (Map.Entry<String, String> e : MAP.entrySet()) {
            String from = e.getKey();
            // Example: android/support/v4/view/ViewPager$OnPageChangeListener matches the
            // ViewPager key because the next char is '$', and gives
            // androidx/viewpager/widget/ViewPager$OnPageChangeListener.
            // android/support/v4/view/ViewPagerX fails that test and falls to the package key,
            // which gives androidx/core/view/ViewPagerX.
            if (name.startsWith(from) && (from.endsWith("/") || name.length() == from.length()
                    || name.charAt(from.length()) == '$')) {
                return e.getValue() + name.substring(from.length());
            }
        }
        // A support name with no entry stops the whole conversion with an exception, so no output
        // class keeps an android/support reference.
        if (name.startsWith("android/support/")) {
            throw new IllegalStateException("no androidx name for " + name);
        }
        return name;
    }

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override public String map(String internalName) {
                return mapName(internalName);
            }
        };
        // Only entry names and contents are carried over: directory entries are dropped, and new
        // entries take default zip attributes.
        try (ZipFile in = new ZipFile(args[0]); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (entry.isDirectory()) continue;
                byte[] data;
                try (InputStream is = in.getInputStream(entry)) { data = is.readAllBytes(); }
                if (entry.getName().endsWith(".class")) {
                    // Flags 0 copy the max stack sizes and stack map frames as read, with their
                    // type names remapped, so no class hierarchy has to be loaded to recompute
                    // them.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
