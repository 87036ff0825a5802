package app.context;

/**
 * Exposes its context chain and accepts a value to resume with.
 */
public interface ContextHolder {
    ContextChain getContext();

    void resumeWith(Object obj);
}
