// Build step: rewrites old support-library class names in a jar to their AndroidX names
// (vlayout 1.3.0 and SmartRefreshLayout 2.1.0 are compiled against the support library).
// Run by the pom with the source launcher: java -cp <asm jars> tools/Jetify.java in.jar out.jar
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Copies each entry of the input jar (args[0]) to the output jar (args[1]) in the same order.
 * Class files are passed through ASM's ClassRemapper, so every type name they refer to that starts
 * with a RULES prefix is renamed. All other entries are copied byte for byte, so names inside
 * resources or manifests stay as they are.
 */
public class Jetify {
    /**
     * Order matters because map takes the first prefix that matches:
     * "android/support/v4/view/ViewPager" must come before "android/support/v4/view/", or
     * ViewPager would land in androidx/core/view.
     */
    static final String[][] RULES = {
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v7/widget/", "androidx/recyclerview/widget/"},
        {"android/support/v4/util/", "androidx/collection/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] rule : RULES) {
                    if (name.startsWith(rule[0])) {
                        // The rest of the name after the prefix is kept, so
                        // "android/support/v7/widget/RecyclerView$Adapter" becomes
                        // "androidx/recyclerview/widget/RecyclerView$Adapter".
                        return rule[1] + name.substring(rule[0].length());
                    }
                }
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // readAllBytes reads only up to the end of the current zip entry.
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // With flag 0 the writer computes no frames or stack sizes, so it never needs
                    // to load the referenced classes. The frames read from the input are written
                    // back with their types renamed.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // A fresh entry carrying only the name is written, since a rewritten class no
                // longer matches the size and CRC recorded for the old entry.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
