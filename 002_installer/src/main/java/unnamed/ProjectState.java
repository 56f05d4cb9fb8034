package unnamed;

/**
 * Whether a project (an install script) is being loaded: pieces then link without the checks
 * and refreshes they make when edited.
 */
public class ProjectState {
    public static boolean isLoading = false;
}
