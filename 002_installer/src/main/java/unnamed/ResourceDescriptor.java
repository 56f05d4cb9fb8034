package unnamed;

/**
 * A piece that tells what resource it puts on the system: its kind, its path and arguments.
 */
public interface ResourceDescriptor {
    String getResourceType();

    String getResourcePath();

    String getResourceArguments();
}
