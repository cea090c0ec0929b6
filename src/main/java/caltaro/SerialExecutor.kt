/*
 * Serialises tasks on top of another executor. execute queues a wrapped task and starts it only
 * when nothing is active. Each wrapped task runs its command and then, even if the command throws,
 * calls scheduleNext to pull and dispatch the next one. The queue, the active slot and the lock
 * are shared by both methods, every change to them happens while lock is held, and kind only
 * decides where that lock is taken.
 */
package caltaro

import executors.BackgroundExecutor
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * Runs submitted tasks one at a time on [delegate], starting the next queued task
 * once the current one has finished.
 */
class SerialExecutor : Executor {
    /**
     * The task last handed to delegate. It stays set until that task finishes and the queue is
     * found empty, so null means idle.
     */
    var active: Runnable? = null
    /**
     * 0 for a plain Executor, 1 for BackgroundExecutor and 2 for ExecutorService; kinds 0 and 1
     * behave the same.
     */
    val kind: Int
    val lock: Any
    val tasks: ArrayDeque<Runnable>
    val delegate: Executor

    constructor(executor: Executor) {
        kind = 0
        delegate = executor
        tasks = ArrayDeque()
        lock = Any()
    }

    constructor(executor: ExecutorService) {
        kind = 2
        delegate = executor
        tasks = ArrayDeque()
        lock = Any()
    }

    constructor(executor: BackgroundExecutor) {
        kind = 1
        lock = Any()
        tasks = ArrayDeque()
        delegate = executor
    }

    fun scheduleNext() {
        when (kind) {
            0 -> {
                synchronized(this.lock) {
                    // Suppose A and B are submitted while idle. A starts and B waits in tasks,
                    // then A's finally polls B here; after B finishes, poll returns null and
                    // active clears.
                    val runnablePoll: Runnable? = this.tasks.poll()
                    this.active = runnablePoll
                    if (runnablePoll != null) {
                        this.delegate.execute(runnablePoll)
                    }
                }
            }
            1 -> {
                synchronized(this.lock) {
                    val runnablePoll: Runnable? = this.tasks.poll()
                    this.active = runnablePoll
                    if (runnablePoll != null) {
                        this.delegate.execute(runnablePoll)
                    }
                }
            }
            else -> {
                // Callers already hold the lock for this variant.
                val runnablePoll: Runnable? = this.tasks.poll()
                this.active = runnablePoll
                if (runnablePoll != null) {
                    this.delegate.execute(runnablePoll)
                }
            }
        }
    }

    override fun execute(command: Runnable) {
        when (kind) {
            0 -> {
                synchronized(this.lock) {
                    // The finally keeps the chain going even when command throws; without it
                    // active would stay set and later tasks would never start.
                    this.tasks.offer(Runnable {
                        try {
                            command.run()
                        } finally {
                            this.scheduleNext()
                        }
                    })
                    // Calling scheduleNext while already holding lock works because synchronized
                    // is reentrant.
                    if (this.active == null) {
                        this.scheduleNext()
                    }
                }
            }
            1 -> {
                synchronized(this.lock) {
                    this.tasks.add(Runnable {
                        try {
                            command.run()
                        } finally {
                            this.scheduleNext()
                        }
                    })
                    if (this.active == null) {
                        this.scheduleNext()
                    }
                }
            }
            else -> {
                synchronized(this.lock) {
                    this.tasks.add(Runnable {
                        try {
                            command.run()
                        } finally {
                            // Unlike kinds 0 and 1, this variant's scheduleNext takes no lock
                            // itself, so the finally must take it.
                            synchronized(this.lock) {
                                this.scheduleNext()
                            }
                        }
                    })
                    if (this.active == null) {
                        this.scheduleNext()
                    }
                }
            }
        }
    }
}
