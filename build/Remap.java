/*
 * Rewrites a jar's class references from support-library prefixes to their replacements and
 * unpacks the result into an output directory. main reads a[0] entry by entry and sends each
 * .class file through an ASM ClassRemapper driven by MAP. It writes every non-directory entry,
 * remapped or unchanged, under a[1] at its own path.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Jetifies a support-library jar: Remap in.jar outDir */
public class Remap {
  /**
   * Entries are tried top to bottom and the first matching prefix wins, so a class entry must sit
   * above its package entry. For example, "android/support/v4/app/FragmentActivity" starts with
   * the Fragment prefix and becomes "androidx/fragment/app/FragmentActivity".
   */
  static final String[][] MAP = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
    {"android/support/v4/app/", "androidx/core/app/"},
    {"android/support/v4/content/", "androidx/core/content/"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/widget/", "androidx/core/widget/"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  public static void main(String[] a) throws IOException {
    Remapper r = new Remapper() {
      @Override public String map(String n) {
        for (String[] m : MAP) if (n.startsWith(m[0])) return m[1] + n.substring(m[0].length());
        return n;
      }
    };
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory()) continue;
        byte[] b = in.readAllBytes();
        if (e.getName().endsWith(".class")) {
          ClassWriter w = new ClassWriter(0);
          new ClassReader(b).accept(new ClassRemapper(w, r), 0);
          b = w.toByteArray();
        }
        Path p = Paths.get(a[1], e.getName());
        Files.createDirectories(p.getParent());
        Files.write(p, b);
      }
    }
  }
}
