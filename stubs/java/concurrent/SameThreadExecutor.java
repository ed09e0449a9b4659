// Stands in for a library internal that cannot be reached: Guava's package-private DirectExecutor.
package concurrent;

import java.util.concurrent.Executor;

public enum SameThreadExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
