// Rewrites the kotlin-android-extensions compiler plugin, built for kotlin-compiler-embeddable,
// for the unshaded compiler that kotlin-maven-plugin runs: org/jetbrains/kotlin/com/intellij/ becomes com/intellij/.
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Only names under the shaded prefix change. For example,
 * org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes com/intellij/psi/PsiElement, and every
 * other internal name comes back as it is.
 */
public class Unshade {
    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                return name.startsWith("org/jetbrains/kotlin/com/intellij/") ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        // args[0] is the input jar and args[1] the output jar. Entries are copied one by one, in
        // the input's order.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Each entry is read whole before it is written. Entries that are not classes pass
                // through byte for byte.
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // With flags 0 on both the writer and the reader, the existing frames and max
                    // sizes go through the remapper as they are, instead of being recomputed.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(w, remapper), 0);
                    data = w.toByteArray();
                }
                // A fresh entry carries only the name. The original's size and CRC no longer match
                // the rewritten class bytes, so they are not reused.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
            }
        }
    }
}
