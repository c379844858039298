/*
 * Moves the IntelliJ classes a jar refers to from org/jetbrains/kotlin/com/intellij/ to
 * com/intellij/, in class files, entry names and text resources. main copies each entry of the
 * input zip to the output under its fixed name. Class files go through ASM's ClassRemapper, and
 * service files and XML are rewritten as UTF-8 text.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites kotlin-android-extensions (built for kotlin-compiler-embeddable, whose IntelliJ classes sit
 * under org.jetbrains.kotlin.com.intellij) so that kotlin-maven-plugin's plain kotlin-compiler can load it.
 * Usage: java -cp asm.jar:asm-commons.jar Relocate.java in.jar out.jar
 */
public class Relocate {
    static final String FROM = "org/jetbrains/kotlin/com/intellij/";
    static final String TO = "com/intellij/";

    /**
     * Replaces the slash form and the dotted form anywhere in the string, so
     * "org.jetbrains.kotlin.com.intellij.openapi.X" becomes "com.intellij.openapi.X" as well.
     */
    static String fix(String s) {
        return s.replace(FROM, TO).replace(FROM.replace('/', '.'), TO.replace('/', '.'));
    }

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override public String map(String internalName) {
                // Internal names change only when they start with FROM. The Remapper base class
                // splits descriptors and signatures into internal names, so those pass through
                // this same prefix test.
                return internalName.startsWith(FROM) ? TO + internalName.substring(FROM.length()) : internalName;
            }
            @Override public Object mapValue(Object value) {
                // String constants are fixed as text, which catches class names written as
                // strings. Other constants go to the base class, which remaps types and handles
                // through map.
                return value instanceof String ? fix((String) value) : super.mapValue(value);
            }
        };
        try (ZipFile in = new ZipFile(args[0]); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (entry.isDirectory()) continue;
                byte[] data;
                try (InputStream is = in.getInputStream(entry)) { data = is.readAllBytes(); }
                // The entry name is fixed first, so a moved class also moves to the matching path
                // and a services file takes the new interface name.
                String name = fix(entry.getName());
                if (name.endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                } else if (name.startsWith("META-INF/services/") || name.endsWith(".xml")) {
                    data = fix(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
