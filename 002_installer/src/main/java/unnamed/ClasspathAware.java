package unnamed;

import com.zerog.ia.installer.FileAction;

/**
 * A file action that can tell whether, and from which folder, it sits on a class path.
 */
public interface ClasspathAware {
    boolean isInClasspath();

    FileAction rootOfClasspath();
}
