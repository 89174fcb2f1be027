/*
 * Copies every entry of the jar named by the first argument into a new jar named by the second,
 * passing each .class entry through an ASM ClassRemapper whose map rewrites internal type names by
 * prefix. Other entries are copied byte for byte, and only each entry's name is carried over.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites the old support-library types that the served SmartRefreshLayout jars still name to
 * their androidx and material names, as Android's jetifier does at build time.
 *   java -cp asm.jar:asm-commons.jar tools/Jetify.java in.jar out.jar
 */
public class Jetify {

    /**
     * Rules are tried in order and the first matching prefix wins, so the ViewPager rule must stay
     * above the broader v4/view rule: android/support/v4/view/ViewPager$1 becomes
     * androidx/viewpager/widget/ViewPager$1, not androidx/core/view/ViewPager$1.
     */
    static final String[][] MAP = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] rule : MAP) {
                    if (name.startsWith(rule[0])) {
                        // Keeps whatever follows the prefix, so
                        // android/support/v4/widget/NestedScrollView maps to
                        // androidx/core/widget/NestedScrollView.
                        return rule[1] + name.substring(rule[0].length());
                    }
                }
                // Names that match no rule pass through unchanged.
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // The whole entry is buffered first because ClassReader needs the complete class
                // bytes.
                byte[] bytes = readAll(in);
                if (entry.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(bytes);
                    // With flags 0 nothing is recomputed; the frames and stack sizes already read
                    // are written back with the renamed types.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        // ZipInputStream.read returns -1 at the end of the current entry, which ends this loop
        // without closing the stream.
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
