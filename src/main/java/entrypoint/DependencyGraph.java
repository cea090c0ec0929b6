package entrypoint;

/**
 * Entry point of the application graph used by the initializers.
 */
public interface DependencyGraph {
}
