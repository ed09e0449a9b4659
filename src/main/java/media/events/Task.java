package media.events;

/**
 * Declares one no-argument method, runTask, for implementers to fill with their work.
 */
public interface Task {
    void runTask();
}
