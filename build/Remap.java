/*
 * Copies the jar named by the first argument to the path in the second, entry by entry in order.
 * Entries ending in .class are passed through an ASM ClassRemapper that rewrites each class name
 * under the prefix in from; all other entries are copied byte for byte.
 */
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Copies a jar, rewriting class references from org/jetbrains/kotlin/com/intellij/ to com/intellij/. */
public class Remap {
    public static void main(String[] args) throws IOException {
        String from = "org/jetbrains/kotlin/com/intellij/";
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // For example, from + "psi/X" becomes "com/intellij/psi/X"; a name outside the
                // prefix comes back unchanged.
                return name.startsWith(from) ? "com/intellij/" + name.substring(from.length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // A new entry is made instead of reusing the one read, because a rewritten class
                // can change length, and the old size and CRC would then not match.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
